package com.evrotia.goweather.theme.task;

/**
 * Work unit for TaskDispatcher. The dispatcher field is set only while execute runs on the worker
 * thread.
 */
public abstract class ThemeTask {
    private TaskDispatcher dispatcher;

    /**
     * this method will be called by TaskDispatcher on a thread of its executor,
     * you should never call this method directly.
     */
    protected abstract void execute();

    /**
     * whether this running task can merge another task, this method is called by TaskDispatcher
     * on every running task when a new task is executed; a task that is merged will not be run.
     *
     * NOTE:
     *
     * 1.the default implement will return false only;
     *
     * 2.this method will be called on the main thread,you should avoid to do any block work.
     */
    protected boolean canMerge(ThemeTask other) {
        return false;
    }

    /**
     * Package-private and final, so only the dispatcher can bind it. A null dispatcher throws.
     */
    final void attach(TaskDispatcher dispatcher) {
        if (dispatcher == null) {
            throw new IllegalStateException("you should never call this method!");
        }
        this.dispatcher = dispatcher;
    }

    /**
     * Throws if not attached, so detaching twice fails.
     */
    final void detach() {
        if (dispatcher == null) {
            throw new IllegalStateException("you should never call this method!");
        }
        this.dispatcher = null;
    }
}
