package com.oblevex.ui.twitter;

import android.content.Context;

import com.oblevex.ui.utils.PreferenceTool;
import com.oblevex.ui.utils.Strings;

import twitter4j.http.AccessToken;

/**
 * Keeps the user's Twitter access token and secret in a private preference file, so later posts
 * skip the login.
 */
public class TwitterSession {
    private static final String PREFERENCE_NAME = "twitter_session";
    private static final String TOKEN = "access_token";
    private static final String TOKEN_SECRET = "access_token_secret";

    /**
     * A null token clears what was stored.
     */
    public static void storeAccessToken(Context aContext, AccessToken aAccessToken) {
        if (aAccessToken == null) {
            clear(aContext);
        } else {
            PreferenceTool _preferences = new PreferenceTool(aContext, PREFERENCE_NAME);
            // Both parts are written. A reader that finds either part missing treats the whole
            // token as absent.
            _preferences.putString(TOKEN, aAccessToken.getToken());
            _preferences.putString(TOKEN_SECRET, aAccessToken.getTokenSecret());
        }
    }

    /**
     * Returns null when no token and secret are stored.
     */
    public static AccessToken getAccessToken(Context aContext) {
        PreferenceTool _preferences = new PreferenceTool(aContext, PREFERENCE_NAME);
        String _token = _preferences.getString(TOKEN);
        String _secret = _preferences.getString(TOKEN_SECRET);
        // A whitespace-only token or secret counts as missing under Strings.isEmpty, so a
        // half-stored token gives null rather than a broken AccessToken.
        return Strings.isEmpty(_token) || Strings.isEmpty(_secret) ? null : new AccessToken(_token,
                        _secret);
    }

    public static void clear(Context aContext) {
        // A null token passed to storeAccessToken also ends here, so logging out and clearing
        // leave the same state.
        new PreferenceTool(aContext, PREFERENCE_NAME).clearAll();
    }
}
