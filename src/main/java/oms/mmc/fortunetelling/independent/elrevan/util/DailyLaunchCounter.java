/*
 * Counts app launches per calendar day. Each day gets one small file, named by todayFileName, in a
 * umeng folder under the app's files directory. recordLaunch reads the current day's count, adds
 * one and rewrites the file. UsageReporter later reads the other days' files through readCount and
 * the same name format, so both sides must agree on that format.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

public final class DailyLaunchCounter
{
  static int readCount(File file)
  {
    // Stays 0 when the file is missing, empty or does not hold a serialized int, because any
    // exception is caught.
    int count = 0;
    FileInputStream in = null;
    try
    {
      in = new FileInputStream(file);
      ObjectInputStream objectIn = new ObjectInputStream(in);
      count = objectIn.readInt();
      objectIn.close();
      in.close();
    }
    catch (Exception e)
    {
      e.getMessage();
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (Exception closeException)
        {
          closeException.getMessage();
        }
      }
    }
    return count;
  }

  static String todayFileName()
  {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    // Calendar months are zero-based, hence the +1. Nothing is zero-padded, so month and day may
    // have one or two digits.
    int month = 1 + calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    return String.format("%d-%d-%d", year, month, day);
  }

  public static void recordLaunch(Context context)
  {
    File filesDir = context.getFilesDir();
    File dir = new File(filesDir, "umeng");
    if (!dir.exists())
      dir.mkdirs();
    File file = new File(dir, todayFileName());
    int count;
    if (file.exists())
      count = readCount(file);
    else
      count = 0;
    int newCount = count + 1;
    try
    {
      // Append is false, so the file ends up holding only the new count.
      FileOutputStream out = new FileOutputStream(file, false);
      ObjectOutputStream objectOut = new ObjectOutputStream(out);
      objectOut.writeInt(newCount);
      objectOut.close();
      out.close();
    }
    catch (Exception e)
    {
      e.getMessage();
    }
  }
}
