/*
 * Reports the daily launch counts written by DailyLaunchCounter. It lists the umeng folder and,
 * for each file not named for today, reads the count, deletes the file and sends a
 * record_daily_add event.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import oms.mmc.util.Logger;

public final class UsageReporter
  implements Runnable
{
  final Context appContext;

  public UsageReporter(Context context)
  {
    this.appContext = context;
  }

  public final void run()
  {
    Context context = this.appContext;
    File filesDir = context.getFilesDir();
    File dir = new File(filesDir, "umeng");
    String todayName = DailyLaunchCounter.todayFileName();
    File[] files = dir.listFiles();
    // listFiles gives null when the folder does not exist.
    if ((files == null) || (files.length == 0))
      return;
    if (Logger.debug)
    {
      new StringBuilder("文件数:").append(files.length);
    }
    int fileCount = files.length;
    // Reports and deletes the counter files of every day but today
    for (int i = 0; ; i++)
    {
      if (i >= fileCount)
        return;
      File file = files[i];
      if (!file.getName().equals(todayName))
      {
        int count = DailyLaunchCounter.readCount(file);
        // Deleting before reporting means each past day's file is reported at most once. Files
        // holding 0 are dropped without an event. The event value is the count, an underscore and
        // the package name.
        file.delete();
        if (count != 0)
          MobclickAgent.onEvent(context, "record_daily_add", count + "_" + context.getPackageName());
      }
    }
  }
}
