/*
 * Queues APK downloads and runs them one at a time on a background HandlerThread, resuming partial
 * files with HTTP Range requests. Tasks enter taskQueue through addTask or enqueue. scheduleNext
 * then starts, idles or stops the worker, based on network availability and whether a task is
 * running. The worker polls a task, streams it into a ".temp" file, renames it to the final APK
 * and checks that it parses as a package archive. Each state change is packed into a Message with
 * what 123 and posted to handler, so listeners and the shared notification are updated on the
 * thread that created the manager. A valid APK is then opened with an install intent.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lzy.okgo.request.GetRequest;

import http.RequestFactory;

import notification.NotificationChannelHelper;

import app.lunar.ActivityUtils;
import app.lunar.DebugConfig;
import util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Response;
import okhttp3.ResponseBody;

import oms.mmc.fortunetelling.measuringtools.viewpage.R;
import oms.mmc.os.AsyncTask;

public class DownloadManager implements Handler.Callback {
    /**
     * Used for the cache directory, network checks, toasts, notifications and starting the
     * installer.
     */
    public final Context context;
    /** 活跃的任务 */
    public ConcurrentLinkedQueue<DownloadTask> taskQueue;
    /**
     * Null while idle. startWorker or cancelWorker create it lazily, and scheduleNext quits it and
     * sets it back to null once the queue is empty.
     */
    public DownloadThread thread;              // 下载线程
    /**
     * Iterated in dispatchMessage on handler's thread for every status message.
     */
    public HashSet<DownloadListener> listeners;// 监听者
    /**
     * Built with Handler(Callback) and no looper argument, so the constructing thread must already
     * have a Looper.
     */
    public Handler handler;                    // 下载线程通过它把状态发回创建本对象的线程
    /** 通知UI */
    public final NotificationManager notificationManager;
    /**
     * One Notification object reused for every task; updateNotification creates it on first use
     * and rewrites its RemoteViews on each call.
     */
    public Notification notification;          //通知对象
    /**
     * Percent last pushed to the progress notification. It is reset to 0 on STARTED and throttles
     * PROGRESS updates to steps of at least 7 points.
     */
    public int notifiedPercent = 0;

    /**
     *  状态
     */
    private static class Status {
        /** 准备 */
        public static final int QUEUED = 0;
        /** 开始 */
        public static final int STARTED = 1;
        /** 进度 */
        public static final int PROGRESS = 2;
        /** 完成 */
        public static final int COMPLETE = 3;
        /** 停止中 */
        public static final int STOPPING = 4;
        /** 已经停止 */
        public static final int STOPED = 5;
        /** 失败 */
        public static final int FAILED = 6;
    }

    /**
     *  下载监听
     */
    public interface DownloadListener {
        void onQueued(String url, String name);

        /**
         * size and progress come from totalSize and downloadedSize; size is -1 when the server
         * sends no content length.
         */
        void onStarted(String url, String name, long size, long progress, int percent);

        void onProgress(String url, String name, long size, long progress, int percent);

        /**
         * file is the final APK path; dispatchMessage checks that it exists before calling this.
         */
        void onCompleted(String url, String name, File file);

        void onStopping(String url, String name);

        /**
         * Sent when a cancelled task ends its transfer; progress is the number of bytes kept in
         * the temp file.
         */
        void onStopped(String url, String name, long size, long progress);

        void onFailed(String url, String name);
    }

    /**
     *  下载任务
     */
    public static class DownloadTask implements Cloneable {
        public String url;                  // 下载地址
        public String name;                 // 应用名称,代表apk文件
        public String title;                // 下载的标题
        public String version;              // 应用版本,代表apk文件
        /**
         * Used as the notification id in notify and cancel, so each task gets its own notification
         * slot.
         */
        public int id;                      // 下载ID
        /**
         * Holds one of the Status constants and is copied into msg.arg1 by buildMessage.
         */
        public int status;                  // download status
        /**
         * Computed only while totalSize > 0; otherwise it keeps its last value.
         */
        public int percent;                 // 下载百分比
        /**
         * Full file size, including bytes already on disk from an earlier attempt; -1 when the
         * response length is unknown.
         */
        public long totalSize = 0;          // 下载文件大小
        /**
         * Bytes held in the temp file. It starts from the file's length on resume and is reset to
         * 0 when the server ignores the Range header.
         */
        public long downloadedSize = 0;     // 已下载的文件大小
        /**
         * Volatile because the worker reads it before each read of the stream while other threads
         * may set it; once true, the copy loop stops and the task ends as STOPED.
         */
        public volatile boolean cancelled = false;
        /**
         * Incremented by handleError for each failure that was not a cancel; it is only used in
         * the log text.
         */
        public int retryCount = 0;

        public DownloadTask(String url, String name, String title, String version) {
            super();
            this.id = 1000 + new Random(System.currentTimeMillis()).nextInt();
            this.url = url;
            this.name = name;
            this.title = title;
            this.version = version;
        }

        @Override
        public DownloadTask clone() {
            try {
                return (DownloadTask) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    /**
     *  下载者
     */
    public class DownloadThread extends HandlerThread implements Handler.Callback {
        /**
         * Created lazily from getLooper(), which waits until the started thread has prepared its
         * looper.
         */
        public Handler handler;
        /**
         * Volatile because addTask and isWorking read it from the manager's thread while the
         * worker writes it.
         */
        public volatile DownloadTask currentTask = null;

        /**
         *  下载者构造
         */
        public DownloadThread() {
            super("DownloadThread");
        }

        /**
         *  处理messages
         */
        @Override
        public boolean handleMessage(Message msg) {
            // Each message handles at most one task: poll it, download it synchronously, clear it,
            // then let scheduleNext decide whether to post another message.
            currentTask = taskQueue.poll();
            if (null != currentTask) {
                // Clears a cancel flag left over from an earlier run, so a requeued task downloads
                // again.
                currentTask.cancelled = false;
                downloadFile(currentTask);
                // Cleared before scheduleNext so that isWorking reports idle and postStart is not
                // skipped.
                currentTask = null;
            }
            scheduleNext();
            return true;
        }

        /**
         *  取消队列中的消息
         */
        public void cancelMessages() {
            if (null == handler) {
                handler = new Handler(this.getLooper(), this);
            }
            // Drops pending start messages only; a download already in handleMessage keeps
            // running.
            handler.removeMessages(0);
        }

        /**
         *  推动HandleMessage方法
         */
        public void postStart() {
            if (null == handler) {
                handler = new Handler(this.getLooper(), this);
            }
            // A running task will call scheduleNext when it finishes, so no extra message is
            // needed now.
            if (null != currentTask) return;
            handler.sendEmptyMessage(0);
        }

        /**
         *  下载任务
         */
        public final void downloadFile(DownloadTask task) {
            // 文件名
            String fileName = buildFileName(task.name, task.version);
            // 下载文件
            File dir = new File(ensureCacheDir(context), "cache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File sdDir = new File(ensureCacheDir(context).getAbsolutePath());
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }
            File downloadFile = new File(sdDir, fileName);
            // Canonical-path checks reject file names that resolve outside either directory, such
            // as names containing "../". Such a task fails with code -1.
            if (!isInDirectory(sdDir, downloadFile) || !isInDirectory(dir, new File(dir, fileName + ".temp"))) {
                task.status = Status.FAILED;
                DownloadManager.this.handler.sendMessage(buildMessage(-1, task));
                return;
            }
            // An APK that is already on disk is reported COMPLETE with its path, with no request
            // and no package check.
            if (downloadFile.exists()) {
                task.status = Status.COMPLETE;
                Message compMsg = buildStartMessage(task);
                compMsg.getData().putString("path", downloadFile.getAbsolutePath());
                DownloadManager.this.handler.sendMessage(compMsg);
                return;
            }
            File cacheFile = new File(dir, fileName + ".temp");
            try {
                String url = task.url;
                // Code -1 is shown with the same timeout text as -4 (see getErrorMessage).
                if (isEmpty(url)) {
                    DebugConfig.info("GuideDownloadManager", "\u8bf7\u6c42\u4e0b\u8f7d\u5730\u5740\u5931\u8d25!");
                    task.status = Status.FAILED;
                    DownloadManager.this.handler.sendMessage(buildMessage(-1, task));
                    return;
                }
                new StringBuilder().append("\u5e94\u7528\u540d%s,\u4e0b\u8f7d\u5730\u5740:").append(task.name).append(url);
                // Strips embedded newlines and surrounding whitespace before the URL is used.
                url = url.replace("\n", "").trim();
                task.status = Status.STARTED;
                // STARTED is sent before the request so the ongoing notification appears at once.
                DownloadManager.this.handler.sendMessage(buildStartMessage(task));

                GetRequest get = (GetRequest) (RequestFactory.create(url).tag("GuideDownloadManager"));
                // Resume from the bytes already in the temp file. For example, 5000 bytes on disk
                // send "Range: bytes=5000-".
                if (cacheFile.exists() && cacheFile.length() > 0) {
                    new StringBuilder().append("\u7f13\u51b2\u6587\u4ef6\u5b58\u5728").append(cacheFile.length());
                    task.downloadedSize = cacheFile.length();
                    get.headers("Range", "bytes=" + task.downloadedSize + "-");
                }
                // Blocking call, which is allowed because it runs on the worker thread.
                Response resp = get.execute();
                writeResponse(resp, task, cacheFile, downloadFile);
            } catch (java.net.SocketTimeoutException e) {
                DebugConfig.error(
                        "GuideDownloadManager",
                        String.format("\u8bf7\u6c42\u4e0b\u8f7d\u6587\u4ef6-->\u8d85\u65f6%s\u53d1\u73b0ConnectTimeoutException, \u9519\u8bef\u6b21\u6570:%d", task.title, task.retryCount), e);
                task.status = Status.FAILED;
                DownloadManager.this.handler.sendMessage(buildMessage(-4, task));
            } catch (IOException e) {
                handleError(e, task);
            } catch (Exception e) {
                handleError(e, task);
            }
        }

        /**
         * A cancelled task ends as STOPED. Otherwise the task fails with -2 when no network is
         * available (after shouldRetry puts it back in the queue) or with -3 when the network is
         * up, which leaves the task out of the queue.
         */
        public final void handleError(Exception e, DownloadTask task) {
            if (task.cancelled) {
                task.status = Status.STOPED;
                DownloadManager.this.handler.sendMessage(buildStartMessage(task));
            } else {
                task.retryCount += 1;
                DebugConfig.error(
                        "GuideDownloadManager",
                        String.format("\u8bf7\u6c42\u4e0b\u8f7d\u6587\u4ef6%s\u53d1\u73b0IOExcetion, \u9519\u8bef\u6b21\u6570:%d", task.title, task.retryCount), e);
                // 网络不可用时判为网络异常,任务放回队列,在网络恢复后继续下载
                if (shouldRetry(task)) {
                    // shouldRetry already sent a QUEUED message and set QUEUED, so listeners see
                    // onQueued followed by onFailed for the same task.
                    task.status = Status.FAILED;
                    DownloadManager.this.handler.sendMessage(buildMessage(-2, task));
                } else {
                    task.status = Status.FAILED;
                    DownloadManager.this.handler.sendMessage(buildMessage(-3, task));
                }
            }
        }

        /**
         *  响应后的写入
         */
        public final void writeResponse(Response resp, DownloadTask task, File cacheFile, File applicationFile) {
            ResponseBody entity = resp.body();

            InputStream content = null;
            FileOutputStream os = null;

            try {
                // Non-2xx responses become an IOException, which the catch below hands to
                // handleError.
                if (!resp.isSuccessful()) {
                    resp.close();
                    throw new IOException("HTTP " + resp.code());
                }
                // 206 means the server honoured the Range header, so bytes are appended to the
                // temp file. Any other success code restarts from zero and truncates the file.
                boolean append = resp.code() == 206;
                if (!append) {
                    task.downloadedSize = 0;
                }
                long length = entity.contentLength();
                // Content-Length covers only the remaining bytes, so the bytes on disk are added.
                // For example, 5000 on disk plus a length of 15000 gives 20000.
                task.totalSize = length >= 0 ? length + task.downloadedSize : -1;
                os = new FileOutputStream(cacheFile, append);
                content = entity.byteStream();
                // 100 KB read buffer.
                byte data[] = new byte[1024 * 100];
                int readlen = 0;
                // The cancel flag is checked before each read, so a cancel takes effect within one
                // chunk.
                while (!task.cancelled && (readlen = content.read(data)) != -1) {
                    try {
                        os.write(data, 0, readlen);
                    } catch (IOException e) {
                        task.status = Status.FAILED;
                        DownloadManager.this.handler.sendMessage(buildMessage(-5, task));
                        break;
                    }
                    task.downloadedSize += readlen;
                    if (task.totalSize > 0) {
                        // Multiplies before dividing to keep integer precision. For example, 10000
                        // of 20000 bytes gives 50.
                        task.percent = (int) (((task.downloadedSize) * 100) / task.totalSize);
                    }
                    task.status = Status.PROGRESS;

                    // One PROGRESS message per chunk; dispatchMessage throttles the notification
                    // updates.
                    DownloadManager.this.handler.sendMessage(buildStartMessage(task));
                }
                new StringBuilder().append("size=%d, progress=%d").append(task.totalSize).append(task.downloadedSize);
                // With a known size, the download is done once downloadedSize reaches totalSize.
                // With an unknown size (-1), it is done when the stream ended without a cancel or
                // a write failure.
                if (task.totalSize < 0 ? (!task.cancelled && task.status != Status.FAILED) : task.downloadedSize >= task.totalSize) {
                    cacheFile.renameTo(applicationFile);

                    PackageInfo info = null;
                    PackageManager pm = context.getPackageManager();
                    try {
                        // getPackageArchiveInfo returns null for a file that does not parse as an
                        // APK; any exception is swallowed, leaving info null.
                        info = pm.getPackageArchiveInfo(applicationFile.getAbsolutePath(), 0);
                    } catch (Exception e) {
                    }
                    if (info != null) {
                        task.status = Status.COMPLETE;
                        Message compMsg = buildStartMessage(task);
                        compMsg.getData().putString("path", applicationFile.getAbsolutePath());
                        DownloadManager.this.handler.sendMessage(compMsg);
                    } else {
                        // A file that does not parse is deleted and reported with code -6.
                        applicationFile.delete();
                        task.status = Status.FAILED;
                        Message errMsg = buildMessage(-6, task);
                        DownloadManager.this.handler.sendMessage(errMsg);
                    }
                } else if (task.cancelled) {
                    task.status = Status.STOPED;
                    DownloadManager.this.handler.sendMessage(buildStartMessage(task));
                }
            } catch (IOException e) {
                handleError(e, task);
            } catch (Exception e) {
                handleError(e, task);
            } finally {
                // Both streams are closed whatever happened above; errors from close are ignored.
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
                if (null != content) {
                    try {
                        content.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * 是否应该重试
         */
        public final boolean shouldRetry(DownloadTask task) {
            // With the network up, the error counts as final (false). Without it, the task goes
            // back into the queue so scheduleNext can resume it later.
            if (NetworkUtils.isNetworkAvailable(context, false)) {
                return false;
            }
            // 放回队列, 等下次网络恢复
            enqueue(task);
            return true;
        }
    }

    /**
     *  开始一个下载
     */
    public final void startWorker() {
        // The thread is created and started lazily, then a start message is posted; postStart
        // skips the message if a task is already running.
        if (null == thread) {
            thread = new DownloadThread();
            thread.start();
        }
        thread.postStart();
    }

    /**
     *  停止下载
     */
    public final void cancelWorker() {
        // Makes sure thread is non-null on return, which scheduleNext relies on when it calls
        // quit() right after.
        if (null == thread) {
            thread = new DownloadThread();
            thread.start();
        }
        thread.cancelMessages();
    }

    /**
     * 下载管理
     */
    public DownloadManager(Context context) {
        super();
        this.context = context;
        // Starts a background scan that may wipe the cache directory before any task is queued.
        cleanOldCache(context);
        taskQueue = new ConcurrentLinkedQueue<DownloadTask>();
        listeners = new HashSet<DownloadListener>();
        // Binds status messages to the constructing thread's looper.
        handler = new Handler(this);

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     *  apk文件名: 名称[@版本].apk
     */
    public static String buildFileName(String name, String version) {
        StringBuilder builder = new StringBuilder();
        builder.append(name);
        if (!isEmpty(version)) {
            builder.append("@");
            builder.append(version);
        }
        return builder.append(".").append("apk").toString();
    }

    /**
     *  消息处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only messages from buildMessage carry what 123; any other message is consumed and
        // ignored.
        if (msg.what == 123) {
            dispatchMessage(msg);
        }
        return true;// no other listener
    }

    /**
     *  入队列
     */
    public final void enqueue(DownloadTask task) {
        // Called from addTask on the manager's thread and from shouldRetry on the worker thread;
        // taskQueue is a concurrent queue, so both may offer.
        task.status = Status.QUEUED;
        taskQueue.offer(task);
        handler.sendMessage(buildStartMessage(task));
        // Starts the worker if it is idle and the network is up; otherwise the task waits in the
        // queue.
        scheduleNext();// 是否需要开始或者恢复下载
    }

    /**
     *  添加下载任务
     */
    public void addTask(String url, String name, String title, String version) {
        // Empty or null URLs are dropped silently.
        if (isEmpty(url)) return;
        DownloadTask newTask = new DownloadTask(url, name, title, version);
        DownloadThread worker = thread;
        // thread is read once into a local because scheduleNext may set it to null from the worker
        // thread.
        DownloadTask running = null != worker ? worker.currentTask : null;
        // Duplicates are detected by URL only, against the running task and every queued task, and
        // are rejected with a toast.
        if (null != running && url.equals(running.url)) {
            Toast.makeText(context, R.string.oms_mmc_push_download_tip_task_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // 已经在下载队列
        for (DownloadTask task : taskQueue) {
            if (url.equals(task.url)) {
                Toast.makeText(context, R.string.oms_mmc_push_download_tip_task_exist, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String text = context.getString(
                R.string.oms_mmc_push_download_tip_task_added, title);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        enqueue(newTask);
    }

    /**
     *  构建消息
     */
    public final Message buildMessage(int errCode, DownloadTask task) {
        // arg1 carries the task status and arg2 an error code (0 for non-error updates); the
        // Bundle keys are the ones read back by dispatchMessage and updateNotification.
        Message msg = new Message();
        msg.what = 123;
        msg.arg1 = task.status;
        msg.arg2 = errCode;
        Bundle data = new Bundle();
        data.putInt("percent", task.percent);
        data.putLong("size", task.totalSize);
        data.putLong("progress", task.downloadedSize);
        data.putString("url", task.url);
        data.putString("name", task.name);
        data.putString("title", task.title);
        data.putString("version", task.version);
        data.putInt("id", task.id);
        msg.setData(data);
        return msg;
    }

    /**
     *  开始建造消息
     */
    public final Message buildStartMessage(DownloadTask task) {
        return buildMessage(0, task);
    }

    /**
     *  更新通知UI
     */
    public final Notification updateNotification(Message msg) {
        Bundle data = msg.getData();
        String name = data.getString("name");
        String title = data.getString("title");
        int percent = data.getInt("percent");
        int id = data.getInt("id");
        // 初始化通知
        if (null == notification ) {
            if (Build.VERSION.SDK_INT >= 26) {
                notification = NotificationChannelHelper.createNotification(context, CHANNEL_ID);
            } else {
                notification = new Notification();
            }
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.guide_push_download_notify_layout);
        }
        notification.contentView.setImageViewResource(R.id.notify_icon_img, context.getApplicationInfo().icon);
        notification.when = System.currentTimeMillis();
        notification.contentView.setTextViewText(R.id.notify_title_text, title);
        // Both optional rows are hidden first, and each status below re-shows only the row it
        // needs.
        notification.contentView.setViewVisibility(R.id.notify_top_layout, View.GONE);
        notification.contentView.setViewVisibility(R.id.notify_message_text, View.GONE);
        switch (msg.arg1) {
            case Status.QUEUED:
                break;
            case Status.STARTED:
            case Status.PROGRESS:
                notification.icon = android.R.drawable.stat_sys_download;
                notification.contentView.setViewVisibility(R.id.notify_top_layout, View.VISIBLE);
                // Ongoing and non-clearable while data is flowing.
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                notification.contentView.setProgressBar(R.id.notify_progressbar, 100, percent, false);
                // Right-aligned to width 3. For example, 7 shows as "  7%".
                notification.contentView.setTextViewText(R.id.notify_percent_text, String.format("%3d%%", percent));
                break;
            case Status.COMPLETE:
                // Removes this task's notification, deletes the channel on API 26+ and then
                // cancels all of this app's notifications.
                notificationManager.cancel(id);
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationManager.deleteNotificationChannel(CHANNEL_ID);
                }
                notificationManager.cancelAll();
                break;
            case Status.STOPPING:
                notification.icon = android.R.drawable.stat_sys_download_done;
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                notification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                String message = context.getString(R.string.oms_mmc_push_message_info_stopping);
                notification.contentView.setTextViewText(R.id.notify_message_text, message);
                break;
            case Status.STOPED:
                notification.icon = android.R.drawable.stat_sys_download_done;
                // A stopped or failed notification can be dismissed and is cleared when tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                message = context.getString(R.string.oms_mmc_push_message_info_stoped);
                notification.contentView.setTextViewText(R.id.notify_message_text, message);
                break;
            case Status.FAILED:
                notification.icon = android.R.drawable.stat_sys_download_done;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView.setViewVisibility(R.id.notify_message_text, View.VISIBLE);
                // May return null for codes outside the mapped set, such as 0.
                message = getErrorMessage(msg.arg2);
                new StringBuilder().append("\u9519\u8bef\u4fe1\u606f:").append(message);
                notification.contentView.setTextViewText(R.id.notify_message_text, message);
                break;
        }
        return notification;
    }

    /**
     * Recursive byte total. A null directory, or a list() that returns null, counts as 0.
     */
    public final long getDirectorySize(File targetDir) {
        if (targetDir == null) {
            return 0;
        }
        String[] children = targetDir.list();
        if (children == null) {
            return 0;
        }
        long ret = 0;
        for (int i = 0, len = children.length; i < len; i++) {
            File f = new File(targetDir, children[i]);
            ret += f.isDirectory() ? getDirectorySize(f) : f.length();
        }
        return ret;
    }

    /**
     * Depth-first delete: subdirectories are emptied before being removed, and targetDir itself is
     * kept.
     */
    public static synchronized void deleteFilesIn(File targetDir) {
        if (targetDir == null) return;
        if (!targetDir.exists() || !targetDir.isDirectory()) {
            return;
        }
        String[] children = targetDir.list();
        for (int i = 0, len = children.length; i < len; i++) {
            File f = new File(targetDir, children[i]);
            if (f.isDirectory()) {
                deleteFilesIn(f);
            }
            f.delete();
        }
    }

    /** 缓存apk目录 */
    public final File ensureCacheDir(Context context) {
        // When getExternalFilesDir returns null, File(null, child) resolves "ling_cache_app" as a
        // relative path.
        File externalFilesDir = context.getExternalFilesDir(null);
        File cache = new File(externalFilesDir, "ling_cache_app");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    public void cleanOldCache(final Context context) {
        context.getApplicationContext();
        try {
            // The size scan runs in a Runnable passed to AsyncTask.c; any exception from
            // submitting it is ignored.
            AsyncTask.c.execute(new Runnable() {
                @Override
                public void run() {
                    long size = getDirectorySize(ensureCacheDir(context));
                    float result = size / (1024f * 1024f);
                    // Bytes are converted to MB, so more than 104857600 bytes (for example, 110
                    // MB) deletes everything under the cache directory, partial temp files
                    // included.
                    if (result > 100f) {
                        new StringBuilder().append("清除").append(ensureCacheDir(context)).append("目录文件缓存.");
                        deleteFilesIn(ensureCacheDir(context));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     *  错误码对应的提示文字, 未知错误码返回null
     */
    public final String getErrorMessage(int code) {
        // The codes are the arg2 values set by the worker; -1 and -4 share the timeout text.
        switch (code) {
            case -5:
                return context.getString(R.string.oms_mmc_push_message_error_nospace);
            case -6:
                return context.getString(R.string.oms_mmc_push_message_error_package);
            case -3:
                return context.getString(R.string.oms_mmc_push_message_error_networkabort);
            case -2:
                return context.getString(R.string.oms_mmc_push_message_error_nonetwork);
            case -4:
            case -1:
                return context.getString(R.string.oms_mmc_push_message_error_timeout);
            default:
                return null;
        }
    }

    public Intent createInstallIntent(File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because context may be a non-Activity context.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = ActivityUtils.getUriForFile(context, file);
        install.setDataAndType(uri, "application/vnd.android.package-archive");

        // Grants the installer access to the content URI from ActivityUtils.getUriForFile.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return install;
    }

    /**
     *  安装
     */
    public void installApk(Context context, File file) {
        Intent install = createInstallIntent(file);

        context.startActivity(install);
    }

    /**
     * 提交通知
     */
    public final void dispatchMessage(Message msg) {
        // Runs on handler's thread. Each branch updates the notification as needed and then
        // notifies every listener.
        if (null == msg) return;
        Bundle data = msg.getData();
        if (null == data) return;

        String url = data.getString("url");
        String name = data.getString("name");
        long size = data.getLong("size");
        long progress = data.getLong("progress");
        int percent = data.getInt("percent");
        int id = data.getInt("id");
        Iterator<DownloadListener> it = this.listeners.iterator();
        // Queued tasks reach listeners only; no notification is posted.
        if (msg.arg1 == Status.QUEUED) {
            while (it.hasNext()) {
                it.next().onQueued(url, name);
            }
        }
        else if (msg.arg1 == Status.STARTED) {
            Notification notify = updateNotification(msg);
            // The COMPLETE branch deletes the channel on API 26+, so it is created again before
            // each notify.
            NotificationChannelHelper.createChannel(notificationManager, CHANNEL_ID, NOTIFY_CHANNEL_NAME);
            notificationManager.notify(id, notify);
            notifiedPercent = 0;
            while (it.hasNext()) {
                it.next().onStarted(url, name, size, progress, percent);
            }
        }
        else if (msg.arg1 == Status.PROGRESS) {
            // Throttles redraws. With notifiedPercent 0, a percent of 5 is skipped and 7 is
            // posted; 100 is always posted.
            if (percent - notifiedPercent >= 7 || percent == 100) {
                notifiedPercent = percent;
                Notification notify = updateNotification(msg);
                NotificationChannelHelper.createChannel(notificationManager, CHANNEL_ID, NOTIFY_CHANNEL_NAME);
                notificationManager.notify(id, notify);
            }
            while (it.hasNext()) {
                it.next().onProgress(url, name, size, progress, percent);
            }
        }
        else if (msg.arg1 == Status.COMPLETE) {
            String path = data.getString("path");
            // Without a path or an existing file, COMPLETE returns before any listener is called.
            if (isEmpty(path)) return;
            File file = new File(path);
            if (!file.exists()) return;
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager.deleteNotificationChannel(CHANNEL_ID);
            }
            notificationManager.cancelAll();
            // The installer is started before the listeners receive onCompleted.
            installApk(context, file);
            while (it.hasNext()) {
                it.next().onCompleted(url, name, file);
            }
        }
        else if (msg.arg1 == Status.FAILED) {
            Notification notify = updateNotification(msg);
            NotificationChannelHelper.createChannel(notificationManager, CHANNEL_ID, NOTIFY_CHANNEL_NAME);
            notificationManager.notify(id, notify);
            while (it.hasNext()) {
                it.next().onFailed(url, name);
            }
        }
        else if (msg.arg1 == Status.STOPPING) {
            Notification notify = updateNotification(msg);
            NotificationChannelHelper.createChannel(notificationManager, CHANNEL_ID, NOTIFY_CHANNEL_NAME);
            notificationManager.notify(id, notify);
            while (it.hasNext()) {
                it.next().onStopping(url, name);
            }
        }
        else if (msg.arg1 == Status.STOPED) {
            // Only this task's notification is removed; the channel is kept.
            notificationManager.cancel(id);
            while (it.hasNext()) {
                it.next().onStopped(url, name, size, progress);
            }
        }
    }

    /**
     *  转移下载线程
     */
    public final synchronized void scheduleNext() {
        // Synchronized because enqueue (manager thread) and handleMessage (worker thread) both
        // call it. Without a network, pending starts are dropped but the queue is kept.
        if (!NetworkUtils.isNetworkAvailable(context, false)) {
            cancelWorker();
            return;
        }
        // A running, uncancelled task reschedules itself when it finishes.
        if (isWorking()) return;

        if (!taskQueue.isEmpty()) {
            startWorker();
        } else {
            // With an empty queue the thread is quit and cleared; the next startWorker creates a
            // new one.
            cancelWorker();
            thread.quit();
            thread = null;
        }
    }

    /**
     *  检测是否正在下载
     */
    public final boolean isWorking() {
        // A cancelled current task counts as idle, so scheduleNext may post a start, which
        // postStart then skips while currentTask is still set.
        return (null != thread && thread.currentTask != null && !thread.currentTask.cancelled);
    }

    /**
     *  判空
     */
    public static boolean isEmpty(String text) {
        return null == text || "".equals(text);
    }

    private static boolean isInDirectory(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "/a/bc" from matching base "/a/b"; an
            // IOException counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Notification channel used on API 26+; it is deleted on COMPLETE and recreated before the
     * next notify.
     */
    private static final String CHANNEL_ID = "com.oms.download";
    private static final String NOTIFY_CHANNEL_NAME = "系统下载";
}
