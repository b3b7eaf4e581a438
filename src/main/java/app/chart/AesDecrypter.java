/*
 * Decrypts an encoded AES/CBC string with a given key and IV, returning trimmed text or null on
 * failure.
 */
package app.chart;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypter {
	/**
	 * AES/CBC 解密，返回去除首尾空白的明文，失败返回 null
	 */
	public static String decrypt(String str, String passwd, String vector) {
		try {
			byte[] byteMi = ByteCodec.decode(str);
			// With NoPadding the decoded input must fill whole 16-byte blocks; the trim later
			// strips filler characters at or below space.
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			SecretKeySpec secretKeySpec = new SecretKeySpec(passwd.getBytes(), "AES");
			IvParameterSpec iv = new IvParameterSpec(vector.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,iv);
			byte[] decryptedData = cipher.doFinal(byteMi);
			return new String(decryptedData).trim();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
