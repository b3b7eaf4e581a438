/*
 * Shares the app through ActivityUtils.shareImage: a bundled drawable is decoded and sent as a
 * JPEG at quality 90, with the app name as title and a share text formatted with this package
 * name.
 */
package app.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

import app.lunar.ActivityUtils;

/**
 * 分享应用：附带二维码图片及分享文案
 */
public class ElrevanShareHelper {
    public static void share(Context context) {
        String title = context.getString(R.string.elrevan_plug_app_name);
        String subject = context.getString(R.string.elrevan_plug_app_share_title);
        String text = context.getString(R.string.elrevan_plug_app_share_text, context.getPackageName());
        ActivityUtils.shareImage(context,BitmapFactory.decodeResource(context.getResources(), R.drawable.elrevan_share_with_saomiao), Bitmap.CompressFormat.JPEG, 90, title, subject, text);
    }
}
