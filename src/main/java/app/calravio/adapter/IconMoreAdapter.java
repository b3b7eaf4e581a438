/*
 * Shows each material as one image in the horizontal strip built for section type 8. The
 * material's image is loaded into iv_icon, and a tap on that image sends the activity and the
 * material to the listener's onItemClick. No title is shown.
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

public class IconMoreAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {
    public Activity activity;
    public CeSuanListener listener;

    public IconMoreAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, CeSuanListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.listener = listener;

    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final CalraVioEntity.MaterialBean cesuanentity) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_icon);
        ImageLoader.getInstance().displayImage(activity, cesuanentity.getImg_url(), imageView, 0);
        // The handler is set again on every bind, so a recycled holder reports the material it now
        // shows, not an earlier one.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(activity, cesuanentity);
            }
        });
    }
}
