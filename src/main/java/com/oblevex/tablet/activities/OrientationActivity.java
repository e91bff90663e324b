/*
 * Base activity that reapplies the app language on each configuration change and turns orientation
 * changes into onLandscape or onPortrait calls for its subclasses.
 */
package com.oblevex.tablet.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import com.oblevex.ui.utils.AndroidUtil;

public abstract class OrientationActivity extends ConnectionActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration aConfiguration) {
        super.onConfigurationChanged(aConfiguration);
        // The language is reapplied before the hooks run, so they see localized resources.
        AndroidUtil.localize(getLanguage().getCode(), this);
        if (aConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
        } else {
            onPortrait();
        }
    }

    public boolean isLandscape() {
        // Reads the current configuration, not the last one passed to onConfigurationChanged.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    abstract protected void onLandscape();

    abstract protected void onPortrait();
}
