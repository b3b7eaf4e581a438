/*
 * Background thread that counts i from 1 up to maxProgress. Each value is posted with the progress
 * bar to the activity's handler, with about 30 ms between posts. It stops early when the activity
 * finishes or the thread is interrupted.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.widget.ProgressBar;

final class ScoreAnimator extends Thread {
    final DailyYunChengActivity activity;
    private int maxProgress;
    private ProgressBar progressBar;

    public ScoreAnimator(DailyYunChengActivity yunChengActivity,
            ProgressBar bar, int max) {
        activity = yunChengActivity;
        progressBar = bar;
        maxProgress = max;
    }

    public final void run() {
        int i = 0;
        while (!activity.isFinishing()) {
            i++;
            activity.handler.obtainMessage(i, progressBar).sendToTarget();
            // With max 100, 100 messages are sent over about 3 seconds. With max 0 or less, one
            // message carrying 1 is still sent before the loop breaks.
            if (i >= maxProgress) {
                break;
            }
            try {
                sleep(30);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
