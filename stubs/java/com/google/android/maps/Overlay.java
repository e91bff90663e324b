// Stand-in for Google Maps v1 (com.google.android.maps.Overlay): something laid over a map; the stand-in map draws none.
package com.google.android.maps;

public abstract class Overlay {
}
