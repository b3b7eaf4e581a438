/*
 * Bitmap and image-file helpers. decodeFileSafely decodes a file while absorbing a missing file or
 * an out-of-memory error. createImageFile picks a pictures directory, creating it if needed, and
 * names a new file with createImageFileName. CompressTask and PhotoPicker's crop step both use
 * these generated names.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import oms.mmc.util.SystemUtil;

/**
 * BITMAP工具类
 */
@SuppressLint("NewApi")
public final class ImageFiles {
    /**
     * 通过FileInputStream 获取bitmap
     *
     * @param filepath 文件路径
     * @return Bitmap 当文件不存在时返回null, OOM时也返回null
     */
    public static Bitmap decodeFileSafely(String filepath) {
        FileInputStream in = null;
        Bitmap bm = null;
        try {
            in = new FileInputStream(filepath);
            // decodeStream itself returns null when the bytes are not a decodable image.
            bm = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } finally {
            try {
                // When the file was missing, in is still null; the resulting NullPointerException
                // is swallowed by the catch below, so the method returns null.
                in.close();
            } catch (Exception e2) {
            }
        }
        return bm;
    }


    /**
     * Create a file for saving an image
     */
    public static File createImageFile() {
        File dir = null;
        if (SystemUtil.isSdkAtLeast8()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            dir = getPrivateExternalStorageDirectory();
        }

        // A null return means no usable directory exists, so callers such as PhotoPicker.cropImage
        // must check for it.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }

        String fileName = createImageFileName("jpg");
        return new File(dir, fileName);
    }


    /**
     * Return the private external storage directory used by the application.
     * On platforms with SDK 8 or later, use {@link Environment#getExternalStoragePublicDirectory(String)}
     * with the <code>type</code> parameter passed with <code>Environment.DIRECTORY_PICTURES</code>.
     *
     * @return the private external storage directory used by the application
     */
    private static File getPrivateExternalStorageDirectory() {
        File privateFile;
        // On SDK 8 and later this returns the same public Pictures directory that createImageFile
        // uses.
        if (SystemUtil.isSdkAtLeast8()) {
            @SuppressWarnings("deprecation")
            final File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            privateFile = file;
        } else {
            File file = Environment.getExternalStorageDirectory();
            if (!file.exists() && !file.mkdirs()) {
                file = null;
            } else {
                // 获取当前时间，进一步转化为字符串
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                String date = dateFormat.format(new Date());

                // Below SDK 8 the result is a file path in the external storage root, named IMG_
                // plus the current second in yyyyMMdd_HHmmss form, with .jpg appended.
                String path = file.getPath() + File.separator + "IMG_" + date + ".jpg";
                file = new File(path);

            }
            privateFile = file;

            if (file != null) {
                privateFile = new File(file.getAbsolutePath());
            }
        }
        return privateFile;
    }

    public static String createImageFileName(String format) {
        Calendar calendar = Calendar.getInstance();
        // Milliseconds are appended without padding, so a name created at 7 ms looks like
        // IMG_yyyyMMdd_HHmmss_7.jpg. Two calls in the same millisecond produce the same name.
        int millis = calendar.get(Calendar.MILLISECOND);

        // 文件名格式：IMG_yyyyMMdd_HHmmss_毫秒.扩展名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(calendar.getTime());
        return "IMG_" + (timeStamp + "_" + millis) + "." + format;
    }
}
