/*
 * Defines how cookies are saved and loaded per request URL; PersistentCookieStore implements it.
 */
package app.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    /**
     * 保存url对应的Cookie
     */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /**
     * @param url Cookie所属域名
     */
    List<Cookie> loadCookies(HttpUrl url);
}
