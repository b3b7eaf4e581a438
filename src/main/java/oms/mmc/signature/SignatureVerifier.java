/*
 * Checks whether a package's first signing certificate has a SHA-1 hash in a fixed list. It uses
 * CertUtil to read the signatures and Sha1Util to hash them. startCheck runs a SignatureCheckTask
 * on a new background thread, and isSignatureValid and getSignatureHash can also be called
 * directly.
 */
package oms.mmc.signature;

import android.content.Context;
import android.content.pm.Signature;

/**
 * SignatureVerifier.java
 * <p/>
 * 检查应用的签名是否在已知签名列表中
 */
public final class SignatureVerifier {
    /**
     * 白名单（已知签名的SHA1值）
     */
    public static final String[] KNOWN_HASHES = {"67F9AFC6729316FEDFBE540A68BD481774CDB695",
            "30077724CFC8CAB51E48C954285C7D783AD01E46", "C861143660C3428FEC1AB60479C8B244EBFA6710",
            "D4DED8EC2787459479F4325DA6AD8E2C9993F702"};

    public static void startCheck(Context context) {
        // Returns at once, and the task runs on its own new thread.
        new Thread(new SignatureCheckTask(context)).start();
    }

    /**
     * 检查指定包的签名是否在白名单中
     *
     * @param context     Context对象
     * @param packageName 包名
     * @return 签名匹配时返回true
     */
    public static boolean isSignatureValid(Context context, String packageName) {
        boolean isValid = false;
        String[] knownHashes = KNOWN_HASHES;
        String packageHash = getSignatureHash(context, packageName);
        // A null hash, which comes from an unknown package, counts as invalid without scanning the
        // list.
        if (packageHash != null) {
            for (int i = 0; i < knownHashes.length; i++) {
                // Case is ignored here, unlike the exact comparisons in KeyLoader.
                if (knownHashes[i].equalsIgnoreCase(packageHash)) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    public static String getSignatureHash(Context context, String packageName) {
        Signature[] signatures = CertUtil.getPackageSignatures(context, packageName);
        // Only the first signature is hashed, so a package with several signers is judged by that
        // one alone.
        return signatures == null ? null : Sha1Util.sha1Hex(signatures[0].toByteArray());
    }

}
