package com.oblevex.tablet;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run Android's own code under Robolectric, whose default shadows
 * replace them with a model that finds the activity's first tab widget instead of the host's own.
 * Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * The nested TabSpec needs its own empty shadow as well, so Robolectric runs Android's code
     * for it too instead of its default model.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
