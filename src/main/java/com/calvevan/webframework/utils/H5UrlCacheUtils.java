/*
 * Keeps the debug page's address history as a JSON string list in one private SharedPreferences
 * entry. Each change reads the whole list, edits it and writes it back with Gson.
 */
package com.calvevan.webframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试页面打开过的 H5 地址，最近打开的在前，不重复
 */
public class H5UrlCacheUtils {

    private static final String SP_NAME = "h5_url_cache";
    private static final String KEY = "address_list";

    public static List<String> getAddressList(Context context) {
        String json = sp(context).getString(KEY, null);
        List<String> list = json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // A missing key, or JSON that parses to null, gives a new empty list, so callers can
        // always modify the result.
        return list == null ? new ArrayList<>() : list;
    }

    public static void addAddress(Context context, String url) {
        List<String> list = getAddressList(context);
        // Removing before inserting keeps the list free of duplicates. For example, ["b","a"] with
        // "a" added becomes ["b"] and then ["a","b"].
        list.remove(url);
        list.add(0, url);
        save(context, list);
    }

    public static void removeAddress(Context context, String url) {
        List<String> list = getAddressList(context);
        list.remove(url);
        save(context, list);
    }

    private static void save(Context context, List<String> list) {
        // apply writes to disk in the background, but the in-memory value updates at once, so the
        // next getAddressList already sees the change.
        sp(context).edit().putString(KEY, new Gson().toJson(list)).apply();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
