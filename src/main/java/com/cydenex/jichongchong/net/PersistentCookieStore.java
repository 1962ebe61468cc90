/*
 * Keeps HTTP cookies in memory, grouped by host and then by cookie name, and mirrors each one into
 * a private SharedPreferences file so they survive a restart. The constructor rebuilds the
 * in-memory map from every stored entry. add and remove change the map and the file together, and
 * each commit writes synchronously before returning. Every overridden method is synchronized on
 * the store, and a second cookie with the same host and name replaces the first in both places.
 */
package com.cydenex.jichongchong.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存在SharedPreferences中的Cookie（服务器会话），按主机名存取
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;
    /**
     * 主机名 -> (cookie名 -> cookie)
     */
    private final Map<String, Map<String, HttpCookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // 键为"主机名|cookie名"，值为"名=值; Path=路径"
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The host is the key text before the first '|', so the key "host.test|sid" gives
            // "host.test"; the cookie name comes from the parsed value instead.
            String host = entry.getKey().substring(0, entry.getKey().indexOf('|'));
            for (HttpCookie cookie : HttpCookie.parse((String) entry.getValue())) {
                hostCookies(host).put(cookie.getName(), cookie);
            }
        }
    }

    /**
     * Returns the host's inner map, creating and registering an empty one on first use so callers
     * can put into it directly; even a lookup through get or remove leaves such an empty entry,
     * which getURIs then reports.
     */
    private Map<String, HttpCookie> hostCookies(String host) {
        Map<String, HttpCookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        hostCookies(uri.getHost()).put(cookie.getName(), cookie);
        // Only name, value and path go into the stored string, so a cookie reloaded by the
        // constructor carries just those three and no expiry or domain.
        prefs.edit().putString(uri.getHost() + "|" + cookie.getName(),
                cookie.getName() + "=" + cookie.getValue() + "; Path=" + cookie.getPath()).commit();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        for (HttpCookie cookie : hostCookies(uri.getHost()).values()) {
            // Expired cookies are left out of the answer but stay in the map and in preferences.
            if (!cookie.hasExpired()) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (Map<String, HttpCookie> map : cookies.values()) {
            result.addAll(map.values());
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : cookies.keySet()) {
            // Only the host is kept, so each URI is rebuilt with the http scheme and no path.
            result.add(URI.create("http://" + host));
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // The preference entry is removed whether or not the map held the cookie; the return value
        // reflects the map only.
        prefs.edit().remove(uri.getHost() + "|" + cookie.getName()).commit();
        return hostCookies(uri.getHost()).remove(cookie.getName()) != null;
    }

    @Override
    public synchronized boolean removeAll() {
        // clear() empties the whole CookiePrefsFile, not only the keys this store wrote.
        prefs.edit().clear().commit();
        cookies.clear();
        return true;
    }
}
