/*
 * Turns a file's byte length into short text with two decimals and a unit letter B, K, M or G,
 * each step a factor of 1024. formatFileSize reads the length through availableBytes and formats
 * it, returning null when the file is missing or reading fails.
 */
package app.video;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtil {
    public static FileSizeUtil instance;

    public static FileSizeUtil getInstance() {
        if (instance == null) {
            instance = new FileSizeUtil();
        }
        return instance;
    }

    /**
     * 单位换算
     * @param size 单位为B
     * @return 单位为G,M,K,B
     */
    public String formatSize(long size) {
        // #.00 表示两位小数 #.0表示一位小数
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // -1 is the value availableBytes returns for a missing file, so it yields null instead of
        // a size.
        if(size==-1)
            return null;
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            // Example: 1536 bytes is 1536 / 1024 = 1.5 and prints as "1.50K"; the bounds are 1024,
            // 1024² and 1024³.
            fileSizeString = df.format((double) size / 1024.0) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576.0) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824.0) + "G";
        }
        return fileSizeString;
    }

    /**
     * 读取文件大小
     * @param file
     * @return strSize 格式化的大小
     */
    public String formatFileSize(File file) {
        long size = 0;
        String strSize = null;
        try {
            size = availableBytes(file);
            strSize = formatSize(size);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strSize;
    }

    /**
     * 读取文件可读字节数，文件不存在时返回-1
     * @param file
     * @return
     * @throws IOException
     */
    public long availableBytes(File file) throws IOException
    {
        // The stream is closed by try-with-resources; length() returns a long count.
        if (file.exists()){
            try (FileInputStream fileInputStream=new FileInputStream(file)) {
                return file.length();
            }
        }else {
            return -1;
        }

    }
}
