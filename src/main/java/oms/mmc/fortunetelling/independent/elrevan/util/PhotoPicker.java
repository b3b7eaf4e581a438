/*
 * Drives choosing an image through system activities and delivers its final path to callback.
 * showPickDialog offers the resource items and hands the user's choice to PickListener. Results
 * come back through onActivityResult, which the host must forward. Request 0 carries an image URI
 * in the result intent, request 1 expects the image already written to cameraFile, and request 2
 * is the crop started by cropImage. After the optional crop, compressImage either runs
 * CompressTask or passes the path straight to callback.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

/**
 * 调起系统相机，相册编辑图片的工具类
 */
public final class PhotoPicker {
	/**
	 * 调用系统照相机与相机相册回调接口
	 */
	public ImageCallback callback;

	static final int takePicArrayId = R.array.elrevan_pay_take_pic;

	private CharSequence[] items = null;
	private CharSequence title = null;
	private Activity activity;
	private Fragment fragment;
	/**
	 * CompressTask reads this value when saving; only values from 1 to 99 turn compression on.
	 */
	int quality = 100;
	private boolean cropEnabled = false;// 图片是否需要剪切
	private File cropFile;

	private Intent cropIntent;
	/**
	 * Set outside this class before request 1 is started; onActivityResult reads the captured
	 * image from this file.
	 */
	File cameraFile;

	public PhotoPicker(Activity activity) {
		this.activity = activity;
		cropEnabled = true;
		items = activity.getResources().getStringArray(takePicArrayId);
	}

	private void cropImage(Uri uri) {
		if (Logger.DEBUG) {
			new StringBuilder("---->裁剪图片的uri:").append(uri);
		}
		boolean hasSdcard = SystemUtil.isSdCardMounted();
		// Without external storage or a new image file, the crop is silently dropped and callback
		// is never called.
		if (!hasSdcard) {
			return;
		}
		cropFile = ImageFiles.createImageFile();
		if (cropFile == null) {
			return;
		}
		Uri imageUri = Uri.fromFile(cropFile);

		Intent intent = null;
		// A caller-supplied cropIntent replaces the default 1:1, 200 by 200 settings. It is copied
		// below, so the action, data and output added here do not alter the template.
		if (cropIntent != null) {// 1.扩展外面自定义剪切图片大小
			intent = cropIntent;
		} else {
			intent = new Intent();// 2.默认剪切图片大小
			intent.putExtra("crop", "true");// 可裁剪
			// aspectX aspectY 是裁剪框宽高的比例
			intent.putExtra("aspectX", 1);// 输出是X方向的比例1:1
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪后生成图片的宽高
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
		}

		Intent i = new Intent(intent);
		i.setAction("com.android.camera.action.CROP");

		i.setDataAndType(uri, "image/*");
		// The crop result is written to cropFile, and request 2 checks that this file exists
		// before compressing it.
		i.putExtra("output", imageUri);
		startActivitySafely(i, 2);
	}

	private void compressImage(String path) {
		// Without a callback nothing happens. CompressTask depends on this check because it calls
		// callback unconditionally.
		if (callback == null)
			return;

		// With the default quality of 100, images skip compression and the path is handed over as
		// is. The progress dialog cannot be cancelled, and CompressTask dismisses it.
		if (quality > 0 && quality < 100) {
			// 对图片进行原始画质压缩
			String message = activity.getString(R.string.elrevan_plug_watting);
			ProgressDialog progressDialog = ProgressDialog.show(activity, null, message, true, false);

			new CompressTask(this, path, progressDialog).execute();
		} else {
			callback.onImageReady(path);
		}

	}

	public final void showPickDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(items, new PickListener(this));
		if (!SystemUtil.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.show();
	}

	/**
	 * 处理从系统返回的数据
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {



		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == 0) {
			if (data != null) {
				Uri uri = data.getData();
				// 判断是否需要剪切图片
				if (!cropEnabled) {
					String path;
					// A file URI already holds the path; other URIs are resolved through the
					// content resolver's _data column.
					if ("file".equals(uri.getScheme())) {
						path = uri.getPath();
					} else {
						Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
						cursor.moveToFirst();
						path = cursor.getString(0);
						cursor.close();
					}
					String ex = "";
					if (!SystemUtil.isEmpty(path)) {
						ex = path.substring(path.lastIndexOf('.') + 1);
					}
					// Only extensions that MediaTypes classifies as photo continue; anything else
					// ends without a callback.
					if ("photo".equals(MediaTypes.getMediaType(ex))) {
						compressImage(path);
					}
				} else {
					cropImage(uri);
				}
			}
		} else if (requestCode == 1) {
			if (cameraFile != null && cameraFile.exists()) {
				String path = cameraFile.getAbsolutePath();
				Uri imageUri = Uri.fromFile(cameraFile);// 将图片文件转化为Uri参数
				// 判断是否需要剪切图片
				if (!cropEnabled) {
					compressImage(path);
				} else {
					cropImage(imageUri);
				}
			}
		} else if (requestCode == 2) {
			if (data != null && cropFile != null && cropFile.exists()) {
				if (Logger.DEBUG) {
					new StringBuilder("-------->剪裁到的图片路径:").append(cropFile.getAbsolutePath());
				}
				compressImage(cropFile.getAbsolutePath());
			}
		}
	}

	final void startActivitySafely(Intent intent, int requestCode) {
		try {
			// A fragment, when set, is preferred so the result returns to it. Any failure to
			// start, such as no activity handling the intent, is shown as a toast.
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else if (activity != null) {
				activity.startActivityForResult(intent, requestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
