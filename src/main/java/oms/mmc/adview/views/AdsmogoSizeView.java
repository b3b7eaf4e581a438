/*
 * A FrameLayout that hosts an ad. Each construction creates a new AdControllerImpl and initializes
 * it with the view's context, the view itself as the container, and the flag true. onLayout only
 * defers to FrameLayout.
 */
package oms.mmc.adview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.AdController;
import ads.AdControllerImpl;

public class AdsmogoSizeView extends FrameLayout {

    public Context context;
    public AdController adController;

    public AdsmogoSizeView(Context context, AttributeSet attrs) {
        // Inflation from XML enters here; a defStyleAttr of 0 means no default style attribute is
        // applied.
        this(context, attrs, 0);
    }

    public AdsmogoSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initAd();
    }

    public final void initAd() {
        adController = new AdControllerImpl();
        adController.init(context, AdsmogoSizeView.this,  true);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
