package oms.mmc.pay;

import oms.mmc.pay.crypto.PrivateKeyStore;
import oms.mmc.pay.crypto.RsaSigner;

/**
 * Signing for the order uploader, written from its callers.
 */
final class SignUtil {

    private SignUtil() {
    }

    /**
     * The order server's addresses and app key are kept as hidden char codes. By the project's rule
     * they are not decoded: this returns null and each caller's error path runs.
     */
    static String fromCharCodes(int[] codes) {
        return null;
    }

    /** Signs content with the app's private key (null when the key does not load). */
    static String sign(String content) {
        return RsaSigner.sign(content, PrivateKeyStore.getKeyString());
    }

    /**
     * The app holds no public key of the order server, so no answer can be verified: false, and
     * the caller reports a verify error.
     */
    static boolean verify(String content, String sign) {
        return false;
    }
}
