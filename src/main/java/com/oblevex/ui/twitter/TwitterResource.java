package com.oblevex.ui.twitter;

import android.content.res.Configuration;
import android.view.ViewGroup;

/**
 * The login dialog's width and height in pixels, one pair for each orientation. A pair that is not
 * set lets the dialog fill the screen.
 */
public class TwitterResource {
    private float[] portraitDimension = { ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT };
    private float[] landscapeDimension = { ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT };

    public void setPortraitDimension(float aWidth, float aHeight) {
        // The pair is a new array, so an array that getDimension returned earlier is not changed
        // by a later setter.
        portraitDimension = new float[] { aWidth, aHeight };
    }

    public void setLandscapeDimension(float aWidth, float aHeight) {
        landscapeDimension = new float[] { aWidth, aHeight };
    }

    /**
     * Returns {width, height} for a Configuration orientation.
     */
    public float[] getDimension(int aOrientation) {
        // Any orientation other than ORIENTATION_LANDSCAPE, undefined included, gets the portrait
        // pair.
        return aOrientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeDimension
                        : portraitDimension;
    }
}
