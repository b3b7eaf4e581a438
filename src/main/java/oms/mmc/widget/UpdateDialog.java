/*
 * Builds a non-cancelable update prompt sized to 90% of the screen width and 60% of its height,
 * then fills it in two steps. showUpdateInfo stores the response and writes the version, size and
 * changelog text. showMarkets lists installed activities that can open this app's market page.
 * Because the download listeners read the stored response, showUpdateInfo must run before any
 * download action. With no market found, a simple OK/cancel layout is shown instead.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R$id;
import oms.mmc.R$layout;
import oms.mmc.R$string;
import oms.mmc.R$style;
import oms.mmc.util.Logger;

/**
 * 更新提示对话框
 */
public final class UpdateDialog {
    public Dialog dialog = null;
    Context context;
    /**
     * Set by showUpdateInfo and read by MarketClickListener and UpdateButtonListener on download.
     */
    UpdateResponse response;

    public UpdateDialog(Context ctx) {
        this(ctx, R$style.OMSMMCUpdateDialogDefaultTheme);
    }

    private UpdateDialog(Context ctx, int defStyle) {
        context = ctx;
        dialog = new Dialog(ctx, defStyle);
        // Because the dialog is not cancelable, the UpdateDialogKeyListener registered below is
        // what lets the back key close it.
        dialog.setCancelable(false);// 把该弹出框不cancelable。这个需要自己去定。
        dialog.setContentView(R$layout.oms_mmc_update_dialog);
        contentView = (TextView) dialog.findViewById(R$id.umeng_update_content);
        simpleLayout = (ViewGroup) dialog.findViewById(R$id.update_simple_layout);
        marketLayout = (ViewGroup) dialog.findViewById(R$id.update_market_layout);
        TextView close = (TextView) dialog.findViewById(R$id.update_close_button);
        close.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        close.setOnClickListener(new UpdateDialogCloseListener(this));
        dialog.setOnKeyListener(new UpdateDialogKeyListener(this));
        // 设置宽高
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        // Example: a 1080 x 1920 screen gives a 972 x 1152 dialog; the int casts drop any
        // fraction.
        int width = (int) (metrics.widthPixels * 0.9);
        int height = (int) (metrics.heightPixels * 0.6);
        lp.height = height;
        lp.width = width;
        dialogWindow.setAttributes(lp);
    }

    private TextView contentView;
    private ViewGroup simpleLayout;

    /**
     * 显示更新内容以及大小
     *
     * @param response 更新信息
     */
    public final void showUpdateInfo(UpdateResponse response) {
        this.response = response;
        String targetSize = null;
        try {
            // Divides by the largest unit that fits and appends "000" so the text always has
            // digits to cut, then keeps two digits after the dot. Example: 1572864 bytes is 1.5
            // MB, so "1.5000" cut at dot index 1 plus 3 gives "1.50MB"; 512 bytes gives "512B".
            long bytes = Long.parseLong(response.target_size);
            if (bytes >= 1024 * 1024 * 1024) {
                int mod = String.valueOf(((float) bytes / (1024 * 1024 * 1024))).indexOf(".");
                targetSize = ((float) bytes / (1024 * 1024 * 1024) + "000").substring(0, mod + 3) + "GB";
            } else if (bytes >= 1024 * 1024) {
                int mod = String.valueOf(((float) bytes / (1024 * 1024))).indexOf(".");
                targetSize = ((float) bytes / (1024 * 1024) + "000").substring(0, mod + 3) + "MB";
            } else if (bytes >= 1024) {
                int mod = String.valueOf(((float) bytes / (1024))).indexOf(".");
                targetSize = ((float) bytes / (1024) + "000").substring(0, mod + 3) + "KB";
            } else {
                targetSize = String.valueOf(bytes) + "B";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null or non-numeric target_size lands here and is shown as is, with KB appended.
            targetSize = response.target_size + "KB";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R$string.UMNewVersion)).append(response.version)
                .append("\n").append(context.getString(R$string.UMTargetSize))
                .append(targetSize).append("\n\n")
                .append(context.getString(R$string.UMUpdateContent)).append("\n")
                .append(response.updateLog).append("\n");
        if (Logger.debug) {
            new StringBuilder("更新日志:").append(builder.toString());
        }
        contentView.setText(builder.toString());
    }

