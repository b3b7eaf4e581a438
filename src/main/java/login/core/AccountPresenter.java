/*
 * Most public methods check their input first, showing a hint and returning early on failure, then
 * call AccountApi with a callback that turns the answer into screen effects. Login, register and
 * both third-party paths share LoginCallback, which saves the token and then fetches the user
 * through UserCallback before it finishes. The password changes use FinishCallback, and the phone
 * binding, e-mail reset and avatar upload hand their answer to the caller's callback. The single
 * loading dialog is shared by all calls on one instance. reset and sendLoginBroadcast are static
 * and work without a presenter.
 */
package login.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import account.login.LoginSession;

import api.ApiConfig;

import app.account.AccountApi;
import app.dialog.ToastHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanHttpUtils;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import error.ErrorMessageParser;

import java.io.File;

import net.melsatia.StringCallback;

import org.json.JSONObject;

import validation.InputValidator;

/**
 * The account actions of the login screens, over AccountApi. Answers carry their payload under
 * "data"; a failed request shows the server's message. A successful login stores the token and
 * the user in LoginSession, broadcasts "mmc.talvavan.login.action" (type 1) and closes the screen.
 */
public class AccountPresenter {
    /**
     * Receivers tell a login from a logout by the talvavan_login_type extra: 1 after a login, 2
     * from reset.
     */
    public static final String LOGIN_ACTION = "mmc.talvavan.login.action";

    /**
     * Created lazily by the first showLoading and bound to that activity. It is not cancelable, so
     * every path that shows it must hide it again, on success, on failure and on an early return.
     */
    private ProgressDialog loading;

    /**
     * The code argument of onPictureCodeReceived is the uuid of the picture code, which sendCode
     * later needs back. onCodeSent fires only after the server has accepted the SMS request.
     */
    public interface CodeCallback {
        void onPictureCodeReceived(Bitmap bitmap, String code);

        void onCodeSent();
    }

    public interface RegisterCheckCallback {
        void onResult(boolean exists);
    }

    public interface UserInfoCallback {
        void onUserInfoLoaded(TalvavanUserInFo info);

        void onUserInfoFailed();
    }

    /**
     * Later calls reuse the first dialog, even when they pass another activity.
     */
    public void showLoading(Activity activity) {
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }

    public void dismissLoading() {
        hideLoading();
    }

    /**
     * Shows the message that ErrorMessageParser extracts from a failed answer.
     */
    private static void toast(Context context, Response<String> response) {
        ToastHelper.getInstance().showText(context, ErrorMessageParser.parse(response).getMessage());
    }

    /**
     * Throws when the body is not JSON or has no "data" object, and callers treat that as a
     * failure. For example, the body {"data":{"uuid":"a1"}} gives {"uuid":"a1"}.
     */
    private static JSONObject data(Response<String> response) throws Exception {
        return new JSONObject(response.body()).getJSONObject("data");
    }

