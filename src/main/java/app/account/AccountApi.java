package app.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import account.login.LoginSession;

import app.dialog.ToastHelper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import error.ErrorMessageParser;

import app.lunar.AppIdentityManager;

import api.ApiConfig;

import push.PushTokenProvider;

import net.melsatia.StringCallback;

import com.lzy.okgo.OkGo;

import util.DeviceInfoUtils;
import util.HttpParamsUtils;

import com.lzy.okgo.model.Response;

public class AccountApi {
    public static boolean enabled;

    public static void sendEncryptedSms(Context context, String uuid, String verifyCode, String phone, boolean isMainland, StringCallback callback) {
        // Passes enableEncryption true, so the phone number travels only inside the ciphertext
        // parameter.
        sendSms(context, uuid, verifyCode, phone, isMainland, true, callback);
    }

    /**
     * Requests a verification SMS. Only the phone number is ever encrypted: phone_type is
     * "mainland" when isMainland is true and "oversea" otherwise, and uuid and verifyCode are
     * added only when non-empty, so callers may pass null or an empty string to leave them out.
     */
    public static void sendSms(Context context, String uuid, String verifyCode, String phone, boolean isMainland,
            boolean enableEncryption, final StringCallback callback) {
        String path = "/auth/sms";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        // signHeaders receives the method name read back from the request ("POST" here) and the
        // same path literal used to build the URL, so the two must be changed together.
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        if (!enableEncryption) {
            request.params("phone", phone);
        } else {
            // Example: phone "123" becomes a JSON object with phone "123", which
            // ParamEncryptor.encryptParams turns into the ciphertext value; if encryption throws,
            // the value sent is an empty string.
            request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withPhone(phone).toJsonString()));
        }
        request.params("phone_type", isMainland ? "mainland" : "oversea");
        if (!TextUtils.isEmpty(uuid)) request.params("uuid", uuid);
        if (!TextUtils.isEmpty(verifyCode)) request.params("verify_code", verifyCode);
        request.execute(callback);
    }

    public static void sendEncryptedEmailCode(String email, StringCallback callback) {
        sendEmailCode(email, true, callback);
    }

    /**
     * Same shape as sendSms, for the email code endpoint; nothing is sent besides the email or its
     * ciphertext.
     */
    public static void sendEmailCode(String email, boolean enableEncryption, final StringCallback callback) {
        String path = "/auth/email";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        if (!enableEncryption) {
            request.params("email", email);
        } else {
            request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withEmail(email).toJsonString()));
        }
        request.execute(callback);
    }

    public static void submitEncryptedWorkInfo(Context context, String workName, String jobName, ThirdUserInFo thirdUserInFo, StringCallback callback) {
        submitWorkInfo(context, workName, jobName, thirdUserInFo, true, callback);
    }

    /**
     * Posts work details together with the login service's info string and a third-party identity.
     * workName is what fills the phone field (or the phone key of the ciphertext) and jobName
     * fills remark.
     */
    public static void submitWorkInfo(Context mContext, String workName, String jobName, ThirdUserInFo thirdUserInFo, boolean enableEncryption,
            final StringCallback callback) {
        String path = "/auth/work";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        if (!enableEncryption) {
            request.params("phone", workName);
        } else {
            request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withPhone(workName).toJsonString()));
        }
        request.params("remark", jobName);
        // The info parameter is added only when getInfo returns a non-empty string; null or empty
        // simply leaves it out.
        String result = LoginSession.getInstance().getService().getInfo(mContext);
        if (!TextUtils.isEmpty(result)) request.params("info", result);
        // The platform code picks the type string and which ids go along: code 1 also sends
        // union_id, codes 2 and 3 send only open_id, and any other code or a null thirdUserInFo
        // sends type "other" with no ids.
        if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 2) {
            request.params("open_id", thirdUserInFo.getOpenid());
            request.params("type", "qq");
        } else if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 1) {
            request.params("open_id", thirdUserInFo.getOpenid());
            request.params("union_id", thirdUserInFo.getUnionid());
            request.params("type", "wechat");
        } else if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 3) {
            request.params("open_id", thirdUserInFo.getOpenid());
            request.params("type", "sina");
        } else {
            request.params("type", "other");
        }
        request.execute(callback);
    }

    /**
     * Starts two requests back to back, a push-token report with no caching and a cacheTime of 2,
     * then an order query, without waiting for either response; both callbacks do nothing on
     * success.
     */
    public static void initPush(Context context) {
        reportPushToken(context, CacheMode.NO_CACHE, 2, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        queryOrder(context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * Reports this device's push registration. The access_token header is set from LoginSession
     * whether or not it is empty, while the push token is added only when PushTokenProvider
     * returns a non-empty value. is_install_sim is 1 when DeviceInfoUtils reports a SIM card and 0
     * otherwise, device_name is Build.MODEL, and caching follows the caller's cacheMode and
     * cacheTime.
     */
    public static void reportPushToken(Context context, CacheMode cacheMode, int cacheTime, final StringCallback callback) {
        String path = "/auth/push/collect/v2";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        String fetchToken = PushTokenProvider.getToken(context);
        request.headers("access_token", LoginSession.getInstance().getAccessToken());
        request.params("push_type", "umeng");
        if (!TextUtils.isEmpty(fetchToken)) request.params("token", fetchToken);
        request.params("is_install_sim", DeviceInfoUtils.hasSimCard(context) ? 1 : 0);
        request.params("device_name", Build.MODEL);
        request.cacheMode(cacheMode);
        request.cacheTime(cacheTime);
        request.execute(callback);
    }

    /**
     * Queries orders only for a logged-in session: with an empty access token nothing is sent and
     * the callback is never called. When sent, the VALID_FOR_TODAY cache mode is used with
     * cacheTime 2.
     */
    public static void queryOrder(Context context, final StringCallback callback) {
        String path = "/auth/order";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        String accessToken = LoginSession.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            request.headers("access_token", accessToken);
            request.cacheMode(CacheMode.VALID_FOR_TODAY);
            request.cacheTime(2);
            request.execute(callback);
        }
    }

    public static void checkEncryptedAccountState(Context context, String account, StringCallback callback) {
        checkAccountState(context, account, true, callback);
    }

    /**
     * Uses GET, so the account or its ciphertext goes in the query string rather than a body.
     */
    public static void checkAccountState(Context context, String account, boolean enableEncryption, final StringCallback callback) {
        String path = "/auth/user/account/state";
        GetRequest request = OkGo.get(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        if (!enableEncryption) {
            request.params("account", account);
        } else {
            request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withAccount(account).toJsonString()));
        }
        request.execute(callback);
    }

    public static void resetForgottenPasswordEncrypted(Context context, String account, boolean isPhoneNumber, String verifyCode, String newPassword, StringCallback callback) {
        resetForgottenPassword(context, account, isPhoneNumber, verifyCode, newPassword, true, callback);
    }

    /**
     * Resets a forgotten password with a verification code. With encryption, account and password
     * travel together in one ciphertext; type is always "phone" and the code is always sent plain.
     */
    public static void resetForgottenPassword(Context mContext, String accountValue, boolean isPhoneNumber, String verifyCode,
            String password, boolean enableEncryption, final StringCallback callback) {
        String path = "/auth/user/password/forget";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        if (!enableEncryption) {
            request.params("account", accountValue);
            request.params("password", password);
        } else {
            request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withAccount(accountValue).withPassword(password).toJsonString()));
        }
        request.params("type", "phone");
        request.params("code", verifyCode);
        request.execute(callback);
    }

    public static void resetPasswordByEmail(Context context, String account, String newPassword, String verifyCode, StringCallback callback) {
        resetEmailPassword(context, account, newPassword, verifyCode, true, callback);
    }

    /**
     * Two steps. First an account-state check that is always encrypted, whatever enableEncryption
     * says. Only when that call succeeds is the reset posted to the same forget endpoint as
     * resetForgottenPassword, with type "email". The state-check response body is not inspected,
     * so any success moves on.
     */
    public static void resetEmailPassword(final Context mContext, final String accountValue, final String password,
            final String verifyCode, final boolean enableEncryption, StringCallback callback) {
        // Because the reset is built inside this callback, the caller's callback hears only the
        // reset's outcome; if the state check fails, it is never called.
        checkEncryptedAccountState(mContext, accountValue, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String path = "/auth/user/password/forget";
                PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
                request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
                if (!enableEncryption) {
                    request.params("account", accountValue);
                    request.params("password", password);
                } else {
                    request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withAccount(accountValue).withPassword(password).toJsonString()));
                }
                request.params("type", "email");
                request.params("code", verifyCode);
                request.execute(callback);
            }

            @Override
            public void onError(Response<String> response) {
                // A failed state check is shown to the user as a toast with the message
                // ErrorMessageParser extracts from the response, and nothing else happens.
                ToastHelper.getInstance().showText(mContext, ErrorMessageParser.parse(response).getMessage());
            }
        });
    }

    public static void loginEncrypted(Context context, boolean isByCode, String accountOrPhone, String passwordOrCode, StringCallback callback) {
        login(context, isByCode, accountOrPhone, passwordOrCode, true, callback);
    }

    /**
     * Logs in either by SMS code or by password; isByCode chooses both the endpoint and how the
     * two string arguments are read. Example: isByCode true with "123" and "4567" posts phone 123
     * and code 4567 to /auth/user/quick; isByCode false posts them as account and password to
     * /auth/user/password.
     */
    public static void login(Context mContext, boolean isByCode, String accountOrPhone, String passwordOrCode,
            boolean enableEncryption, final StringCallback callback) {
        String path;

        if (isByCode) {
            path = "/auth/user/quick";
        } else {
            path = "/auth/user/password";
        }

        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        if (!enableEncryption) {
            if (isByCode) {
                request.params("phone", accountOrPhone);
                request.params("code", passwordOrCode);
            } else {
                request.params("account", accountOrPhone);
                request.params("password", passwordOrCode);
            }
        } else {
            // In code mode only the phone is encrypted and the code stays a plain parameter; in
            // password mode account and password share one ciphertext.
            if (isByCode) {
                request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withPhone(accountOrPhone).toJsonString()));
                request.params("code", passwordOrCode);
            } else {
                request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withAccount(accountOrPhone).withPassword(passwordOrCode).toJsonString()));
            }
        }
        // Visitor and product ids from AppIdentityManager are attached only when non-empty; each
        // is fetched twice, once for the check and once for the value.
        if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getVisitorId(mContext))) {
            request.params("visitor_id", AppIdentityManager.getInstance().getVisitorId(mContext));
        }
        if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getProductId(mContext))) {
            request.params("product_id", AppIdentityManager.getInstance().getProductId(mContext));
        }
        request.execute(callback);
    }

    public static void clearSession(Context context, String token) {
    }

    public static void resetPasswordEncrypted(Context context, String token, String verifyCode, String newPassword, StringCallback callback) {
        resetPassword(context, token, verifyCode, newPassword, true, callback);
    }

    /**
     * Changes the password of an authenticated user whose token the caller supplies. The new
     * password is sent both as password and as password_confirmation, so the two always match.
     */
    public static void resetPassword(Context context, String token, String verifyCode, String newPassword,
            boolean enableEncryption, final StringCallback callback) {
        String path = "/auth/user/password/reset";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        request.headers("access_token", token);
        if (!enableEncryption) {
            request.params("password", newPassword);
            request.params("password_confirmation", newPassword);
        } else {
            request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withPassword(newPassword).withPasswordConfirmation(newPassword).toJsonString()));
        }
        request.params("code", verifyCode);
        request.execute(callback);
    }

    /**
     * Writes profile fields with a PUT; userInfo must not be null. An empty nickname is replaced
     * by a fixed placeholder, and realname is filled from the nickname rather than a field of its
     * own, so both always carry the same value. The avatar is sent only when non-empty, while the
     * other fields are put as they come.
     */
    public static void updateUserInfo(Context context, String token, TalvavanUserInFo userInfo, final StringCallback callback) {
        String path = "/auth/user/info";
        PutRequest request = OkGo.put(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        request.headers("access_token", token);
        HttpParams params = new HttpParams();
        if (TextUtils.isEmpty(userInfo.getNickName())) {
            params.put("nickname", "示例用户");
        } else {
            params.put("nickname", userInfo.getNickName());
        }
        params.put("gender", userInfo.getGender());
        params.put("birthday", userInfo.getBirthday());
        if (TextUtils.isEmpty(userInfo.getNickName())) {
            params.put("realname", "示例用户");
        } else {
            params.put("realname", userInfo.getNickName());
        }
        params.put("marriage", userInfo.getMarried());
        params.put("job", userInfo.getWorkStatus());
        params.put("province", userInfo.getProvince());
        params.put("city", userInfo.getCity());
        params.put("area", userInfo.getArea());
        if (!TextUtils.isEmpty(userInfo.getAvatar())) params.put("avatar", userInfo.getAvatar());
        params.put("birth_province", userInfo.getBirthProvince());
        params.put("birth_city", userInfo.getBirthCity());
        params.put("birth_area", userInfo.getBirthArea());
        // The collected params pass through HttpParamsUtils.wrap with true, and the request
        // carries what wrap returns.
        request.params(HttpParamsUtils.wrap(params, true));
        request.execute(callback);
    }

    public static void bindPhoneEncrypted(Context context, String phone, String verifyCode, StringCallback callback) {
        bindPhone(context, phone, verifyCode, true, callback);
    }

    /**
     * Binds a phone number to the logged-in account, taking the access token from LoginSession
     * rather than from the caller.
     */
    public static void bindPhone(Context context, String phone, String verifyCode, boolean enableEncryption, final StringCallback callback) {
        String path = "/auth/user/phone";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        String accessToken = LoginSession.getInstance().getAccessToken();
        request.headers("access_token", accessToken);
        if (!enableEncryption) {
            request.params("phone", phone);
        } else {
            request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withPhone(phone).toJsonString()));
        }
        request.params("code", verifyCode);
        request.execute(callback);
    }

    /**
     * Sends the given value as the uuid query parameter of the verify-code check.
     */
    public static void checkVerifyCode(Context context, String jigsawValue, final StringCallback callback) {
        String path = "/auth/verify/code";
        GetRequest request = OkGo.get(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        request.params("uuid", jigsawValue);
        request.execute(callback);
    }

    /**
     * Two different tokens go in: wrapRefreshToken is sent in the access_token header and
     * oldRefreshToken as the refresh_token parameter.
     */
    public static void refreshToken(Context context, String wrapRefreshToken, String oldRefreshToken, StringCallback callback) {
        String path = "/auth/token";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        request.headers("access_token", wrapRefreshToken);
        request.params("refresh_token", oldRefreshToken);
        request.execute(callback);
    }

    public static void registerEncrypted(Context context, String emailOrPhone, String code, String password, boolean isRegisterByEmail, StringCallback callback) {
        register(context, emailOrPhone, code, password, isRegisterByEmail, true, callback);
    }

    /**
     * Registers by email or by phone. Email registration posts to /auth/user with password and
     * password_confirmation. Phone registration posts to /auth/user/quick, the same endpoint as
     * code login, with phone and password but no confirmation. Both add the plain verification
     * code and any non-empty visitor and product ids.
     */
    public static void register(Context mContext, String accountValue, String verifyCode, String password,
            boolean isRegisterByEmail, boolean enableEncryption, final StringCallback callback) {
        String path;
        if (isRegisterByEmail) {
            path = "/auth/user";
            PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
            request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
            if (!enableEncryption) {
                request.params("email", accountValue);
                request.params("password", password);
                request.params("password_confirmation", password);
            } else {
                request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withEmail(accountValue).withPassword(password).withPasswordConfirmation(password).toJsonString()));
            }
            request.params("code", verifyCode);
            if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getVisitorId(mContext))) {
                request.params("visitor_id", AppIdentityManager.getInstance().getVisitorId(mContext));
            }
            if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getProductId(mContext))) {
                request.params("product_id", AppIdentityManager.getInstance().getProductId(mContext));
            }
            request.execute(callback);
        } else {
            path = "/auth/user/quick";
            PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
            request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
            if (!enableEncryption) {
                request.params("phone", accountValue);
                request.params("password", password);
            } else {
                request.params("ciphertext", ParamEncryptor.encryptParams(new ParamEncryptor.AccountJsonBuilder().withPhone(accountValue).withPassword(password).toJsonString()));
            }
            request.params("code", verifyCode);
            if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getVisitorId(mContext))) {
                request.params("visitor_id", AppIdentityManager.getInstance().getVisitorId(mContext));
            }
            if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getProductId(mContext))) {
                request.params("product_id", AppIdentityManager.getInstance().getProductId(mContext));
            }
            request.execute(callback);
        }
    }

    public static void thirdPartyRegisterEncrypted(Context context, ThirdUserInFo userInFo, String accountOrPhone, String verifyCode, StringCallback callback) {
        thirdPartyRegister(context, userInFo, accountOrPhone, verifyCode, true, callback);
    }

    /**
     * Registers an account tied to a third-party identity; userInFo must not be null. Platform
     * codes 1 to 5 set register_type, code 1 also adds union_id, and any other code sends no
     * register_type at all. open_id, nickname, avatar and gender are always sent plain.
     */
    public static void thirdPartyRegister(Context mContext, ThirdUserInFo userInFo, String accountValue,
            String verifyCode, boolean enableEncryption, final StringCallback callback) {
        String path = "/auth/user/third";
        PostRequest request = OkGo.post(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        if (userInFo.getPlatform() == 2) {
            request.params("register_type", "qq");
        } else if (userInFo.getPlatform() == 1) {
            request.params("register_type", "wechat");
            request.params("union_id", userInFo.getUnionid());
        } else if (userInFo.getPlatform() == 3) {
            request.params("register_type", "sina");
        } else if (userInFo.getPlatform() == 4) {
            request.params("register_type", "facebook");
        } else if (userInFo.getPlatform() == 5) {
            request.params("register_type", "google");
        }
        request.params("open_id", userInFo.getOpenid());
        request.params("nickname", userInFo.getNickName());
        request.params("avatar", userInFo.getAvatar());
        request.params("gender", userInFo.getGender());
        if (!enableEncryption) {
            if (!TextUtils.isEmpty(accountValue)) {
                // An account value containing "@" is treated as an email and anything else as a
                // phone; an empty value adds neither.
                if (accountValue.contains("@")) {
                    request.params("email", accountValue);
                } else {
                    request.params("phone", accountValue);
                }
            }
            if (!TextUtils.isEmpty(userInFo.getEmail())) request.params("email", userInFo.getEmail());
        } else {
            ParamEncryptor.AccountJsonBuilder builder = new ParamEncryptor.AccountJsonBuilder();
            if (!TextUtils.isEmpty(accountValue)) {
                if (accountValue.contains("@")) {
                    builder.withEmail(accountValue);
                } else {
                    builder.withPhone(accountValue);
                }
            }
            // The profile email is applied after the account value, so in the JSON it replaces an
            // email taken from accountValue. Example: account "a@b" with profile email "c@d"
            // encrypts only email "c@d".
            if (!TextUtils.isEmpty(userInFo.getEmail())) builder.withEmail(userInFo.getEmail());
            request.params("ciphertext", ParamEncryptor.encryptParams(builder.toJsonString()));
        }
        // Unlike register, the code is optional here and is left out when empty.
        if (!TextUtils.isEmpty(verifyCode)) request.params("code", verifyCode);
        if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getVisitorId(mContext))) {
            request.params("visitor_id", AppIdentityManager.getInstance().getVisitorId(mContext));
        }
        if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getProductId(mContext))) {
            request.params("product_id", AppIdentityManager.getInstance().getProductId(mContext));
        }
        request.execute(callback);
    }

    /**
     * Looks up an existing third-party account with a GET to the same path that thirdPartyRegister
     * posts to. Only register_type, open_id and the optional visitor and product ids are sent;
     * union_id is not included, even for code 1.
     */
    public static void thirdPartyLogin(Context mContext, ThirdUserInFo userInFo, final StringCallback callback) {
        String path = "/auth/user/third";
        GetRequest request = OkGo.get(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        if (userInFo.getPlatform() == 2) {
            request.params("register_type", "qq");
        } else if (userInFo.getPlatform() == 1) {
            request.params("register_type", "wechat");
        } else if (userInFo.getPlatform() == 3) {
            request.params("register_type", "sina");
        } else if (userInFo.getPlatform() == 4) {
            request.params("register_type", "facebook");
        } else if (userInFo.getPlatform() == 5) {
            request.params("register_type", "google");
        }
        request.params("open_id", userInFo.getOpenid());
        if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getVisitorId(mContext))) {
            request.params("visitor_id", AppIdentityManager.getInstance().getVisitorId(mContext));
        }
        if (!TextUtils.isEmpty(AppIdentityManager.getInstance().getProductId(mContext))) {
            request.params("product_id", AppIdentityManager.getInstance().getProductId(mContext));
        }
        request.execute(callback);
    }

    /**
     * Reads the profile for the given token; updateUserInfo writes to the same path with PUT.
     */
    public static void getUserInfo(Context context, String token, StringCallback callback) {
        String path = "/auth/user/info";
        GetRequest request = OkGo.get(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        request.headers("access_token", token);
        request.execute(callback);
    }

    /**
     * Fetches a uuid with no token attached; sendSms and checkVerifyCode both accept a uuid value.
     */
    public static void getUuid(Context context, StringCallback callback) {
        String path = "/auth/uuid";
        GetRequest request = OkGo.get(ApiConfig.buildUrl(path));
        request.headers(ApiConfig.signHeaders(ApiConfig.getSignKey(), request.getMethod().toString(), path));
        request.execute(callback);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
