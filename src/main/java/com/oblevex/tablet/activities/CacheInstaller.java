/*
 * Installs a 20 MB HTTP response cache in an "http" folder inside the app's cache directory. The
 * platform HttpResponseCache is used when the SDK check passes, and the integralblue backport is
 * used otherwise or when the platform install throws. Flushing checks the same SDK condition and
 * falls back to the backport's installed cache if the platform call throws.
 */
package com.oblevex.tablet.activities;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.util.Log;

import java.io.File;

public class CacheInstaller {
     public static void install(Context aContext) {
         File httpCacheDir = new File(aContext.getCacheDir(), "http");
         if (supportsNativeCache()) {
             try {
                 // 20*1024*1024 = 20,971,520 bytes, the maximum size of the cache.
                 HttpResponseCache.install(httpCacheDir, 20*1024*1024);
             } catch (Exception e) {
                 installSupportCache(httpCacheDir, 20*1024*1024);
             }
         } else {
             installSupportCache(httpCacheDir, 20*1024*1024);
         }
     }

    public static void flushInstalledCache() {
        if (supportsNativeCache()) {
            try {
                HttpResponseCache cache = HttpResponseCache.getInstalled();
                if (cache != null) {
                    cache.flush();
                }
            } catch (Throwable throwable) {
                flushSupportInstalledCache();
            }
        } else {
            flushSupportInstalledCache();
        }
    }

    private static void flushSupportInstalledCache() {
        com.integralblue.httpresponsecache.HttpResponseCache cache = com.integralblue.httpresponsecache.HttpResponseCache.getInstalled();
        if (cache != null) {
            cache.flush();
        }
    }

    private static void installSupportCache(File aDir, long aSize) {
        try {
            com.integralblue.httpresponsecache.HttpResponseCache.install(aDir, aSize);
        } catch (Exception e) {
            // A failed backport install is only logged, so the app runs on without a response
            // cache.
            Log.e(CacheInstaller.class.getSimpleName(), "Failed to set up com.integralblue.httpresponsecache.HttpResponseCache", e);
        }
    }

    private static boolean supportsNativeCache() {
        // Build.VERSION.SDK holds the API level as a string, so only levels "14" and "15" take the
        // native path.
        return Build.VERSION.SDK.equals("14") || Build.VERSION.SDK.equals("15");
    }
}
