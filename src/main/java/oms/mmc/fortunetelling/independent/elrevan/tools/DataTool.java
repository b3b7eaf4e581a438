/*
 * Reads data files bundled in the app's assets, either directly as a SAX InputSource or out of an
 * encrypted zip archive stored at data/data.dat. For the archive, getInputStream opens the asset
 * and passes it through DecryptInputStream with the key from getKeyData. It then walks the zip
 * entries until one matches the requested name and hands back the zip stream positioned at that
 * entry. The key is loaded through KeyLoader once and cached in RAW_KEY for later calls.
 */
package oms.mmc.fortunetelling.independent.elrevan.tools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oms.mmc.signature.DecryptInputStream;
import oms.mmc.signature.KeyLoader;

import oms.mmc.util.Logger;

import org.xml.sax.InputSource;

public class DataTool {
	/** 加密压缩包在assets中的路径 */
	static final String ZIP_DATAC_FORMAT = "data/data.dat";

	/**
	 * 获取assert目录下面的文件
	 *
	 * @param context
	 *            上下文
	 * @param name
	 *            名字
	 * @return xml数据
	 */
	public static InputSource getAssetsInputStream(Context context, String name) throws IOException {
		AssetManager assetMansger = context.getResources().getAssets();
		// The returned InputSource owns the opened asset stream, so the caller must close it, as
		// JiexiXMLTool.closeSource does.
		return new InputSource(assetMansger.open(name));
	}

	/**
	 * 获取压缩包内文件输入流
	 *
	 * @param fileName
	 *            文件名 default.txt
	 * @return InputStream 压缩包内文件输入流
	 */
	public static InputStream getInputStream(Context context, String fileName) {
		return getInputStream(context, fileName, ZIP_DATAC_FORMAT);
	}

	/**
	 * Cached key shared by every archive read; it stays null after a failed load, so the next
	 * getKeyData call tries again.
	 */
	static byte[] RAW_KEY = null;

	/**
	 * 获取压缩包内文件输入流
	 *
	 * @param fileName
	 *            文件名 default.txt
	 * @return InputStream 压缩包内文件输入流
	 */
	private static InputStream getInputStream(Context context, String fileName, String fileZip) {
		AssetManager assetManager = context.getAssets();
		InputStream zipStream = null;
		InputStream input = null;
		ZipInputStream zip = null;
		try {
			input = assetManager.open(fileZip);
			DecryptInputStream dis = new DecryptInputStream(getKeyData(context), input);
			zip = new ZipInputStream(dis);
			ZipEntry zipEntry = null;
			// Entries are read in archive order and the first exact name match wins, so a name
			// with a different folder prefix or case is not found.
			while ((zipEntry = zip.getNextEntry()) != null) {
				if (fileName.equals(zipEntry.getName())) { // 找到该文件
					// Returning the zip stream itself means reads yield the bytes of this entry
					// only; the caller is responsible for closing it.
					zipStream = zip;
					break;
				}
			}
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			// Streams are closed only when no match was found or an exception fired, in which case
			// the method returns null; on success both stay open for the caller.
			if (zipStream == null) {
				closeQuietly(zip);
				closeQuietly(input);
			}
		}
		return zipStream;
	}

	private static void closeQuietly(InputStream stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 获取KEY
	 *
	 * @param context
	 *            程序上下文实例
	 * @return 获取KEY
	 */
	public static byte[] getKeyData(Context context) {
		if (RAW_KEY == null) {
			try {
				RAW_KEY = KeyLoader.loadKey(context);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return RAW_KEY;
	}

}
