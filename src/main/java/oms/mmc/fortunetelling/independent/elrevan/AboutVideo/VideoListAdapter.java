/*
 * Feeds the video activity's row labels to a list view and gives each row a click listener bound
 * to its position.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class VideoListAdapter extends BaseAdapter
{
    final KaiyunVideoActivity activity;

    private VideoListAdapter(KaiyunVideoActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte parameter is unused; it only tells this constructor apart from the private one.
     */
    VideoListAdapter(KaiyunVideoActivity activity, byte b)
    {
        this(activity);
    }

    public final int getCount()
    {
        // A sample person sees only the first two rows, which are the free ones, while other
        // persons see every label.
        return this.activity.videoItem.sample ? 2 : this.activity.videoLists.length;
    }

    public final Object getItem(int position)
    {
        return this.activity.videoLists[position];
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a fresh row and ignores convertView, so no rows are recycled.
        View localView = LinearLayout.inflate(this.activity, R.layout.activity_kaiyun_item, null);
        TextView localTextView = (TextView)localView.findViewById(R.id.video_item);
        String[] names = this.activity.videoLists;
        int i = position;
        String str = names[i];
        localTextView.setText(str);
        VideoItemClickListener videoItemClickListener = new VideoItemClickListener(this, position);

        localView.setOnClickListener(videoItemClickListener);
        return localView;
    }
}
