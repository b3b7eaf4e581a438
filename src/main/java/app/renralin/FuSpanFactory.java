/*
 * Builds clickable text spans that open the charm-request (请福) page. The constructor queries
 * activities with the custom QINGFU category and files each one in a static map under selfIntent,
 * gmIntent, mmIntent or plugIntent. createSpan wraps a numeric code and a title in a FuSpan. On
 * click, FuSpan picks an intent from that map in a fixed order and turns the code into category,
 * index and trial extras. It then logs an analytics event and starts the activity, and it falls
 * back to opening a GM package on any failure.
 */
package app.renralin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import app.lunar.ActivityUtils;
import app.lunar.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.R;

/**
 * 创建可跳转到请福页面的点击链接
 */
public class FuSpanFactory extends SpanFactory {

    public Context context;
    /**
     * Static and rebuilt by each constructor call, so every FuSpan reads the map of the most
     * recently created factory; it is null before any factory exists.
     */
    public static Map<String, Intent> intentMap;
    public PackageManager packageManager;

    public FuSpanFactory(Context context) {
        packageManager = context.getPackageManager();
        this.context = context;
        Intent intentQianfo = new Intent(Intent.ACTION_MAIN);
        intentQianfo.addCategory("oms.mmc.intent.category.QINGFU");
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intentQianfo, 0);
        intentMap = new HashMap<String, Intent>();
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            info.loadLabel(packageManager).toString();
            String className = info.activityInfo.name;

            String selfPackageName = context.getPackageName();

            // selfIntent records only the three listed activity classes inside this app's own
            // package.
            if(packageName.equals(selfPackageName)&& (className.equals("oms.mmc.fu.QingActivity")||className.equals("oms.mmc.fu.core.ui.FyLingFuActivity")||className.equals("oms.mmc.fu.ui.FyLingFuActivity"))){
                Intent intent = new Intent();
                intent.setClassName(packageName, className);
                intentMap.put("selfIntent", intent);
            }

