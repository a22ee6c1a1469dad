/*
 * Gives each database name one shared manager for queries, writes and raw SQL. Writes go either
 * through a content provider (outside the main process) or through a local SQLite helper. In local
 * mode each write is queued on a per-database worker thread by default. While the calling thread
 * has a transaction open, writes are instead recorded into that thread's transaction tree and
 * replayed inside one real SQLite transaction after the outermost endTransaction. Threads
 * registered with setThreadBypass run everything at once on the caller, and beginTransaction,
 * setTransactionSuccessful and endTransaction must be paired on the same thread.
 */
package com.evrotia.goweather.persistence;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.applications.ApplicationImpl;
import com.evrotia.goweather.exception.TransactionResult;
import com.evrotia.goweather.util.AppInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage all database operations. It provides non-blocking and synchronous
 * methods.
 */
public class DatabaseManager {
	/**
	 * Keyed by database name and guarded by the class lock in getInstance, closeInstance and
	 * getDatabaseVersion. Entries are never removed, so closeInstance leaves the manager
	 * registered.
	 */
	private static HashMap<String, DatabaseManager> instances = new HashMap<String, DatabaseManager>();

	/**
	 * Receives the outcome of a queued write or transaction. For queued work it runs on the worker
	 * thread, not on the caller's.
	 */
	public static interface ResultCallback {
		public void onResult(boolean succeeded, TransactionResult exp);
	}
	/**
	 * Wraps each job posted to the worker so it always leaves pendingTasks and wakes any waiter in
	 * closeDB, even when execute throws. Throwables are only printed, so a failed write without a
	 * callback shows up only in the log.
	 */
	abstract class PendingTask implements Runnable {

		@Override
		public final void run() {
			try {
				execute();
			} catch (Throwable e) {

				e.printStackTrace();
			} finally {
				synchronized (pendingTasks) {
					pendingTasks.remove(this);
					pendingTasks.notifyAll();
				}
			}
		}

		/**
		 * Do the real job on this method.
		 */
		protected abstract void execute();
	}
	/**
	 * Only the name "weather.db" creates a manager; for any other unregistered name nothing is
	 * stored and null is returned. The first call fixes the mode for the life of the process: a
	 * non-main process gets a provider-backed manager, while the main process opens the file
	 * through its own helper.
	 */
	public static synchronized DatabaseManager getInstance(Context context,
			String dbName) {

		if (!instances.containsKey(dbName)) {

			if ("weather.db".equals(dbName)) {

				boolean useProvider = true;

				Application application = AppContext.getApplication();
				if (application instanceof ApplicationImpl) {
					boolean notMainProcess = !((ApplicationImpl) application)
							.isMainProcess();
					useProvider = notMainProcess;
				} else {
					boolean isMainProcess = AppInfoUtils.isMainProcess(context);

					useProvider = !isMainProcess;
				}

				if (useProvider) {
					instances.put(dbName, new DatabaseManager(dbName, context
							.getContentResolver()));
				} else {
					instances.put(dbName, new DatabaseManager(dbName,
							new DatabaseHelper(context, dbName)));
				}
			}
		}

		return instances.get(dbName);
	}
	/**
	 * Fetches the manager under the class lock but closes it outside that lock, so closeDB's wait
	 * of up to two seconds does not block getInstance on other threads.
	 */
	public static void closeInstance(String dbName) {

		DatabaseManager dbManager;
		synchronized (DatabaseManager.class) {
			dbManager = instances.get(dbName);
		}
		if (dbManager != null) {
			dbManager.closeDB();
		}
	}
	private String dbName;

	/**
	 * True only after the provider constructor. In that mode dbHelper stays null and every
	 * operation goes through contentResolver, with no worker queueing and no transaction trees.
	 */
	private boolean useProvider;
	private ContentResolver contentResolver;
	SQLiteOpenHelper dbHelper;
	private SQLiteQueryBuilder queryBuilder = null;
	
	/** 事务集合 */
	private ConcurrentHashMap<Integer, ThreadTransactions> threadTransactions = new ConcurrentHashMap<Integer, ThreadTransactions>();
	/** 未完成的任务 */
	private HashSet<PendingTask> pendingTasks = new HashSet<PendingTask>();

	/** 指定使用立即执行的线程ID */
	private HashSet<Integer> bypassThreads = new HashSet<Integer>();

	/**
	 * Both constructors start a dedicated looper thread, and handler posts to it, so queued tasks
	 * run one at a time in posting order.
	 */
	private HandlerThread handlerThread;

