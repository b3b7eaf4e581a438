/*
 * Asks for the permission only when PermissionChecker reports it missing; otherwise the callback
 * gets TRUE at once and nothing is launched.
 */
package oms.mmc.actresult.launcher;

import androidx.activity.result.ActivityResultCallback;

import kotlin.Unit;

public final class PermissionLauncher extends ResultLauncher<Unit,Boolean> {

    public void requestPermission(ActivityResultCallback<Boolean> callback) {
        if(!PermissionChecker.hasPermission(getContext())) {
            // The Unit input carries no data, so null is passed; a null callback is simply stored
            // here.
            launch(null, callback);
        } else {
            if(callback != null) {
                callback.onActivityResult(Boolean.TRUE);
            }
        }
    }
}
