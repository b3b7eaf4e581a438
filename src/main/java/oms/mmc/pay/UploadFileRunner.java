/*
 * Uploads each queued XML record file through OrderManager.uploadRecordFile on a worker thread. It
 * skips the .lock file, deletes a file only when its upload succeeds, and then releases the
 * directory lock taken by submitPendingTasks.
 */
package oms.mmc.pay;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileLock;

final class UploadFileRunner implements Runnable {
    final OrderManager manager;
    final File[] files;
    final FileLock lock;

    UploadFileRunner(OrderManager manager, File[] files, FileLock lock) {
        this.manager = manager;
        this.files = files;
        this.lock = lock;
    }

    @Override
    public final void run() {
        for (File file : files) {
            if ((file != null) && (file.exists()) && (!".lock".equals(file.getName()))) {
                boolean isSuccess = manager.uploadRecordFile(file);
                if (isSuccess) {
                    file.delete();
                }
            }
        }
        if (lock != null)
            try {
                lock.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }
}
