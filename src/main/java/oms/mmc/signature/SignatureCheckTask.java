package oms.mmc.signature;

import android.content.Context;

import app.lunar.DebugConfig;

/**
 * Checks on a worker thread that the installed app is signed with a known certificate. A signature
 * that is not on the list marks the app as not valid; a valid one changes nothing, so it never
 * overrides MMCApplication.checkSignature.
 */
public class SignatureCheckTask implements Runnable {
    private final Context context;

    public SignatureCheckTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        if (!SignatureVerifier.isSignatureValid(context, context.getPackageName())) {
            DebugConfig.setValid(false);
            DebugConfig.logWarning("signature of " + context.getPackageName() + " is not a known one");
        }
    }
}
