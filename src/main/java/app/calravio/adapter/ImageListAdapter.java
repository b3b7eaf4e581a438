/*
 * Shows each material as one full image row in the vertical list built for section type 17. The
 * image loads into the view with id imageView, and a tap on it sends the activity and the material
 * to the listener's onItemClick.
 */
package app.calravio.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import image.ImageLoader;
import listener.CeSuanListener;

public class ImageListAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {
    public Activity activity;
    public CeSuanListener listener;

    public ImageListAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, CeSuanListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.listener = listener;

    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final CalraVioEntity.MaterialBean cesuanentity) {
        ImageView imageView = baseViewHolder.getView(R.id.imageView);
        ImageLoader.getInstance().displayImage(activity, cesuanentity.getImg_url(), imageView, 0);
        // The handler is replaced on every bind, so taps on a recycled row report the material
        // currently bound to it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(activity, cesuanentity);
            }
        });
    }
}
