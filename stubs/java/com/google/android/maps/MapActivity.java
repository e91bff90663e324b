// Stand-in for Google Maps v1 (com.google.android.maps.MapActivity): a plain Activity for screens that may hold a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    /**
     * Whether the screen shows a route; the maps service asks each map screen for it.
     */
    protected abstract boolean isRouteDisplayed();
}
