/*
 * Holds only PathStatus, a three-value outcome enum; no file operations are defined here.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

/**
 * 文件操作工具类
 **/
public final class FileUtils {

    public enum PathStatus {
        SUCCESS, EXITS, ERROR
    }
}
