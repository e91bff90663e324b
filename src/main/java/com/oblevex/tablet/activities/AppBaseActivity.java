/*
 * Base for map-capable activities that share one shutdown mechanism: each activity that registers
 * its receiver listens for a single app-wide broadcast, and closeAllActivities sends it so every
 * registered activity clears the shared image loader and data model and finishes itself. Each
 * activity also builds its own MapView lazily, using the map API key from the application's
 * customisation config.
 */
package com.oblevex.tablet.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.oblevex.tablet.AbstractApplication;

public abstract class AppBaseActivity extends MapActivity {

    public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";

    /**
     * Shared by every instance; it matches only the finish-all action.
     */
    public static final IntentFilter INTENT_FILTER = createIntentFilter();


    protected MapView mapView;

    /**
     * Kept as a field because unregisterReceiver must get the same instance that was registered.
     */
    private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();

    private static IntentFilter createIntentFilter() {
        final IntentFilter _filter = new IntentFilter();
        _filter.addAction(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        return _filter;
    }

    protected void registerBaseActivityReceiver() {
        registerReceiver(baseActivityReceiver, INTENT_FILTER);
    }

    protected void unRegisterBaseActivityReceiver() {
        unregisterReceiver(baseActivityReceiver);
    }

    public AbstractApplication getMainApplication() {
        return (AbstractApplication) getApplicationContext();
    }

    protected void closeAllActivities() {
        sendBroadcast(new Intent(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION));
    }

    protected boolean isRouteDisplayed() {
        return false;
    }

    public MapView getMapView() {
        // Created on the first call and reused afterwards, so there is one MapView per activity.
        if (mapView == null) {
            mapView = new MapView(this, getMainApplication().getCustomisation().config().getMapApiKey());
            mapView.setClickable(true);
            mapView.setEnabled(true);
        }
        return mapView;

    }


    public class BaseActivityReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent aIntent) {
            // Every still-registered activity runs this, so the shared caches are cleared once per
            // receiving activity, not once overall.
            if (aIntent.getAction().equals(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)) {
                getMainApplication().getImagesLoader().clearAll();
                getMainApplication().getShareDataModel().clearAll();
                finish();
            }
        }
    }

}
