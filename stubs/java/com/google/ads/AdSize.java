// Stand-in for AdMob (com.google.ads.AdSize): the size of an ad slot.
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int aWidth, int aHeight) {
        width = aWidth;
        height = aHeight;
    }
}
