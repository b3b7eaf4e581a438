/*
 * Returns the built-in key string decoded by Base64Decoder and re-encoded by Base64Codec, or null
 * when decoding throws.
 */
package oms.mmc.pay.crypto;

import java.io.IOException;

public final class PrivateKeyStore {

  public static final String getKeyString() {
    String key = null;
    try {
      key = Base64Codec.encode(Base64Decoder.decode("PRIVATE_KEY_PLACEHOLDER"));
    } catch (IOException e) {
    }
    return key;
  }

}
