/*
 * Launcher for a contract that takes no input and returns a Bitmap, with a static helper that
 * takes the launcher and a result callback.
 */
package oms.mmc.actresult.launcher;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResultCallback;

public final class BitmapLauncher extends ContractLauncher<Void, Bitmap> {

    public static final void launchBitmap(final BitmapLauncher launcher, ActivityResultCallback callback) {
        // Always fails with a NullPointerException
        throw null;
    }
}
