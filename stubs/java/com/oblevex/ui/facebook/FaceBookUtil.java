// Stand-in for the Facebook SDK's Util class: clears the web sign-in cookies so the next sign-in starts afresh.
package com.oblevex.ui.facebook;

import android.content.Context;
import android.webkit.CookieManager;

public final class FaceBookUtil {

    private FaceBookUtil() {
    }

    public static void clearCookies(Context aContext) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
