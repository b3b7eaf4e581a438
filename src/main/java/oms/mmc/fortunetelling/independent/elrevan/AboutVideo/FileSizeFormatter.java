/*
 * Turns a file's length into a short readable string with two decimal places and a unit of B, K, M
 * or G, stepping by 1024 between units.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * 文件大小工具类
 */
public final class FileSizeFormatter {

    static FileSizeFormatter instance;

    /**
     * 转换文件大小
     * @param f   文件
     * @return    转换后的文件大小
     */
    public static String formatFileSize(File f) {
        // -1 marks "no size". It stays -1 when the file does not exist, and the method then
        // returns null; it also returns null if an exception is thrown.
        long fileSize = -1;
        String fileSizeString = null;
        try {
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                // length() gives the whole size as a long.
                try {
                    fileSize = f.length();
                } finally {
                    fis.close();
                }
            }
            // With "#.00", 1536 bytes becomes 1536 / 1024 = 1.5, shown as "1.50K"; a zero-length
            // file shows as ".00B" because the pattern prints no leading zero.
            DecimalFormat df = new DecimalFormat("#.00");

            if (fileSize != -1) {
                if (fileSize < 1024) {
                    fileSizeString = df.format((double) fileSize) + "B";
                } else if (fileSize < 1048576) {
                    fileSizeString = df.format((double) fileSize / 1024) + "K";
                } else if (fileSize < 1073741824) {
                    fileSizeString = df.format((double) fileSize / 1048576) + "M";
                } else {
                    fileSizeString = df.format((double) fileSize / 1073741824) + "G";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSizeString;
    }
}
