/*
 * After a successful payment, reloads the video activity's person from storage. It then re-runs
 * onResume if the reloaded record grants video access.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import oms.mmc.fortunetelling.independent.elrevan.provider.PaySuccessListener;
import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;

final class VideoRefreshCallback implements PaySuccessListener
{
    final KaiyunVideoActivity activity;

    VideoRefreshCallback(KaiyunVideoActivity activity)
    {
        this.activity = activity;
    }

    public final void onSuccess()
    {
        // Skipped once the activity is finishing, because there is no screen left to refresh.
        if (!this.activity.isFinishing())
        {
            this.activity.videoItem = PersonRepository.getPerson(this.activity, this.activity.videoItem.id);
            if (this.activity.videoItem.hasAccess("kaiyun_video"))
                this.activity.onResume();
        }
    }
}
