/*
 * Callback that PhotoPicker and CompressTask use to deliver the final image path.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

/**
 * 压缩后图片回调
 */
public interface ImageCallback {
	void onImageReady(String path);
}
