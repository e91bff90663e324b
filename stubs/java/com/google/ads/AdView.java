// Stand-in for AdMob (com.google.ads.AdView): an ad slot that accepts requests and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    private final AdSize adSize;
    private final String adUnitId;

    public AdView(Activity aActivity, AdSize aAdSize, String aAdUnitId) {
        super(aActivity);
        adSize = aAdSize;
        adUnitId = aAdUnitId;
    }

    public void loadAd(AdRequest aRequest) {
    }

    public void destroy() {
    }
}
