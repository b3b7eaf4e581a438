/*
 * Carries out each push action: opening the app, a URL or a market page, showing a tip dialog,
 * starting a named activity, and downloading an APK. The JSON payloads for download, tip and
 * module actions are parsed into model objects first, and a failed parse makes the action do
 * nothing. downloadApp enqueues a DownloadManager request and stores the download id, file name
 * and helper objects in fields that DownloadObserver and DownloadHandler read, and that
 * DownloadHandler clears once the download succeeds.
 */
package com.velviria.push.core.action;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velviria.core.logging.Logger;
import com.velviria.push.core.TipDialogActivity;
import com.velviria.push.core.download.DownloadStatusQuery;
import com.velviria.push.core.model.AppUpdateInfo;
import com.velviria.push.core.model.ModuleInfo;
import com.velviria.push.core.model.TipActivityInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * push行为默认实现，通过实现{@link PushAction}来定制行为
 *
 */
public final class DefaultPushAction implements PushAction {

	/**
	 * Shared download state; each downloadApp call overwrites it, so only the latest download is
	 * tracked.
	 */
	Handler downloadHandler;
	DownloadObserver downloadObserver;
	DownloadStatusQuery downloadHelper;
	long downloadId = 0;
	String apkFileName;

	/**
	 * Invalid JSON gives null; absent keys become empty strings through optString.
	 */
	private static AppUpdateInfo parseAppUpdate(String content) {
		AppUpdateInfo result = null;
		try {
			JSONObject obj = new JSONObject(content);
			result = new AppUpdateInfo();
			result.title = obj.optString("title");
			result.desc = obj.optString("desc");
			result.packname = obj.optString("packname");
			result.version = obj.optString("version");
			result.url = obj.optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null when the text is not JSON or lacks a "button" array; entries that are not
	 * objects are skipped, so {"button":[1,{"title":"OK"}]} yields one button titled OK with empty
	 * action fields.
	 */
	private static TipActivityInfo parseTipInfo(String content) {
		TipActivityInfo activityInfo = null;
		JSONObject mainNode = null;
		try {
			mainNode = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		activityInfo = new TipActivityInfo();
		activityInfo.title = mainNode.optString("title");
		activityInfo.content = mainNode.optString("content");

		JSONArray buttonsNode = null;
		try {
			buttonsNode = mainNode.getJSONArray("button");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		List<TipActivityInfo.DicBtn> tempButtons = new ArrayList<TipActivityInfo.DicBtn>();
		int length = buttonsNode.length();
		for (int i = 0; i < length; i++) {
			JSONObject buttonNode = null;
			try {
				buttonNode = buttonsNode.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}

			TipActivityInfo.DicBtn btn = new TipActivityInfo.DicBtn();
			btn.title = buttonNode.optString("title");
			btn.action = buttonNode.optString("action");
			btn.actionContent = buttonNode.optString("actioncontent");
			tempButtons.add(btn);
		}

		activityInfo.buttons = tempButtons;

		return activityInfo;
	}

	/**
	 * Same contract as parseAppUpdate: null on invalid JSON, empty strings for missing keys.
	 */
	private static ModuleInfo parseModuleInfo(String content) {
		ModuleInfo result = null;
		try {
			JSONObject obj = new JSONObject(content);
			result = new ModuleInfo();
			result.moduleName = obj.optString("modulename");
			result.data = obj.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onOpen() {
		if(Logger.enabled) Logger.info("push", "打开宝库");		
	}
	
	/**
	 * 启动应用
	 */
	@Override
	public void launchApp(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Null when the package has no launcher activity, in which case only a warning is logged.
		Intent app = packageManager.getLaunchIntentForPackage(context.getPackageName());
		if (app == null) {
			Logger.warn("push", "handleMessage(): cannot find app: " + context.getPackageName());
		} else {
			// NEW_TASK is needed because the context passed in may not be an Activity.
			app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(app);
			if(Logger.enabled) Logger.debug("push", "handleMessage(): lunach app: " + context.getPackageName());
		}
	}

	@Override
	public void openUrl(Context context, String link) {
		// Null, empty or whitespace-only links are ignored.
		if (link != null && !TextUtils.isEmpty(link.trim())) {
			if(Logger.enabled) Logger.info("push", "handleMessage(): open url: " + link);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	@Override
	public void onCustomEvent() {
		if(Logger.enabled) Logger.info("push", "留待备用的自定义事件");		
	}
	
	@Override
	public void openUrlDirect(Context context, String link) {
		if (link != null && !TextUtils.isEmpty(link.trim())) {
			if(Logger.enabled) Logger.info("push", "handleMessage(): open url: " + link);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public void openMarket(Context context, String packname) {
		Uri uri = Uri.parse("market://details?id=" + packname);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(it);
		} catch (Exception e) {
			Logger.warn("push", "打开应用市场，包名有错");
		}
	}

	@Override
	public void downloadApp(final Context context, String data) {
		if(Logger.enabled) Logger.info("push", "下载应用");
		AppUpdateInfo appinfo = parseAppUpdate(data);
		if (appinfo == null) {
			return;
		}
		DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// A fresh helper, observer and main-thread handler are created per call; the observer
		// reports provider changes to the handler.
		downloadHelper = new DownloadStatusQuery(mgr);
		downloadObserver = new DownloadObserver(this);
		downloadHandler = new DownloadHandler(this, context, Looper.getMainLooper());
		// 注册内容观察者
		context.getContentResolver().registerContentObserver(DownloadStatusQuery.CONTENT_URI, true, downloadObserver);
		// This is the same public folder the request writes into and that DownloadHandler later
		// reads from.
		File dir = Environment.getExternalStoragePublicDirectory("mmcumpush");
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appinfo.url));
		// For packname "a.b" and version "2.0" the file is "a.b_2.0.apk"; DownloadHandler rebuilds
		// the path from this field.
		apkFileName = appinfo.packname + "_" + appinfo.version + ".apk";
		request.setDestinationInExternalPublicDir("mmcumpush", apkFileName);
		request.setTitle(appinfo.title);
		
		if (!TextUtils.isEmpty(appinfo.desc)) {
			request.setDescription(appinfo.desc);
		}
		// 在通知栏中显示下载完成通知
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// The notification visibility constants need API level 11, hence the guard.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		// 不在系统的下载界面显示下载项
		request.setVisibleInDownloadsUi(false);
		// 只在WiFi下下载
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setMimeType("application/vnd.android.package-archive");
		// The returned id is what DownloadObserver queries on each change.
		downloadId = mgr.enqueue(request);
	}

	@Override
	public void showTipDialog(Context context, String tipinfo) {
		if(Logger.enabled) Logger.info("push", "弹提示框");
		// A null result means the payload was unusable, and no dialog is started.
		TipActivityInfo activityInfo = parseTipInfo(tipinfo);
		if (activityInfo == null) {
			return;
		}
		Intent intent = new Intent(context, TipDialogActivity.class);
		// Read back by TipDialogActivity with getParcelableExtra under the same key.
		intent.putExtra("data", activityInfo);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void startModule(Context context, String moduleinfo) {
		ModuleInfo info = parseModuleInfo(moduleinfo);
		if (info == null) {
			return;
		}

		Intent intent = new Intent();
		// moduleName is taken as a class name inside this app's package, with data forwarded as a
		// string extra.
		intent.setClassName(context, info.moduleName);
		intent.putExtra("data", info.data);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
