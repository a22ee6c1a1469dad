/*
 * Runs CommandTasks off the caller's thread on one shared pool of five threads, where extra tasks
 * wait in the queue. The callback is invoked on the pool thread that ran the task, right after run
 * returns.
 */
package com.tortetix.health.plugin.ping;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static ExecutorService sExecutorService = Executors.newFixedThreadPool(5);
    private static TaskExecutor sTaskExecutor = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return sTaskExecutor;
    }

    private TaskExecutor() {
    }

    public void execute(final CommandTask task, final ResultCallback callback) {
        sExecutorService.execute(new Runnable() {
            @Override
                public void run() {
                    CommandResult commandResult = task.run();
                    callback.onResult(commandResult);
            }
        });

    }
}
