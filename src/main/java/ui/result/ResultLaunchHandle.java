/*
 * Holds an ActivityResultLauncher and the latest callback. launch records the callback even when
 * no launcher is set, and in that case nothing starts.
 */
package ui.result;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

public final class ResultLaunchHandle<I,O> {

    public ActivityResultLauncher<I> launcher;
    public ActivityResultCallback<O> callback;

    public final void launch(I input, ActivityResultCallback<O> callback) {
        this.callback = callback;
        if(launcher != null) {
            launcher.launch(input);
        }
    }


}
