/*
 * Stores and loads named bitmaps in a HeadPic folder through a lazily created singleton that fixes
 * the folder once. saveHeadPic creates the folder and passes the file path to writeBitmap.
 * loadHeadPic decodes the same name plus .jpg path.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class HeadPicCache
{
  private static HeadPicCache instance;
  private File dir;

  private HeadPicCache(Context context)
  {
    // Uses external storage under Android/Data/<package> when it is mounted and writable,
    // otherwise the app cache directory. Because the instance is cached, this choice is made once
    // per process.
    boolean writable = "mounted".equals(Environment.getExternalStorageState())
        ? Environment.getExternalStorageDirectory().canWrite() : false;
    if (writable)
    {
      String path = Environment.getExternalStorageDirectory() + "/Android/Data/" + context.getPackageName();
      this.dir = new File(path, "HeadPic");
    }
    else
    {
      this.dir = new File(context.getCacheDir(), "HeadPic");
    }
  }

  public static Bitmap loadHeadPic(Context context, String name)
  {
    HeadPicCache cache = getInstance(context);
    String path = cache.dir.getAbsolutePath() + "/" + name + ".jpg";
    Bitmap bitmap = null;
    try
    {
      // decodeFile returns null when the file is absent or cannot be decoded, so an unknown name
      // yields null.
      bitmap = BitmapFactory.decodeFile(path);
      return bitmap;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bitmap;
  }

  private static File writeBitmap(Bitmap bitmap, String path)
  {
    int slash = path.lastIndexOf("/");
    File parent = new File(path.substring(0, slash + 1));
    if (!parent.exists())
      parent.mkdirs();
    File file = new File(path);
    FileOutputStream out = null;
    try
    {
      out = new FileOutputStream(file);
      // The bitmap is PNG-encoded at quality 100 although the name ends in .jpg. decodeFile
      // detects the format from the content, so loadHeadPic still reads it.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.flush();
      out.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      file = null;
    }
    finally
    {
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return file;
  }

  private static HeadPicCache getInstance(Context context)
  {
    if (instance == null)
      instance = new HeadPicCache(context);
    return instance;
  }

  public static void saveHeadPic(Activity activity, Bitmap bitmap, String name)
  {
    HeadPicCache cache = getInstance(activity);
    if (!cache.dir.exists())
      cache.dir.mkdirs();
    File file = new File(cache.dir, name + ".jpg");
    writeBitmap(bitmap, file.getAbsolutePath());
  }
}
