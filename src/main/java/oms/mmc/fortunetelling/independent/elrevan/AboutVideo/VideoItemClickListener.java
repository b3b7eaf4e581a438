/*
 * Handles a tap on one row of the video list. Rows 0 and 1 are free and open in the in-app
 * browser, while rows 2 to 7 must first pass an age and access check and then open in the result
 * activity. A fresh VideoUrlResolver for each tap picks the URL from the person's birth keys. It
 * leaves the matched name in selectedVideoName, which is read right after each call and added to
 * the row title.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPayProvider;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.fortunetelling.independent.elrevan.util.AppLog;

final class VideoItemClickListener implements View.OnClickListener
{
    final int index;
    final VideoListAdapter adapter;

    VideoItemClickListener(VideoListAdapter adapter, int index)
    {
        this.adapter = adapter;
        this.index = index;
    }

    public final void onClick(View paramView)
    {
        String str3;
        // Because the resolver is built per tap, selectedVideoName belongs to this tap alone and
        // stays null if nothing matched.
        VideoUrlResolver localVideoUrlHelper = new VideoUrlResolver(this.adapter.activity, this.adapter.activity.videoHelper);
        if (this.index <= 1) {
            String str1 = null;
            String str2 = null;
            if (index == 0) {
                // benefactor video, picked by the year stem
                String yearStem = localVideoUrlHelper.info.getYearStem();
                String[] names = localVideoUrlHelper.context.getResources().getStringArray(R.array.video_name_guiren);
                AppLog.log("peng_text_video", yearStem);
                // The first name containing the year stem wins, and its position indexes
                // fallbackUrls, so the two arrays are paired by position. If no name matches, str1
                // stays null.
                for (int i = 0; i < names.length; i++) {
                    if (names[i].contains(yearStem)) {
                        localVideoUrlHelper.selectedVideoName = names[i];
                        AppLog.log("peng_text_video", i + names[i]);
                        str1 = VideoUrlResolver.encodeUrlLastSegment(localVideoUrlHelper.fallbackUrls[i]);
                        break;
                    }
                }
                str2 = localVideoUrlHelper.selectedVideoName;
            } else if (index == 1) {
                str1 = localVideoUrlHelper.getWealthVideoUrl();
                str2 = localVideoUrlHelper.selectedVideoName;
            }
            Intent intent = new Intent();
            // The row label and the picked name are joined by a full-width space.
            intent.putExtra("title", this.adapter.activity.videoLists[this.index] + "　" + str2);
            KaiyunFreeBrower.start2(this.adapter.activity, str1, intent);
            return;
        } else {
            //measure if payed
            ElrevanPayProvider zw = this.adapter.activity.provider;
            KaiyunVideoActivity frag = this.adapter.activity;
            ElrevanPerson person = this.adapter.activity.videoItem;
            // Starts true and is cleared by either refusal below, so only a tap that passes both
            // checks continues.
            boolean isPayed = true;
            // Age counts the birth year as 1. Someone born in the fixed year gets 1, while someone
            // born one year later gets 0, which shows the no-data dialog.
            int age = 2016 - person.lunar.getSolarYear();
            age++;
            if(age <= 0){
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(frag);
                localBuilder.setTitle("提示");
                localBuilder.setMessage("很抱歉，没有您的视频资料");
                localBuilder.setPositiveButton("确定", null);
                localBuilder.create().show();
                isPayed = false;
            }else if (!person.hasAccess("kaiyun_video")) {
                isPayed = false;
                zw.show2016PayDialog(frag, person,0);
            }
            if(!isPayed) return;
            //measure end
            String str1 = null;
            String str2 = null;
            // Each of rows 2 to 7 maps to one resolver method; any other index leaves the URL
            // null.
            if (index == 2) {
                str1 = localVideoUrlHelper.getCrisisVideoUrl();
                str2 = localVideoUrlHelper.selectedVideoName;
            } else if (index == 3) {
                str1 = localVideoUrlHelper.getRelationshipVideoUrl();
                str2 = localVideoUrlHelper.selectedVideoName;
            } else if (index == 4) {
                str1 = localVideoUrlHelper.getPeachBlossomVideoUrl();
                str2 = localVideoUrlHelper.selectedVideoName;
            } else if (index == 5) {
                str1 = localVideoUrlHelper.getStudyVideoUrl();
                str2 = localVideoUrlHelper.selectedVideoName;
            } else if (index == 6) {
                str1 = localVideoUrlHelper.getFameVideoUrl();
                str2 = localVideoUrlHelper.selectedVideoName;
            } else if (index == 7) {
                str1 = localVideoUrlHelper.getWindfallVideoUrl();
                str2 = localVideoUrlHelper.selectedVideoName;
            }
            // Paid rows go to KaiyunVideoResultActivity with the URL and display name as extras,
            // whereas free rows use the browser.
            Intent localIntent = new Intent(this.adapter.activity, KaiyunVideoResultActivity.class);
            localIntent.putExtra("video_url", str1);
            // Unlike the free rows, a null name here falls back to the bare row label.
            if (str2 != null)
                str3 = this.adapter.activity.videoLists[this.index] + "　" + str2;
            else
                str3 = this.adapter.activity.videoLists[this.index];
            localIntent.putExtra("video_name", str3);
            this.adapter.activity.startActivity(localIntent);
        }
    }
}
