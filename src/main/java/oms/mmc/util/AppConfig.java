package oms.mmc.util;

import android.os.Environment;

import java.io.File;

/**
 * The library's storage settings, written from its callers: the base folder on the SD card under
 * which the order uploader keeps its files.
 */
public final class AppConfig {
    public static String baseDir = Environment.getExternalStorageDirectory() + File.separator + "mmc";

    private AppConfig() {
    }
}
