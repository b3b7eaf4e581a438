/*
 * Builds the shared web-page launch parameters and opens them in a browser screen that extends a
 * library browser activity. The url-and-title goBrowser overloads pass through getCommonParams and
 * end in the WebIntentParams overload. Callers that build their own params call that overload
 * directly. That overload starts this activity with the params as an extra, or hands the url to an
 * external browser if the start fails. On the activity side, initEvent hosts the page in a
 * WebAppFragment inside the frame container, the setup hooks adjust the library top bar, and
 * onCreate wires the custom back button and title.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.lunar.ActivityUtils;
import channel.ChannelUtils;
import app.lunar.DebounceClickListener;
import app.lunar.DebugConfig;

import account.login.LoginSession;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.fragment.WebAppFragment;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

public class WebBrowserActivity extends oms.mmc.app.WebBrowserActivity {

    public static final String PACK_NAME_KEY = "web_pack_name_key";
    public static final String ADAPTER_KEY = "web_version_key";
    public static final String TITLE_KEY = "web_title_key";

    /**
     * The application context must be a BaseElreVanApplication, or the cast throws. Debug builds get
     * the gm product key and the control id list; release gets the cn key only. The user id is
     * added only for a logged-in session with a non-empty id.
     */
    public static WebIntentParams getCommonParams(Context context, String url, String title) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setTitle(title);
        boolean debugMode = ((BaseElreVanApplication)(context.getApplicationContext())).isDebugMode();
        // The gm flag always mirrors the application's debug mode.
        params.setGm(debugMode);
        if (debugMode) {
            params.setProductKey("gm_ziweidoushu");
            // 设置控制id
            params.setControlIds(new String[] {
                    "online_yi_sheng_ba_zi_xiang_pi",
                    "online_bazijingpi_default",
                    "online_xindongbaobei_default",
                    "online_zeye_default",
                    "online_lunhuishu_default",
                    "online_xiangpi_default",
                    "online_ganqingyunshi_default",
                    "online_hehun_default",
                    "online_toushihunyin_default",
                    "online_baziyunshi_default",
                    "online_liunian_default",
                    "online_jiuxing_default",
                    "online_heluoshengua_default",
                    "online_xuyuandiandeng_short",
                    "online_xuyuandiandeng_long",
                    "online_liuyueyunshi_default1",
                    "online_liuyueyunshi_default2",
                    "online_liuyueyunshi_default3",
                    "online_new_hehun_default",
            });
        } else {
            params.setProductKey("cn_ziweidoushu");
        }
        // App id, mode, vendor and channel are the same for debug and release builds; only the
        // product key and the control ids differ.
        params.setAppId("10263");
        params.setMode(3);
        params.setVendor("zwds");
        params.setChannel(ChannelUtils.getChannel(context));

        if(LoginSession.getInstance().isLogin() && !TextUtils.isEmpty(LoginSession.getInstance().getUserInFo().getUserId())){
            params.setUserId(LoginSession.getInstance().getUserInFo().getUserId()); // 用户ID
        }
        return params;
    }

    @Deprecated
    public static void goBrowser(Context context, String url) {
        // The empty title makes the four-argument overload fall back to a null app name, so the
        // page ends up with a null title.
        goBrowser(context, url, "");
    }

    @Deprecated
    public static void goBrowser(Context context, String url, Intent intent) {
        // Routes to the four-argument overload with both title and app name null.
        goBrowser(context, url, null, null);
    }


    public static void goBrowser(Context context, String url, String title) {
        goBrowser(context, url, title, null);
    }

    public static void goBrowser(Context context, String url, String title, String webAppName) {
        // An empty or null title falls back to webAppName. For example, title "" with webAppName
        // "X" gives the title "X"; title "A" with webAppName "X" keeps "A".
        WebIntentParams params = WebBrowserActivity.getCommonParams(context, url, TextUtils.isEmpty(title) ? webAppName : title);
        goBrowser(context, params);
    }

    public static void goBrowser(Context context, WebIntentParams params) {
        // A null or empty url does nothing at all: no activity is started and there is no
        // external-browser fallback either.
        if (! TextUtils.isEmpty(params.getUrl())) {
            Intent intent = new Intent(context, WebBrowserActivity.class);
            // A non-Activity context, such as the application context, can only start an activity
            // in a new task, so the flag is required there.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra("com_velviria_web_intent_params", params);
            // If the start throws, for example because the activity is not declared in the
            // manifest as the log text says, the error is logged and the url opens in an external
            // browser.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                DebugConfig.logError("是否忘记在manifest里声明 <activity name=\"WebBrowserActivity\" />", e);
                ActivityUtils.openBrowser(context, params.getUrl());
            }
        }
    }

    @Override
    public void setupTopBarView(MMCTopBarView topbarview) {
        // The -1 default means no custom layout was passed, so the top bar keeps its own layout.
        int layoutId = getIntent().getIntExtra("topbarview_layout", -1);
        if (layoutId != -1) {
            topbarview.setLayout(layoutId);
        }
    }

    @Override
    public void setupTopLeftBottom(Button viewById) {
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setupTopRightBottom(Button viewById) {
        viewById.setVisibility(View.GONE);
    }

    @Override
    public void setupTopTitle(TextView title) {
        // With an empty title the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean isShowAd = getIntent().getBooleanExtra("isshowad", false);
        setContentView(R.layout.elrevan_plug_activity_web);
        requestAds(isShowAd);
        // The layout's own back button closes the screen. The debounced listener ignores rapid
        // repeat taps.
        findViewById(R.id.iv_back).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        String title = mTitle;
        // A null or empty title falls back to showing the channel string in the title view.
        if (title != null && !title.isEmpty()) {
            TextView tv = findViewById(R.id.tv_title);
            tv.setText(mTitle);
        } else {
            TextView tv = findViewById(R.id.tv_title);
            tv.setText(ChannelUtils.getChannel(this));
        }

    }

    @Override
    public void initEvent(WebIntentParams webIntentParams) {
        WebAppFragment webAppFragment = WebAppFragment.newInstance(webIntentParams);
        // Storing the fragment in the inherited webFragment field lets inherited code that reads
        // that field reach this page.
        webFragment = webAppFragment;
        replaceFragmentNo(R.id.com_velviria_frame_container, webAppFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up action closes the screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
