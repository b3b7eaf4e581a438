/*
 * Click listener that forwards the click to the owning BaseActivity's onBackClicked, which by
 * default finishes the activity.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public final void onClick(View v) {
        activity.onBackClicked();
    }
}
