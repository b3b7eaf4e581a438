package oms.mmc.fortunetelling.independent.elrevan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Lazily created single cache folder named HeadPic, on external storage when writable, otherwise
 * in the app cache.
 */
public final class HeadPicCache
{
  private static HeadPicCache instance;
  private File dir;

  /**
   * The location is chosen once, on first use; a later change in storage state does not move it.
   */
  private HeadPicCache(Context paramContext)
  {
    boolean bool = "mounted".equals(Environment.getExternalStorageState())
        ? Environment.getExternalStorageDirectory().canWrite() : false;
    if (bool)
    {
      String str = Environment.getExternalStorageDirectory() + "/Android/Data/" + paramContext.getPackageName();
      this.dir = new File(str, "HeadPic");
    }
    else
    {
      this.dir = new File(paramContext.getCacheDir(), "HeadPic");
    }
  }

  /**
   * Returns null when the file is absent or cannot be decoded.
   */
  public static Bitmap loadHeadPic(Context paramContext, String paramString)
  {
    HeadPicCache localHeadPicCache = getInstance(paramContext);
    String str = localHeadPicCache.dir.getAbsolutePath() + "/" + paramString + ".jpg";
    Bitmap localBitmap = null;
    try
    {
      localBitmap = BitmapFactory.decodeFile(str);
      return localBitmap;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localBitmap;
  }

  /**
   * Creates the parent folders, then writes PNG data at full quality; null is returned if writing
   * fails.
   */
  private static File writeBitmap(Bitmap paramBitmap, String paramString)
  {
    int i = paramString.lastIndexOf("/");
    File localFile1 = new File(paramString.substring(0, i + 1));
    if (!localFile1.exists())
      localFile1.mkdirs();
    File localFile2 = new File(paramString);
    FileOutputStream localFileOutputStream = null;
    try
    {
      localFileOutputStream = new FileOutputStream(localFile2);
      paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
      localFileOutputStream.flush();
      localFileOutputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localFile2 = null;
    }
    finally
    {
      if (localFileOutputStream != null)
      {
        try
        {
          localFileOutputStream.close();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
    return localFile2;
  }

  /**
   * Not synchronised; first use is expected from one thread.
   */
  private static HeadPicCache getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new HeadPicCache(paramContext);
    return instance;
  }

  public static void saveHeadPic(Activity paramActivity, Bitmap paramBitmap, String paramString)
  {
    HeadPicCache localHeadPicCache = getInstance(paramActivity);
    if (!localHeadPicCache.dir.exists())
      localHeadPicCache.dir.mkdirs();
    // The file ends in .jpg although writeBitmap stores PNG data; loadHeadPic reads it back by the
    // same name.
    File localFile1 = new File(localHeadPicCache.dir, paramString + ".jpg");
    writeBitmap(paramBitmap, localFile1.getAbsolutePath());
  }
}
