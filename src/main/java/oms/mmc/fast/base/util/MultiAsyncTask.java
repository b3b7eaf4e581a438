/*
 * Runs queued Task objects on new threads, one after another in SYNC mode or all at once in ASYNC
 * mode, and reports to a Listener, on the main thread when running on Android. Tasks are added
 * before start2, which marks the run as running. Each task executes, then sleeps for the timeout
 * and, if not cancelled, calls onStart, which fires listener.onStart once per run. Calling cancel
 * on a task reports it finished: this starts the next SYNC task or counts towards the ASYNC total,
 * and the last one triggers listener.onFinish.
 */
package oms.mmc.fast.base.util;

import android.os.Handler;
import android.os.Looper;

import task.TaskCallback;

import java.util.ArrayDeque;

/**
 * 多线程任务调用器
 */
public class MultiAsyncTask implements TaskCallback {

    public enum InvokeMode {
        SYNC, // 同步运行
        ASYNC // 异步运行
    }

    public interface Listener {
        void onStart();
        void onFinish();
    }

    public static abstract class Task implements Runnable {

        /**
         * -1 skips the sleep; addTask always replaces it with the owner's timeoutMs.
         */
        public int delayMs = -1;// 暂停毫秒数
        public TaskCallback parent;// 上级
        public boolean cancelled = false;

        public void cancel() {
            cancelled = true;
            if (parent != null) {
                parent.onTaskFinished();
            }
        }

        @Override
        public void run() {
            execute();
            if (delayMs != -1) {
                try {
                    Thread.sleep(delayMs);
                    if (!cancelled) {
                        // Only reached after the full sleep; an interrupt prints the trace and
                        // skips this call.
                        parent.onStart();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public abstract void execute(); // 需要执行的任务

        public void setParent(TaskCallback cb) {
            parent = cb;
        }

        public void setDelayMs(int timeoutMs) {
            delayMs = timeoutMs;
        }
    }

    public ArrayDeque<Task> taskQueue = new ArrayDeque<>();

    public final Object queueLock = new Object(); // 队列锁
    public final Object stateLock = new Object(); // 运行时锁

    public int finishedCount = 0;// 完成的个数，仅在ASYNC模式下生效
    public int timeoutMs = 5 * 1000;// 默认超时时间
    public volatile boolean running = false;
    public InvokeMode mode;
    public Listener listener;

    /**
     * 获取一个用于添加异步任务的对象
     *
     * @param mode         调用模式
     *                     <ul>
     *                     <li>{@link InvokeMode#SYNC}同步调用</li>
     *                     <li>{@link InvokeMode#ASYNC}异步调用</li>
     *                     </ul>
     * @param taskListener Listener回调
     */
    public MultiAsyncTask(InvokeMode mode, Listener taskListener) {
        this.mode = mode;
        this.listener = taskListener;
    }

    @Override
    public void onStart() {
        synchronized (stateLock) {
            // running works as a once flag: the first caller flips it to false, so later callers,
            // and any caller after notifyFinish, do nothing.
            if (running) {
                running = false;
                try {
                    // The class probe succeeds on Android, where the callback is posted to the
                    // main looper; elsewhere the callback runs on the calling thread.
                    Class.forName("android.os.Build");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                } catch (ClassNotFoundException e) {
                    listener.onStart();
                }
            }
        }
    }


    @Override
    public void onTaskFinished() {
        synchronized (queueLock) {
            switch (mode) {
                case SYNC:
                    if (taskQueue.isEmpty()) {
                        notifyFinish();
                    } else {
                        Task task = taskQueue.pollFirst();
                        new Thread(task).start();
                    }
                    break;
                case ASYNC:
                    // taskQueue is not drained in ASYNC mode, so its size is the total. With 3
                    // tasks, the third finish gives 3 == 3 and notifies.
                    finishedCount++;
                    if (finishedCount == taskQueue.size()) {
                        notifyFinish();
                    }
                    break;
            }
        }
    }

    /**
     * 添加一个任务对象
     *
     * @param task 待添加的任务对象
     */
    public void addTask(Task task) {
        if (!running) {
            task.setParent(this);
            // The timeout is read at add time, so timeoutMs must be set before the tasks are
            // added.
            task.setDelayMs(timeoutMs);
            taskQueue.add(task);
        }
    }

    /**
     * 开始运行任务队列
     */
    public void start2() {
        synchronized (stateLock) {
            running = true;
            finishedCount = 0;

            if (taskQueue.isEmpty()) {
                return;
            }

            switch (mode) {
                case SYNC: // 同步调用，每次取出第一个
                    // pollFirst removes the task, so in SYNC mode the queue holds only tasks still
                    // waiting.
                    Task task = taskQueue.pollFirst();
                    new Thread(task).start();
                    break;
                case ASYNC: // 异步调用
                    for (Task t : taskQueue) {
                        new Thread(t).start();
                    }
                    break;
            }
        }
    }

    public final void notifyFinish() {
        try {
            Class.forName("android.os.Build");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
            running = false;
        } catch (ClassNotFoundException e) {
            listener.onFinish();
            running = false;
        }
    }
}
