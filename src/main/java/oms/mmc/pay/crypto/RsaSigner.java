/*
 * Signs content with an RSA private key given as Base64 PKCS#8 text. It uses SHA1withRSA over the
 * UTF-8 bytes and returns the signature Base64-encoded by Base64Codec.
 */
package oms.mmc.pay.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class RsaSigner {
    public static String sign(String content, String privateKey) {
        String sign = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            sign = Base64Codec.encode(signed);

        } catch (Exception e) {
            // Any failure, including a null from Base64Codec.decode, is printed and leaves the
            // result null.
            e.printStackTrace();
        }

        return sign;
    }
}
