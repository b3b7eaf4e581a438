/*
 * Throttles submissions to the shared AsyncTask pool. While fewer than maxActive pool threads are
 * busy, a task goes straight to THREAD_POOL_EXECUTOR; otherwise it waits in a ring-buffer deque.
 * Each task is wrapped in a SerialRunnable, so when it finishes it calls scheduleNext, which
 * submits one queued task, newest first under the default LIFO strategy. Both methods synchronize
 * on the executor, so queue edits and polls never interleave.
 */
package com.velviria.push.core.async;

import java.util.concurrent.Executor;

final class AsyncTask$SmartSerialExecutor implements Executor {

    private static int maxActive;
    private static int maxQueued;
    private TaskDeque<Runnable> taskQueue = new TaskDeque<Runnable>(AsyncTask$SmartSerialExecutor.maxQueued);
    private AsyncTask$SmartSerialExecutor$ScheduleStrategy strategy = AsyncTask$SmartSerialExecutor$ScheduleStrategy.LIFO;
    private int poolSize = AsyncTask.cpuCount;

    public AsyncTask$SmartSerialExecutor() {
        this.poolSize = AsyncTask.cpuCount;
        maxActive = AsyncTask.cpuCount;
        // With 4 CPUs this gives maxActive 4 and maxQueued (4+3)*16 = 112; every new instance
        // rewrites these statics.
        maxQueued = (AsyncTask.cpuCount + 3) * 16;
    }

    public final synchronized void scheduleNext() {
        Runnable active;
        switch (this.strategy) {
            case LIFO:
                active = this.taskQueue.pollLast();
                break;
            case FIFO:
                active = this.taskQueue.pollFirst();
                break;
            default:
                active = this.taskQueue.pollLast();
                break;
        }
        if (active != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }

    @Override
    public final synchronized void execute(Runnable r) {
        Runnable r2 = new SerialRunnable(this, r);
        if (AsyncTask.THREAD_POOL_EXECUTOR.getActiveCount() < maxActive) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r2);
        } else {
            TaskDeque deque = this.taskQueue;
            int size = deque.tail - deque.head;
            // tail - head masked by length - 1 is the wrapped element count for a power-of-two
            // array; once it reaches maxQueued the oldest entry is dropped and its task never
            // runs.
            if ((deque.elements.length - 1 & size) >= maxQueued) {
                this.taskQueue.pollFirst();
            }
            // 加入队尾，队列满时容量翻倍
            deque.elements[deque.tail] = r2;
            // When tail wraps onto head the array is full, so it doubles; e.g. length 16, head 5:
            // elements 5..15 move to 0..10 and 0..4 to 11..15, then head is 0 and tail is 16.
            if ((deque.tail = deque.tail + 1 & deque.elements.length - 1) == deque.head) {
                int head = deque.head;
                int length = deque.elements.length;
                int rightCount = length - head;
                int newCapacity = length << 1;
                if (newCapacity < 0) {
                    throw new IllegalStateException("Sorry, deque too big");
                }
                Object[] newElements = new Object[newCapacity];
                System.arraycopy(deque.elements, head, newElements, 0, rightCount);
                System.arraycopy(deque.elements, 0, newElements, rightCount, head);
                deque.elements = newElements;
                deque.head = 0;
                deque.tail = length;
            }
        }
    }
}
