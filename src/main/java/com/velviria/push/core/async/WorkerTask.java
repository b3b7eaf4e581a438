/*
 * Callable base holding the params that AsyncTask.execute stores before submitting.
 */
package com.velviria.push.core.async;

import java.util.concurrent.Callable;

abstract class WorkerTask<Params,Result> implements Callable<Result> {

    Params[] params;

    WorkerTask(){
    }
}
