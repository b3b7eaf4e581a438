/*
 * List adapter for the video manager. Rows come from the activity's fileNames, with optional path
 * text and a checkbox bound to the shared selectionMap. Row views are cached per position in the
 * activity's viewMap in place of the recycled view, and each bind attaches a fresh
 * VideoItemCheckListener for that position.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public final class VideoListAdapter2 extends BaseAdapter
{

    public VideoListAdapter2(KaiyunVideoManagerActivity kaiyunvideomanageractivity)
    {
        activity = kaiyunvideomanageractivity;
    }

    @Override
    public final int getCount()
    {
        return activity.fileNames.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return activity.fileNames.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Ids are only positions and carry no file identity.
        return (long)position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        View itemView;
        TextView nameText;
        TextView memoryText;
        CheckBox checkbox;
        // The recycled view argument is ignored; a row is inflated once per position and taken
        // from viewMap after that.
        if(activity.viewMap.get(position) == null)
            itemView = LayoutInflater.from(activity).inflate(R.layout.activity_kaiyun_videomanager_item, null);
        else
            itemView = (View)activity.viewMap.get(position);
        nameText = (TextView)itemView.findViewById(R.id.text_video_name);
        memoryText = (TextView)itemView.findViewById(R.id.text_memory);
        checkbox = (CheckBox)itemView.findViewById(R.id.checkbox);
        nameText.setText((CharSequence)activity.fileNames.get(position));
        // Path text is set only when filePaths exists; otherwise the view keeps whatever text it
        // already had.
        if(activity.filePaths != null)
            memoryText.setText((CharSequence)activity.filePaths.get(position));
        // selectionMap must hold a value for every position, because the value is unboxed
        // directly.
        checkbox.setChecked(((Boolean)KaiyunVideoManagerActivity.selectionMap.get(position)).booleanValue());
        // Each bind replaces the previous listener, so the row always writes to its current
        // position.
        checkbox.setOnClickListener(new VideoItemCheckListener(this, checkbox, position));
        activity.viewMap.put(position, itemView);
        return itemView;
    }

    final KaiyunVideoManagerActivity activity;
}
