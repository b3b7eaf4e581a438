/*
 * Implements LoginService by opening screens through LoginDisplayActivity, each hosting one
 * fragment chosen per method and receiving its options as Bundle extras, and by refreshing tokens
 * over AccountApi. A successful refresh decrypts the response, parses a TokenModel and hands it to
 * the LoginSession singleton to store, then reports through the caller's LoginCallback. Many of
 * the remaining members return fixed values or do nothing. The otherPackages field collects the
 * other packages listed, from two string-array resources, alongside this app.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import app.account.AccountApi;

import app.lunar.ActivityUtils;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanHttpUtils;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import login.ui.BindPhoneFragment;
import login.ui.BindPhoneFragment2;
import login.ui.CropAvatarFragment;
import login.ui.ForgetEmailFragment;
import login.ui.ForgetPasswordFragment;
import login.ui.LoginFragment;
import login.ui.ModifyPasswordFragment;
import login.ui.PasswordResetFragment;
import login.ui.PrivacyFragment;
import login.ui.UserProfileFragment;

import net.melsatia.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import helper.DefaultThirdPartyLogin;
import helper.ThirdPartyLogin;

import com.lzy.okgo.model.Response;

public class LoginServiceImpl implements LoginService {

    /**
     * Shared across calls to getOtherApps: entries are added or overwritten but never removed, and
     * the same map instance is handed to every caller.
     */
    public ArrayMap<String, String> otherPackages = new ArrayMap<>();


    @Override
    public void showLogin(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("display_fragment_is_login", true);
        LoginDisplayActivity.start(context, LoginFragment.class, bundle);
    }

    @Override
    public void showUserCenter(Context context, boolean jumpFlag) {
        Bundle extras = new Bundle();
        extras.putBoolean("ext_data", jumpFlag);
        LoginDisplayActivity.start(context, UserProfileFragment.class, extras);
    }

    @Override
    public void openCropAvatar(Activity activity, String imgPath, int requestCode) {
        Bundle extras = new Bundle();
        extras.putString("ext_uri", imgPath);
        LoginDisplayActivity.startForResult(activity, CropAvatarFragment.class, extras, requestCode);
    }

    @Override
    public void openLoginForResult(Context context, boolean bindPhone, int requestCode) {
        Bundle extras = new Bundle();
        extras.putBoolean("ext_data", bindPhone);
        // startForResult needs an Activity to deliver the result; from any other context, such as
        // an application context, the screen is started plainly, so requestCode is ignored and no
        // result comes back.
        if (context instanceof Activity) {
            LoginDisplayActivity.startForResult((Activity) context, BindPhoneFragment2.class, extras, requestCode);
        } else {
            LoginDisplayActivity.start(context, BindPhoneFragment2.class, extras);
        }
    }

    @Override
    public ArrayMap<String, String> getOtherApps(Context context) {
        // Rebuilt from resources on every call and merged into the shared map, so repeated calls
        // with the same resources return the same entries.
        otherPackages.putAll(buildOtherApps(context));
        return otherPackages;
    }

    public SimpleArrayMap<String, String> buildOtherApps(Context context) {
        SimpleArrayMap<String, String> otherPackages = new ArrayMap<>();
        String path = context.getPackageName();
        Resources res = context.getResources();
        String[] packs = res.getStringArray(R.array.talvavan_login_other_packs);
        String[] packNames = res.getStringArray(R.array.talvavan_login_other_packs_name);

        // Pairs the two arrays by index, so the names array must be at least as long as the
        // packages array. Example: packages {a, b} with names {A, B}, running as package b, gives
        // {a=A}.
        for (int i = 0; i < packs.length; i++) {
            String pack = packs[i];
            String name = packNames[i];
            if (!pack.equals(path)) { //去掉当前app
                otherPackages.put(pack, name);
            }
        }
        return otherPackages;
    }

    @Override
    public void refreshToken(final Context context, String accessToken, String refreshToken, final LoginSession.LoginCallback loginCallback) {
        AccountApi.refreshToken(context, accessToken, refreshToken, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // If the calling screen has been destroyed, this returns without invoking
                // loginCallback and without saving the token.
                if (ActivityUtils.isDestroyed(context))
                    return;
                try {
                    // The body must be JSON whose data field holds an encrypted string; a missing
                    // field or malformed JSON raises JSONException, which is reported below as
                    // failure.
                    JSONObject jsonObject = new JSONObject(response.body());
                    String encryptString = jsonObject.getString("data");
                    final String responseString = TalvavanHttpUtils.decrypt(encryptString);
                    TokenModel tokenModel = TalvavanHttpUtils.parseTokenModel(responseString);
                    // A null model means the decrypted text did not parse to a token; the session
                    // keeps its old token and the caller sees false.
                    if (tokenModel != null) {
                        //把 token 存起来
                        LoginSession.getInstance().saveToken(context, responseString, tokenModel);
                        if (loginCallback != null) {
                            loginCallback.onResult(true);
                        }
                    } else {
                        if (loginCallback != null) {
                            loginCallback.onResult(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loginCallback != null) {
                        loginCallback.onResult(false);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network or HTTP errors report false and leave the session's stored token
                // unchanged.
                if (loginCallback != null) {
                    loginCallback.onResult(false);
                }
            }

        });
    }

    @Override
    public void showSmsLogin(Context context) {
        LoginDisplayActivity.start(context, ModifyPasswordFragment.class);
    }

    @Override
    public void showForgotPassword(Context context) {
        LoginDisplayActivity.start(context, ForgetPasswordFragment.class);
    }

    @Override
    public boolean hasPhoneBound(Context context) {
        return false;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public String g() {
        return "1";
    }

    @Override
    public boolean isAutoLoginEnabled(Context context) {
        return false;
    }

    @Override
    public void onLogout(Activity activity) {

    }

    @Override
    public ThirdPartyLogin getThirdPartyLogin() {
        // A fresh DefaultThirdPartyLogin is created on each call, so no instance is shared between
        // callers.
        return new DefaultThirdPartyLogin();
    }

    @Override
    public String getInfo(Context context) {
        return "";
    }

    @Override
    public void showBindPhone(Context context) {
        LoginDisplayActivity.start(context, BindPhoneFragment.class);
    }

    @Override
    public boolean isPrivacyAccepted(Context context) {
        return false;
    }

    @Override
    public void showAccountVerify(Context context) {
        LoginDisplayActivity.start(context, ForgetEmailFragment.class);
    }

    @Override
    public boolean isOneKeyLoginAvailable(Context context) {
        return false;
    }

    @Override
    public void saveUserInfo(Context context, String rechargeType) {
    }

    @Override
    public boolean isQqLoginSupported(Context context) {
        return false;
    }

    @Override
    public void openCustomerService(Context context) {
        Toast.makeText(context, "打开客服", Toast.LENGTH_LONG).show();
    }

    @Override
    public void openAgreement(Activity activity, int requestCode) {
        LoginDisplayActivity.startForResult(activity, PrivacyFragment.class, new Bundle(), requestCode);
    }

    @Override
    public void prepareLogin(Context context) {

    }

    @Override
    public void showPasswordReset(Context context) {
        LoginDisplayActivity.start(context, PasswordResetFragment.class);
    }
}
