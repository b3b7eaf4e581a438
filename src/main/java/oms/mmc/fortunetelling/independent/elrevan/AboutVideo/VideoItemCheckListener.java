/*
 * Per-row checkbox handler created by VideoListAdapter2: it copies one row's checked state into
 * the shared selectionMap and keeps the activity's selectedCount in step.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.widget.CheckBox;

final class VideoItemCheckListener implements android.view.View.OnClickListener
{

    VideoItemCheckListener(VideoListAdapter2 videolistadapter2, CheckBox checkbox, int i)
    {
        adapter = videolistadapter2;
        checkBox = checkbox;
        position = i;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        // The click has already toggled the box, so its new state decides the update; each click
        // moves the count by exactly one.
        if(checkBox.isChecked())
        {
            KaiyunVideoManagerActivity.selectionMap.put(position, Boolean.valueOf(true));
            adapter.activity.selectedCount = 1 + adapter.activity.selectedCount;
        } else
        {
            KaiyunVideoManagerActivity.selectionMap.put(position, Boolean.valueOf(false));
            adapter.activity.selectedCount = -1 + adapter.activity.selectedCount;
        }
        // Passes false here, while the select-all path passes true.
        adapter.activity.refreshUi(false);
    }

    final VideoListAdapter2 adapter;
    final CheckBox checkBox;
    final int position;
}
