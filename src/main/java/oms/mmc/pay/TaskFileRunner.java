/*
 * Replays queued OrderTask files on a worker thread while submitPendingTasks holds the
 * task-directory lock. Each file is deserialised and sent either as a form POST or as a GET with
 * its parameters in the query. A file is deleted once parseResponse reports status 1, while
 * unreadable files are deleted at once and failed requests stay for a later pass. The lock is
 * released after the whole list has been tried.
 */
package oms.mmc.pay;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileLock;

import oms.mmc.http.HttpClient;
import oms.mmc.http.HttpRequest2;
import oms.mmc.util.Logger;

import org.apache.http.client.methods.HttpGet;

final class TaskFileRunner implements Runnable {
    final OrderManager manager;
    final File[] files;
    final FileLock lock;

    TaskFileRunner(OrderManager manager, File[] files, FileLock lock) {
        this.manager = manager;
        this.files = files;
        this.lock = lock;
    }

    @Override
    public final void run() {
        HttpRequest2 params;

        for (File file : files) {
            // Skips entries deleted since the listing was taken, as well as the lock file itself.
            if (file != null && file.exists() && !".lock".equals(file.getName())) {
                OrderTask task = OrderManager.loadTask(file);

                if (task == null) {
                    if (Logger.enabled)
                        new StringBuilder().append("任务读取有异常:").append(file.getName());
                    file.delete();
                    continue;
                }

                // params is reset for every file, so a task without parameters never reuses the
                // previous task's request.
                params = null;
                if (task.getParams() != null) {
                    params = new HttpRequest2(task.getParams());
                }

                String result;
                if ("post".equalsIgnoreCase(task.getMethod())) {
                    result = (String) manager.httpClient.postForm(task.getUrl(), params);
                } else {
                    HttpClient client = manager.httpClient;
                    String url = task.getUrl();
                    // For GET the parameters are built into the URL, and the request goes through
                    // the manager client's own connection and context.
                    HttpGet get = new HttpGet(HttpClient.buildUrl(url, params));
                    result = (String) client.sendRequest(client.httpClient, client.httpContext, get);
                }
                BaseData data = OrderManager.parseResponse(result);
                if (data.isSuccess()) {
                    file.delete();
                }
            }
        }
        // Released only after every file has been tried, so a concurrent pass cannot pick up the
        // same files meanwhile.
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
