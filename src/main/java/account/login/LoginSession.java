/*
 * Holds the process-wide login state: the current TokenModel and user info, restored from
 * LoginStatusStore by init and replaced through saveToken, saveUserInfo or clearSession. Callers
 * obtain the single instance from getInstance, install a LoginService with setService, then call
 * init before reading state. Being logged in means both token and user are present; being
 * authenticated also requires the token to be inside its validity window, and refreshAccessToken
 * asks the service for a new token when only that window has passed.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.account.AccountApi;

import com.velviria.talvavan.login.http.TalvavanHttpUtils;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import java.io.File;

import helper.LoginStatusStore;

import login.core.AccountPresenter;
import login.core.PasswordToggle;

import util.AppInitializer;

public class LoginSession {
    public LoginService service;

    public TokenModel tokenModel;
    public TalvavanUserInFo userInfo;

    public File cacheDir;

    /**
     * volatile so the double-checked locking in getInstance does not hand another thread a partly
     * constructed instance.
     */
    public volatile static LoginSession instance;

    public static LoginSession getInstance() {
        if (instance == null) {
            synchronized (LoginSession.class) {
                if (instance == null)
                    instance = new LoginSession();
            }
        }
        return instance;
    }

    /**
     * 获取绑定的phone，未绑定则返回null
     *
     * @return
     */
    public String getPhone() {
        String phone = null;
        // Only an authenticated session exposes the phone; an expired token yields null even when
        // user info is loaded.
        if (isAuthenticated()) {
            TalvavanUserInFo user = getUserInfo();
            phone = user.getPhone();
            if (PasswordToggle.isEmpty(phone)) {
                phone = null;
            }
        }
        return phone;
    }

    /**
     * 获取accessToken，不存在则返回null
     *
     * @return
     */
    public String getAccessToken2() {
        // Unlike getPhone and getUserId2, this returns the token even when it has expired or no
        // user info is loaded.
        String accessToken2 = null;
        if (getTokenModel() != null) {
            accessToken2 = getTokenModel().getAccessToken();
        }
        return accessToken2;
    }

    public String getUserId2() {
        String userId2 = null;
        if (isAuthenticated()) {
            TalvavanUserInFo user = getUserInfo();
            userId2 = user.getUserId();
        }
        return userId2;
    }

    /**
     * 刷新token
     *
     * @param context 上下文
     */
    public void refreshAccessToken(Context context, LoginCallback loginCallback) {

        /** 登录状态锁**/
        if (LoginStatusStore.isLocked(context)) {
            // A set lock turns this call into an immediate failure and clears the lock, so only
            // the next call goes on to check the token. loginCallback is invoked here without a
            // null check, so callers need a non-null callback whenever the lock may be set.
            loginCallback.onResult(false);
            LoginStatusStore.unlock(context);
            return;
        }

        /*1、表示用户已经登录
        * 2、登录的 token失效
        * */
        if (isLoggedIn() && !isTokenValid() && getService() != null) {
            getService().refreshToken(context,
                    getTokenModel().getAccessToken(),
                    getTokenModel().getRefreshToken(), loginCallback);
        } else if (loginCallback != null) {
            loginCallback.onResult(isAuthenticated());
        }
    }

    public synchronized void saveToken(Context context, String tokenJsonObj, TokenModel tokenModel) {
        // A null model is ignored and the previous token stays in place; otherwise the raw JSON is
        // persisted before the in-memory token is replaced.
        if (tokenModel != null) {
            //保存到缓存中
            LoginStatusStore.saveToken(context, tokenJsonObj);
            //赋值给变量
            this.tokenModel = tokenModel;
        }
    }

    public synchronized void saveUserInfo(Context context, String userInfoJsonObj, TalvavanUserInFo user) {
        // Same pattern as saveToken: null is ignored, otherwise the raw JSON is cached and then
        // the field is replaced.
        if (user != null) {
            LoginStatusStore.saveUserInfo(context, userInfoJsonObj);
            this.userInfo = user;
        }
    }

    /**
     * 判断 token 是否有效(提前一小时刷新)
     */
    public boolean isTokenValid() {
        boolean isValid = false;
        if (getTokenModel() != null) {
            // expireTime is in seconds and loginTime is compared against currentTimeMillis, so it
            // must be epoch milliseconds. Example: expireTime 7200 gives 7,200,000 ms, minus one
            // hour leaves 3,600,000, so the token counts as valid for the first hour after login;
            // an expireTime of 3600 or less leaves no valid window.
            long expireMills = getTokenModel().getExpireTime() * 1000L; // s -> ms
            long loginTimeMill = getTokenModel().getLoginTime();
            if ((System.currentTimeMillis() - loginTimeMill) <= (expireMills - 60 * 60 * 1000)) { //提前一小时刷新
                isValid = true;
            }

        }
        return isValid;
    }

    public LoginService getService() {
        return service;
    }

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    public String readTokenCache(Context context) {
        return LoginStatusStore.readToken(context);
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public TalvavanUserInFo getUserInfo() {
        return userInfo;
    }

    public String readUserCache(Context context) {
        return LoginStatusStore.readUser(context);
    }

    public boolean isLoggedIn() {
        return getTokenModel() != null && getUserInfo() != null;
    }

    public void init(Context context, boolean isEncrypt) {
        init(context, isEncrypt, false);
    }

    public void init(final Context context, boolean isEncrypt, boolean isSelfSdk) {

        AccountApi.setEnabled(isEncrypt);
        //从缓存中获取给tokenModel 和userInfo 赋值
        String cacheTokenJsonObj = readTokenCache(context);
        // Cached JSON is parsed only when present; otherwise the fields keep whatever they already
        // held.
        if (!TextUtils.isEmpty(cacheTokenJsonObj)) {
            this.tokenModel = TalvavanHttpUtils.parseTokenModel(cacheTokenJsonObj);
        }
        String cacheUserInfoJsonObj = readUserCache(context);
        if (!TextUtils.isEmpty(cacheUserInfoJsonObj)) {
            this.userInfo = TalvavanHttpUtils.parseUserInfo(cacheUserInfoJsonObj);
        }
        File file = context.getExternalFilesDir(null);
        cacheDir = new File(file, "talvavan_login");
        // The directory is created on first use; on later runs its direct children are deleted, so
        // files there last only until the next init, and subdirectories that still hold files are
        // not removed.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            final File[] files = cacheDir.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
        if (isSelfSdk) {
            try {
                // The initializer runs on a background pool with the application context; any
                // exception thrown while submitting the task is ignored.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppInitializer.init(context.getApplicationContext());
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * 已登录且 token 有效
     */
    public boolean isAuthenticated() {
        return isLoggedIn() && isTokenValid();
    }

    /**
     * 清空 Token 缓存
     *
     * @param context
     */
    public void restartLogin(Context context) {
        AccountPresenter.reset(context);
        LoginSession.getInstance().clearSession(context);
    }

    /**
     * 清除登录会话缓存
     *
     * @param context 上下文
     */
    public void clearSession(Context context) {
        tokenModel = null;
        userInfo = null;
        LoginStatusStore.clearCache(context);
    }

    public interface LoginCallback {
        void onResult(boolean isSuccess);
    }


    public void setService(LoginService service) {
        this.service = service;
    }

    public String getAccessToken() {
        return getAccessToken2();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public TalvavanUserInFo getUserInFo() {
        return getUserInfo();
    }

    public String getUserId() {
        return getUserId2();
    }

    /**
     * Returns a new Router on each call; its methods need setService to have been called, since
     * they call the service without a null check.
     */
    public Router getRouter() {
        return new Router();
    }

    /** Opens the login screens through the installed service. */
    public class Router {
        public void openLogin(Activity activity) {
            getService().showLogin(activity);
        }

        public void openUserCenter(Activity activity, boolean jumpFlag) {
            getService().showUserCenter(activity, jumpFlag);
        }
    }
}
