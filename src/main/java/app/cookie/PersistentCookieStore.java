/*
 * Keeps cookies per host both in memory and in a database through CookieDbManager. The constructor
 * initializes the database and loads every stored row into cookieMap; addCookie and removeCookie
 * then update the map and the database together. loadCookies uses the map only to decide whether a
 * host is known, then reads that host's rows from the database and drops any that have expired.
 * The methods that read or change cookies are synchronized on the store.
 */
package app.cookie;

import android.content.Context;

import com.lzy.okgo.cookie.SerializableCookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import db.CookieDbManager;

public class PersistentCookieStore implements CookieStore {

    /**
     * Maps each host to an inner map keyed by cookieKey, so a cookie saved again for that host
     * with the same name and domain replaces the old one.
     */
    public final Map<String, ConcurrentHashMap<String, Cookie>> cookieMap;


    public PersistentCookieStore(Context context) {
        // CookieDbManager must be initialized with the context before getInstance is used below.
        CookieDbManager.init(context);
        cookieMap = new HashMap<>();
        //将数据库中的数据初始化进来
        List<SerializableCookie> allSerializableCookies = CookieDbManager.getInstance().queryAll();
        for (SerializableCookie cookie : allSerializableCookies) {
            if (!cookieMap.containsKey(cookie.host)) {
                cookieMap.put(cookie.host, new ConcurrentHashMap<String, Cookie>());
            }
            Cookie decodeCookie = cookie.getCookie();
            cookieMap.get(cookie.host).put(cookieKey(decodeCookie), decodeCookie);
        }
    }

    /**
     * 拼接Cookie名字和domain
     */
    public final String cookieKey(Cookie cookie) {
        // Example: name "sid" with domain "d" gives "sid@d", so cookies that share a name but not
        // a domain get separate entries.
        return cookie.name() + "@" + cookie.domain();
    }


    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        if (!cookieMap.containsKey(url.host())) {//cookieMap里面没有这个host.就直接返回这个空的的集合
            return cookies;
        }
        // The returned cookies come from the database rows for the host, not from the in-memory
        // map.
        List<SerializableCookie> queryList = CookieDbManager.getInstance().query("host=?", new String[]{url.host()});
        for (SerializableCookie cookie : queryList) {
            Cookie decodeCookie = cookie.getCookie();
            //判断Cookie过期
            if (isExpired(decodeCookie)) {
                // Expired cookies are removed as they are found and left out of the result.
                this.removeCookie(url, decodeCookie);
            } else {
                cookies.add(decodeCookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        //逐条保存到内存和数据库
        for (Cookie cookie : cookies) {
            this.addCookie(url, cookie);
        }
    }

    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        if (!cookieMap.containsKey(url.host())) {
            return false;
        }
        String cookieKey = cookieKey(cookie);
        if (!cookieMap.get(url.host()).containsKey(cookieKey)) {
            return false;
        }
        cookieMap.get(url.host()).remove(cookieKey);
        String whereClause = "host=? and name=? and domain=?";
        String[] whereArgs = {url.host(), cookie.name(), cookie.domain()};
        CookieDbManager.getInstance().delete(whereClause, whereArgs);
        return true;
    }

    /**
     * The host bucket is created even when the cookie is already expired. Saving an expired cookie
     * removes any stored cookie with that name and domain, so it acts as a delete.
     */
    public synchronized void addCookie(HttpUrl url, Cookie cookie) {
        if (!cookieMap.containsKey(url.host())) {
            cookieMap.put(url.host(), new ConcurrentHashMap<String, Cookie>());
        }
        //已经过期的cookie会直接删除
        if (isExpired(cookie)) {
            removeCookie(url, cookie);
        } else {
            cookieMap.get(url.host()).put(cookieKey(cookie), cookie);
            // The cookie is stored with the request host, the value later matched by the host=?
            // queries in loadCookies and removeCookie.
            SerializableCookie wrapCookie = new SerializableCookie(url.host(), cookie);
            CookieDbManager.getInstance().replace(wrapCookie);
        }
    }

    /**
     * Cookie是否已经过期
     */
    public static boolean isExpired(Cookie cookie) {
        // OkHttp gives cookies with no expiry a far-future expiresAt, so they are not treated as
        // expired here.
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
