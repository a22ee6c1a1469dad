/*
 * Keeps numbered app settings, each cached in a lazily created DeferredSetting, and lets callers
 * read them through SettingStore and stage changes to be written later in one transaction. A
 * getter loads its item from the store at most once per item in the main process, and a setter
 * only stages a value and a write task in pendingItems. commitChanges later runs the staged items
 * inside a store transaction and, when asked, tells the listeners registered for each changed key
 * and broadcasts the key. initDatabase fills the store with defaults and, on success, sets the
 * "key_db_has_init" preference that loadItem checks before reading.
 */
package com.evrotia.goweather.function.setting.module;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crash.FirebaseCrash;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.applications.ApplicationImpl;
import com.evrotia.goweather.exception.TransactionResult;
import com.evrotia.goweather.function.setting.bean.DeferredSetting;
import com.evrotia.goweather.persistence.DatabaseManager;
import com.evrotia.goweather.persistence.PersistenceFlags;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.state.AppState;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.ValueConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <br>类描述:Setting管理 <br>
 */
public class GoSettingController {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * reference whose constructor has not finished.
	 */
	private static volatile GoSettingController instance = null;

	/**
	 * Each item field stays null until its getter or setter first runs, which builds it with the
	 * setting number, an int default and a string default, and then reuses it for every later read
	 * and staged write.
	 */
	private DeferredSetting settingItem1;
	private DeferredSetting settingItem2;
	private DeferredSetting settingItem3;
	private DeferredSetting settingItem4;
	private DeferredSetting settingItem5;
	private DeferredSetting settingItem6;
	private DeferredSetting settingItem7;
	private DeferredSetting settingItem8;
	private DeferredSetting settingItem9;
	private DeferredSetting settingItem10;
	private DeferredSetting settingItem11;
	private DeferredSetting settingItem12;
	private DeferredSetting settingItem13;
	private DeferredSetting settingItem44;
	private DeferredSetting settingItem38;
	private DeferredSetting settingItem14;
	private DeferredSetting settingItem15;
	private DeferredSetting settingItem16;
	private DeferredSetting settingItem17;
	private DeferredSetting settingItem18;
	private DeferredSetting settingItem19;
	private DeferredSetting settingItem20;
	private DeferredSetting settingItem21;
	private DeferredSetting settingItem22; // 天气微件当前外壳名
	private DeferredSetting settingItem30;
	private DeferredSetting settingItem23; // 发给天气微件所要发的包名
	private DeferredSetting settingItem24;
	private DeferredSetting settingItem25;

	private DeferredSetting settingItem26;
	private DeferredSetting settingItem27;
	private DeferredSetting settingItem29;

	private DeferredSetting settingItem31;
	private DeferredSetting settingItem32;

	private DeferredSetting settingItem36;
	private DeferredSetting settingItem35;

	private DeferredSetting settingItem37;
	private DeferredSetting settingItem39;
	private DeferredSetting settingItem41;
	private DeferredSetting settingItem40;
	private DeferredSetting settingItem42;
	private DeferredSetting settingItem43;

	/**
	 * Keyed by setting number; the listeners are held weakly, so registering here does not keep a
	 * listener alive, and cleared entries are dropped the next time that key is notified.
	 */
	private SparseArray<ArrayList<WeakReference<SettingChangeListener>>> listenerMap = new SparseArray<>();

	private boolean initialized = false;
	private Context mContext;
	private SettingStore settingStore;
	/**
	 * A copy-on-write list lets commitChanges snapshot and then remove its batch while setters on
	 * other threads keep adding items.
	 */
	private CopyOnWriteArrayList<DeferredSetting> pendingItems; // 待完成事务的集合

	/**
	 * The single SettingStore made here serves every read, staged write and transaction of the
	 * singleton.
	 */
	private GoSettingController() {
		mContext = AppContext.getContext();
		settingStore = new SettingStore(mContext);
		pendingItems = new CopyOnWriteArrayList<DeferredSetting>();
	}

	/**
	 * The unsynchronized first check skips the lock once the instance exists; the second check
	 * inside the lock stops two racing threads from each building one.
	 */
	public static GoSettingController getInstance() {
		if (instance == null) {
			synchronized (GoSettingController.class) {
				if (instance == null) {
					instance = new GoSettingController();
				}
			}
		}
		return instance;
	}