	private Handler handler;
	private DatabaseManager(String dbName, ContentResolver contentResolver) {
		this.dbName = dbName;
		this.useProvider = true;
		this.contentResolver = contentResolver;
		handlerThread = new HandlerThread("Thread-db-" + this.dbName);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}
	private DatabaseManager(String dbName, SQLiteOpenHelper dbHelper) {

		this.dbName = dbName;
		this.dbHelper = dbHelper;
		handlerThread = new HandlerThread("Thread-db-" + this.dbName);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		queryBuilder = new SQLiteQueryBuilder();
	}
	/**
	 * Close db and clear all resources.
	 */
	public void closeDB() {
		// wait database operations finishing
		synchronized (pendingTasks) {
			// Gives running and queued tasks about two seconds in total. Each finished task
			// notifies, the loop rechecks, and once two seconds have passed since entry it stops.
			// Whatever is still queued is then removed from the handler and forgotten, so those
			// writes and their callbacks never run.
			long now = System.currentTimeMillis();
			while (hasPendingTasks()) {
				try {
					pendingTasks.wait(2000);
					if (System.currentTimeMillis() - now >= 2000) {
						break;// we have to break here to prevent dead
						// lock
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (hasPendingTasks()) {
				// Not all database operations finished, drop the rest
				handler.removeCallbacksAndMessages(null);
				pendingTasks.clear();
			}
		}

		// Null in provider mode, where there is no local database to close.
		if (dbHelper != null) {
			try {
				dbHelper.close();
			} catch (Exception e) {
				// Ignore. The database maybe never opened.
			}
		}
	}
	private boolean hasPendingTasks() {

		synchronized (pendingTasks) {
			return !pendingTasks.isEmpty();
		}
	}
	/**
	 * In local mode this forwards with no grouping. In provider mode both overloads send only the
	 * selection and the sort order.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {

		if (useProvider) {
			return contentResolver.query(tableUri(table), columns, selection,
					selectionArgs, sortOrder);
		} else {
			return query(table, columns, selection, selectionArgs, null, null,
					sortOrder);
		}
	}

	/**
	 * Synchronous method to query data, but non blocking on this call. Be aware
	 * of threads that call this method.
	 */

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String sortOrder) {

		// groupBy and having are not passed to the provider, so they have no effect in that mode.
		if (useProvider) {
			return contentResolver.query(tableUri(table), columns, selection,
					selectionArgs, sortOrder);
		}

		return queryInternal(table, columns, selection, selectionArgs, groupBy,
				having, sortOrder, false);
	}

	/**
	 * Passing executeByThread as true skips the conflict check. Local reads use the readable
	 * database on the calling thread, not the worker, and any failure is rethrown wrapped in
	 * TransactionResult. The returned cursor belongs to the caller.
	 */
	@SuppressWarnings("deprecation")
	public Cursor queryInternal(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder, boolean executeByThread) {

		Cursor cursor = null;
		if (useProvider) {
			cursor = contentResolver.query(tableUri(table), columns, selection,
					selectionArgs, sortOrder);
		} else {

			// Only check the pending transaction tables of the current thread
			// when not executed by the worker thread
			if (!executeByThread) {
				checkTransactionTables(new String[] { table });
			}

			cursor = null;
			try {
				SQLiteDatabase database = dbHelper.getReadableDatabase();
				cursor = database != null ? database.query(table, columns,
						selection, selectionArgs, groupBy, having, sortOrder)
						: null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new TransactionResult(e);
			} catch (Throwable e) {
				throw new TransactionResult(e);
			}
		}
		return cursor;
	}
	/**
	 * Looks up the caller's open transaction stack by thread id and, if one exists, scans every
	 * open transaction, outermost first. Their writes have not reached the database yet, so a read
	 * of the same table would not see them; the check throws instead of returning such data.
	 */
	private void checkTransactionTables(String[] tables) {

		int currentThreadId = android.os.Process.myTid();
		boolean containCurrentThread = threadTransactions
				.containsKey(currentThreadId);
		if (containCurrentThread) {
			ThreadTransactions ts = threadTransactions.get(currentThreadId);
			if (!ts.transactions.isEmpty()) {
				for (Transaction transaction : ts.transactions) {
					checkConflicts(transaction, tables, currentThreadId);
				}
			}
		}
	}

	/**
	 * Throws if one of the tables is used by an operation of the transaction
	 * or of its nested transactions.
	 */
	private void checkConflicts(Transaction transation, String[] tables,
			int currentThreadId) {
		// Walks the operations recursively, because nested transactions are stored as entries of
		// their parent. Raw SQL entries have a null table and never match. Example: a pending
		// insert into "city" conflicts with a query on " city", because the queried name is
		// trimmed before comparing.
		for (Object operation : transation.operations) {
			if (operation instanceof Operation) {
				Operation op = (Operation) operation;
				for (String table : tables) {
					if (table.trim().equals(op.table)) {
						throw new IllegalStateException(
								"Can't support query table " + table.trim()
										+ " in transaction with tid "
										+ currentThreadId);
					}
				}
			} else if (operation instanceof Transaction) {
				checkConflicts((Transaction) operation, tables,
						currentThreadId);
			}
		}
	}
	public void insert(final String table, final ContentValues values) {

		insertWithCallback(table, values, null);
	}

	/**
	 * Non blocking method to insert data.
	 */
	public void insertWithCallback(final String table,
			final ContentValues values, final ResultCallback callback) {
		// A null ContentValues is dropped silently, and no callback is invoked.
		if (values == null) {
			return;
		}

		// If this thread has an open transaction, the insert joins the innermost one and runs only
		// when the outermost ends successfully; otherwise it is queued on the worker. Either way
		// this call returns before the row is written.
		if (isDeferred()) {
			int currentThread = android.os.Process.myTid();
			boolean containsThread = threadTransactions
					.containsKey(currentThread);
			if (containsThread) {
				ThreadTransactions object = threadTransactions
						.get(currentThread);
				object.addOperation(Operation.forInsert(table, values));
				return;
			}
			
			postTask(new PendingTask() {
				@Override
				protected void execute() {
					boolean succeeded = true;
					TransactionResult exp = null;
					try {
						// With no callback, a failure is rethrown here and ends up printed by
						// PendingTask.run. With a callback, the callback receives it instead.
						insertNow(table, values);
					} catch (TransactionResult e) {
						exp = e;
						succeeded = false;
					}

					if (callback != null) {
						callback.onResult(succeeded, exp);
					} else if (exp != null) {
						throw exp;
					}
				}
			});
		} else {
			// Bypass threads write on the calling thread, so failures propagate to the caller.
			insertNow(table, values);
		}
	}

	/**
	 * Do the real work to insert values in current thread.
	 */
	@SuppressWarnings("deprecation")
	final void insertNow(String table, ContentValues values) {
		// Provider inserts are not wrapped, so provider exceptions reach the caller as thrown. A
		// read-only local database skips the insert with no error.
		if (useProvider) {
			contentResolver.insert(tableUri(table), values);
		} else {
			try {
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				if (database != null && !database.isReadOnly()) {
					database.insert(table, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new TransactionResult(e);
			} catch (Throwable e) {
				throw new TransactionResult(e);
			}
		}
	}
	public void update(final String table, final ContentValues values,
			final String whereClause, final String[] whereArgs) {

		updateWithCallback(table, values, whereClause, whereArgs, null);
	}

	/**
	 * Non blocking method to update data.
	 */
	public void updateWithCallback(final String table,
			final ContentValues values, final String whereClause,
			final String[] whereArgs, final ResultCallback callback) {
		if (values == null) {
			return;
		}

		// Same routing as insertWithCallback: append to the thread's innermost open transaction,
		// otherwise queue on the worker, or run now on bypass threads.
		if (isDeferred()) {
			int currentThread = android.os.Process.myTid();
			boolean containsThread = threadTransactions
					.containsKey(currentThread);
			if (containsThread) {
				ThreadTransactions ss = threadTransactions.get(currentThread);
				ss.addOperation(Operation.forUpdate(table, values, whereClause,
						whereArgs));
				return;
			}

			postTask(new PendingTask() {
				@Override
				public void execute() {
					boolean succeeded = true;
					TransactionResult exp = null;
					try {
						updateNow(table, values, whereClause, whereArgs);
					} catch (TransactionResult exception) {
						exp = exception;
						succeeded = false;
					}

					if (callback != null) {
						callback.onResult(succeeded, exp);
					} else if (exp != null) {
						throw exp;
					}
				}
			});
		} else {
			updateNow(table, values, whereClause, whereArgs);
		}
	}

	/**
	 * Do the real work to update values in current thread.
	 */
	@SuppressWarnings("deprecation")
	final void updateNow(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		// Local failures are wrapped in TransactionResult, and a read-only database skips the
		// update without error.
		if (useProvider) {
			contentResolver.update(tableUri(table), values, whereClause,
					whereArgs);
		} else {
			try {
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				if (database != null && !database.isReadOnly()) {
					database.update(table, values, whereClause, whereArgs);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new TransactionResult(e);
			} catch (Throwable e) {
				throw new TransactionResult(e);
			}
		}
	}
	public void updateOrInsert(final String table, final ContentValues values,
			final String whereClause, final String[] whereArgs) {

		updateOrInsertWithCallback(table, values, whereClause, whereArgs, null);
	}

	/**
	 * Non blocking method to update or insert data.
	 */
	public void updateOrInsertWithCallback(final String table,
			final ContentValues values, final String whereClause,
			final String[] whereArgs, final ResultCallback callback) {

		if (values == null) {
			return;
		}

		// Same routing as the other deferred writes. The recorded operation keeps the
		// update-then-insert pair together, so it replays as one step.
		if (isDeferred()) {
			int currentThread = android.os.Process.myTid();
			boolean containsThread = threadTransactions
					.containsKey(currentThread);
			if (containsThread) {
				ThreadTransactions ss = threadTransactions.get(currentThread);
				ss.addOperation(Operation.forUpdateOrInsert(table, values,
						whereClause, whereArgs));
				return;
			}

			postTask(new PendingTask() {
				@Override
				public void execute() {
					boolean succeeded = true;
					TransactionResult exp = null;
					try {
						updateOrInsertNow(table, values, whereClause, whereArgs);
					} catch (TransactionResult exception) {
						exp = exception;
						succeeded = false;
					}

					if (callback != null) {
						callback.onResult(succeeded, exp);
					} else if (exp != null) {
						throw exp;
					}
				}
			});
		} else {
			updateOrInsertNow(table, values, whereClause, whereArgs);
		}
	}

	/**
	 * Do the real work to update or insert values in current thread.
	 */
	@SuppressWarnings("deprecation")
	final void updateOrInsertNow(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		if (useProvider) {
			// The provider receives the operation name as an extra path segment after the table
			// and handles the update-or-insert on its side.
			contentResolver.update(operationUri(table, "updateOrInsert"),
					values, whereClause, whereArgs);
		} else {
			try {
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				if (database != null && !database.isReadOnly()) {
					// The insert happens only when the update touched no rows. Example: with where
					// "id=?" and id 7 absent, rows is 0, so the values are inserted as a new row;
					// if id 7 exists, rows is 1 and nothing is inserted.
					int rows = database.update(table, values, whereClause,
							whereArgs);
					if (rows <= 0) {
						database.insert(table, null, values);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new TransactionResult(e);
			} catch (Throwable e) {
				throw new TransactionResult(e);
			}
		}
	}
	public void delete(final String table, final String whereClause,
			final String[] whereArgs) {

		deleteWithCallback(table, whereClause, whereArgs, null);
	}
	/**
	 * Non blocking method to delete data.
	 */
	public void deleteWithCallback(final String table,
			final String whereClause, final String[] whereArgs,
			final ResultCallback callback) {

		// Unlike the value-based writes, delete has no null check. A null whereClause goes through
		// to SQLiteDatabase.delete, which then removes every row of the table.
		if (isDeferred()) {
			int currentThread = android.os.Process.myTid();
			boolean containsThread = threadTransactions
					.containsKey(currentThread);
			if (containsThread) {
				ThreadTransactions ss = threadTransactions.get(currentThread);
				ss.addOperation(Operation
						.forDelete(table, whereClause, whereArgs));
				return;
			}

			postTask(new PendingTask() {
				@Override
				public void execute() {
					boolean succeeded = true;
					TransactionResult exp = null;
					try {
						deleteNow(table, whereClause, whereArgs);
					} catch (TransactionResult exception) {
						exp = exception;
						succeeded = false;
					}

					if (callback != null) {
						callback.onResult(succeeded, exp);
					} else if (exp != null) {
						throw exp;
					}
				}
			});
		} else {
			deleteNow(table, whereClause, whereArgs);
		}
	}

	/**
	 * Do the real work to delete values in current thread.
	 */
	@SuppressWarnings("deprecation")
	final void deleteNow(String table, String whereClause, String[] whereArgs) {
		// Unlike insertNow and updateNow, failures here are wrapped without being printed.
		if (useProvider) {
			contentResolver.delete(tableUri(table), whereClause, whereArgs);
		} else {
			try {
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				if (database != null && !database.isReadOnly()) {
					database.delete(table, whereClause, whereArgs);
				}
			} catch (Exception e) {
				throw new TransactionResult(e);
			} catch (Throwable e) {
				throw new TransactionResult(e);
			}
		}
	}
	public void exec(final String sql) {

		execWithCallback(sql, null);
	}
	/**
	 * Non blocking method to exec some sql statements.
	 */
	public void execWithCallback(final String sql, final ResultCallback callback) {

		// Raw SQL is recorded without a table, so checkConflicts never reports a query as
		// conflicting with it.
		if (isDeferred()) {
			int currentThread = android.os.Process.myTid();
			boolean containsThread = threadTransactions
					.containsKey(currentThread);
			if (containsThread) {
				ThreadTransactions ss = threadTransactions.get(currentThread);
				ss.addOperation(Operation.forSql(sql));
				return;
			}

			postTask(new PendingTask() {
				@Override
				public void execute() {
					boolean succeeded = true;
					TransactionResult exp = null;
					try {
						execNow(sql);
					} catch (TransactionResult exception) {
						exp = exception;
						succeeded = false;
					}

					if (callback != null) {
						callback.onResult(succeeded, exp);
					} else if (exp != null) {
						throw exp;
					}
				}
			});
		} else {
			execNow(sql);
		}
	}

	/**
	 * Do the real work to exec sql in current thread.
	 */
	@SuppressWarnings("deprecation")
	final void execNow(String sql) {
		if (useProvider) {
			// In provider mode, the SQL goes through callProvider with the method name "exec".
			callProvider("exec", sql);
		} else {
			try {
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				if (database != null && !database.isReadOnly()) {
					database.execSQL(sql);
				}
			} catch (Exception e) {
				throw new TransactionResult(e);
			} catch (Throwable e) {
				throw new TransactionResult(e);
			}
		}
	}
	/**
	 * In provider mode this does nothing, so writes between begin and end are sent one by one. In
	 * deferred mode the first call on a thread creates its stack, and later calls push a nested
	 * Transaction that is also recorded inside its parent, so the tree replays in call order.
	 * Bypass threads open a real SQLite transaction instead.
	 */
	public void beginTransaction() {

		if (!useProvider) {
			if (isDeferred()) {
				int currentThreadId = android.os.Process.myTid();
				boolean containCurrentThread = threadTransactions
						.containsKey(currentThreadId);
				if (!containCurrentThread) {
					ThreadTransactions object = new ThreadTransactions();
					object.beginNested(new Transaction());
					threadTransactions.put(currentThreadId, object);
				} else {
					threadTransactions.get(currentThreadId).beginNested(
							new Transaction());
				}
			} else {
				try {
					SQLiteDatabase database = dbHelper.getWritableDatabase();
					if (database != null) {
						database.beginTransaction();
					}
				} catch (Exception e) {
					throw new TransactionResult(e);
				} catch (Throwable e) {
					throw new TransactionResult(e);
				}
			}
		}
	}

	/**
	 * Just same as {@link #endTransactionWithCallback(ResultCallback)} but with
	 * no callback.
	 */
	public void endTransaction() {
		endTransactionWithCallback(null);
	}
	/**
	 * End transaction. If the transaction is successful, it will do the
	 * operations on the bottom of the transaction stack in another thread and
	 * then callback with the last exception.
	 * 
	 * @param callback
	 *            The callback transaction is end.
	 */
	public void endTransactionWithCallback(final ResultCallback callback) {
		
		// Provider mode ignores the call, matching beginTransaction.
		if (!useProvider) {
			if (isDeferred()) {
				int currentThreadId = android.os.Process.myTid();
				boolean containsThread = threadTransactions
						.containsKey(currentThreadId);
				if (!containsThread) {
					throw new IllegalStateException(
							"No transaction in current thread");
				}

				// This local name shadows the field, which is therefore reached through this.
				ThreadTransactions threadTransactions = this.threadTransactions
						.get(currentThreadId);
				// Each call closes the innermost transaction. Popping a nested one only attaches
				// its callback; its operations already live in the parent and run when the
				// outermost transaction ends.
				final Transaction transaction = threadTransactions.pop();
				transaction.callback = callback;

				// The thread's entry is removed once its stack is empty, so any entry in the map
				// has at least one open transaction. The peek calls in addOperation and
				// setTransactionSuccessful rely on that.
				if (threadTransactions.isEmpty()) {
					this.threadTransactions.remove(currentThreadId);
					// Example: begin, insert, setTransactionSuccessful, end posts one task that
					// replays the insert. Without setTransactionSuccessful the operations are
					// discarded and the callback gets false; an empty transaction reports true.
					if (transaction.successful) {
						postTask(new PendingTask() {
							@Override
							protected void execute() {
								SQLiteDatabase database = dbHelper
										.getWritableDatabase();
								runTransaction(database, transaction);
							}
						});
					} else if (callback != null) {
						if (transaction.operations.isEmpty()) {
							callback.onResult(true, null);
						} else {
							callback.onResult(false, null);
						}
					}
				}
				// Nested ends and queued runs return without invoking the callback here;
				// runTransaction invokes it later.
				return;
			}

			// Not deferred: end the transaction directly
			TransactionResult exp = null;
			// On a bypass thread this ends the real transaction only if one is open, then reports
			// on the caller's thread. With no callback, a failure is thrown.
			boolean succeeded = true;
			try {
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				if (database.inTransaction()) {
					database.endTransaction();
				}
			} catch (Exception e) {
				exp = (exp == null) ? new TransactionResult(e) : null;
				succeeded = false;
			} catch (Throwable e) {
				exp = new TransactionResult(e);
				succeeded = false;
			}

			if (callback != null) {
				callback.onResult(succeeded, exp);
			} else if (exp != null) {
				throw exp;
			}
		}
	}

	/**
	 * Do the real work for a transaction.
	 */
	private void runTransaction(SQLiteDatabase database, Transaction transaction) {
		// Replays a recorded tree on the worker. Each nested Transaction gets its own
		// beginTransaction and endTransaction inside the outer one, so the SQLite nesting rules
		// apply.
		TransactionResult exp = null;
		boolean succeeded = true;

		try {
			database.beginTransaction();
			for (Object operation : transaction.operations) {
				if (operation instanceof Operation) {
					((Operation) operation).apply(database);
				} else if (operation instanceof Transaction) {
					// If the nested transaction has a callback, its failure is reported there and
					// not rethrown, so the outer loop carries on. Without a callback, the failure
					// propagates to the outer catch and the outer level fails as well.
					runTransaction(database, (Transaction) operation);
				}
			}
			// An unmarked transaction with operations throws before setTransactionSuccessful, so
			// that level ends unmarked. Empty transactions pass, because setTransactionSuccessful
			// never marks an empty one.
			if (!transaction.successful && !transaction.operations.isEmpty()) {
				throw new IllegalStateException("Transaction not marked successful");
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			exp = new TransactionResult(e);
			succeeded = false;
		} catch (Throwable e) {
			exp = new TransactionResult(e);
			succeeded = false;
		} finally {
			try {
				// endTransaction always runs, committing when setTransactionSuccessful was reached
				// and rolling back otherwise. If it fails, the first recorded error is kept.
				database.endTransaction();
			} catch (Exception e) {
				if (exp == null) {
					exp = new TransactionResult(e);
				}
				succeeded = false;
			} finally {
				// Reports once per transaction level. With no callback the error is rethrown to
				// the caller, which for the outermost level is PendingTask.run.
				if (transaction.callback != null) {
					transaction.callback.onResult(succeeded, exp);
				} else if (exp != null) {
					throw exp;
				}
			}
		}
	}
	/**
	 * In deferred mode only the innermost open transaction is marked. Bypass threads mark the real
	 * SQLite transaction instead.
	 */
	public void setTransactionSuccessful() {
		if (!useProvider) {
			if (isDeferred()) {
				int currentThreadId = android.os.Process.myTid();
				boolean containsThread = threadTransactions
						.containsKey(currentThreadId);
				if (!containsThread) {
					throw new IllegalStateException(
							"No transaction in current thread");
				}

				ThreadTransactions threadTransactions = this.threadTransactions
						.get(currentThreadId);
				Transaction transaction = threadTransactions.peek();
				// The flag is set only when the transaction already holds an operation or a nested
				// transaction, so marking must come after the writes it covers. Example: begin,
				// setTransactionSuccessful, insert, end leaves the flag false, so the insert is
				// discarded and the callback reports false.
				if (!transaction.operations.isEmpty()) {
					transaction.successful = true;
				}
			} else {
				try {
					SQLiteDatabase database = dbHelper.getWritableDatabase();
					if (database != null) {
						database.setTransactionSuccessful();
					}
				} catch (Exception e) {
					throw new TransactionResult(e);
				} catch (Throwable e) {
					throw new TransactionResult(e);
				}
			}
		}
	}
	/**
	 * Call ContentProvider method.
	 */
	@SuppressLint("NewApi")
	private void callProvider(String method, String arg) {
		// ContentResolver.call is available from API level 11. Older devices route the call
		// through delete, using the method name as the selection and the argument as its only
		// selection argument, which the provider has to interpret.
		if (Build.VERSION.SDK_INT >= 11) {
			contentResolver
					.call(GOContentProvider.CONTENT_URI, method, arg, null);
		} else {
			contentResolver.delete(GOContentProvider.CONTENT_URI, method,
					new String[] { arg });
		}
	}

	/**
	 * Check if table has no data.
	 * 
	 * @param tablename
	 * @return
	 */
	public boolean isTableEmpty(String tablename) {

		// Defaults to true, so provider mode (no helper) and a count row that cannot be read both
		// report empty. Runs on the caller's thread with no conflict check.
		boolean result = true;
		if (dbHelper != null) {
			SQLiteDatabase dbSQLite = dbHelper.getReadableDatabase();
			if (dbSQLite != null) {
				Cursor cursor = null;
				try {
					cursor = dbSQLite.query(tablename, new String[] { "count(*)" }, null, null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToNext()) {
							result = cursor.getInt(0) == 0;
						}
					}
				} catch (Exception e) {
					throw new TransactionResult(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Post a database operation task to the worker thread.
	 */
	public void postTask(PendingTask task) {

		// Adding and posting under the same lock that run uses for removal keeps pendingTasks
		// equal to the set of queued or running tasks, so closeDB cannot miss one.
		synchronized (pendingTasks) {
			pendingTasks.add(task);
			handler.post(task);
		}
	}

	/**
	 * Get the uri of table`
	 */
	private Uri tableUri(String table) {

		// Builds the provider URI with the table name as the last path segment. Used by query,
		// insert, update and delete in provider mode.
		return Uri.parse("content://com.sytadex.go.weatherapp.weatherwidget.lite.gocontentprovider/" + table);
	}

	/**
	 * Get the uri of table operation.
	 * 
	 * @param table
	 * @param operation
	 * @return
	 */
	private Uri operationUri(String table, String operation) {

		return Uri.parse("content://com.sytadex.go.weatherapp.weatherwidget.lite.gocontentprovider/" + table + "/" + operation);
	}

	/**
	 * Add or remove the hooked thread.<p/> If a thread is hooked, all database
	 * operations in this thread will be called immediately (non blocking also).
	 */
	public void setThreadBypass(boolean bypass) {

		// Keyed by kernel thread id, so the setting applies to the current thread only. Passing
		// false restores queueing for that thread.
		synchronized (bypassThreads) {
			if (bypass) {
				bypassThreads.add(android.os.Process.myTid());
			} else {
				bypassThreads.remove(android.os.Process.myTid());
			}
		}
	}

	/**
	 * Check if the operations for current are deferred execution. Note: current
	 * thread will never be deferred if the thread is hooked. See the
	 * setThreadBypass() method.
	 */
	private boolean isDeferred() {

		// Read under the same lock that setThreadBypass writes under.
		synchronized (bypassThreads) {
			return !useProvider
					&& !bypassThreads.contains(android.os.Process.myTid());
		}

	}

	/**
	 * Delete database file.
	 * 
	 * @param context
	 * @param dbName
	 * @return true if success
	 */
	public static boolean deleteDatabaseFile(Context context, String dbName) {
		// Builds the app's private databases path by hand and returns false when the file is
		// absent or cannot be deleted. It does not close a registered manager first.
		File dbFile = new File(Environment.getDataDirectory() + "/data/"
				+ context.getPackageName() + "/databases/" + dbName);
		return dbFile.delete();
	}

	public static int getDatabaseVersion(Context context, String dbName) {
		int version = 0;

		DatabaseManager dbManager;
		synchronized (DatabaseManager.class) {
			dbManager = instances.get(dbName);
		}
		// Prefers a registered manager, whose helper may create or upgrade the file when opening
		// it. Otherwise it opens the file read-only just to read the version and then closes it.
		// Any failure, including a missing file, leaves 0.
		if (dbManager != null) {
			version = dbManager.getVersion();
		} else {
			SQLiteDatabase db = null;
			try {
				File dbFile = new File(Environment.getDataDirectory() + "/data/"
						+ context.getPackageName() + "/databases/" + dbName);
				db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				if (null != db) {
					version = db.getVersion();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return version;
	}

	/**
	 * Provider managers have no helper and report 0. Errors are printed and also yield 0.
	 */
	public int getVersion() {
		int version = 0;
		if (dbHelper != null) {
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				if (db != null) {
					return db.getVersion();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version;
	}
	/**
	 * Transaction model.
	 */
	class Transaction {
		/** 操作集合 */
		private ArrayList<Object> operations = new ArrayList<Object>();
		/** 是否可以执行 */
		private boolean successful;
		/** 回调 */
		private ResultCallback callback;

		private Transaction() {
		}

		/**
		 * operations holds Operation and nested Transaction entries in call order. runTransaction
		 * and checkConflicts tell them apart with instanceof.
		 */
		private void addOperation(Operation operation) {
			operations.add(operation);
		}

		private void addTransaction(Transaction transaction) {
			operations.add(transaction);
		}
	}

	/**
	 * Manage all transactions in one thread.
	 */
	private class ThreadTransactions {
		/** 事务栈 */
		private Stack<Transaction> transactions = new Stack<Transaction>();

		private ThreadTransactions() {
		}

		private void addOperation(Operation operation) {
			Transaction transaction = peek();
			transaction.addOperation(operation);
		}

		/**
		 * Linking the child into its parent before pushing keeps a single tree rooted at the
		 * bottom of the stack. Only that root is posted by endTransactionWithCallback.
		 */
		private void beginNested(Transaction transaction) {
			Transaction parent = peek();
			if (parent != null) {
				parent.addTransaction(transaction);
			}
			transactions.push(transaction);
		}

		/**
		 * Returns null on an empty stack instead of throwing EmptyStackException.
		 */
		private Transaction pop() {
			return transactions.isEmpty() ? null : transactions.pop();
		}

		private Transaction peek() {
			return transactions.isEmpty() ? null : transactions.peek();
		}

		private boolean isEmpty() {
			return transactions.isEmpty();
		}
	}
	/**
	 * Base types of operation in a transaction.
	 * 
	 */
	private static class Operation {
		/**
		 * Codes set by the factory methods, on which apply dispatches. The default of -1 matches
		 * no case, so such an operation does nothing.
		 */
		public static final int TYPE_INSERT = 0;
		public static final int TYPE_DELETE = 1;
		public static final int TYPE_UPDATE = 2;
		public static final int TYPE_EXEC_SQL = 3;
		public static final int TYPE_UPDATE_OR_INSERT = 4;
		/** 存储的类型 */
		private int mType = -1;
		/** 存储的表名 */
		private String table;
		/** 存储的键值对 */
		private ContentValues values;
		/** 条件 */
		private String mSelection;
		/** 条件的参数 */
		private String[] mSelectionArgs;
		/** sql语句 */
		private String sql;

		/**
		 * Only the factories call this, and each fills just the fields its type uses; the rest
		 * stay null.
		 */
		private Operation(int type) {
			mType = type;
		}

		public static Operation forInsert(String table, ContentValues values) {
			Operation operation = new Operation(TYPE_INSERT);
			operation.table = table;
			operation.values = values;
			return operation;
		}

		public static Operation forDelete(String table, String whereClause,
				String[] whereArgs) {
			Operation operation = new Operation(TYPE_DELETE);
			operation.table = table;
			operation.mSelection = whereClause;
			operation.mSelectionArgs = whereArgs;
			return operation;
		}

		public static Operation forUpdate(String table, ContentValues values,
				String whereClause, String[] whereArgs) {
			Operation operation = new Operation(TYPE_UPDATE);
			operation.table = table;
			operation.values = values;
			operation.mSelection = whereClause;
			operation.mSelectionArgs = whereArgs;
			return operation;
		}

		public static Operation forSql(String sql) {
			Operation operation = new Operation(TYPE_EXEC_SQL);
			operation.sql = sql;
			return operation;
		}

		public static Operation forUpdateOrInsert(String table,
				ContentValues values, String whereClause, String[] whereArgs) {
			Operation operation = new Operation(TYPE_UPDATE_OR_INSERT);
			operation.table = table;
			operation.values = values;
			operation.mSelection = whereClause;
			operation.mSelectionArgs = whereArgs;
			return operation;
		}

		/**
		 * Runs on the worker inside runTransaction's open transaction. Unlike the ...Now methods,
		 * it skips the read-only check and does not wrap exceptions, so runTransaction catches
		 * them and the level is not marked successful.
		 */
		public void apply(SQLiteDatabase database) {
			switch (mType) {
			case TYPE_INSERT:
				database.insert(table, null, values);
				break;
			case TYPE_DELETE:
				database.delete(table, mSelection, mSelectionArgs);
				break;
			case TYPE_UPDATE:
				database.update(table, values, mSelection, mSelectionArgs);
				break;
			case TYPE_EXEC_SQL:
				database.execSQL(sql);
				break;
			case TYPE_UPDATE_OR_INSERT:
				// Same update-then-insert rule as updateOrInsertNow, so a replayed write behaves
				// like an immediate one.
				int rows = database.update(table, values, mSelection,
						mSelectionArgs);
				if (rows <= 0) {
					database.insert(table, null, values);
				}
				break;
			}
		}
	}
}
