/*
 * Body of each task's future: marks the task invoked, lowers the thread's priority, runs
 * doInBackground and posts its result to the main thread.
 */
package com.velviria.push.core.async;

final class WorkerCallable extends WorkerTask {

    final AsyncTask task;

    WorkerCallable(AsyncTask task) {
        this.task = task;
    }
    @Override
    public final Object call(){
        task.taskInvoked.set(true);
        //设置线程比普通低一点，避免与ui线程竞争
        android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground());
    }
}
