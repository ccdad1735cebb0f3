/*
 * One cached thread pool for the whole app: it adds threads as tasks arrive, with no upper bound,
 * and reuses idle ones.
 */
package com.elnelin.ichong.utils.common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {

    private static final Executor executor = Executors.newCachedThreadPool();

    /**
     * The shared pool that runs work off the main thread.
     */
    public static Executor getInstance() {
        return executor;
    }
}
