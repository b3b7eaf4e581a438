package helper;

import android.content.Intent;

/** Hands activity results to the Qq sign-in SDK, which is not in this build: nothing to hand on. */
public class QqResultHandler {
    private static final QqResultHandler INSTANCE = new QqResultHandler();

    public static QqResultHandler getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
