package app.lunar;

/**
 * Encrypts account parameters for the account server. The key is not part of this code and none
 * is made here, so encrypt always fails; ParamEncryptor then sends an empty ciphertext.
 */
public class CipherUtils {
    public static String encrypt(String plain) throws Exception {
        throw new IllegalStateException("no account key in this build");
    }
}
