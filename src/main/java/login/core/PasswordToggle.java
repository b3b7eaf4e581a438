package login.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import account.login.LoginSession;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Small helpers of the login screens: password field, avatar files, profile checks and dates. */
public class PasswordToggle {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Shows or hides the password text; the icon is selected while it shows. */
    public static void setPasswordVisible(EditText editText, ImageView icon, boolean visible) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        editText.setSelection(editText.getText().length());
        icon.setSelected(visible);
    }

    public static void update(EditText editText, ImageView icon, boolean visible) {
        setPasswordVisible(editText, icon, visible);
    }

    /** The picked image, scaled down to at most about 1024 px a side. */
    public static Bitmap decodeBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Writes the bitmap as JPEG into the login cache folder; its path, or null on failure. */
    public static String saveBitmap(Bitmap bitmap) {
        File dir = LoginSession.getInstance().getCacheDir();
        if (bitmap == null || dir == null) return null;
        dir.mkdirs();
        File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Nickname, birthday and gender are required. */
    public static boolean isInfoIncomplete(TalvavanUserInFo info) {
        return TextUtils.isEmpty(info.getNickName()) || info.getBirthday() == 0L || info.getGender() == 2;
    }

    /** 1 to 12 characters, not blank. */
    public static boolean isValidNickName(String name) {
        return name != null && !name.trim().isEmpty() && name.trim().length() <= 12;
    }

    public static boolean isPhoneEmpty(String phone) {
        return TextUtils.isEmpty(phone) || "null".equals(phone);
    }

    /** Birthday (seconds) as "yyyy-MM-dd HH" in the zone GMT+timezone. */
    public static String formatBirthday(long birthday, int timezone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT" + (timezone >= 0 ? "+" : "") + timezone));
        return format.format(new Date(birthday * 1000L));
    }

    /** This device's offset from GMT in whole hours. */
    public static int getTimezone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (3600 * 1000);
    }
}
