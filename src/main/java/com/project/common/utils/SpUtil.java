/*
 * Static wrapper over one private SharedPreferences file; init must run with the Application
 * before any other method, since every one uses the static sp. Writes use apply, so memory is
 * updated at once and disk is written in the background. The user is stored twice, as JSON and as
 * Base64 of that JSON, and both are written and removed together. Most other settings have fixed
 * keys with 0, empty or -1 defaults.
 */
package com.project.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.project.common.base.entity.UserEntity;

import java.nio.charset.StandardCharsets;

/**
 * 本地设置（SharedPreferences）
 */
public class SpUtil {
    /**
     * The file name and keys locate stored data; changing any of them loses what was saved under
     * the old one.
     */
    private static final String NAME = "wisdomwork";
    private static final String USER = "user";
    /**
     * H5 页面（JsApi）读取的当前用户：Base64 编码的 JSON
     */
    private static final String CURRENT_USER = "currentUser";
    /**
     * Null until init, so any call before it throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Application application) {
        sp = application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getData(String key) {
        // A missing key reads as the empty string, not null.
        return sp.getString(key, "");
    }

    public static void setData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Typed getters take the caller's default; reading a key stored with another type throws
     * ClassCastException.
     */
    public static long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public static void setFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public static UserEntity getUser() {
        String json = sp.getString(USER, null);
        // Missing or empty JSON gives null, the same state setUser(null) leaves behind.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserEntity.class);
    }

    /**
     * null 表示退出登录
     */
    public static void setUser(UserEntity user) {
        if (user == null) {
            // Both copies are removed in one edit, so neither outlives the other.
            sp.edit().remove(USER).remove(CURRENT_USER).apply();
        } else {
            String json = new Gson().toJson(user);
            // NO_WRAP keeps the Base64 on a single line; the default flags would insert line
            // breaks every 76 characters.
            String encoded = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            sp.edit().putString(USER, json).putString(CURRENT_USER, encoded).apply();
        }
    }

    public static long getUserId() {
        // 0 means no id stored.
        return sp.getLong("userId", 0L);
    }

    public static void setUserId(long userId) {
        sp.edit().putLong("userId", userId).apply();
    }

    public static String getToken() {
        return sp.getString("token", "");
    }

    public static void setToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public static void setRefreshToken(String refreshToken) {
        sp.edit().putString("refreshToken", refreshToken).apply();
    }

    public static long getTermId() {
        return sp.getLong("termId", 0L);
    }

    public static void setTermId(Long termId) {
        // Null is stored as 0, so getTermId cannot tell a null term from a missing one.
        sp.edit().putLong("termId", termId == null ? 0L : termId).apply();
    }

    /**
     * 1 学生，2 教师，3 家长，6-9 管理者
     */
    public static long getRoleId() {
        return sp.getLong("roleId", 0L);
    }

    public static void setRoleId(Long roleId) {
        // As with termId, null is stored as 0.
        sp.edit().putLong("roleId", roleId == null ? 0L : roleId).apply();
    }

    public static long getClassId() {
        return sp.getLong("classId", 0L);
    }

    public static void setClassId(Long classId) {
        // As with termId, null is stored as 0.
        sp.edit().putLong("classId", classId == null ? 0L : classId).apply();
    }

    public static String getFileServerUrl() {
        return sp.getString("fileServerUrl", "");
    }

    public static void setFileServerUrl(String fileServerUrl) {
        sp.edit().putString("fileServerUrl", fileServerUrl).apply();
    }

    public static String getTeacherIp() {
        // Read-only here; empty when nothing is stored under the key.
        return sp.getString("teacherIp", "");
    }

    /**
     * -1 表示从未练习
     */
    public static long getLastPracticeTime() {
        return sp.getLong("lastPracticeTime", -1L);
    }

    public static void setLastPracticeTime(long time) {
        sp.edit().putLong("lastPracticeTime", time).apply();
    }
}
