/*
 * Payment-success callback for LiuNianActivity. If the activity is not finishing, it reloads the
 * person record and opens the paid detail for the current year: 2014 through openDetail and 2015
 * through openDetail2015. Any other year, or a year whose detail is not marked paid, leaves the
 * screen unchanged.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.PaySuccessListener;

final class LiuNianDataCallback implements PaySuccessListener {
    final LiuNianActivity activity;

    LiuNianDataCallback(LiuNianActivity liunianActionBaraty) {
        activity = liunianActionBaraty;
    }

    public final void onSuccess() {
        if (!activity.isFinishing()) {
            // The record is fetched again from PersonRepository by id, so the isPaid checks below
            // use the stored state rather than the object held before the payment.
            activity.personData = PersonRepository.getPerson(activity,
                    activity.personData.personId);
            if (activity.currentYear == 2014
                    && activity.personData.isPaid("liunian_detail_2014")) {
                activity.openDetail(activity.currentYear);
            } else if (activity.currentYear == 2015
                    && activity.personData.isPaid("liunian_detail_2015")) {
                activity.openDetail2015(activity.currentYear);
            }
        }
    }
}
