package helper;

import android.content.Intent;

/** Hands activity results to the Weibo sign-in SDK, which is not in this build: nothing to hand on. */
public class WeiboResultHandler {
    private static final WeiboResultHandler INSTANCE = new WeiboResultHandler();

    public static WeiboResultHandler getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
