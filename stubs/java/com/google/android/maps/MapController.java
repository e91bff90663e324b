// Stand-in for Google Maps v1 (com.google.android.maps.MapController): keeps the map's centre and zoom level.
package com.google.android.maps;

public class MapController {

    private GeoPoint center;
    private int zoom;

    /**
     * Moves the centre at once; there is no map to animate.
     */
    public void animateTo(GeoPoint aPoint) {
        center = aPoint;
    }

    /**
     * Returns the new zoom level.
     */
    public int setZoom(int aZoom) {
        // Not clamped to the map's zoom range, unlike Maps v1.
        zoom = aZoom;
        return zoom;
    }
}
