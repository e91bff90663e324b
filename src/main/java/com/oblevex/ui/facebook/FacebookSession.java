package com.oblevex.ui.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Facebook access token and its expiry in a private preference file, so later posts
 * skip the login while the token is valid.
 */
public class FacebookSession {
    private static final String PREFERENCE_NAME = "facebook_session";
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";

    public static boolean save(Facebook aFacebook, Context aContext) {
        SharedPreferences.Editor _editor = aContext.getSharedPreferences(PREFERENCE_NAME,
                        Context.MODE_PRIVATE).edit();
        _editor.putString(TOKEN, aFacebook.getAccessToken());
        _editor.putLong(EXPIRES, aFacebook.getAccessExpires());
        // commit writes at once and returns whether the write succeeded, and save passes that
        // result on.
        return _editor.commit();
    }

    /**
     * Loads the stored token into aFacebook and returns whether it gives a valid session.
     */
    public static boolean restore(Facebook aFacebook, Context aContext) {
        SharedPreferences _preferences = aContext.getSharedPreferences(PREFERENCE_NAME,
                        Context.MODE_PRIVATE);
        // With nothing stored, the token is null and the expiry 0, and isSessionValid decides what
        // that means.
        aFacebook.setAccessToken(_preferences.getString(TOKEN, null));
        aFacebook.setAccessExpires(_preferences.getLong(EXPIRES, 0));
        return aFacebook.isSessionValid();
    }

    public static void clear(Context aContext) {
        // Every key in this preference file is removed, not only the token and expiry.
        aContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
