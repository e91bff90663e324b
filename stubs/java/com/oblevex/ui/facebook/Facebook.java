// Stand-in for the Facebook SDK's Facebook class: a sign-in service that signs the user in at once with a new access token and reports to the listener.
package com.oblevex.ui.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";

    private final String appId;
    private String accessToken;
    /**
     * Milliseconds since the epoch; 0 means the token never expires.
     */
    private long accessExpires;

    /**
     * The resource holds the sizes of the sign-in dialog; the stand-in shows no dialog, so it is
     * not read.
     */
    public Facebook(String aAppId, FacebookResource aFacebookResource) {
        appId = aAppId;
    }

    /**
     * Signs in for the permissions and hands the new token and its lifetime ("0": never expires)
     * to the listener.
     */
    public void authorize(Activity aActivity, String[] aPermissions, int aActivityCode,
            DialogListener aListener) {
        // Permissions and activity code are ignored, and no sign-in dialog is shown.
        setAccessToken(UUID.randomUUID().toString());
        setAccessExpires(0);
        Bundle _values = new Bundle();
        _values.putString(TOKEN, accessToken);
        _values.putString(EXPIRES, "0");
        aListener.onComplete(_values);
    }

    public boolean isSessionValid() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String aToken) {
        accessToken = aToken;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long aTime) {
        accessExpires = aTime;
    }

    public static interface DialogListener {

        public void onComplete(Bundle aValues);

        public void onFacebookError(FacebookError aError);

        public void onError(DialogError aError);

        public void onCancel();
    }
}
