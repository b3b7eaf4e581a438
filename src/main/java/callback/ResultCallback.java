package callback;

import android.content.Intent;

/**
 * A page fragment that takes the activity results its host receives (checkout, file chooser).
 */
public interface ResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