            // Every resolved activity also lands in one of gmIntent, mmIntent or plugIntent; when
            // several match, the last one in the query result wins.
            if(isGmPay(context)) {
                Intent intent = new Intent();
                intent.setClassName(packageName, className);
                intentMap.put("gmIntent", intent);
            }
            else {
                // mmIntent needs both the target and this app to have mmpay in their package
                // names; anything else becomes plugIntent.
                if(packageName.contains("mmpay") && selfPackageName.contains("mmpay")){
                    Intent intent = new Intent();
                    intent.setClassName(packageName, className);
                    intentMap.put("mmIntent", intent);
                }
                else{
                    Intent intent = new Intent();
                    intent.setClassName(packageName, className);
                    intentMap.put("plugIntent", intent);
                }
            }
        }
    }

    public static Map getIntents(){
        return intentMap;
    }

    public static boolean isGmPaid(Context context){
        return isGmPay(context);
    }

    public static boolean isGmPay(Context context){
        // Any nonzero GM version counts as GM payment.
        return ActivityUtils.getGmVersion(context) != 0;
    }

    @Override
    public Object createSpan(String code, String title) {
        return new FuSpan(code, title, this.context);
    }

    public static class FuSpan extends ClickableSpan{

        public String code;
        public String title;
        public Context context;

        public FuSpan(String code, String title, Context context) {
            this.code = code;
            this.title = title;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {

            // Launching uses the clicked view's context; the stored context only supplies the link
            // color.
            Context context = widget.getContext();
            new StringBuilder().append("F====").append(code).append(" fuzhouName: ").append(title);
            if(context==null)return;
            try {
                Intent intent = null;
                intent = (Intent) FuSpanFactory.getIntents().get("selfIntent");
                // Without an in-app activity, a GM-style package name or a GM version sends the
                // user to the GM charm package instead of any other intent.
                if(intent==null) {
                    if(context.getPackageName().contains(".gm") || isGmPaid(context)){
                        ActivityUtils.openPackage(context, "oms.mmc.fortunetelling.gmpay.fu");
                        return;
                    }
                    else if(context.getPackageName().contains("_gm") || isGmPaid(context)){
                        ActivityUtils.openPackage(context, "oms.mmc.fortunetelling.gmpay.fu");
                        return;
                    }
                }
                // After selfIntent the fallback order is mmIntent, then gmIntent, then plugIntent.
                if(intent == null)
                    intent = (Intent) FuSpanFactory.getIntents().get("mmIntent");
                if(intent == null)
                    intent = (Intent) FuSpanFactory.getIntents().get("gmIntent");
                if(intent == null)
                    intent = (Intent) FuSpanFactory.getIntents().get("plugIntent");
                PackageManager pm = context.getPackageManager();
        		String appname = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();

                Bundle bundle = new Bundle();
                bundle.putString("appname", appname);
                bundle.putString("title", title);
                // A non-numeric code throws here and ends in the catch fallback.
                int fuCode = Integer.parseInt(code);
                // Category and index come from the raw code, before the 30 offset below is
                // removed.
                int[] category = toCategoryAndIndex(fuCode);
                boolean isTrial = true;
                // Codes above 30 are full versions shifted by 30. Code 45 gives category 9, index
                // 5, position 14 and istianshi false. Code 12 gives category 2, index 1, position
                // 11 and istianshi true.
                if(fuCode>30){
                    fuCode = fuCode-30;
                    isTrial = false;
                }
                bundle.putInt("ext_data", category[0]);
                bundle.putInt("ext_data_1", category[1]);
                bundle.putInt("ext_flag", 1);
                bundle.putString("appsource", context.getClass().getName());
                bundle.putInt("position", fuCode-1);
                bundle.putInt("hushenposition", fuCode-1);
                bundle.putString("subject", title);
                bundle.putBoolean("istianshi", isTrial);
                // With no intent found this throws a NullPointerException, which the catch turns
                // into opening the GM package.
                intent.putExtras(bundle);
                // The bundle already holds the original title; "SDK" replaces it only as the
                // analytics label.
                if (StringUtils.isEmpty(title)) {
                    title = "SDK";
                }
                MobclickAgent.onEvent(context, "kaiyun_qingfu", title);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any failure, including an activity that cannot be started, opens the GM charm
                // package.
                ActivityUtils.openPackage(context, "oms.mmc.fortunetelling.gmpay.fu");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
            ds.setUnderlineText(true);
        }

        // 将福码转换为分类和分类内的序号
        public final int[] toCategoryAndIndex(int code) {
            // Returns {category, index}. Codes outside 1..52 match no range and give {1, 0}. Code
            // 52 is a special case giving {7, 1}, next to 37 at {7, 0}.
            int category = 1;
            int index = 0;
            if (code >= 1 && code <= 10) {
                index = code - 1;
            }
            if (code >= 11 && code <= 17) {
                category = 2;
                index = code - 11;
            }
            if (code >= 18 && code <= 20) {
                category = 3;
                index = code - 18;
            }
            if (code >= 21 && code <= 26) {
                category = 4;
                index = code - 21;
            }
            if (code >= 27 && code <= 34) {
                category = 5;
                index = code - 27;
            }
            if (code >= 35 && code <= 36) {
                category = 6;
                index = code - 35;
            }
            if (code == 37) {
                category = 7;
                index = code - 37;
            }
            if (code >= 38 && code <= 39) {
                category = 8;
                index = code - 38;
            }
            if (code >= 40 && code <= 51) {
                category = 9;
                index = code - 40;
            }
            if (code == 52) {
                category = 7;
                index = 1;
            }
            return new int[]{category,index};
        }
    }


    /**
     * Kind letter "F" for this factory; the market factory uses "T".
     */
    public String getKind() {
        return "F";
    }
}
