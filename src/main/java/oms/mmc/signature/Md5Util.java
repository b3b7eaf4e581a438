/*
 * Computes MD5 digests of files and strings and renders digests as uppercase hex from a shared
 * lookup table. appendHexByte is public and is also used by Sha1Util. Neither digest method throws
 * to the caller: the file variant logs and returns null, and the string variant returns null if
 * the encoding or the algorithm is unavailable.
 */
package oms.mmc.signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oms.mmc.util.Logger;

public final class Md5Util {
    /**
     * 获取一个文件的md5值(可处理大文件)
     *
     * @return md5值
     */
    public static String md5OfFile(File mFile) {
        MessageDigest mFileDigest = null;
        FileInputStream mFin = null;
        try {
            String md5Value = "";
            mFileDigest = MessageDigest.getInstance("MD5");
            mFin = new FileInputStream(mFile);
            // Maps the whole file read-only and hashes the mapping with no read loop.
            // FileChannel.map rejects sizes above Integer.MAX_VALUE, so larger files land in the
            // catch blocks and return null.
            ByteBuffer mByteBuffer = mFin.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, mFile.length());
            mFileDigest.update(mByteBuffer);

            byte[] bytes = mFileDigest.digest();
            // Converts all 16 digest bytes, giving 32 hex characters.
            md5Value = toHex(bytes, bytes.length);

            return md5Value;
        } catch (FileNotFoundException e) {
            Logger.warn("", e);
        } catch (IOException e) {
            Logger.warn("", e);
        } catch (Exception e) {
            Logger.warn("", e);
        } finally {
            // Closing in finally also releases the file on the successful return.
            if (mFin != null) {
                try {
                    mFin.close();
                } catch (IOException e) {
                    Logger.warn("", e);
                }
            }
        }
        return null;
    }

    /**
     * 获取字符串的MD5值
     *
     * @param text 内容
     * @return 返回长度为32字符的MD5值
     */
    public static String md5OfString(String text) {
        String ret = null;
        try {
            // Encoding as UTF-8 makes non-ASCII text hash the same way whatever the device's
            // default charset.
            ret = md5Bytes(text.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage(), e);
        }
        return ret;
    }

    /**
     * 获取byte序列的MD5值
     *
     * @param bytes 字节序列
     * @return 返回长度为32字符的MD5值
     */
    private static String md5Bytes(byte[] bytes) {
        String ret;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            bytes = digest.digest();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < bytes.length; ++i) {
                appendHexByte(bytes[i], hex);
            }

            ret = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Maps each nibble value, 0 to 15, to its uppercase hex digit.
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static void appendHexByte(byte b, StringBuffer buffer) {
        // Masking with 0xF0 before shifting avoids sign extension. Byte -1 (0xFF) gives (0xF0)>>4
        // = 15 and 0xF = 15, appending "FF". Byte 10 appends "0A".
        buffer.append(hexDigits[(b & 0xF0) >> 4]);
        buffer.append(hexDigits[b & 0xF]);
    }

    /**
     * 将二进制字节数组转化为16进制字符串
     *
     * @param b      二进制数据数组
     * @param length 待转化的长度
     * @return 16进制
     */
    private static String toHex(byte[] b, int length) {
        // Reserves two characters per byte. length must not exceed b.length, or indexing throws.
        StringBuffer buffer = new StringBuffer(length * 2);
        int start = 0;
        int end = start + length;

        for (int i = start; i < end; i++) {
            appendHexByte(b[i], buffer);
        }
        return buffer.toString();
    }

}
