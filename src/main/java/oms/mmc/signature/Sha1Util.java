/*
 * Hashes bytes with SHA-1 and formats the 20-byte digest as 40 uppercase hex characters using
 * Md5Util.appendHexByte. Returns null if the algorithm is missing. KeyLoader and SignatureVerifier
 * compare its output with stored hashes.
 */
package oms.mmc.signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oms.mmc.util.Logger;

/**
 * Sha1Util.java
 * SHA1 工具类
 */
public final class Sha1Util {

	/**
	 * 返回byte序列的SHA1值
	 */
	public static String sha1Hex(byte[] bytes) {
		String ret = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			digest.update(bytes);
			bytes = digest.digest();
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < bytes.length; ++i) {
				Md5Util.appendHexByte(bytes[i], hex);
			}

			ret = hex.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.error(e.getMessage(), e);
		}
		return ret;
	}
}
