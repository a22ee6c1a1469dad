/*
 * Queues ThemeTask objects onto an executor while keeping all bookkeeping and observer calls on
 * the main thread. The public static methods pass their work to the UI thread, where the lazily
 * created single instance drops null, already running or mergeable tasks, records the task as
 * running, tells observers it has started, and hands it to the executor. On the worker thread,
 * TaskRunnable attaches the dispatcher, runs the task and detaches it, then posts a completion
 * message. handleMessage, back on the main thread, removes the task and notifies the finish
 * observers.
 */
package com.evrotia.goweather.theme.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 一个队列类型的任务分发，支持自定义线程池
 */
public final class TaskDispatcher implements Handler.Callback {
    /**
     * Not volatile and not locked. getInstance throws on any thread other than the main thread, so
     * this field is only ever read and written there.
     */
    private static TaskDispatcher instance;

    private static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * handleMessage handles this code, but nothing in this class sends a message with it.
     */
    private static final int MSG_CANCEL = 1;
    private static final int MSG_COMPLETE = 2;

    private final List<TaskObserver> observers = new ArrayList<TaskObserver>();
    private final List<ThemeTask> runningTasks = new ArrayList<ThemeTask>();
    private final Executor executor;
    private final Handler handler;

    private TaskDispatcher() {
        // A single-thread pool, so tasks that use the default executor run one at a time in
        // submission order.
        executor = Executors.newFixedThreadPool(1);
        // The dispatcher itself is this handler's callback, so handleMessage always runs on the
        // main looper.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    private static TaskDispatcher getInstance() {
        if (!isOnUiThread()) {
            throw new IllegalStateException("should call on UI thread...");
        }
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    private static boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void execute(final ThemeTask task, final Executor executor){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().doExecute(task, executor);
            }
        });
    }

    private void doExecute(ThemeTask task, Executor executor) {
        // contains uses equals, so a task equal to a running one is ignored. A task that any
        // running task's canMerge accepts is dropped without observers being told.
        if (task == null || runningTasks.contains(task)) {
            return;
        }
        for (ThemeTask theme : runningTasks) {
            if (theme.canMerge(task)) {
                return;
            }
        }
        // The task is added before notifyStart and before it is handed over, so the completion
        // message can always find it to remove.
        runningTasks.add(task);
        notifyStart(task);
        if (executor == null) {
            executor = this.executor;
        }
        executor.execute(new TaskRunnable(task));
    }

    public static void addObserver(final TaskObserver observer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().doAddObserver(observer);
            }
        });
    }

    private void doAddObserver(TaskObserver observer) {
        // If addObserver is called off the main thread, this exception is thrown inside the posted
        // runnable on the main thread, not in the caller.
        if (observers.contains(observer)) {
            throw new IllegalStateException(
                    observer.toString() + "had be added before, did you forget to call removeObserver()?");
        }
        observers.add(observer);
    }

    public static void removeObserver(final TaskObserver observer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().doRemoveObserver(observer);
            }
        });
    }

    private void doRemoveObserver(TaskObserver observer) {
        observers.remove(observer);
    }

    /**
     * Called on the worker thread. The message goes to the main-thread handler, so the removal and
     * the finish callbacks happen on the main thread.
     */
    private void postCompletion(ThemeTask task) {
        Message message = Message.obtain();
        message.what = MSG_COMPLETE;
        message.obj = task;
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean result = false;
        switch (message.what) {
            case MSG_CANCEL:
                notifyCancelled((ThemeTask) message.obj);
                result = true;
                break;
            case MSG_COMPLETE:
                ThemeTask task = (ThemeTask) message.obj;
                // The task is removed before observers are told, so an observer can execute the
                // same task again from onFinish without the contains check rejecting it.
                runningTasks.remove(task);
                notifyFinished(task);
                result = true;
                break;
        }
        return result;
    }

    private void notifyStart(ThemeTask task) {
        // Observers are called from a copy of the list, so they can add or remove observers during
        // the callback without breaking the iteration.
        List<TaskObserver> temp = new ArrayList<TaskObserver>(observers);
        Iterator<TaskObserver> iterator = temp.iterator();
        while (iterator.hasNext()) {
            iterator.next().onStart(task);
        }
    }

    private void notifyCancelled(ThemeTask task) {
        List<TaskObserver> temp = new ArrayList<TaskObserver>(observers);
        Iterator<TaskObserver> iterator = temp.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCancel(task);
        }
    }

    private void notifyFinished(ThemeTask task) {
        List<TaskObserver> temp = new ArrayList<TaskObserver>(observers);
        Iterator<TaskObserver> iterator = temp.iterator();
        while (iterator.hasNext()) {
            iterator.next().onFinish(task);
        }
    }

    private class TaskRunnable implements Runnable {

        ThemeTask task;

        TaskRunnable(ThemeTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Nothing here catches exceptions. If execute throws, detach and postCompletion are
            // skipped and the task stays in runningTasks.
            task.attach(TaskDispatcher.this);
            task.execute();
            task.detach();
            postCompletion(task);
            // Clears the reference once completion has been posted. The message still holds the
            // task.
            task = null;
        }
    }

    /**
     * Every hook is an empty default, so a subclass overrides only the ones it needs. The
     * dispatcher calls them on the main thread.
     */
    public static abstract class TaskObserver {
        public void onStart(ThemeTask task) {
            //啥都不做呢
        }

        public void onFinish(ThemeTask task) {
            //啥都不做呢
        }

        public void onCancel(ThemeTask task) {
            //啥都不做呢
        }
    }

    /**
     * On the main thread the runnable runs inline, so execute called there finishes its start
     * notifications before it returns. Calls from other threads are posted to the main looper and
     * run later.
     */
    public static final void runOnUiThread(Runnable runnable) {
        if (isOnUiThread()) {
            runnable.run();
        } else {
            MainHandlerHolder.mainHandler.post(runnable);
        }
    }
}
