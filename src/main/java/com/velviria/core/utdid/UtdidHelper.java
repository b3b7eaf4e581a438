/*
 * Wraps platform calls for reading the telephony device id and for reading or writing
 * Settings.System strings.
 */
package com.velviria.core.utdid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 包含与utdid平台定制的代码
 *
 */
public final class UtdidHelper {

	/**
	 * 获取设备码，即IMEI
	 *
	 * @return 设备码字符串，获取失败则为空字符串
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing permission, is printed and turned into an empty
			// string; a null from the service is returned as is.
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			deviceId = "";
		}
		return deviceId;
	}

	/**
	 * 读取数据
	 */
	public static String getSystemSetting(Context context, String key) {
		return android.provider.Settings.System.getString(context.getContentResolver(), key);
	}

	/**
	 * 存储数据
	 */
	public static void putSystemSetting(Context context, String key, String value) {
		// Writing requires WRITE_SETTINGS to be granted to this package; without it the call
		// throws instead of skipping the write.
		if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
				"android.permission.WRITE_SETTINGS", context.getPackageName()))
			android.provider.Settings.System.putString(context.getContentResolver(), key, value);
		else {
			throw new RuntimeException("utdid module must have the 'android.permission.WRITE_SETTINGS' permission!!");
		}
	}

}
