package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import oms.mmc.util.Logger;

/**
 * Sends the counts of finished days to analytics and clears them; today's file is left to keep
 * counting.
 */
public final class UsageReporter
  implements Runnable
{
  final Context appContext;

  public UsageReporter(Context paramContext)
  {
    this.appContext = paramContext;
  }

  public final void run()
  {
    Context localContext = this.appContext;
    File localFile1 = localContext.getFilesDir();
    File localFile2 = new File(localFile1, "umeng");
    String str = DailyLaunchCounter.todayFileName();
    File[] arrayOfFile = localFile2.listFiles();
    // A missing folder yields null from listFiles, so both cases end the run.
    if ((arrayOfFile == null) || (arrayOfFile.length == 0))
      return;
    boolean bool1 = Logger.debug;
    if (bool1)
    {
      new StringBuilder("文件数:").append(arrayOfFile.length);
    }
    int j = arrayOfFile.length;
    // Reports and deletes the counter files of every day but today
    for (int k = 0; ; k++)
    {
      if (k >= j)
        return;
      File localFile3 = arrayOfFile[k];
      if (!localFile3.getName().equals(str))
      {
        // The file is deleted before sending, so a count is reported at most once even if sending
        // fails.
        int m = DailyLaunchCounter.readCount(localFile3);
        boolean bool3 = Logger.debug;
        localFile3.delete();
        // Zero counts, including unreadable files, are deleted without being reported.
        if (m != 0)
          MobclickAgent.onEvent(localContext, "record_daily_add", m + "_" + localContext.getPackageName());
      }
    }
  }
}
