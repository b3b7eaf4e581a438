/*
 * Activity that shows a URL in a WebFragment and supplies the pay activity class for payments
 * started from the page. Callers use goBrowser, which packs a WebIntentParams into the intent.
 * onCreate reads it back and finishes at once if the intent, the params or the URL is missing;
 * otherwise it inflates the frame layout and attaches the fragment. Back presses, activity results
 * and the refresh button are forwarded to the fragment only while isFragRight holds. The top bar
 * takes its title from the params and its layout from the intent.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;

import app.lunar.DebugConfig;
import app.lunar.ActivityUtils;

import app.base.ui.BaseMMCActivity;
import app.base.ui.WebFragment;
import callback.ResultCallback;
import pay.PayActivityProvider;

import oms.mmc.R;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

public class WebBrowserActivity extends BaseMMCActivity implements PayActivityProvider {


    /**
     * The tag carries MMCPayActivity's simple name, not this class's.
     */
    public static final String TAG = MMCPayActivity.class.getSimpleName();
    public String mTitle;
    public WebFragment webFragment;
    /**
     * Pay version from the params: 1 selects MMCPayActivity in getPayActClass, and any other value
     * selects PayActivity.
     */
    public int mPayversion;

    public void initEvent(WebIntentParams params) {

        webFragment = WebFragment.newInstance(params);
        replaceFragmentNo(R.id.com_velviria_frame_container, webFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the fragment only when isFragRight holds, and the base class handles them
        // first.
        if (isFragRight()) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment's own web history is used first; only when it cannot go back does the
        // activity close as usual.
        if (isFragRight() && webFragment.goBackIfPossible()) {
            return;
        }
        super.onBackPressed();
    }



    private Class v3Class() {
        return PayActivity.class;
    }

    @Override
    public Class<?> getPayActClass() {
        if (mPayversion == 1) {
            return MMCPayActivity.class;
        }
        return v3Class();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if(intent == null){
            finish();
            return;
        }

        WebIntentParams params = intent.getParcelableExtra("com_velviria_web_intent_params");
        if (params == null) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(params.getUrl())) {
            getActivity().finish();
            return;
        }
        mTitle = params.getTitle();
        mPayversion = params.getPayVersion();
        // The layout must be set before initEvent, which places the fragment into its frame
        // container.
        setContentView(R.layout.com_velviria_frame_layout);
        requestAds(false);
        requestBottomView(false);
        initEvent(params);
    }

    /**
     * 设置 TopBarView
     */
    @Override
    public void setupTopBarView(MMCTopBarView topBarView) {
        // -1 is the default when the extra is absent, and in that case the bar keeps its current
        // layout.
        int layoutID = getIntent().getIntExtra("topbarview_layout", -1);
        if (layoutID != -1) {
            topBarView.setLayout(layoutID);
        }
    }

    /**
     * 设置 TopBarView 右边的按钮
     */
    @Override
    public void setupTopRightBottom(Button btn) {
        btn.setText(R.string.oms_mmc_web_refresh_text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFragRight()) {
                    webFragment.reloadPage();
                }
            }
        });
        // The refresh listener is attached, but the button is hidden, so it only reacts if
        // something makes the button visible.
        btn.setVisibility(View.GONE);
    }

    /**
     * 设置 TopBarView 的标题
     */
    @Override
    public void setupTopTitle(TextView tv) {
        // A null or empty title leaves the text view as it was.
        if (!TextUtils.isEmpty(mTitle)) {
            tv.setText(mTitle);
        }
    }

    /**
     * 设置 TopBarView 左边的按钮
     */
    @Override
    public void setupTopLeftBottom(Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public boolean isFragRight() {
        return webFragment != null && webFragment instanceof ResultCallback;
    }

    @Deprecated
    public static void goBrowser(Context context, String url) {
        goBrowser(context, url, "");
    }

    @Deprecated
    public static void goBrowser(Context context, String url, Intent intent) {
        // The Intent argument is unused; the page opens with a null title and a null extra.
        goBrowser(context, url, null, null);
    }

    public static void goBrowser(Context context, String url, String title) {
        goBrowser(context, url, title, null);
    }

    public static void goBrowser(Context context, String url, String title, String extra) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setExtra(extra);
        params.setTitle(title);
        goBrowser(context, params);
    }

    public static void goBrowser(Context context, WebIntentParams webParams) {
        // A null or empty URL returns without doing anything.
        if (!TextUtils.isEmpty(webParams.getUrl())) {
            Intent localIntent = new Intent(context, WebBrowserActivity.class);
            // Starting an activity from a non-Activity context, such as the Application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.putExtra("com_velviria_web_intent_params", webParams);
            // If the activity cannot be started, for example when it is not declared in the
            // manifest, the URL goes to ActivityUtils.openBrowser instead.
            try {
                context.startActivity(localIntent);
            } catch (Exception e) {
                DebugConfig.logException("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e);
                ActivityUtils.openBrowser(context, webParams.getUrl());
            }
        }
    }
}