    public boolean showDownloadItem = true;
    private ViewGroup marketLayout;
    private boolean allowSimpleUpdate = true; // 没有找到应用市场时，显示直接更新

    /**
     * 显示更新市场
     */
    public final void showMarkets(final MarketFilter filter) {
        // Both layouts are hidden first; one of them is shown below, or neither when only the
        // toast appears.
        simpleLayout.setVisibility(View.GONE);
        marketLayout.setVisibility(View.GONE);

        List<MarketItem> markets = new ArrayList<MarketItem>();
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = context.getPackageManager();
        // Each matching activity later gets its own intent pinned to its package and class, so a
        // tap opens that particular store directly.
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(it, 0);

        // 市场
        for (ResolveInfo resolveInfo : resolveInfos) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
            intent1.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            String market = null;
            try {
                // The label stays null if loading or the String cast fails.
                market = (String) resolveInfo.loadLabel(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With a filter, only the activities it accepts are listed; with no filter, every one
            // is.
            if (filter != null && filter.accept(resolveInfo)) {
                markets.add(new MarketItem(this, resolveInfo, intent1, market));
                continue;
            } else {
                if (filter == null) {
                    markets.add(new MarketItem(this, resolveInfo, intent1, market));
                }
            }
        }

        if (markets.size() == 0) {
            // With no market listed, the fallback is the OK/cancel buttons; both share one
            // UpdateButtonListener, which downloads only for OK and dismisses for either.
            if (allowSimpleUpdate) {
                simpleLayout.setVisibility(View.VISIBLE);

                UpdateButtonListener listener = new UpdateButtonListener(this);
                View ok = simpleLayout.findViewById(R$id.umeng_update_id_ok);
                ok.setOnClickListener(listener);
                View ignore = simpleLayout.findViewById(R$id.umeng_update_id_cancel);
                ignore.setOnClickListener(listener);
            } else {
                Toast.makeText(context, R$string.UMUpdatedialog_no_found_market, Toast.LENGTH_LONG).show();
            }
        } else {
            marketLayout.setVisibility(View.VISIBLE);
            final ViewGroup container = (ViewGroup) marketLayout.findViewById(R$id.update_market_container);
            // Cleared so that calling showMarkets again does not stack duplicate entries.
            container.removeAllViews();

            // The download entry is added only when at least one market was found, and it goes
            // last.
            if (showDownloadItem) {
                markets.add(new MarketItem(this, context.getString(R$string.UMUpdatedialog_download)));
            }

            MarketClickListener listener = new MarketClickListener(this);
            LayoutInflater factory = dialog.getLayoutInflater();
            for (int i = 0; i < markets.size(); i++) {
                MarketItem item = markets.get(i);
                View itemView = factory.inflate(R$layout.oms_mmc_update_dialog_item_layout, null);
                TextView t = (TextView) itemView.findViewById(R$id.update_dialog_market_textview);
                t.setTag(item);// 把item给弄进去
                t.setOnClickListener(listener);
                // Market entries show only the store's icon as a top drawable with no text, while
                // the download entry shows its label underlined.
                if (item.type == MarketItem.TYPE_MARKET) {
                    // 放置图标
                    Drawable icon = item.resolveInfo.loadIcon(pm);
                    t.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
                } else if (item.type == MarketItem.TYPE_DOWNLOAD) {
                    t.setText(item.label);
                    // 加个下划线
                    t.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
                container.addView(itemView);
            }
        }
    }
}
