/*
 * Runs a subclass's doInBackground once on a worker thread and hands the result to onPostExecute
 * on the main thread. execute moves status from PENDING to RUNNING, stores the params on the
 * worker and submits the future to defaultExecutor. WorkerCallable then runs the work and
 * postResult sends a what 1 message to mainHandler, which calls onPostExecute unless the task is
 * cancelled and sets FINISHED. The pool, the serial executor and the handler are statics shared by
 * all tasks.
 */
package com.velviria.push.core.async;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务
 *
 * @param <Params>   执行任务参数
 * @param <Progress> 执行任务过程 目前用不到
 * @param <Result>   返回结果参数
 */
@SuppressWarnings("WeakerAccess")
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * CPU核数 动态获取
     */
    static int cpuCount = Runtime.getRuntime().availableProcessors();

    static {
        Log.i("AsyncTask", "CPU ： " + cpuCount);
    }

    private static final int corePoolSize = cpuCount;
    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    /**
     * A SynchronousQueue holds nothing, so when no thread is idle the pool starts a new one; with
     * a maximum of Integer.MAX_VALUE it never rejects work for size, and threads beyond
     * corePoolSize exit after 10 idle seconds.
     */
    private static final BlockingQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();

    /**
     * 执行的线程池
     */
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR =
            new ThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE, 10, TimeUnit.SECONDS,
                    workQueue, threadFactory);


    /**
     * 串行线程池
     */
    public static final Executor SERIAL_EXECUTOR = new AsyncTask$SmartSerialExecutor();

    /**
     * 消息处理器
     */
    protected static MainHandler mainHandler;

    static {
        // Off the main thread the main looper is named explicitly; on it the no-argument
        // constructor takes the current looper, which is the main one, so both paths deliver
        // results on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler = new MainHandler(Looper.getMainLooper());
        } else {
            mainHandler = new MainHandler();
        }
    }

    /**
     * 默认线程池
     */
    private static volatile Executor defaultExecutor = THREAD_POOL_EXECUTOR;

    volatile AsyncTask$Status status = AsyncTask$Status.PENDING;

    /**
     * 取消状态标志
     */
    final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * 是否已执行方法
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final WorkerTask<Params, Result> worker = new WorkerCallable(this);
    private final FutureTask<Result> future = new WorkerFuture(this, worker);


    /**
     * 回调接口
     */
    TaskCallback callback;

    /**
     * 给主线程传递消息
     *
     * @param result 返回结果
     * @return 返回结果
     */
    final Result postResult(Result result) {
        // The result travels in TaskResult.data[0] under what 1; returning it lets call hand the
        // same value to the future.
        mainHandler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
        return result;
    }

    /**
     * 任务方法未执行时才传递结果
     *
     * @param result 返回结果
     */
    final void postResultIfNotInvoked(Result result) {
        // call sets taskInvoked before it posts, so this posts only when call never started, which
        // avoids a second delivery.
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }


    /**
     * 进度回传做处理 目前用不到
     */
    protected static void publishProgressUpdate() {
    }


    /**
     * 任务执行前改变任务状态
     *
     * @param params 执行任务参数
     * @return 任务本身
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        Executor selectedExecutor = defaultExecutor;
        switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");
            default:
                break;
        }
        // A task runs at most once: a RUNNING or FINISHED status throws above, and MainHandler
        // sets FINISHED after delivery.
        status = AsyncTask$Status.RUNNING;
        worker.params = params;
        selectedExecutor.execute(future);
        return this;
    }

    /**
     * 处理函数 子类实现
     *
     * @return 任务执行的结果
     */
    public abstract Result doInBackground();

    /**
     * 任务返回结果后做的处理
     *
     * @param result 执行结果
     */
    public void onPostExecute(Result result) {
    }
}
