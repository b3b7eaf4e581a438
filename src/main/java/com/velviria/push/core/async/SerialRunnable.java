/*
 * Runs the wrapped task, then asks its executor to submit the next queued one; if the task throws,
 * that step is skipped.
 */
package com.velviria.push.core.async;

final class SerialRunnable implements Runnable {

    final AsyncTask$SmartSerialExecutor executor;
    final Runnable runnable;

    SerialRunnable(AsyncTask$SmartSerialExecutor executor,Runnable runnable){
        this.runnable = runnable;
        this.executor = executor;
    }

    @Override
    public final void run() {
        this.runnable.run();
        this.executor.scheduleNext();
    }
}
