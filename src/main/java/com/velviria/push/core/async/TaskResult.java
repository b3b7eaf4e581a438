/*
 * Carries the posting task and its result array to MainHandler in msg.obj.
 */
package com.velviria.push.core.async;

final class TaskResult<Data> {

    final AsyncTask task;
    final Data[] data;

    TaskResult(AsyncTask task, Data... data){
        this.task = task;
        this.data = data;
    }
}
