/*
 * Lets the user take a photo or pick one from the gallery, turns the choice into a local file
 * path, hands that path to the login service's crop screen and passes the cropped result to the
 * registered callbacks. The host activity must forward its onActivityResult to
 * handleActivityResult and its onRequestPermissionsResult to
 * getPermissionHelper().handlePermissionResult. Without the second, the camera never opens after
 * the user grants permission. REQUEST_CAMERA is used both as the permission request code and as
 * the camera's activity request code.
 */
package account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import account.login.LoginSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import login.core.PasswordToggle;

/**
 * Avatar of the profile screen: picks a picture from the camera or the gallery, has the login
 * module's crop screen (LoginService.u) cut it, then hands the cropped file to the callback.
 */
public class AvatarHelper {
    /**
     * The host passes these codes back unchanged, so they must not clash with the activity's own
     * request codes.
     */
    public static final int REQUEST_CAMERA = 7101;
    public static final int REQUEST_GALLERY = 7102;
    public static final int REQUEST_CROP = 7103;

    public interface AvatarCallback {
        void uploadAvatar(String path);
    }

    private final Activity activity;
    private AvatarCallback avatarCallback;
    /**
     * A second listener for the crop result; if it is the same object as avatarCallback, it is
     * called only once.
     */
    private AvatarCallback uploadCallback;
    private final PermissionHelper permissionHelper = new PermissionHelper();

    public AvatarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAvatarCallback(AvatarCallback callback) {
        this.avatarCallback = callback;
    }

    public void setUploadCallback(AvatarCallback callback) {
        this.uploadCallback = callback;
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    public void showAvatarPicker() {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    }
                } else {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                }
            }
        }).show();
    }

    private void openCamera() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, crop or capture stops here. A camera result without extras also leaves
        // path null, so nothing further happens.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        String path = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // The capture intent gives no output file, so only the small bitmap in the "data"
            // extra is available and has to be written out before cropping.
            path = PasswordToggle.saveBitmap((Bitmap) data.getExtras().get("data"));
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            path = copy(data.getData());
        } else if (requestCode == REQUEST_CROP) {
            // The crop screen returns the cropped file's path in this extra.
            String cropped = data.getStringExtra("ext_uri");
            if (cropped != null) {
                if (avatarCallback != null) avatarCallback.uploadAvatar(cropped);
                if (uploadCallback != null && uploadCallback != avatarCallback) uploadCallback.uploadAvatar(cropped);
            }
            // Returning here keeps a crop result from being sent to the crop screen again.
            return;
        }
        if (path != null) {
            LoginSession.getInstance().getService().openCropAvatar(activity, path, REQUEST_CROP);
        }
    }

    private String copy(Uri uri) {
        File dir = LoginSession.getInstance().getCacheDir();
        if (dir == null) return null;
        dir.mkdirs();
        // The timestamp in the name keeps each pick from overwriting the previous one.
        File file = new File(dir, "picked_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports nothing left.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens the camera once its permission is granted. */
    public class PermissionHelper {
        public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            // grantResults is empty when the permission request was cancelled, so the length check
            // prevents an index error.
            if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }
}
