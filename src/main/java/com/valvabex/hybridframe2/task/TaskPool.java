/*
 * Holds one shared executor of two threads; further tasks wait in its queue.
 */
package com.valvabex.hybridframe2.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 离线包任务的线程池。
 */
public class TaskPool {

    public static final ExecutorService pool = Executors.newFixedThreadPool(2);
}
