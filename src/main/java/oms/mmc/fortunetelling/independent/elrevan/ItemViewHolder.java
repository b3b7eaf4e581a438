/*
 * Holds the progress bar, title view and message view of one DailyYunChengActivity item. The
 * package-level constructor ignores its byte argument and delegates to the private one.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.widget.ProgressBar;
import android.widget.TextView;

final class ItemViewHolder {
    ProgressBar progressBar;
    TextView messageView;
    TextView titleView;
    final DailyYunChengActivity activity;

    private ItemViewHolder(DailyYunChengActivity yunChengActivity) {
        activity = yunChengActivity;
    }

    ItemViewHolder(DailyYunChengActivity yunChengActivity, byte ignored) {
        this(yunChengActivity);
    }
}
