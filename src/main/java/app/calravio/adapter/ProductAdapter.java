/*
 * Binds each product row of section type 11. The material's title, its image, and a content text
 * read from the JSON in extend_info fill the row. Only the fslp_kysp_once_go view takes the tap,
 * which sends the activity and the material to the listener's onItemClick.
 */
package app.calravio.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

import image.ImageLoader;
import listener.CeSuanListener;

public class ProductAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {
    public Activity activity;
    public CeSuanListener listener;

    public ProductAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, CeSuanListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean mMaterialBean) {
        helper.setText(R.id.fslp_kysp_title_tv, mMaterialBean.getTitle());
        // An empty or null extend_info clears the content text. This is needed so a recycled row
        // never keeps the previous product's description.
        if (TextUtils.isEmpty(mMaterialBean.getExtend_info())) {
            helper.setText(R.id.fslp_kysp_content_tv, "");
        } else {
            try {
                JSONObject o = new JSONObject(mMaterialBean.getExtend_info());
                // optString gives "" when the key is absent. For example, {"content":"x"} shows x,
                // while {"title":"y"} shows nothing.
                String content = o.optString("content");
                helper.setText(R.id.fslp_kysp_content_tv, content);
            } catch (Exception e) {
                helper.setText(R.id.fslp_kysp_content_tv, "");
                e.printStackTrace();
            }
        }

        ImageView fslp_kysp_pic_iv = helper.getView(R.id.fslp_kysp_pic_iv);
        ImageLoader.getInstance().displayImage(activity, mMaterialBean.getImg_url(), fslp_kysp_pic_iv, 0);
        // Only this view is clickable; taps on the title, content or picture do nothing.
        helper.getView(R.id.fslp_kysp_once_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(activity, mMaterialBean);
            }
        });
    }


}