	/**
	 * <br>功能描述:注册监听器 <br>
	 */
	public synchronized void registerListener(SettingChangeListener listener, int key) {
		ArrayList<WeakReference<SettingChangeListener>> list = listenerMap.get(key);
		if (list != null) {
			boolean contains = false;
			for (WeakReference<SettingChangeListener> ref : list) {
				// Listeners are compared by identity, so an equal but distinct object is added
				// again, and a cleared reference returns null and never matches a live listener.
				if (ref.get() == listener) {
					contains = true;
					break;
				}
			}
			// 该listener已存在
			if (!contains) {
				list.add(new WeakReference<SettingChangeListener>(listener));
			}
		} else {
			// The first registration for a key creates that key's list.
			list = new ArrayList<WeakReference<SettingChangeListener>>();
			list.add(new WeakReference<SettingChangeListener>(listener));
			listenerMap.put(key, list);
		}
	}

	/**
	 * <br>功能描述: 注销监听器 <br>
	 */
	public synchronized void unregisterListener(SettingChangeListener listener, int key) {
		ArrayList<WeakReference<SettingChangeListener>> list = listenerMap.get(key);
		if (list != null) {
			// The removal inside the for-each loop is followed at once by return, so the iterator
			// is never advanced over the changed list; only the first match is removed, and
			// registerListener never stores a listener twice.
			for (WeakReference<SettingChangeListener> ref : list) {
				if (ref.get() == listener) {
					list.remove(ref);
					return;
				}
			}
		}
	}

	public void ensureInitialized() {
		// Reinitializes on a first run, or whenever the store reports it has not been initialized,
		// so an incomplete earlier init is redone.
		if (AppState.isFirstRun() || !settingStore.isDatabaseInitialized()) {
			initDatabase();
		}
	}

	/**
	 * <br>功能描述: 同步数据进数据库，并将记录标记为已同步 <br>
	 */
	public void initDatabase() {
		// The initializing flag is raised before the transaction and is cleared in the finally
		// block below, so it drops again even if initDefaultSettings throws.
		settingStore.setInitializing(true);
		settingStore.beginTransaction();
		try {
			settingStore.initDefaultSettings();
			settingStore.setTransactionSuccessful();
		}
		finally {
			// The preference is written only when the store reports success; loadItem reads the
			// same key to decide whether first-run reads may use the database.
			settingStore.endTransaction(new DatabaseManager.ResultCallback() {
				@Override
				public void onResult(boolean success, TransactionResult message) {
					if (success) {
						// 标记数据库已初始化
						PrefManager.getInstance().putBoolean("key_db_has_init", true).commit();
					}
				}
			});
			settingStore.setInitializing(false);
		}

	}

	/**
	 * <br>功能描述:批量提交修改设置的内容 <br>
	 *
	 * @param note 是否进行通知
	 */
	public void commitChanges(boolean note) {
		// Records, for each item in the batch, whether its commit asked for notification, for use
		// in the end-of-transaction callback.
		final HashMap<DeferredSetting, Boolean> map = new HashMap<DeferredSetting, Boolean>();
		// A snapshot, so items staged by setters while this batch runs are neither committed nor
		// removed here and wait for the next call.
		final ArrayList<DeferredSetting> batch = new ArrayList<DeferredSetting>(pendingItems);
		settingStore.beginTransaction();
		try {
			for (DeferredSetting item : batch) {
				// item.commit() returns whether this change should be announced; its Boolean is
				// stored per item.
				Boolean isNeedToNote = item.commit();
				map.put(item, isNeedToNote);
			}
			settingStore.setTransactionSuccessful();
		} catch (Exception e) {
			// An exception skips setTransactionSuccessful, is only logged, and control still
			// reaches the finally block.
			Log.e("yzw", e.toString());
		}
		finally {
			// This batch is removed even when a commit threw, so its changes are dropped and must be
			// saved again. Items staged meanwhile stay pending.
			pendingItems.removeAll(batch);
			settingStore.endTransaction(new DatabaseManager.ResultCallback() {
				@Override
				public void onResult(boolean success, TransactionResult message) {
					// When this flag is set, the batch gets neither notifications nor clearTask.
					if (!PersistenceFlags.suppressCallbacks) {
						Iterator<DeferredSetting> iterator = map.keySet().iterator();
						while (iterator.hasNext()) {
							DeferredSetting item = iterator.next();
							// Listeners and the widget broadcast fire only when the caller asked
							// for notification, the transaction succeeded and that item's commit returned true.
							if (note && success && map.get(item)) {
								// Each qualifying item triggers both the in-process listeners for
								// its key and a broadcast that carries the same key as an extra.
								notifyListeners(item.getType());
								Intent intent = new Intent(
										"com.sytadex.go.weatherapp.weatherwidget.liteaction_setting_value_change");
								intent.putExtra("com.sytadex.go.weatherapp.weatherwidget.liteextra_setting_key", item.getType());
								mContext.sendBroadcast(intent);
							}
							// The staged task is cleared for every item of the batch, whether or
							// not it was announced.
							item.clearTask();
						}
					}

				}
			});
		}
	}

