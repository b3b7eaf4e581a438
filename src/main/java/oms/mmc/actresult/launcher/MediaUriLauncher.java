/*
 * Launcher for a contract that takes a Uri and returns a Boolean, with a static helper that takes
 * the launcher, the Uri and a callback.
 */
package oms.mmc.actresult.launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class MediaUriLauncher extends ContractLauncher<Uri,Boolean> {

    public static final void launchMedia(final MediaUriLauncher launcher, Uri input, ActivityResultCallback callback){
        // Always fails with a NullPointerException
        throw null;
    }
}
