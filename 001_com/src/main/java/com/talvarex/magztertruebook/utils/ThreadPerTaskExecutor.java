/*
 * Executor that runs each submitted task on its own new thread.
 */
package com.talvarex.magztertruebook.utils;

import java.util.concurrent.Executor;

public class ThreadPerTaskExecutor implements Executor {
    public void execute(Runnable r) {
        new Thread(r).start();
    }
}
