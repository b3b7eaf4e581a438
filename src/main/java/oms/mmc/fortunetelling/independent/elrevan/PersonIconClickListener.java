/*
 * Click listener that calls show on DailyYunChengActivity's personHelper.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;

final class PersonIconClickListener implements View.OnClickListener {
    final DailyYunChengActivity activity;

    PersonIconClickListener(DailyYunChengActivity dailyyunchenActionBaraty) {
        activity = dailyyunchenActionBaraty;
    }

    public final void onClick(View v) {
        activity.personHelper.show();
    }
}
