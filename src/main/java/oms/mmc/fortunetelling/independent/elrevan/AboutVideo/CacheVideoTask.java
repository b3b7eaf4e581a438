/*
 * Downloads the activity's video to its local path on a background thread, then reports the
 * outcome on the UI thread. On success it hides the cache progress bar, shows the player controls,
 * records the video as cached in the activity's preferences and starts playback from position 0.
 * On failure it hides the progress bar and shows the start layout again. The task reads and writes
 * the activity's fields directly, so videoUrl, localPath, videoName and the views must be set
 * before execute is called.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.util.AppLog;

public final class CacheVideoTask extends AsyncTask<Object, Object, Object>{
	
	/**
	 * 视频结果的activity
	 */
	final KaiyunVideoResultActivity activity;
	
	public CacheVideoTask(KaiyunVideoResultActivity kaiyunVideoResultActivity){
		this.activity = kaiyunVideoResultActivity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		  // A null or empty URL skips the download and leaves the result false, so onPostExecute
		  // takes the failure branch.
		  boolean result = false;  
	        // 下载视频  
	        if (TextUtils.isEmpty(activity.videoUrl)) {  
	            AppLog.log("无效的视频链接！");  
	        } else {  
	            result = activity.downloadFile(activity.videoUrl, new File(activity.localPath));  
	        }  
	        return result;  
	}
	
	@Override  
    protected final void onPostExecute(Object result) {  
        boolean downloadResult = (Boolean) result;  
        if (downloadResult) {  
            // 下载成功  
            Toast.makeText(activity, activity.videoName + activity.getString(R.string.elrevan_video_cache_done), Toast.LENGTH_LONG).show();  
            activity.cacheProgressBar.setVisibility(View.GONE);  
            activity.controlView.setVisibility(View.VISIBLE);  
            // The key is the video name, so each cached video gets its own flag.
            activity.preferences.edit().putBoolean(activity.videoName, true).commit();  
            AppLog.log("缓存完毕");  
            activity.preferences.edit().putBoolean("video_control", true).commit();  
            activity.playVideo(0);  
        } else {  
            // 下载失败  
        	Toast.makeText(activity, activity.getString(R.string.elrevan_video_cache_failed), Toast.LENGTH_LONG).show();  
            activity.cacheProgressBar.setVisibility(View.GONE);  
            activity.findViewById(R.id.start_lay).setVisibility(View.VISIBLE);  
        }  
    }  

}
