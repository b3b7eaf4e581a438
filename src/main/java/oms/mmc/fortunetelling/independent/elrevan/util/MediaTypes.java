/*
 * Classifies a file extension as audio, video or photo through a static lookup table that is
 * filled once when the class loads.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 媒体类型工具类
 **/
public final class MediaTypes {
	private static Map<String, String> EXTENSION_TYPES = new HashMap<String, String>();
	static {

		// Audio
		EXTENSION_TYPES.put("mp3", "audio");
		EXTENSION_TYPES.put("mid", "audio");
		EXTENSION_TYPES.put("midi", "audio");
		EXTENSION_TYPES.put("asf", "audio");
		EXTENSION_TYPES.put("wm", "audio");
		EXTENSION_TYPES.put("wma", "audio");
		EXTENSION_TYPES.put("wmd", "audio");
		EXTENSION_TYPES.put("amr", "audio");
		EXTENSION_TYPES.put("wav", "audio");
		EXTENSION_TYPES.put("3gpp", "audio");
		EXTENSION_TYPES.put("mod", "audio");
		EXTENSION_TYPES.put("mpc", "audio");

		// Video
		EXTENSION_TYPES.put("fla", "video");
		EXTENSION_TYPES.put("flv", "video");
		// This second put for wav replaces the audio entry above, so wav is reported as video.
		EXTENSION_TYPES.put("wav", "video");
		EXTENSION_TYPES.put("wmv", "video");
		EXTENSION_TYPES.put("avi", "video");
		EXTENSION_TYPES.put("rm", "video");
		EXTENSION_TYPES.put("rmvb", "video");
		EXTENSION_TYPES.put("3gp", "video");
		EXTENSION_TYPES.put("mp4", "video");
		EXTENSION_TYPES.put("mov", "video");
		EXTENSION_TYPES.put("swf", "video");
		// The literal key "null" holds the type returned when getMediaType receives a null
		// extension.
		EXTENSION_TYPES.put("null", "video");

		// Photo
		EXTENSION_TYPES.put("jpg", "photo");
		EXTENSION_TYPES.put("jpeg", "photo");
		EXTENSION_TYPES.put("png", "photo");
		EXTENSION_TYPES.put("bmp", "photo");
		EXTENSION_TYPES.put("gif", "photo");
	}

	/**
	 * 通过扩展名获取媒体类型
	 * 
	 * @param extension
	 *            媒体文件的扩展名（不包括前面的点）
	 * @return 返回媒体的类型，包括：audio（音频），video（视频），photo（图片）。
	 *         扩展名为null时返回“视频”，找不到对应的媒体类型时返回null
	 */
	public static String getMediaType(String extension) {
		String type = EXTENSION_TYPES.get("null");
		if (extension != null) {
			// Only the input is lowercased, so JPG becomes jpg and returns photo; an extension
			// missing from the table returns null.
			type = EXTENSION_TYPES.get(extension.toLowerCase());
		}
		return type;
	}

}
