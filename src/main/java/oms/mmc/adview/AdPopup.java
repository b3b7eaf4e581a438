/*
 * Holds the activity an ad is shown in and builds a full-screen PopupWindow around the downloaded
 * ad image. AdInfoCallback and ImageDownloadCallback call showPopup with a local file path.
 * showPopup decodes a downsampled bitmap, attaches AdClickListener to the image and
 * CloseClickListener to the close button, shows the window, and records the showing through
 * InterstitialAdHelper. getLoader supplies the HttpClient used for image downloads.
 */
package oms.mmc.adview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import oms.mmc.R;
import oms.mmc.http.HttpClient;
import oms.mmc.util.Logger;

/**
 * 文件加载完成后的展示功能
 *
 */
public final class AdPopup {
    public final Activity activity;// 上下文

    public final String link;// 链接

    public final String title;// 标题

    private HttpClient loader;

    /**
     * AdPopup构造函数
     *
     * @param activity 上下文
     * @param link     链接
     * @param title    标题
     */
    public AdPopup(Activity activity, String link, String title) {
        this.activity = activity;
        this.link = link;
        this.title = title;
    }

    /**
     * Created on the first call and reused afterwards, so every download through this popup shares
     * one client.
     */
    public final HttpClient getLoader() {
        if (loader == null) {
            loader = new HttpClient();
        }
        return loader;
    }

    /**
     * 显示广告,当所有图片下载完后调用
     *
     * @param imagePath 图片在本地的地址
     * @param link      链接
     * @param title     标题
     */
    final void showPopup(String imagePath, final String link, final String title) {
        // These checks stop the ad from appearing over an activity that is closing or not in
        // front. A download that finishes late simply drops the ad.
        if (activity.isFinishing()) {
            return;
        }
        if (!activity.hasWindowFocus()) {
            return;
        }
        if (Logger.DEBUG) {
            new StringBuilder("image path:").append(imagePath).append("  url:").append(link);
        }
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.oms_mmc_interstitiaad_layout, null);
        /* 设置弹出窗口的高度和宽度 */
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final int deviceWidth = metrics.widthPixels;
        final int deviceHeight = metrics.heightPixels;

        BitmapFactory.Options op = new BitmapFactory.Options();
        // This first decode pass only fills op with the image dimensions and allocates no pixels.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, op);
        int imageHeight = op.outHeight;
        int imageWidth = op.outWidth;

        int be = 1; // bSize

        // The sample size compares the image's shorter side with the matching screen side. For
        // example, a 4000x3000 image on a 1000x1500 screen gives round(3000/1500)=2, so it decodes
        // at 2000x1500.
        if (imageHeight > deviceHeight || imageWidth > deviceWidth) {
            if (imageWidth > imageHeight) {
                be = Math.round((float) imageHeight / (float) deviceHeight);
            } else {
                be = Math.round((float) imageWidth / (float) deviceWidth);
            }
        }

        op.inSampleSize = be;
        op.inJustDecodeBounds = false;
        Bitmap img = BitmapFactory.decodeFile(imagePath, op);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.pic_imageview);
        imageView.setImageBitmap(img);
        try {
            // The window fills the parent and is focusable (last argument true), so it receives
            // input ahead of the activity.
            final PopupWindow pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            pop.setOutsideTouchable(false);
            // Integer.MIN_VALUE as an ARGB color is 0x80000000, which is a half-transparent black
            // behind the image.
            ColorDrawable dw = new ColorDrawable(Integer.MIN_VALUE);
            pop.setBackgroundDrawable(dw);
            imageView.setOnClickListener(new AdClickListener(this, link, title, pop));

            View closeButton = contentView.findViewById(R.id.close_button);
            closeButton.setOnClickListener(new CloseClickListener(this, pop));

            pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // Runs only after showAtLocation returns. If any step in the try throws, the exception
            // is printed and no show time is stored.
            InterstitialAdHelper.recordAdShown(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
