// Stand-in for Google Maps v1 (com.google.android.maps.GeoPoint): a position in microdegrees.
package com.google.android.maps;

public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int aLatitudeE6, int aLongitudeE6) {
        latitudeE6 = aLatitudeE6;
        longitudeE6 = aLongitudeE6;
    }
}
