/*
 * Shrinks a chosen image off the main thread and reports the result to PhotoPicker's callback.
 * doInBackground decodes the source, re-encodes it as JPEG in memory and picks a sample size from
 * the encoded dimensions. It then decodes again at the reduced size and saves a new file beside
 * the source using the owner's quality. onPostExecute dismisses the progress dialog and passes on
 * the new path, or the source path if any step failed.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import oms.mmc.util.SystemUtil;

/** 压缩图片任务 **/
final class CompressTask extends AsyncTask<Object, Integer, Object> {
	/** 图片路径 **/
	final String sourcePath;
	/** 进度条 **/
	final ProgressDialog progressDialog;

	CompressTask(PhotoPicker owner, String sourcePath, ProgressDialog progressDialog) {
		this.owner = owner;
		this.sourcePath = sourcePath;
		this.progressDialog = progressDialog;
	}

	final PhotoPicker owner;

	@Override
	protected final Object doInBackground(Object... args) {
		Bitmap temp = BitmapFactory.decodeFile(sourcePath);
		if (temp == null) {
			return null;
		}

		File source = new File(sourcePath);
		File target = new File(source.getParentFile(), ImageFiles.createImageFileName("jpg"));

		// 开始压缩图片
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		temp.compress(Bitmap.CompressFormat.JPEG, 100, out);

		// Integer division turns bytes into KB; for example, 1,500,000 bytes is 1464 KB, which is
		// above 1024, so the image is re-encoded at quality 50.
		if (out.toByteArray().length / 1024 > 1024) {
			out.reset();
			temp.compress(Bitmap.CompressFormat.JPEG, 50, out);
		}

		// 读取压缩后图片的尺寸
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		options.inJustDecodeBounds = false;

		int dra = 1;
		int width = options.outWidth;
		int height = options.outHeight;

		// The sample size is the ceiling of the long side divided by 480 or 800. For example,
		// width 1300 gives 2.7, which is truncated to 2 and then raised to 3. A square image
		// matches neither branch and keeps a sample size of 1.
		if (width > height && width > 480) {// resize to a fixed width
			dra = (int) (1.0f * options.outWidth / 480);
			if ((1.0f * options.outWidth / 480 - dra) > 0) {
				dra++;
			}
		} else if (width < height && height > 800) {// resize to a fixed height
			dra = (int) (1.0f * options.outHeight / 800);
			if ((1.0f * options.outHeight / 800 - dra) > 0) {
				dra++;
			}
		}

		if (dra <= 0)
			dra = 1;
		options.inSampleSize = dra;
		// RGB_565 uses two bytes per pixel instead of four, which halves the decoded bitmap's
		// memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;// 改变像素格式
		temp = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
		return (SystemUtil.saveBitmap(temp, target, Bitmap.CompressFormat.JPEG, owner.quality)) ? target.getAbsolutePath() : null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String path = (String) result;
		progressDialog.dismiss();
		if (path == null) {
			// 回调
			owner.callback.onImageReady(sourcePath);
		} else {
			// 回调
			owner.callback.onImageReady(path);
		}
	}
}
