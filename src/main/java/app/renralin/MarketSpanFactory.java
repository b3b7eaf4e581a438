/*
 * Creates clickable shop links from a numbered URL list bundled in the app's assets. The
 * constructor reads datas/market_url.json into a JSONObject once. createSpan picks entry code−1
 * from its datas array, appends the MMC_MARKET_CHANNEL manifest value as a channel query parameter
 * and wraps the URL in a MarketSpan. A click on that span opens the URL in WebBrowserActivity and
 * logs an analytics event.
 */
package app.renralin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import app.lunar.ActivityUtils;
import app.lunar.DebugConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import oms.mmc.R;
import oms.mmc.app.WebBrowserActivity;

import org.json.JSONObject;

/**
 * 用来创建市场购物链接
 */
public class MarketSpanFactory extends SpanFactory {

    /**
     * Weak so the factory does not keep the context alive; createSpan returns null once the
     * context has been collected.
     */
    public WeakReference<Context> mContextRef;
    public JSONObject urls;

    public MarketSpanFactory(Context context) {
        mContextRef = new WeakReference<Context>(context);
        AssetManager am = context.getAssets();
        InputStream is = null;
        InputStreamReader insr = null;
        BufferedReader br = null;
        try {
            is = am.open("datas" + File.separator + "market_url.json");
            insr = new InputStreamReader(is);
            br = new BufferedReader(insr);
            StringBuilder sb = new StringBuilder();
            String lineStr;
            // Lines are joined without separators, which JSON parsing accepts because newlines are
            // only whitespace between tokens.
            while ((lineStr = br.readLine()) != null) {
                sb.append(lineStr);
            }
            // If the asset is missing or malformed, urls stays null, and every later createSpan
            // call fails into its catch and returns null.
            urls = new JSONObject(sb.toString());
        } catch (Exception e) {
            DebugConfig.warn(e.getMessage(), e);
        } finally {
            ActivityUtils.closeStreams(br, insr, is);
        }
    }

    @Override
    public Object createSpan(String str, String qingKey) {
        try {
            Context context = mContextRef.get();
            if (context == null) return null;
            // Codes are 1-based: "3" selects datas[2]; a non-numeric or out-of-range code returns
            // null.
            int index = Integer.parseInt(str);
            JSONObject obj = urls.getJSONArray("datas").getJSONObject(index - 1);
            String url = obj.getString("url").trim();
            String channel = ActivityUtils.getMetaDataString(context, "MMC_MARKET_CHANNEL");
            if(channel == null){
                DebugConfig.log("请在Manifest添加MMC_MARKET_CHANNEL");
            } else url += "?channel="+channel;

            // The span keeps a strong reference to the context.
            return new MarketSpan(url,qingKey,context);
        } catch (Exception e) {
            DebugConfig.error(e.getMessage(),e);
        }
        return null;
    }

    public static class MarketSpan extends ClickableSpan{

        public String url;
        public String qingKey;
        public Context c;
        public MarketSpan(String url, String qingKey,Context context) {
            this.url = url;
            this.qingKey = qingKey;
            this.c = context;
        }

        @Override
        public void onClick(View widget) {
            WebBrowserActivity.goBrowser(c, url);
            // An empty or null key is logged as "unknown".
            if(TextUtils.isEmpty(qingKey)){
                qingKey = "unknown";
            }
            MobclickAgent.onEvent(c, "kaiyun_shop", qingKey);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(c.getResources().getColor(R.color.oms_mmc_link_color));
            ds.setUnderlineText(true);
        }
    }

    public String getKind() {
        return "T";
    }
}
