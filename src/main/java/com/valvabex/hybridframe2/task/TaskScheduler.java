/*
 * Collects Runnables in one process-wide builder and hands them, as one Batch, to whichever
 * Executor was set last. Every builder call synchronizes on that single instance, so threads that
 * add at the same time still yield one consistent list.
 */
package com.valvabex.hybridframe2.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 把一组任务依次交给线程池：setPool(pool).add(task)...create().execute()。
 * create() takes the tasks added so far, so the scheduler can be set up again for the next batch.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private Executor pool;
    private final List<Runnable> pending = new ArrayList<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized TaskScheduler setPool(Executor pool) {
        this.pool = pool;
        return this;
    }

    public synchronized TaskScheduler add(Runnable task) {
        pending.add(task);
        return this;
    }

    public synchronized Batch create() {
        // Copies the pending list and captures the current pool, so later add or setPool calls and
        // the clear below leave this batch unchanged.
        Batch batch = new Batch(pool, new ArrayList<>(pending));
        pending.clear();
        return batch;
    }

    public static class Batch {
        private final Executor pool;
        private final List<Runnable> tasks;

        Batch(Executor pool, List<Runnable> tasks) {
            this.pool = pool;
            this.tasks = tasks;
        }

        public void execute() {
            for (Runnable task : tasks) {
                // Submits the tasks in list order; whether they also run in that order depends on
                // the executor.
                pool.execute(task);
            }
        }
    }
}
