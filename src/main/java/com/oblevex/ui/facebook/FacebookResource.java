package com.oblevex.ui.facebook;

import android.view.ViewGroup;

/**
 * The login dialog's width and height in pixels, one pair for each orientation. A pair that is not
 * set lets the dialog fill the screen.
 */
public class FacebookResource {
    /**
     * MATCH_PARENT is -1, so each orientation fills the screen until its setter is called.
     */
    private float[] portraitDimension = { ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT };
    private float[] landscapeDimension = { ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT };

    /**
     * The pair is a new array, so a pair read out earlier keeps its old values.
     */
    public void setPortraitDimension(float aWidth, float aHeight) {
        portraitDimension = new float[] { aWidth, aHeight };
    }

    public void setLandscapeDimension(float aWidth, float aHeight) {
        landscapeDimension = new float[] { aWidth, aHeight };
    }
}
