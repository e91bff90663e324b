package com.oblevex.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * A Gallery whose items can start at the leading edge instead of around the centre.
 */
public class CustomGallery extends Gallery {

    public CustomGallery(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    /**
     * Gallery centres its selected child. Pulling the leading margin out by the screen width less
     * one child width puts that centre half a child in from the leading edge (left, or right for
     * right-to-left), so the first child starts at the edge. Depends on orientation, so call it
     * again after each rotation.
     */
    public void adjustGalleryMargins(boolean aIsRtl, int aChildWidth) {
        // For example, a 1080 px screen and a 300 px child give an offset of 780. A -780 left
        // margin makes the gallery 1860 px wide with its centre at 150, half a child from the
        // edge.
        int _offset = getResources().getDisplayMetrics().widthPixels - aChildWidth;
        // The parent must give MarginLayoutParams, otherwise this throws ClassCastException.
        ViewGroup.MarginLayoutParams _params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        _params.leftMargin = aIsRtl ? 0 : -_offset;
        _params.rightMargin = aIsRtl ? -_offset : 0;
        setLayoutParams(_params);
    }
}
