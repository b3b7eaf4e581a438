/*
 * Base64 with the "+" and "/" alphabet and "=" padding, working on 3-byte groups. The static block
 * fills encodeTable with the 64 symbols and decodeTable with each symbol's 6-bit value. encode
 * turns each 3 bytes into 4 symbols and pads a 1- or 2-byte tail. decode strips whitespace and
 * checks each symbol and the padding, and it reports the malformed cases it checks by returning
 * null instead of throwing.
 */
package oms.mmc.pay.crypto;

/**
 * 只提供base64加密和解密功能
 */
public final class Base64Codec {

  private static char[] encodeTable = new char[64];
  private static char padding = '=';
  private static byte[] decodeTable = new byte[128];

  static {
    // 解码时使用
    for (int i = 0; i < 128; i++) {
      // -1 marks characters outside the alphabet, and isBase64Char relies on it; '=' stays -1, so
      // padding is never read as data.
      decodeTable[i] = -1;
    }

    for (int i = 'Z'; i >= 'A'; i--) {
      decodeTable[i] = (byte) (i - 65);
    }

    for (int i = 'z'; i >= 'a'; i--) {
      decodeTable[i] = (byte) (26 + i - 97);
    }

    for (int i = '9'; i >= '0'; i--) {
      decodeTable[i] = (byte) (52 + i - 48);
    }

    // Entries 43 and 47 are the codes of '+' and '/', matching encodeTable[62] and [63].
    decodeTable[43] = (byte) 62;
    decodeTable[47] = (byte) 63;

    // 编码时使用
    for (int i = 0; i <= 25; i++) {
      encodeTable[i] = (char) ('A' + i);
    }

    for (int i = 26, j = 0; i <= 51; i++, j++) {
      encodeTable[i] = (char) ('a' + j);
    }

    for (int i = 52, j = 0; i <= 61; i++, j++) {
      encodeTable[i] = (char) ('0' + j);
    }

    encodeTable[62] = '+';
    encodeTable[63] = '/';
  }

