/*
 * Runs a gallery pick that may first need a runtime storage permission. pickAvatar either requests
 * the permission or starts the pick. Both answers come to the activity, so the host must forward
 * onRequestPermissionsResult to getPermissionHelper() and onActivityResult to this helper. The
 * picked image is streamed into a new cache file, and the callback gets that file's path.
 */
package avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a head picture from the gallery (asking for the storage permission where the
 * system needs it), copies it into the app's cache and hands its path to the callback.
 */
public class AvatarHelper {

    /**
     * The host passes these codes back unchanged; onActivityResult and the permission helper
     * ignore any other code.
     */
    public static final int REQUEST_PICK = 0x0A11;
    public static final int REQUEST_PERMISSION = 0x0A12;

    /** Receives the path of the picked picture. */
    public interface AvatarCallback {
        void onAvatarPicked(String path);
    }

    private final Activity activity;
    /**
     * Can be unset; a pick then still copies the file but reports it to no one.
     */
    private AvatarCallback callback;
    private final PermissionHelper permissionHelper = new PermissionHelper();

    public AvatarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(AvatarCallback callback) {
        this.callback = callback;
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    /** Opens the gallery, first asking for the permission to read it where needed. */
    public void pickAvatar() {
        String permission = readPermission();
        // checkSelfPermission and requestPermissions exist only from API 23, and readPermission
        // returns null below that, so they are not reached there.
        if (permission != null && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
            return;
        }
        openGallery();
    }

    private static String readPermission() {
        // Below M the permission is granted at install, and from TIRAMISU READ_EXTERNAL_STORAGE no
        // longer covers images, so neither range asks for it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return null;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = copyToCache(data.getData());
        if (path != null && callback != null) {
            callback.onAvatarPicked(path);
        }
    }

    private String copyToCache(Uri uri) {
        // The timestamp gives every pick its own file, so a path handed out earlier still points
        // at its own picture; the name ends in .jpg whatever the source format.
        File file = new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The resolver can return null for a URI it cannot open; null here makes
            // onActivityResult skip the callback.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Continues the pick once the storage permission is granted. */
    public class PermissionHelper {
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_PERMISSION) {
                return;
            }
            // Only the first result is checked because one permission was requested; after a
            // denial nothing happens until the user picks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        }
    }
}
