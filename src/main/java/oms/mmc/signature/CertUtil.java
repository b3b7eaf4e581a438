/*
 * Reads a package's signing signatures from PackageManager and turns signature bytes into the
 * public key of the X.509 certificate they encode. Both methods report failure by returning null
 * after logging or printing the exception, so callers receive null rather than an exception.
 */
package oms.mmc.signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import oms.mmc.util.Logger;

public final class CertUtil {
	/**
	 * 根据签名数据生成公钥。
	 */
	public static PublicKey toPublicKey(byte[] signatureBytes) {
		PublicKey publicKey = null;
		try {
			// The bytes are parsed as one X.509 certificate. Bytes in another form raise
			// CertificateException, and the method returns null.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate c = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(signatureBytes));
			publicKey = c.getPublicKey();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return publicKey;
	}

	/**
	 * 获取Application的签名信息
	 */
	public static Signature[] getPackageSignatures(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		Signature[] signatures = null;
		try {
			// GET_SIGNATURES returns the named package's signing certificates. An unknown package
			// name is logged and yields null.
			signatures = packageManager.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES).signatures;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e.getMessage(), e);
		}
		return signatures;
	}
}
