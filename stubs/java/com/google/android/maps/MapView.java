// Stand-in for Google Maps v1 (com.google.android.maps.MapView): a renderer that keeps what it is given (overlays, centre, zoom, mode) and draws nothing of a map.
package com.google.android.maps;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final String apiKey;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();
    private boolean builtInZoomControls;
    private boolean satellite;

    public MapView(Context aContext, String aApiKey) {
        // Takes any Context; Maps v1 throws unless given a MapActivity.
        super(aContext);
        apiKey = aApiKey;
    }

    public void setBuiltInZoomControls(boolean aOn) {
        builtInZoomControls = aOn;
    }

    public void setSatellite(boolean aOn) {
        satellite = aOn;
    }

    /**
     * The live list: overlays added to it stay on this map.
     */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }
}
