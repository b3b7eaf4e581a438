/*
 * A vertical cell built in code, with an image above a centred title, both as wide as the cell.
 * setData can be called again on the same cell. Each call replaces the title and asks ImageLoader
 * for the new picture, passing the activity along.
 */
package calravio.talvavan.com.lib.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calravio.talvavan.com.lib.model.CalraVioEntity;
import image.ImageLoader;

/**
 * One material cell: its image above its title.
 */
public class AdLayout extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;

    public AdLayout(Context context) {
        this(context, null);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        // CENTER_CROP fills the view by cropping the picture, not letterboxing it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(Activity activity, CalraVioEntity.MaterialBean bean) {
        // TextView shows a null title as empty text.
        titleView.setText(bean.getTitle());
        ImageLoader.getInstance().displayImage(activity, bean.getImg_url(), imageView, 0);
    }
}
