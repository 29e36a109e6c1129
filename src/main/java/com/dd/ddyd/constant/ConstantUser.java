package com.dd.ddyd.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.entity.WeCharUser;
import com.google.gson.Gson;

/**
 * Keeps the signed-in user (the login answer) and the user's WeChat profile in SharedPreferences,
 * as JSON, and the time the current token was first stored.
 */
public class ConstantUser {
    private static final String RESPONSE_USER = "response_user";
    private static final String WECHAR_USER = "wechar_user";
    private static final String TOKEN_TIME = "token_time";
    /** The store of the last call that had a Context, for getTokenIsInvalid. */
    private static SharedPreferences sp;

    private static SharedPreferences sp(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        return sp;
    }

    /** The stored user, or null when nobody has signed in. */
    public static ResponseUser getResponseUser(Context context) {
        return read(sp(context), RESPONSE_USER, ResponseUser.class);
    }

    /**
     * Stores the user given as JSON. A token other than the stored one starts its lifetime now;
     * saving the same token again (after a refresh of the user's data) keeps its start.
     */
    public static void setReponseUser(Context context, String responseUser) {
        ResponseUser old = getResponseUser(context);
        ResponseUser user = new Gson().fromJson(responseUser, ResponseUser.class);
        SharedPreferences.Editor editor = sp.edit().putString(RESPONSE_USER, responseUser);
        if (old == null || user == null || old.getAccess_token() == null
                || !old.getAccess_token().equals(user.getAccess_token())) {
            editor.putLong(TOKEN_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    /**
     * True while the stored token is still valid: a user with a token is stored and fewer than
     * expires_in seconds have passed since that token was stored. Reads the store that the last
     * call with a Context used, so call getResponseUser first; false when there is none.
     */
    public static boolean getTokenIsInvalid() {
        if (sp == null) {
            return false;
        }
        ResponseUser user = read(sp, RESPONSE_USER, ResponseUser.class);
        if (user == null || user.getAccess_token() == null || user.getAccess_token().equals("")) {
            return false;
        }
        return System.currentTimeMillis() < sp.getLong(TOKEN_TIME, 0) + user.getExpires_in() * 1000;
    }

    /** The stored WeChat profile, or null. */
    public static WeCharUser getWeChaerUser(Context context) {
        return read(sp(context), WECHAR_USER, WeCharUser.class);
    }

    /** Stores the WeChat profile given as JSON (its nickname and headimgurl). */
    public static void setWeChaerUser(Context context, String weCharUser) {
        sp(context).edit().putString(WECHAR_USER, weCharUser).apply();
    }

    private static <T> T read(SharedPreferences sp, String key, Class<T> type) {
        String json = sp.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