	/**
	 * <br>功能描述: 通知监听器 <br>
	 *
	 * @param key 设置项
	 */
	private synchronized void notifyListeners(final int key) {
		// Runs from commitChanges' end-of-transaction callback; synchronized with register and
		// unregister so the list cannot change while it is walked.
		ArrayList<WeakReference<SettingChangeListener>> list = listenerMap.get(key);
		if (list != null) {
			for (Iterator<WeakReference<SettingChangeListener>> iterator = list.iterator(); iterator
					.hasNext(); ) {
				WeakReference<SettingChangeListener> ref = iterator.next();
				if (ref != null) {
					final SettingChangeListener listener = ref.get();
					if (listener != null) {
						// The strong local reference taken above keeps the listener alive until
						// the posted Runnable runs on the main thread.
						ThreadExecutorProxy.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								listener.onSettingChanged(key);
							}
						});
					} else {
						// Cleared weak references are removed through the iterator, which is the
						// only removal that can be made safely during this loop.
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * Stages a change without touching the database: the item keeps the new value and content, and
	 * the Runnable does the store update later, when the item is committed.
	 */
	private void saveItem(DeferredSetting item, final int key, final int valueType,
			final String storedContent) {
		// Null content is rejected at once, so string setters fail here rather than during
		// commitChanges.
		if (storedContent == null) {
			throw new IllegalArgumentException(
					"content must not be null, use \"\" to replace it");
		}
		item.setValue(valueType);
		item.setPendingContent(storedContent);
		// The task captures key, valueType and content, so a second save before the commit
		// replaces the task and only the latest values are written.
		item.setTask(new Runnable() {
			@Override
			public void run() {
				settingStore.updateSetting(key, valueType, storedContent);
			}
		});
		// An item saved twice before a commit stays queued once, and its newest task and values
		// win.
		if (!pendingItems.contains(item)) {
			pendingItems.add(item);
		}
	}

	/**
	 * The returned int comes from the item after loadItem, so it is the stored value once loaded,
	 * and otherwise whatever the item already holds, which is its default for a fresh item.
	 */
	private int readIntItem(DeferredSetting item, final int key) {
		loadItem(item, key);

		return item.getValue();
	}

	private String readStringItem(DeferredSetting item, final int key) {

		loadItem(item, key);

		return item.getContent();
	}

	/**
	 * Reads the database into the item at most once when in the main process; in other processes
	 * hasRead is never set, so every get reloads from the store.
	 */
	private void loadItem(DeferredSetting item, final int key) {
		try {
			// 该标志代表数据库已拥有数据，让它加载
			boolean hasInit = PrefManager.getInstance().getBoolean("key_db_has_init", false);

			// 首次运行且数据库未初始化时不读取，已读取过的不再读取
			if ((!AppState.isFirstRun() || hasInit) && !item.isHasRead()) {
				settingStore.loadSetting(item, key);

				// 仅在主进程中标记为已读取
				if (AppContext.getApplication() instanceof ApplicationImpl
						&& ((ApplicationImpl) AppContext.getApplication()).isMainProcess()) {
					item.setHasRead(true);
				}
			}
		} catch (Exception e) {
			// A failed load is printed and reported to Firebase Crash Reporting, then swallowed,
			// and the caller gets the item's current value.
			e.printStackTrace();
			FirebaseCrash.report(e);
		}
	}

	/**
	 * Boolean settings are stored as ints; setters convert with ValueConverter.booleanToInt and
	 * this reader converts back with intToBoolean.
	 */
	private boolean readBoolItem(DeferredSetting item, final int key) {
		return ValueConverter.intToBoolean(readIntItem(item, key));
	}

	// 用#拼接字符串数组
	public String joinStrings(String[] strs) {
		// Every element, the last included, is followed by '#', so {"a","b"} gives "a#b#"; a null
		// or empty array gives "".
		StringBuffer sb = new StringBuffer();// 用于拼接内容
		if (strs != null && strs.length != 0) {
			for (int i = 0; i < strs.length; i++) {
				sb.append(strs[i]).append("#");
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	public String[] splitString(String str) {
		// String.split drops trailing empty strings, so "a#b#" gives {"a","b"}, while "" gives an
		// array holding one empty string, not an empty array.
		return str.split("#");
	}

	/**
	 * The getter and setter of each item each build the item with their own copy of the defaults,
	 * so a default changed in one place must be changed in the other too.
	 */
	public int getSettingItem1() {
		if (settingItem1 == null) {
			settingItem1 = new DeferredSetting(1,
					SettingKeys.DEFAULT_ITEM_1,
					"");
		}
		return readIntItem(settingItem1, 1);
	}

	public void setSettingItem1(int arg) {
		if (settingItem1 == null) {
			settingItem1 = new DeferredSetting(1,
					SettingKeys.DEFAULT_ITEM_1,
					"");
		}
		// Nothing is persisted until commitChanges runs; int settings always stage an empty string
		// as content.
		saveItem(settingItem1, 1, arg, "");
	}

	public int getSettingItem2() {
		if (settingItem2 == null) {
			settingItem2 = new DeferredSetting(2,
					SettingKeys.DEFAULT_ITEM_2,
					"");
		}
		return readIntItem(settingItem2, 2);
	}

	public void setSettingItem2(int arg) {
		if (settingItem2 == null) {
			settingItem2 = new DeferredSetting(2,
					SettingKeys.DEFAULT_ITEM_2,
					"");
		}
		saveItem(settingItem2, 2, arg, "");
	}

	public int getSettingItem3() {
		if (settingItem3 == null) {
			settingItem3 = new DeferredSetting(3,
					SettingKeys.DEFAULT_ITEM_3,
					"");
		}
		return readIntItem(settingItem3, 3);
	}

	public void setSettingItem3(int arg) {
		if (settingItem3 == null) {
			settingItem3 = new DeferredSetting(3,
					SettingKeys.DEFAULT_ITEM_3,
					"");
		}
		saveItem(settingItem3, 3, arg, "");
	}

	public int getSettingItem4() {
		if (settingItem4 == null) {
			settingItem4 = new DeferredSetting(4,
					SettingKeys.DEFAULT_ITEM_4,
					"");
		}
		return readIntItem(settingItem4, 4);
	}

	public void setSettingItem4(int arg) {
		if (settingItem4 == null) {
			settingItem4 = new DeferredSetting(4,
					SettingKeys.DEFAULT_ITEM_4,
					"");
		}
		saveItem(settingItem4, 4, arg, "");
	}

	public int getSettingItem5() {
		if (settingItem5 == null) {
			settingItem5 = new DeferredSetting(5,
					0, "");
		}
		return readIntItem(settingItem5, 5);
	}

	public void setSettingItem5(int arg) {
		if (settingItem5 == null) {
			settingItem5 = new DeferredSetting(5,
					0, "");
		}
		saveItem(settingItem5, 5, arg, "");
	}

	/**
	 * Constructed with the int 1 as its default, so until it is loaded the reader turns 1 into a
	 * boolean through ValueConverter.
	 */
	public boolean getSettingItem6() {
		if (settingItem6 == null) {
			settingItem6 = new DeferredSetting(6,
					1, "");
		}

		return readBoolItem(settingItem6, 6);
	}

	public void setSettingItem6(boolean arg) {
		if (settingItem6 == null) {
			settingItem6 = new DeferredSetting(6,
					1, "");
		}
		saveItem(settingItem6, 6, ValueConverter.booleanToInt(arg), "");
	}

	public boolean getSettingItem7() {
		if (settingItem7 == null) {
			settingItem7 = new DeferredSetting(7,
					0, "");
		}

		return readBoolItem(settingItem7, 7);
	}

	public void setSettingItem7(boolean arg) {
		if (settingItem7 == null) {
			settingItem7 = new DeferredSetting(7,
					0, "");
		}
		saveItem(settingItem7, 7, ValueConverter.booleanToInt(arg), "");
	}

	/**
	 * String settings stage 0 as the int value alongside the text.
	 */
	public String getSettingItem8() {
		if (settingItem8 == null) {
			settingItem8 = new DeferredSetting(8,
					0, "");
		}
		return readStringItem(settingItem8, 8);
	}

	public void setSettingItem8(String arg) {
		if (settingItem8 == null) {
			settingItem8 = new DeferredSetting(8,
					0, "");
		}
		saveItem(settingItem8, 8, 0, arg);
	}

	public int getSettingItem9() {
		if (settingItem9 == null) {
			settingItem9 = new DeferredSetting(9,
					1, "");
		}
		return readIntItem(settingItem9, 9);
	}

	public void setSettingItem9(int arg) {
		if (settingItem9 == null) {
			settingItem9 = new DeferredSetting(9,
					1, "");
		}
		saveItem(settingItem9, 9, arg, "");
	}

	public int getSettingItem10() {
		if (settingItem10 == null) {
			settingItem10 = new DeferredSetting(10,
					0, "");
		}
		return readIntItem(settingItem10, 10);
	}

	public void setSettingItem10(int arg) {
		if (settingItem10 == null) {
			settingItem10 = new DeferredSetting(10,
					0, "");
		}
		saveItem(settingItem10, 10, arg, "");
	}

	public boolean getSettingItem11() {
		if (settingItem11 == null) {
			settingItem11 = new DeferredSetting(11,
					1, "");
		}
		return readBoolItem(settingItem11, 11);
	}

	public void setSettingItem11(boolean arg) {
		if (settingItem11 == null) {
			settingItem11 = new DeferredSetting(11,
					1, "");
		}
		saveItem(settingItem11, 11,
				ValueConverter.booleanToInt(arg), "");
	}

	public String[] getSettingItem12() {
		if (settingItem12 == null) {
			settingItem12 = new DeferredSetting(12,
					0, "");
		}
		// Stored as one '#'-joined string and split back on read; see joinStrings and splitString
		// for the empty and trailing-separator cases.
		return splitString(readStringItem(settingItem12, 12));
	}

	public void setSettingItem12(String[] arg) {
		if (settingItem12 == null) {
			settingItem12 = new DeferredSetting(12,
					0, "");
		}
		saveItem(settingItem12, 12,
				0, joinStrings(arg));
	}

	public boolean getSettingItem13() {
		if (settingItem13 == null) {
			settingItem13 = new DeferredSetting(13,
					1, "");
		}

		return readBoolItem(settingItem13, 13);
	}

	public void setSettingItem13(boolean arg) {
		if (settingItem13 == null) {
			settingItem13 = new DeferredSetting(13,
					1, "");
		}
		saveItem(settingItem13, 13, ValueConverter.booleanToInt(arg), "");
	}

	public boolean getSettingItem14() {
		if (settingItem14 == null) {
			settingItem14 = new DeferredSetting(14,
					1, "");
		}
		return readBoolItem(settingItem14, 14);
	}

	public void setSettingItem14(boolean arg) {
		if (settingItem14 == null) {
			settingItem14 = new DeferredSetting(14,
					1, "");
		}
		saveItem(settingItem14, 14, ValueConverter.booleanToInt(arg), "");
	}

	public boolean getSettingItem15() {
		if (settingItem15 == null) {
			settingItem15 = new DeferredSetting(15,
					1, "");
		}
		return readBoolItem(settingItem15, 15);
	}

	public void setSettingItem15(boolean arg) {
		if (settingItem15 == null) {
			settingItem15 = new DeferredSetting(15,
					1, "");
		}
		saveItem(settingItem15, 15, ValueConverter.booleanToInt(arg), "");
	}

	public int getSettingItem16() {
		if (settingItem16 == null) {
			settingItem16 = new DeferredSetting(16,
					5, "");
		}
		return readIntItem(settingItem16, 16);
	}

	public void setSettingItem16(int arg) {
		if (settingItem16 == null) {
			settingItem16 = new DeferredSetting(16,
					5, "");
		}
		saveItem(settingItem16, 16, arg, "");
	}

	public int getSettingItem17() {
		if (settingItem17 == null) {
			settingItem17 = new DeferredSetting(17,
					5, "");
		}
		return readIntItem(settingItem17, 17);
	}

	public void setSettingItem17(int arg) {
		if (settingItem17 == null) {
			settingItem17 = new DeferredSetting(17,
					5, "");
		}
		saveItem(settingItem17, 17, arg, "");
	}

	public boolean getSettingItem18() {
		if (settingItem18 == null) {
			settingItem18 = new DeferredSetting(18,
					1, "");
		}
		return readBoolItem(settingItem18, 18);
	}

	public void setSettingItem18(boolean arg) {
		if (settingItem18 == null) {
			settingItem18 = new DeferredSetting(18,
					1, "");
		}
		saveItem(settingItem18, 18, ValueConverter.booleanToInt(arg), "");
	}

	public boolean getSettingItem19() {
		if (settingItem19 == null) {
			settingItem19 = new DeferredSetting(19,
					1, "");
		}
		return readBoolItem(settingItem19, 19);
	}

	public void setSettingItem19(boolean arg) {
		if (settingItem19 == null) {
			settingItem19 = new DeferredSetting(19,
					1, "");
		}
		saveItem(settingItem19, 19, ValueConverter.booleanToInt(arg), "");
	}

	/**
	 * Both the getter and the setter use the same "default" string default, so the item starts the
	 * same whichever runs first.
	 */
	public String getSettingItem20() {
		if (settingItem20 == null) {
			settingItem20 = new DeferredSetting(20, 0,
					"default");
		}
		return readStringItem(settingItem20, 20);
	}

	public void setSettingItem20(String arg) {
		if (settingItem20 == null) {
			settingItem20 = new DeferredSetting(20,
					0, "default");
		}
		saveItem(settingItem20, 20, 0, arg);
	}

	public String getSettingItem21() {
		if (settingItem21 == null) {
			settingItem21 = new DeferredSetting(21,
					0, "");
		}
		return readStringItem(settingItem21, 21);
	}

	public void setSettingItem21(String arg) {
		if (settingItem21 == null) {
			settingItem21 = new DeferredSetting(21,
					0, "");
		}
		saveItem(settingItem21, 21, 0, arg);
	}

	/**
	 * 天气微件当前外壳名
	 */
	public String getSettingItem22() {
		if (settingItem22 == null) {
			settingItem22 = new DeferredSetting(22,
					0,
					"app_widget_theme_default_transparent"); /* 默认外壳 */
		}
		return readStringItem(settingItem22, 22);
	}

	public void setSettingItem22(String arg) {
		if (settingItem22 == null) {
			settingItem22 = new DeferredSetting(22,
					0, "app_widget_theme_default_transparent");
		}
		saveItem(settingItem22, 22, 0, arg);
	}

	public String getSettingItem30() {
		if (settingItem30 == null) {
			settingItem30 = new DeferredSetting(30,
					0, "");
		}
		return readStringItem(settingItem30, 30);
	}

	public void setSettingItem30(String arg) {
		if (settingItem30 == null) {
			settingItem30 = new DeferredSetting(30,
					0, "");
		}
		saveItem(settingItem30, 30, 0, arg);
	}

	/**
	 * 发送给天气微件的包名
	 */
	public String getSettingItem23() {
		if (settingItem23 == null) {
			settingItem23 = new DeferredSetting(23,
					0, "com.sytadex.go.weatherapp.weatherwidget.lite");
		}
		return readStringItem(settingItem23, 23);
	}

	public void setSettingItem23(String arg) {
		if (settingItem23 == null) {
			settingItem23 = new DeferredSetting(23,
					0, "com.sytadex.go.weatherapp.weatherwidget.lite");
		}
		saveItem(settingItem23, 23, 0, arg);
	}

	public int getSettingItem24() {
		if (settingItem24 == null) {
			settingItem24 = new DeferredSetting(24, SettingKeys.DEFAULT_ITEM_24, "");
		}
		return readIntItem(settingItem24, 24);
	}

	public String getSettingItem25() {
		if (settingItem25 == null) {
			settingItem25 = new DeferredSetting(25, 1, "");
		}
		return readStringItem(settingItem25, 25);
	}

	public void setSettingItem25(String arg) {
		if (settingItem25 == null) {
			settingItem25 = new DeferredSetting(25, 1, "");
		}
		// Unlike the other string settings, this one stages the int 1 with its text, matching the
		// 1 it is constructed with.
		saveItem(settingItem25, 25, 1, arg);
	}

	public String getSettingItem26() {
		if (settingItem26 == null) {
			settingItem26 = new DeferredSetting(26, 1, "");
		}
		return readStringItem(settingItem26, 26);
	}

	public void setSettingItem26(String arg) {
		if (settingItem26 == null) {
			settingItem26 = new DeferredSetting(26, 1, "");
		}
		saveItem(settingItem26, 26, 1, arg);
	}

	public boolean getSettingItem27() {
		if (settingItem27 == null) {
			settingItem27 = new DeferredSetting(27,
					0, "");
		}
		return readBoolItem(settingItem27, 27);
	}

	public boolean getSettingItem29() {
		if (settingItem29 == null) {
			settingItem29 = new DeferredSetting(29,
					1, "");
		}
		return readBoolItem(settingItem29, 29);
	}

	public void setSettingItem29(boolean arg) {
		if (settingItem29 == null) {
			settingItem29 = new DeferredSetting(29,
					1, "");
		}
		saveItem(settingItem29, 29, ValueConverter.booleanToInt(arg), "");
	}

	public String getSettingItem31() {
		if (settingItem31 == null) {
			settingItem31 = new DeferredSetting(31, 1, "");
		}
		return readStringItem(settingItem31, 31);
	}

	public void setSettingItem31(String arg) {
		if (settingItem31 == null) {
			settingItem31 = new DeferredSetting(31, 1, "");
		}
		saveItem(settingItem31, 31, 1, arg);
	}

	public void setSettingItem32(boolean arg) {
		if (settingItem32 == null) {
			settingItem32 = new DeferredSetting(32, 1, "");
		}
		// The boolean is stored as an int with empty content, like the other boolean items.
		saveItem(settingItem32, 32, ValueConverter.booleanToInt(arg), "");
	}

	public String getSettingItem36() {
		if (settingItem36 == null) {
			settingItem36 = new DeferredSetting(36,
					0, "--");
		}
		return readStringItem(settingItem36, 36);
	}

	public void setSettingItem36(String arg) {
		if (settingItem36 == null) {
			settingItem36 = new DeferredSetting(36,
					0, "--");
		}
		saveItem(settingItem36, 36, 0, arg);
	}

	public int getSettingItem35() {
		if (settingItem35 == null) {
			// Built with -1 as the int default, which is what this getter returns until a stored
			// value is loaded.
			settingItem35 = new DeferredSetting(35, -1, "");
		}
		return readIntItem(settingItem35, 35);
	}

	public boolean getSettingItem37() {
		if (settingItem37 == null) {
			settingItem37 = new DeferredSetting(37, 0, "");
		}
		return readBoolItem(settingItem37, 37);
	}

	public boolean getSettingItem39() {
		if (settingItem39 == null) {
			settingItem39 = new DeferredSetting(39, 1, "");
		}
		return readBoolItem(settingItem39, 39);
	}

	public boolean getSettingItem41() {
		if (settingItem41 == null) {
			settingItem41 = new DeferredSetting(41, 1, "");
		}
		return readBoolItem(settingItem41, 41);
	}

	public boolean getSettingItem40() {
		if (settingItem40 == null) {
			settingItem40 = new DeferredSetting(40, 1, "");
		}
		return readBoolItem(settingItem40, 40);
	}

	public int getSettingItem42() {
		if (settingItem42 == null) {
			settingItem42 = new DeferredSetting(42, 1, "");
		}
		return readIntItem(settingItem42, 42);
	}

	public int getSettingItem43() {
		if (settingItem43 == null) {
			settingItem43 = new DeferredSetting(43, 3, "");
		}
		return readIntItem(settingItem43, 43);
	}

	public int getSettingItem44() {
		if (settingItem44 == null) {
			settingItem44 = new DeferredSetting(44, 2, "");
		}
		return readIntItem(settingItem44, 44);
	}

	public boolean getSettingItem38() {
		if (settingItem38 == null) {
			settingItem38 = new DeferredSetting(38, 1,
					"");
		}
		return readBoolItem(settingItem38, 38);
	}

	// Named readers and writers of the numbered items, as the screens and the weather views call them.

	/** Item 1: 0 = Celsius, 1 = Fahrenheit. */
	public int getTemperatureUnit() {
		return getSettingItem1();
	}

	/**
	 * Reads the same cached item 1 as getTemperatureUnit, so both always return the same value.
	 */
	public int getTempUnit() {
		return getSettingItem1();
	}

	/** Item 2: wind speed unit, 0 kph, 1 mph, 2 km/h, 3 m/s, 4 knots, 5 Beaufort. */
	public int getWindSpeedUnit() {
		return getSettingItem2();
	}

	/**
	 * Shares item 2 with getWindSpeedUnit; a value set here reaches both getters only after
	 * commitChanges and a load.
	 */
	public int getListDialogValue() {
		return getSettingItem2();
	}

	public void setListDialogValue(int value) {
		setSettingItem2(value);
	}

	/** Item 3: visibility unit, 0 mi, 1 km. */
	public int getVisibilityUnit() {
		return getSettingItem3();
	}

	/** Item 4: air pressure unit, 0 psi, 1 bar, 2 inHg, 3 mmHg, 4 MPa, 5 hPa. */
	public int getPressureUnit() {
		return getSettingItem4();
	}

	public int getOptionDialogValue() {
		return getSettingItem4();
	}

	public void setOptionDialogValue(int value) {
		setSettingItem4(value);
	}

	/** Item 5: date format. */
	public int getDateFormat() {
		return getSettingItem5();
	}

	public int getDateStyle() {
		return getSettingItem5();
	}

	/**
	 * getDateFormat, getDateStyle and this method all read item 5 through one cached
	 * DeferredSetting.
	 */
	public int getChoiceListValue() {
		return getSettingItem5();
	}

	public void setChoiceListValue(int value) {
		setSettingItem5(value);
	}

	/** Item 6: world clock shown on the main screen. */
	public boolean isShowTime() {
		return getSettingItem6();
	}

	public boolean isToggleEnabled() {
		return getSettingItem6();
	}

	/**
	 * Stages item 6, which isShowTime and isToggleEnabled both read.
	 */
	public void setToggleEnabled(boolean enabled) {
		setSettingItem6(enabled);
	}

	/** Item 7: the ongoing weather notification. */
	public boolean isNotifyEnabled() {
		return getSettingItem7();
	}

	public void setNotifyEnabled(boolean enabled) {
		setSettingItem7(enabled);
	}

	/** Item 11: weather warnings. */
	public boolean isWeatherWarningEnabled() {
		return getSettingItem11();
	}

	public void setWeatherWarningEnabled(boolean enabled) {
		setSettingItem11(enabled);
	}

	/** Item 18: message sound. */
	public boolean isSoundEnabled() {
		return getSettingItem18();
	}

	public boolean isNotificationSoundEnabled() {
		return getSettingItem18();
	}

	/**
	 * Stages item 18, read by both isSoundEnabled and isNotificationSoundEnabled.
	 */
	public void setSoundEnabled(boolean enabled) {
		setSettingItem18(enabled);
	}

	/** Item 25: the clock app bound to the clock, "package#class". */
	public void setClockBindingApp(String app) {
		// The string is staged unchanged, so a null here fails in saveItem with
		// IllegalArgumentException.
		setSettingItem25(app);
	}

	/** Item 26: the calendar app bound to the date, "package#class". */
	public void setCalendarBindingApp(String app) {
		setSettingItem26(app);
	}
}