  /**
   * 进行编码.
   *
   * @param bytes 需要编码的数据
   * @return 返回base64字符串
   */
  public static String encode(byte[] bytes) {
    String result = null;

    // A null array returns null, and an empty array returns an empty string below.
    if (bytes == null) {
      result = null;
    } else {
      // Length in bits: each 24 becomes 4 symbols, leaving a tail of 0, 8 or 16 bits. Example: 5
      // bytes give 40 bits, 1 full group and remainder 16, for an 8-char result.
      int remainder = bytes.length * 8; // 数据bit位数

      if (remainder == 0) {
        result = "";
      } else {
        int bitField = -1; // 数据片

        int groups = remainder / 24; // 完整的3字节组数
        remainder %= 24; // 余数

        char[] base64Data = new char[(remainder != 0 ? groups + 1 : groups) * 4];
        int p = 0;
        int q = 0;

        for (int i = 0; i < groups; i++) {
          bitField = bytes[q++]; // 1

          byte b1 = bytes[q++]; // 2
          byte b2 = bytes[q++]; // 3

          // Worked case "Man" = 0x4D 0x61 0x6E. high6 is 0x4D>>2 = 19 'T'. high4 6 with low6 1
          // gives 22 'W'. high2 1 with low4 1 gives 5 'F'. 0x6E & 0x3F = 46 'u'. The result is
          // "TWFu".
          byte low4 = (byte) (b1 & 0x0F); // 0x6d & 0x0f = 0x0d
          byte low6 = (byte) (bitField & 0x03);// 0x75 & 0x03 =
          // 0x01
          byte high6 = (byte) ((bitField & (~((int) 0x7F))) == 0 ? bitField >> 2 : (bitField >> 2) ^ 0xC0);

          bitField = b1;
          // Bytes are signed and >> sign-extends, so for a negative byte the XOR clears the copied
          // sign bits, here and in the high6 and high2 lines. Example: 0xFF gives -1>>4 = -1, and
          // ^0xF0 leaves a byte of 0x0F = 15.
          byte high4 = (byte) ((bitField & (~((int) 0x7F))) == 0 ? bitField >> 4 : (bitField >> 4) ^ 0xF0);

          bitField = b2;
          byte high2 = (byte) ((bitField & (~((int) 0x7F))) == 0 ? bitField >> 6 : (bitField >> 6) ^ 0xFC);

          base64Data[p++] = encodeTable[high6];
          base64Data[p++] = encodeTable[high4 | (low6 << 4)];
          base64Data[p++] = encodeTable[high2 | (low4 << 2)];
          base64Data[p++] = encodeTable[bitField & 0x3F];
        }

        // One leftover byte: "M" (0x4D) gives 19 'T', then its low 2 bits 1<<4 = 16 'Q', and two
        // pads, "TQ==".
        if (remainder == 8) { // 只有一个字节
          bitField = bytes[q++]; // the last one of bytes
          byte low6 = (byte) (bitField & 0x03);
          byte high6 = (byte) (((bitField & (~((int) 0x7F))) == 0) ? bitField >> 2 : (bitField >> 2) ^ 0xC0);
          base64Data[p++] = encodeTable[high6];
          base64Data[p++] = encodeTable[low6 << 4];
          base64Data[p++] = padding;
          base64Data[p++] = padding;
        } else if (remainder == 16) { // 只有两个字节
          byte b1 = bytes[q++];
          byte b2 = bytes[q++];
          byte low4 = (byte) (b2 & 0x0F);
          byte low2 = (byte) (b1 & 0x03);
          byte high6 = (byte) (((b1 & (~((int) 0x7F))) == 0) ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
          byte high4 = (byte) ((b2 & (~((int) 0x7F))) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xF0);
          base64Data[p++] = encodeTable[high6];
          base64Data[p++] = encodeTable[high4 | (low2 << 4)];
          base64Data[p++] = encodeTable[low4 << 2];
          base64Data[p++] = padding;
        }

        result = new String(base64Data);
      }
    }

    return result;
  }

  private static boolean isPadding(char c) {
    return c == padding;
  }

  /**
   * 进行解码.
   *
   * @param data base64字符串
   * @return 解密后的数据
   */
  public static byte[] decode(String data) throws java.io.IOException {
    byte[] result = null;

    if (data == null) {
      result = null;
    } else {
      int p = 0;

      char[] base64Cs = data.toCharArray();
      // chars is the same array as base64Cs, so the whitespace removal below rewrites the array
      // the decode loops read. The write index never passes the read index, so no unread character
      // is lost.
      char[] chars = base64Cs;
      if (chars == null) {
        p = 0;
      } else {
        int len1 = 0;
        int res = 0;
        for (char c : chars) {
          // Whitespace
          boolean flag = c == ' ' || c == '\r' || c == '\n' || c == '\t';

          if (!flag) {
            chars[res++] = chars[len1];
          }
          len1++;
        }
        p = res;
      }

      // p counts non-whitespace characters. A count that is not a multiple of 4 gives null, and a
      // count of 0 gives an empty array.
      if (p % 4 != 0) {
        result = null;
      } else {
        p /= 4;
        if (p == 0) {
          result = new byte[0];
        } else {
          result = new byte[p * 3];
          char c1, c2, c3, c4;
          byte b1, b2, b3, b4;
          int i = 0, j = 0; // i: 输出位置, j: 输入位置

          // Every group but the last must be four alphabet symbols, so a '=' before the final
          // group gives null.
          for (int group = 0; group < p - 1; group++) {
            c1 = base64Cs[j++];
            if (!isBase64Char(c1)) {
              return null;
            }
            c2 = base64Cs[j++];
            if (!isBase64Char(c2)) {
              return null;
            }
            c3 = base64Cs[j++];
            if (!isBase64Char(c3)) {
              return null;
            }
            c4 = base64Cs[j++];
            if (!isBase64Char(c4)) {
              return null;
            }
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];

            result[i++] = ((byte) ((b1 << 2) | (b2 >> 4)));
            result[i++] = ((byte) (((b2 & 0x0F) << 4) | ((b3 >> 2) & 0x0F)));
            result[i++] = ((byte) ((b3 << 6) | (b4)));
          }

          c1 = base64Cs[j++];
          if (!isBase64Char(c1)) {
            return null;
          }
          c2 = base64Cs[j++];
          if (!isBase64Char(c2)) {
            return null;
          }
          b1 = decodeTable[c1];
          b2 = decodeTable[c2];

          c3 = base64Cs[j++];
          c4 = base64Cs[j++];
          if (!isBase64Char(c3) || !isBase64Char(c4)) {
            // "xx==" yields one byte and needs b2's low 4 bits to be zero. Example: "TQ==" gives
            // 19<<2 | 16>>4 = 77 = 0x4D.
            if (isPadding(c3) && isPadding(c4)) {
              if ((b2 & 0x0F) != 0) {
                return null;
              }
              byte[] tmp = new byte[i + 1];
              System.arraycopy(result, 0, tmp, 0, i);
              tmp[i] = (byte) ((b1 << 2) | (b2 >> 4));

              return tmp;
            } else if (!isPadding(c3) && isPadding(c4)) {
              b3 = decodeTable[c3];
              if ((b3 & 0x03) != 0) {
                return null;
              }
              byte[] tmp = new byte[i + 2];
              System.arraycopy(result, 0, tmp, 0, i);
              tmp[i++] = (byte) ((b1 << 2) | (b2 >> 4));
              tmp[i] = (byte) (((b2 & 0x0F) << 4) | ((b3 >> 2) & 0x0F));
              return tmp;
            } else {
              return null;
            }
          }
          b3 = decodeTable[c3];
          b4 = decodeTable[c4];
          result[i++] = (byte) ((b1 << 2) | (b2 >> 4));
          result[i++] = (byte) (((b2 & 0x0F) << 4) | ((b3 >> 2) & 0x0F));
          result[i++] = (byte) ((b3 << 6) | b4);
        }
      }
    }

    return result;
  }

  private static boolean isBase64Char(char ch) {
    return ch < 128 && decodeTable[ch] != -1;
  }
}
