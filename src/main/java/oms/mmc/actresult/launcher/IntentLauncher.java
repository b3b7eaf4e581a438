/*
 * Result launcher that sends an Intent and receives the platform ActivityResult.
 */
package oms.mmc.actresult.launcher;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class IntentLauncher extends ResultLauncher<Intent, ActivityResult> {

}
