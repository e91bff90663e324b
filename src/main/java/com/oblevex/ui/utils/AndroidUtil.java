/*
 * Static helpers over Android system services, the package manager, the device configuration and
 * resources. They cover connectivity, external storage, SDK and version lookups, screen size and
 * density tests, running-service lookup, email intents, locale switching and reading raw
 * resources. Nothing is cached between calls; the methods that take a Context query it each time.
 * Package lookups and raw resource reads that fail return 0 or an empty string instead of
 * throwing. getNetworkStateString is the one instance method.
 */
package com.oblevex.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class AndroidUtil {

    /**
     * With no active network, for example in airplane mode, getActiveNetworkInfo gives null and
     * the result is false. A network that is present but not connected also gives false.
     */
    public static boolean isNetworkAvailable(Context aContext) {
        // Get the network info
        ConnectivityManager _connectivityManager = (ConnectivityManager) aContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo _networkInfo = _connectivityManager.getActiveNetworkInfo();

        return (null != _networkInfo && _networkInfo.isConnected());
    }

    public static File getSdCard() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Returns the app's targetSdkVersion from its manifest, not the device's API level. It returns
     * 0 if the package lookup fails.
     */
    public static int getSDKVersion(Context aContext) {
        int _sdk = 0;

        try {
            PackageManager _pm = aContext.getPackageManager();
            ApplicationInfo _appInfos = _pm.getApplicationInfo(aContext.getPackageName(),
                            0);

            if (null != _appInfos) {
                _sdk = _appInfos.targetSdkVersion;
            }
        } catch (NameNotFoundException e) {
        }

        return _sdk;
    }

    /**
     * Unlike getSDKVersion, this checks the device's API level and is true only from 12 upward.
     */
    public final static boolean isExecutorSupported() {
        return Build.VERSION.SDK_INT > 11;
    }

    /**
     * A target of 4 gives true, while a target of 3, or 0 from a failed lookup, gives false.
     */
    public static boolean isNewSDK(Context aContext) {
        // This is based on the target SDK from getSDKVersion, not on the device.
        return getSDKVersion(aContext) > 3;
    }

    /**
     * Compares the string SDK field, so it is true only on devices at API levels 11, 12 and 13.
     */
    public static boolean isTablet3xSDK() {
        String _version = Build.VERSION.SDK;

        return _version.equals("11") || _version.equals("12")
                        || _version.equals("13");
    }

    /**
     * A read-only mount also counts as available, so true does not promise that writing will work.
     * Every branch logs at error level.
     */
    public static boolean isExternalMediaAvailable() {
        String _tag = "ExternalStorageState";
        boolean _externalStorageAvailable;

        String _state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(_state)) {
            // We can read and write the media
            _externalStorageAvailable = true;
            Log.e(_tag, "Media Mounted: "
                            + Environment.getExternalStorageDirectory()
                                            .getPath());
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(_state)) {
            // We can only read the media
            _externalStorageAvailable = true;
            Log.e(_tag, "Media (Read Only) Mounted: "
                            + Environment.getExternalStorageDirectory()
                                            .getPath());
        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need to know is we can neither read nor write
            _externalStorageAvailable = false;
            Log.e(_tag, "No Media Mounted!");
        }

        return _externalStorageAvailable;
    }

    /**
     * The cast needs an Activity as the Context. Portrait or landscape is pinned to the current
     * value, and any other orientation leaves the requested orientation as it was.
     */
    public static void lockScreenRotation(Context aContext) {
        switch (aContext.getResources()
                        .getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                ((Activity) aContext)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;

            case Configuration.ORIENTATION_LANDSCAPE:
                ((Activity) aContext)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
            default:
            break;
        }
    }

    public static boolean isLargeScreen(Context aContext) {
        // Masking keeps only the size bits, so both the large and extra-large layouts pass this
        // test, while small and normal fail it.
        int _screenSize = aContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (_screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }

        return false;
    }

    /**
     * Each density test uses an exact match against densityDpi, so a device whose density lies
     * between the named buckets matches none of them.
     */
    public static boolean isHDPI(Context aContext) {
        return DisplayMetrics.DENSITY_HIGH == getDensity(aContext);
    }

    public static boolean isMDPI(Context aContext) {
        return DisplayMetrics.DENSITY_MEDIUM == getDensity(aContext);
    }

    public static boolean isLDPI(Context aContext) {
        return DisplayMetrics.DENSITY_LOW == getDensity(aContext);
    }
    
    public static boolean isXHDPI(Context aContext) {
        return DisplayMetrics.DENSITY_XHIGH == getDensity(aContext);
    }
    
    public static boolean isXXHDPI(Context aContext) {
        return DisplayMetrics.DENSITY_XXHIGH == getDensity(aContext);
    }
    
    public static boolean isTVDPI(Context aContext) {
        return DisplayMetrics.DENSITY_TV == getDensity(aContext);
    }

    private static int getDensity(Context aContext) {
        return aContext.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The name must be the fully qualified class name. Integer.MAX_VALUE asks for the whole list
     * of running services, and the first match returns true.
     */
    public static boolean isServiceRunning(Context aContext, String aServiceClassName) {
        ActivityManager _manager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);

        for (RunningServiceInfo _service : _manager.getRunningServices(Integer.MAX_VALUE)) {
            if (aServiceClassName.equals(_service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The HTML body is converted with Html.fromHtml. If getGmailClasspath finds a matching
     * activity, the intent goes straight to it; otherwise the user picks an app from a chooser
     * titled aTitle.
     */
    public static void sendEmail(Context aContext, String aAddress, String aSubject, String aMessage,
                    String aTitle) {
        Intent _intent = new Intent(android.content.Intent.ACTION_SEND);
        _intent.setType("plain/text");
        _intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { aAddress });
        _intent.putExtra(android.content.Intent.EXTRA_SUBJECT, aSubject);
        _intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(aMessage));

        ResolveInfo _info = getGmailClasspath(aContext, _intent);

        if (_info != null) {
            _intent.setClassName(_info.activityInfo.packageName, _info.activityInfo.name);

            aContext.startActivity(_intent);
        } else {
            aContext.startActivity(Intent.createChooser(_intent, aTitle));
        }
    }


    /**
     * Returns the first resolved activity whose package name ends in .gm or whose class name
     * contains the checked word, in the order PackageManager lists them, or null if none matches.
     */
    private static ResolveInfo getGmailClasspath(Context aContext, Intent aMailIntent) {
        PackageManager _manager = aContext.getPackageManager();
        List<ResolveInfo> _matches = _manager.queryIntentActivities(aMailIntent, 0);

        for (ResolveInfo _info : _matches) {
            if (_info.activityInfo.packageName.endsWith(".gm") || _info.activityInfo.name.toLowerCase().contains("gmail")) {
                return _info;
            }
        }

        return null;
    }

    
    /**
     * Expects an intent that carries EXTRA_NETWORK_INFO, such as a connectivity broadcast. States
     * outside the five listed, such as UNKNOWN, map to Unknown.
     */
    public String getNetworkStateString(Intent aIntent) {
        NetworkInfo _info = aIntent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

        String _stateString;

        switch (_info.getState()) {
            case CONNECTED:
                _stateString = "Connected";
                break;
            case CONNECTING:
                _stateString = "Connecting";
                break;
            case DISCONNECTED:
                _stateString = "Disconnected";
                break;
            case DISCONNECTING:
                _stateString = "Disconnecting";
                break;
            case SUSPENDED:
                _stateString = "Suspended";
                break;
            default:
                _stateString = "Unknown";
                break;
        }

        return _stateString;
    }

    /**
     * Changes the JVM default locale as well as the resources of the given context. Only the
     * locale field of the new Configuration is set before it is applied.
     */
    public static void localize(String aLanguage, Context aContext) {
        Locale _locale = new Locale(aLanguage);
        Locale.setDefault(_locale);
        Configuration _config = new Configuration();
        _config.locale = _locale;
        aContext.getResources().updateConfiguration(_config,
                        aContext.getResources().getDisplayMetrics());
    }

    /**
     * Only the language code is compared, and the match is case-sensitive, so de matches any
     * German locale.
     */
    public static boolean isLanguageSupported(String aLanguage) {
        Locale locales[] = Locale.getAvailableLocales();

        for (int _i = 0; _i < locales.length; _i++) {
            if (locales[_i].getLanguage().equals(aLanguage)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Decodes the raw resource as UTF-8. StreamUtils closes the stream, and an IOException gives
     * an empty string.
     */
    public static String readTextFromResource(Context aContext, int resourceID) {
        String _result = "";

        try {
            _result = StreamUtils.getInputStreamAsString(aContext
                            .getResources()
                            .openRawResource(resourceID), "utf-8");
        } catch (IOException e) {
            ;
        }

        return _result;
    }

    /**
     * Returns the manifest versionName, or an empty string if the package lookup fails.
     */
    public static String getVersionName(Context aContext) {
        String _result = "";

        try {
            PackageInfo _packageInfo = aContext.getPackageManager().getPackageInfo(
                            aContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            _result = _packageInfo.versionName;
        } catch (NameNotFoundException e) {
            ;
        }

        return _result;
    }

    /**
     * Returns the manifest versionCode, or 0 if the package lookup fails.
     */
    public static int getVersionCode(Context aContext) {
        int _result = 0;

        try {
            PackageInfo _packageInfo = aContext.getPackageManager().getPackageInfo(
                            aContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            _result = _packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            ;
        }

        return _result;
    }
}
