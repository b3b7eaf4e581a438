/*
 * Saves and loads head-picture bitmaps in a HeadPic folder. The folder sits under
 * Android/Data/<package> on external storage when it is available, and in the app cache directory
 * otherwise. One lazily created instance fixes that folder. saveHeadPic creates the folder through
 * getDir and writes <name>.jpg via saveBitmap, and loadBitmap reads the same path back.
 */
package app.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.lunar.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像图片缓存
 */
public class HeadPicCache {

    /**
     * Created on the first getInstance call and kept afterwards, so the storage choice is made
     * only once.
     */
    public static HeadPicCache instance;

    public static HeadPicCache getInstance(Context context) {

        if (instance == null) {
            instance = new HeadPicCache(context);
        }

        return instance;
    }

    public File dir;

    public HeadPicCache(Context context){
        if (StringUtils.isExternalStorageAvailable(true)) {
            String root = Environment.getExternalStorageDirectory()+"/Android/Data/"+context.getPackageName();
            dir = new File(root, "HeadPic");
        } else {
            dir = new File(context.getCacheDir(), "HeadPic");
        }
    }


    public String getPath(){
        return dir.getAbsolutePath();
    }

    public File getDir(){
        // getPath does not create the folder; only this method and saveBitmap do.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    public static Bitmap loadBitmap(Context context, String bitmapName){

        Bitmap bmp = null;

        String path = HeadPicCache.getInstance(context).getPath() + "/"+bitmapName+".jpg";

        try {
            // A missing or undecodable file gives null.
            bmp = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmp;
    }
    public static File saveBitmap(Bitmap bitmap, String filePath){


        int index = filePath.lastIndexOf("/");

        // Everything up to and including the last slash is the parent folder; "/a/b/c.jpg" gives
        // "/a/b/".
        File dir = new File(filePath.substring(0,index+1));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(filePath);

        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            // Written as PNG at full quality; decodeFile in loadBitmap reads the file by its
            // content, not by its .jpg name.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any write failure is logged and reported as null.
        return null;
    }

    public static void saveHeadPic(Activity activity, Bitmap bitmap, String bitmapName){

        File saveDir = HeadPicCache.getInstance(activity).getDir();

        File picFile = new File(saveDir, bitmapName +".jpg");

        HeadPicCache.saveBitmap(bitmap, picFile.getAbsolutePath());
    }
}
