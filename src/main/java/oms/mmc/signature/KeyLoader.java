/*
 * Produces key bytes from the app's assets according to the app's signer. loadKey hashes the first
 * signing certificate with Sha1Util. If the hash matches one of four known values, it decrypts the
 * matching asset file with RSA using the certificate's public key. For any other signature it
 * returns simple_key.dat unchanged. IO and decryption errors reach the caller as checked
 * exceptions.
 */
package oms.mmc.signature;

import android.content.Context;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 动态加载Assets中的key文件。<br>
 * 根据应用签名的SHA1值选择对应的key文件，并用签名中的公钥解密；未知签名时直接读取simple_key.dat。<br>
 */
public final class KeyLoader {
	public static byte[] loadKey(Context context) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Only the first signature of the calling app's own package is used.
		Signature[] signatures = CertUtil.getPackageSignatures(context, context.getPackageName());
		Signature signature = signatures[0];
		byte[] signatureBytes = signature.toByteArray();
		PublicKey publicKey = CertUtil.toPublicKey(signatureBytes);

		byte[] keyBytes = null;
		// Sha1Util returns uppercase hex, which the exact-case comparisons below rely on.
		String signatureHash = Sha1Util.sha1Hex(signatureBytes);
		if ("67F9AFC6729316FEDFBE540A68BD481774CDB695".equals(signatureHash)) {
			keyBytes = decryptAsset( context, "debug_key.dat", publicKey );
		} else if( "C861143660C3428FEC1AB60479C8B244EBFA6710".equals(signatureHash) ){
			keyBytes = decryptAsset( context, "suanming_key.dat", publicKey );
		} else if( "D4DED8EC2787459479F4325DA6AD8E2C9993F702".equals(signatureHash) ){
			keyBytes = decryptAsset( context, "duliban_key.dat", publicKey );
		} else if( "30077724CFC8CAB51E48C954285C7D783AD01E46".equals(signatureHash) ){
			keyBytes = decryptAsset( context, "other_key.dat", publicKey );
		}else{
			// This path needs no public key and no decryption, so it works for any signer.
			InputStream assetInput = context.getAssets().open("simple_key.dat");
			keyBytes = readAllBytes(assetInput);
			assetInput.close();
		}
		return keyBytes;
	}

	/**
	 * 获取keyFile的密钥信息，并进行解密。
	 * 
	 * @throws IOException
	 * @throws NoSuchPaddingException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	private static byte[] decryptAsset(Context context, String keyFile,
			PublicKey publicKey) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException {
		InputStream assetInput = context.getAssets().open(keyFile);
		byte[] encrypted = readAllBytes(assetInput);
		// Decrypting with a public key reverses an encryption made with the matching private key.
		// A single doFinal handles one RSA block, so each asset must fit within the key size.
		Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cp.init(Cipher.DECRYPT_MODE, publicKey);
		byte[] decrypted = cp.doFinal(encrypted);
		return decrypted;
	}

	private static byte[] readAllBytes(InputStream inputStream)
			throws IOException {
		// Reads 1024-byte chunks until read returns -1, so the result holds the whole stream
		// regardless of its length.
		byte[] buffer = new byte[1024];

		int len;
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bs.write(buffer, 0, len);
		}
		return bs.toByteArray();
	}
}
