/*
 * Wraps an ActivityResultLauncher. Each launch stores the caller's callback in the shared field,
 * replacing any earlier one, and then starts the launcher with optional ActivityOptionsCompat.
 */
package oms.mmc.actresult.launcher;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityOptionsCompat;

public class ResultLauncher<I,O> {

    public final Context getContext() {
        return context;
    }

    public Context context;
    public ActivityResultLauncher<I> launcher;
    public ActivityResultCallback<O> callback;

    public void launch(I input, ActivityResultCallback<O> callback) {
        launchWithOptions(input, null, callback);
    }

    public void launchWithOptions(I input, ActivityOptionsCompat options, ActivityResultCallback<O> callback) {
        // The callback is stored before launching. The launcher field must already be assigned, or
        // the next line throws NullPointerException.
        this.callback = callback;
        launcher.launch(input, options);
    }
}
