// Stand-in for Google Maps v1 (com.google.android.maps.OverlayItem): a marked point with a title and a snippet.
package com.google.android.maps;

public class OverlayItem {

    private final GeoPoint point;
    private final String title;
    private final String snippet;

    public OverlayItem(GeoPoint aPoint, String aTitle, String aSnippet) {
        point = aPoint;
        title = aTitle;
        snippet = aSnippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
