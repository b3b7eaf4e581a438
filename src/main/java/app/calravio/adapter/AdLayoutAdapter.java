/*
 * Binds each material to the AdLayout inside the item layout the caller picks, passing the
 * activity and the material to setData. A tap on that AdLayout sends the same activity and
 * material to the listener's onItemClick.
 */
package app.calravio.adapter;

import android.app.Activity;
import android.view.View;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.weight.AdLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import listener.CeSuanListener;

public class AdLayoutAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {
    public Activity activity;
    public CeSuanListener listener;

    public AdLayoutAdapter(Activity activity, int item, List<CalraVioEntity.MaterialBean> data, CeSuanListener listener) {
        super(item, data);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final CalraVioEntity.MaterialBean cesuanentity) {
        // Every item layout passed to the constructor needs a view with id adLayout. The whole
        // AdLayout, not a child view, takes the click, so it replaces any handler left from an
        // earlier bind of a recycled holder.
        AdLayout adLayout = baseViewHolder.getView(R.id.adLayout);
        adLayout.setData(activity, cesuanentity);
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(activity, cesuanentity);
            }
        });
    }
}