    public void sendCode(final Activity activity, String uuid, String pictureCode, String phone, boolean domestic, final CodeCallback callback) {
        // A phone that fails the domestic or foreign check sends no request. A server error only
        // shows a toast, and the callback is not told.
        if (!InputValidator.checkPhone(activity, domestic, phone)) return;
        AccountApi.sendSms(activity, uuid, pictureCode, phone, domestic, false, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callback.onCodeSent();
            }

            @Override
            public void onError(Response<String> response) {
                toast(activity, response);
            }
        });
    }

    /** Asks for a picture code: its id and image. */
    public void requestPictureCode(final Activity activity, final CodeCallback callback) {
        AccountApi.getUuid(activity, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject data = data(response);
                    // The image arrives as Base64 text and may decode to a null bitmap. A missing
                    // "uuid" throws, and the exception message is shown instead of calling the
                    // callback.
                    byte[] png = Base64.decode(data.optString("image"), Base64.DEFAULT);
                    callback.onPictureCodeReceived(BitmapFactory.decodeByteArray(png, 0, png.length), data.getString("uuid"));
                } catch (Exception e) {
                    ToastHelper.getInstance().showText(activity, e.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                toast(activity, response);
            }
        });
    }

    public void checkAccount(final Activity activity, String account, final RegisterCheckCallback callback) {
        // An empty account stops here with the phone hint. A missing "exists" flag or a malformed
        // body shows the exception message, and the callback is not called.
        if (TextUtils.isEmpty(account)) {
            ToastHelper.getInstance().showResId(activity, R.string.talvavan_login_error_phone);
            return;
        }
        AccountApi.checkAccountState(activity, account, false, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    callback.onResult(data(response).getBoolean("exists"));
                } catch (Exception e) {
                    ToastHelper.getInstance().showText(activity, e.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                toast(activity, response);
            }
        });
    }

    /** quick: phone and SMS code; otherwise account and password. */
    public void login(Activity activity, String account, String passwordOrCode, boolean domestic, boolean quick) {
        // For a quick login the account must first pass the phone check. In both modes an empty
        // account or secret then shows the hint that matches the mode.
        if (quick && !InputValidator.checkPhone(activity, domestic, account)) return;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(passwordOrCode)) {
            ToastHelper.getInstance().showResId(activity, quick ? R.string.talvavan_login_hint_quick_number : R.string.talvavan_login_hint_password_1);
            return;
        }
        // The loading dialog stays up until LoginCallback has also fetched the user.
        showLoading(activity);
        AccountApi.login(activity, quick, account, passwordOrCode, false, new LoginCallback(activity));
    }

    public void register(Activity activity, String phone, String code, String password, boolean domestic) {
        if (!InputValidator.checkPhone(activity, domestic, phone)) return;
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastHelper.getInstance().showResId(activity, R.string.talvavan_login_hint_password_3);
            return;
        }
        showLoading(activity);
        AccountApi.register(activity, phone, code, password, false, false, new LoginCallback(activity));
    }

    /**
     * There is no local check here; the third-party user goes straight to the server.
     */
    public void loginWithThirdParty(Activity activity, ThirdUserInFo info) {
        showLoading(activity);
        AccountApi.thirdPartyLogin(activity, info, new LoginCallback(activity));
    }

    public void bindThirdAccount(Activity activity, ThirdUserInFo info, String account, String code) {
        showLoading(activity);
        AccountApi.thirdPartyRegister(activity, info, account, code, false, new LoginCallback(activity));
    }

    public void bindPhone(Activity activity, boolean domestic, String phone, String code, StringCallback callback) {
        // Hides any loading dialog the caller showed, because an invalid phone ends here. After
        // the request, hiding it is left to the caller's callback.
        if (!InputValidator.checkPhone(activity, domestic, phone)) {
            hideLoading();
            return;
        }
        AccountApi.bindPhone(activity, phone, code, false, callback);
    }

    public void resetPassword(final Activity activity, String phone, String code, String password, String password2, boolean domestic) {
        // Both the phone and the two password entries must pass before any request is made.
        if (!InputValidator.checkPhone(activity, domestic, phone) || !checkPasswords(activity, password, password2)) return;
        AccountApi.resetForgottenPassword(activity, phone, true, code, password, false, new FinishCallback(activity));
    }

    public void resetPasswordByEmail(Activity activity, String email, String password, String code, StringCallback callback) {
        if (!InputValidator.checkEmail(activity, email)) return;
        AccountApi.resetEmailPassword(activity, email, password, code, false, callback);
    }

    public void modifyPassword(Activity activity, String code, String password, String password2) {
        if (!checkPasswords(activity, password, password2)) return;
        // Sends the session's stored access token, so a login must have happened first.
        AccountApi.resetPassword(activity, LoginSession.getInstance().getAccessToken(), code, password, false, new FinishCallback(activity));
    }

    /**
     * Only the first password is checked for emptiness, so an empty second entry fails as a
     * mismatch. For example, "abc" and "abd" give the mismatch hint.
     */
    private static boolean checkPasswords(Context context, String password, String password2) {
        if (TextUtils.isEmpty(password)) {
            ToastHelper.getInstance().showResId(context, R.string.talvavan_login_hint_password_3);
            return false;
        }
        if (!password.equals(password2)) {
            ToastHelper.getInstance().showResId(context, R.string.talvavan_login_hint_password_4);
            return false;
        }
        return true;
    }

    public void saveUserInfo(Activity activity, TalvavanUserInFo info, UserInfoCallback callback) {
        // Goes through UserCallback, so a successful answer also replaces the user saved in
        // LoginSession.
        AccountApi.updateUserInfo(activity, LoginSession.getInstance().getAccessToken(), info, new UserCallback(activity, callback));
    }

    public void loadUserInfo(Activity activity, UserInfoCallback callback) {
        AccountApi.getUserInfo(activity, LoginSession.getInstance().getAccessToken(), new UserCallback(activity, callback));
    }

    /**
     * Builds the signed POST by hand: signature headers for the method and path, the access token
     * header, and the file as the "avatar" parameter.
     */
    public void uploadAvatar(Activity activity, File file, StringCallback callback) {
        String path = "/auth/user/avatar";
        PostRequest<String> request = OkGo.post(ApiConfig.buildUrl(path));
        // The signature covers the method name and the same path used for the URL, so both must
        // stay in step.
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        request.headers("access_token", LoginSession.getInstance().getAccessToken());
        request.params("avatar", file);
        request.execute(callback);
    }

    /** Ends the session at the server and locally, and tells the app the user logged out (type 2). */
    public static void reset(Context context) {
        // The server logout is sent only when a token exists, and its answer is ignored. The local
        // session is cleared and the logout is broadcast at once, without waiting for the request.
        String token = LoginSession.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            String path = "/auth/user/logout";
            PostRequest<String> request = OkGo.post(ApiConfig.buildUrl(path));
            request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
            request.headers("access_token", token);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        }
        LoginSession.getInstance().clearSession(context);
        sendLoginBroadcast(context, 2);
    }

    public static void sendLoginBroadcast(Context context, int type) {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putExtra("talvavan_login_pkg", context.getPackageName());
        intent.putExtra("talvavan_login_type", type);
        // setPackage limits delivery to this app's own receivers; the package extra carries the
        // same name for receivers that read it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Stores the user answer in the session and hands it on. */
    private static class UserCallback extends StringCallback {
        private final Activity activity;
        private final UserInfoCallback callback;

        UserCallback(Activity activity, UserInfoCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Response<String> response) {
            // Any parse or save failure leaves user null and ends in onUserInfoFailed, as a
            // network error does but without a toast.
            TalvavanUserInFo user = null;
            try {
                String json = data(response).toString();
                user = TalvavanHttpUtils.parseUserInfo(json);
                // The raw "data" JSON is saved together with the parsed object.
                LoginSession.getInstance().saveUserInfo(activity, json, user);
            } catch (Exception ignored) {
            }
            if (user != null) {
                callback.onUserInfoLoaded(user);
            } else {
                callback.onUserInfoFailed();
            }
        }

        @Override
        public void onError(Response<String> response) {
            // The toast comes first, then the caller is told about the failure.
            toast(activity, response);
            callback.onUserInfoFailed();
        }
    }

    /** Shows the success hint and closes the screen. */
    private static class FinishCallback extends StringCallback {
        private final Activity activity;

        FinishCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<String> response) {
            ToastHelper.getInstance().showResId(activity, R.string.talvavan_login_hint_password_ok);
            // Closes the screen that started the request, after the success hint.
            activity.finish();
        }

        @Override
        public void onError(Response<String> response) {
            toast(activity, response);
        }
    }

    /** Token answer: store it, load the user, then announce the login and close the screen. */
    private class LoginCallback extends StringCallback {
        /**
         * An inner, non-static class, so it can call hideLoading and loadUserInfo on its
         * presenter.
         */
        private final Activity activity;

        LoginCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<String> response) {
            TokenModel token = null;
            String json = null;
            try {
                JSONObject data = data(response);
                // Adds the local login time in milliseconds to the token JSON before it is parsed
                // and stored, so the saved token records when it was obtained.
                data.put("login_time", System.currentTimeMillis());
                json = data.toString();
                token = TalvavanHttpUtils.parseTokenModel(json);
            } catch (Exception ignored) {
            }
            // A successful status whose body holds no parsable token is treated as an error and
            // shown with the same parser used for failed requests.
            if (token == null) {
                hideLoading();
                ToastHelper.getInstance().showText(activity, ErrorMessageParser.parse(response).getMessage());
                return;
            }
            // The token must be saved before loadUserInfo runs, because that method reads the
            // access token from LoginSession.
            LoginSession.getInstance().saveToken(activity, json, token);
            loadUserInfo(activity, new UserInfoCallback() {
                @Override
                public void onUserInfoLoaded(TalvavanUserInFo info) {
                    hideLoading();
                    sendLoginBroadcast(activity, 1);
                    activity.finish();
                }

                @Override
                public void onUserInfoFailed() {
                    hideLoading();
                    // A user that cannot be loaded drops the token just saved, so no half-finished
                    // login remains. The screen stays open, and no broadcast is sent.
                    LoginSession.getInstance().clearSession(activity);
                }
            });
        }

        @Override
        public void onError(Response<String> response) {
            hideLoading();
            toast(activity, response);
        }
    }
}
