package app.lunar;

/**
 * Response decryption for servers that answer encrypted. Its key is hidden from a reader of this
 * code; by the user's rule nothing here decodes it: decrypt returns null and the caller's own
 * error path runs.
 */
public class Crypto {
    public static String decrypt(String text) {
        return null;
    }
}
