/*
 * An underlined link in text that launches a fortune feature when clicked. On click it picks a
 * cached intent from AppIntentProvider.intents, adds extras derived from the numeric link index
 * and the title, and starts that activity. When there is no own-app intent, the package-name and
 * gm-mode check can send the user to the market page instead. Any exception during the launch,
 * such as a non-numeric index, also ends on the market page.
 */
package oms.mmc.promo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import oms.mmc.R;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.SystemUtil;

/**
 * 命理应用信息
 */
final class FortuneSpan extends ClickableSpan {
    String fortuneIndex;
    String title;
    Context context;

    /**
     * 构造函数。
     *
     * @param fortuneIndex ：功能编号
     * @param fuzhouName   ：标题
     * @param mContext     ：上下文
     */
    public FortuneSpan(String fortuneIndex, String fuzhouName, Context mContext) {
        this.fortuneIndex = fortuneIndex;
        this.title = fuzhouName;
        this.context = mContext;
    }

    @Override
    public final void onClick(View wid) {
        // The clicked view's context is used for launching, while the stored context only colours
        // the link.
        Context context = wid.getContext();
        new StringBuilder("").append(this.fortuneIndex).append(" fuzhouName: ").append(this.title);

        if (context == null)
            return;


        Intent intent = null;
        try {
            Intent selfIntent = AppIntentProvider.intents.get("selfIntent"); // 内部启动
            if (selfIntent == null) {
                if (context.getPackageName().contains("") || AppIntentProvider.isGmEnabled(context)) {
                    AppInfoUtil.openMarket(context, "oms.mmc.fortunetelling.gmpay.fu");
                    return;
                }
                if (context.getPackageName().contains("") || AppIntentProvider.isGmEnabled(context)) {
                    AppInfoUtil.openMarket(context, "oms.mmc.fortunetelling.gmpay.fu");
                    return;
                }
            }

            // The fallback order is selfIntent, then mmIntent, gmIntent and plugIntent. If none is
            // cached, the NullPointerException from putExtras reaches the catch below, which opens
            // the market.
            if (selfIntent == null) {
                intent = AppIntentProvider.intents.get("mmIntent");
            } else {
                intent = selfIntent;
            }
            if (intent == null) {
                intent = AppIntentProvider.intents.get("gmIntent");
            }
            if (intent == null) {
                intent = AppIntentProvider.intents.get("plugIntent");
            }

            PackageManager pm = context.getPackageManager();


            String appSource = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
            Bundle bundle = new Bundle();

            bundle.putString("appname", appSource);
            // 这里获得一个标题作为切换标题！
            bundle.putString("title", this.title);

            // Maps the 1-based index to a group id and a 0-based position within that group: 1–10
            // → 1, 11–17 → 2, 18–20 → 3, 21–26 → 4, 27–34 → 5, 35–36 → 6, 37 → 7 at 0, 38–39 → 8,
            // 40–51 → 9, 52 → 7 at 1. Example: 23 gives id 4 and position 2. Any index outside
            // these ranges yields id 1 and position 0.
            int index = Integer.parseInt(this.fortuneIndex);
            int fortuneId = index > 0 && index <= 10 ? index - 1 : 0;

            int id;
            if (index >= 11 && index <= 17) {
                id = 2;
                fortuneId = index - 11;
            } else {
                id = 1;
            }
            if (index >= 18 && index <= 20) {
                id = 3;
                fortuneId = index - 18;
            }
            if (index >= 21 && index <= 26) {
                id = 4;
                fortuneId = index - 21;
            }
            if (index >= 27 && index <= 34) {
                id = 5;
                fortuneId = index - 27;
            }
            if (index >= 35 && index <= 36) {
                id = 6;
                fortuneId = index - 35;
            }

            if (index == 37) {
                fortuneId = index - 37;
                id = 7;
            }
            if (index >= 38 && index <= 39) {
                id = 8;
                fortuneId = index - 38;
            }
            if (index >= 40 && index <= 51) {
                id = 9;
                fortuneId = index - 40;
            }
            if (index == 52) {
                id = 7;
                fortuneId = 1;
            }
            int[] fortunes = new int[]{id, fortuneId};

            // This runs after the group mapping, so it changes only the position extras. Indexes
            // above 30 are shifted down by 30 and marked istianshi false; for example, 33 gives
            // position 2. Indexes of 30 and below keep position index − 1 with istianshi true.
            boolean isShiyong = true;
            if (index > 30) {
                int tmp = index - 30;
                index = tmp;
                isShiyong = false;
            }
            bundle.putInt("", fortunes[0]);
            bundle.putInt("", fortunes[1]);
            bundle.putInt("", 1);
            // appsource carries the class name of the launching context, while appname carries
            // this app's label.
            bundle.putString("appsource", context.getClass().getName());

            bundle.putInt("position", index - 1);
            bundle.putInt("hushenposition", index - 1);

            bundle.putString("subject", this.title);
            bundle.putBoolean("istianshi", isShiyong);
            intent.putExtras(bundle);

            if (SystemUtil.isEmpty(this.title)) {
                this.title = "";
            }

            // 插入友盟的统计数据
            com.umeng.analytics.b.a(context, "", this.title);

            context.startActivity(intent);
        } catch (Exception e) {
            AppInfoUtil.openMarket(context, "oms.mmc.fortunetelling.gmpay.fu");
        }
    }

    @Override
    public final void updateDrawState(TextPaint textpaint) {
        // The link colour comes from the context passed to the constructor, not from the clicked
        // view.
        textpaint.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
        textpaint.setUnderlineText(true);
    }
}
