package validation;

import android.content.Context;
import android.text.TextUtils;

import app.dialog.ToastHelper;

import com.velviria.talvavan.login.R;

/** Checks of typed input; a failed check shows a toast and returns false. */
public class InputValidator {

    /** Domestic: 11 digits starting with 1. Other countries: "00", the code and the number. */
    public static boolean checkPhone(Context context, boolean domestic, String phone) {
        boolean ok = !TextUtils.isEmpty(phone) && (domestic ? phone.matches("1\\d{10}") : phone.matches("00\\d{6,20}"));
        if (!ok) ToastHelper.getInstance().showResId(context, R.string.talvavan_login_error_phone);
        return ok;
    }

    public static boolean checkPictureCode(Context context, String code) {
        boolean ok = !TextUtils.isEmpty(code);
        if (!ok) ToastHelper.getInstance().showResId(context, R.string.talvavan_login_error_picture_code);
        return ok;
    }

    public static boolean checkEmail(Context context, String email) {
        boolean ok = !TextUtils.isEmpty(email) && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        if (!ok) ToastHelper.getInstance().showResId(context, R.string.talvavan_login_error_email);
        return ok;
    }
}
