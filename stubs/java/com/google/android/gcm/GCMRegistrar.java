// Stand-in for the GCM client library (com.google.android.gcm.GCMRegistrar): a push service on the device; it keeps the registration in shared preferences and answers a registration by broadcasting the REGISTRATION intent to the app's receiver, as the push service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * The push service runs inside the app, so every device has it.
     */
    public static void checkDevice(Context aContext) {
    }

    /**
     * Throws IllegalStateException when the manifest declares no receiver for this package's
     * REGISTRATION intent.
     */
    public static void checkManifest(Context aContext) {
        if (aContext.getPackageManager().queryBroadcastReceivers(
                newIntent(aContext, ACTION_REGISTRATION), 0).isEmpty()) {
            throw new IllegalStateException("No receiver for " + ACTION_REGISTRATION + " in "
                    + aContext.getPackageName());
        }
    }

    /**
     * Gives this device a new registration id and delivers it to the receiver; the id is kept
     * once the intent service has handled it.
     */
    public static void register(Context aContext, String... aSenderIds) {
        Intent _intent = newIntent(aContext, ACTION_REGISTRATION);
        // Sender ids are ignored and the id is made here; the GCM library asks Google's service
        // for it.
        _intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        aContext.sendBroadcast(_intent);
    }

    /**
     * Delivers the "unregistered" answer to the receiver; the intent service then forgets the id.
     */
    public static void unregister(Context aContext) {
        Intent _intent = newIntent(aContext, ACTION_REGISTRATION);
        _intent.putExtra(EXTRA_UNREGISTERED, aContext.getPackageName());
        aContext.sendBroadcast(_intent);
    }

    /**
     * Nothing is held between calls, so there is nothing to release.
     */
    public static void onDestroy(Context aContext) {
    }

    /**
     * The id kept on this device, or "" when it has none.
     */
    public static String getRegistrationId(Context aContext) {
        // The GCM library also gives "" after the app's version changes; this stub does not.
        return getPreferences(aContext).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context aContext, String aRegId) {
        getPreferences(aContext).edit().putString(PROPERTY_REG_ID, aRegId).commit();
    }

    public static boolean isRegisteredOnServer(Context aContext) {
        return getPreferences(aContext).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context aContext, boolean aFlag) {
        getPreferences(aContext).edit().putBoolean(PROPERTY_ON_SERVER, aFlag).commit();
    }

    private static SharedPreferences getPreferences(Context aContext) {
        return aContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Addressed as the manifest's receiver filter expects: this package, with its name as the
     * category.
     */
    private static Intent newIntent(Context aContext, String aAction) {
        Intent _intent = new Intent(aAction);
        _intent.setPackage(aContext.getPackageName());
        _intent.addCategory(aContext.getPackageName());
        return _intent;
    }
}
