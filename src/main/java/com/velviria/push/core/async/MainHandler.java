/*
 * Dispatches task messages on its looper: what 1 delivers a TaskResult to onPostExecute, skipping
 * it for cancelled tasks, and marks the task FINISHED either way; what 2 calls the empty progress
 * hook.
 */
package com.velviria.push.core.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainHandler extends Handler {

    public MainHandler() {
    }

    public MainHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj is cast before the switch, so every message sent here must carry a TaskResult.
        TaskResult task = (TaskResult) msg.obj;

        switch (msg.what) {
            case 1:
                AsyncTask t = task.task;
                Object object = task.data[0];

                if (t.cancelled.get()) {
                    if (t.callback != null){
                    }
                } else {
                    t.onPostExecute(object);
                }
                t.status = AsyncTask$Status.FINISHED;
                break;
            case 2:
                AsyncTask.publishProgressUpdate();
                break;
            default:
                break;
        }
    }
}
