/*
 * Fills each cell of the four-column icon grid used for section type 2. The material's title goes
 * to tv_text and its image to iv_icon. A tap on the image sends the activity and the material to
 * the listener's onItemClick.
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

public class IconAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {
    public Activity activity;
    public CeSuanListener listener;

    public IconAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, CeSuanListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.listener = listener;

    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final CalraVioEntity.MaterialBean cesuanentity) {
        baseViewHolder.setText(R.id.tv_text, cesuanentity.getTitle());
        ImageView imageView = baseViewHolder.getView(R.id.iv_icon);
        ImageLoader.getInstance().displayImage(activity, cesuanentity.getImg_url(), imageView, 0);
        // Only the image takes the click, so a tap on the title text below it does nothing.
        // Setting the handler on every bind replaces the one left from the material a recycled
        // holder showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 listener.onItemClick(activity, cesuanentity);
            }
        });
    }
}
