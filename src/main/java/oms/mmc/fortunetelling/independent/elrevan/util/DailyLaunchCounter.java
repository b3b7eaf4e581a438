package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

import oms.mmc.util.Logger;

public final class DailyLaunchCounter
{
  /**
   * Returns 0 when the file is missing, unreadable or not an object stream, so a damaged counter
   * restarts from zero.
   */
  static int readCount(File paramFile)
  {
    int i = 0;
    FileInputStream localFileInputStream = null;
    try
    {
      localFileInputStream = new FileInputStream(paramFile);
      ObjectInputStream localObjectInputStream = new ObjectInputStream(localFileInputStream);
      int j = localObjectInputStream.readInt();
      i = j;
      localObjectInputStream.close();
      localFileInputStream.close();
    }
    catch (Exception localException)
    {
      localException.getMessage();
    }
    finally
    {
      if (localFileInputStream != null)
      {
        try
        {
          localFileInputStream.close();
        }
        catch (Exception localCloseException)
        {
          localCloseException.getMessage();
        }
      }
    }
    return i;
  }

  /**
   * Day-based name without zero padding, e.g. 5 March 2024 gives "2024-3-5"; the month field is
   * 0-based, hence the plus one.
   */
  static String todayFileName()
  {
    Calendar localCalendar = Calendar.getInstance();
    int i = localCalendar.get(1);
    int j = 1 + localCalendar.get(2);
    int k = localCalendar.get(5);
    Object[] arrayOfObject = new Object[3];
    arrayOfObject[0] = Integer.valueOf(i);
    arrayOfObject[1] = Integer.valueOf(j);
    arrayOfObject[2] = Integer.valueOf(k);
    return String.format("%d-%d-%d", arrayOfObject);
  }

  /**
   * Adds one to today's launch count, keeping a separate file per day under files/umeng.
   */
  public static void recordLaunch(Context paramContext)
  {
    File localFile1 = paramContext.getFilesDir();
    File localFile2 = new File(localFile1, "umeng");
    if (!localFile2.exists())
      localFile2.mkdirs();
    File localFile3 = new File(localFile2, todayFileName());
    int i;
    if (localFile3.exists())
      i = readCount(localFile3);
    else
      i = 0;
    // A first launch of the day writes 1.
    int j = i + 1;
    boolean bool2 = Logger.debug;
    try
    {
      // Overwrites rather than appends, so the file always holds a single int.
      FileOutputStream localFileOutputStream = new FileOutputStream(localFile3, false);
      ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(localFileOutputStream);
      localObjectOutputStream.writeInt(j);
      localObjectOutputStream.close();
      localFileOutputStream.close();
    }
    catch (Exception localException)
    {
      localException.getMessage();
    }
  }
}
