// Stand-in for Google Maps v1 (com.google.android.maps.ItemizedOverlay): an overlay of marked items under one marker drawable.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    /**
     * Kept but never drawn, where Maps v1 draws it for each item.
     */
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable aDefaultMarker) {
        defaultMarker = aDefaultMarker;
    }

    /**
     * Sets the bounds so the marker's bottom centre sits on the item's point, e.g. a 20x30
     * drawable gets (-10, -30, 10, 0).
     */
    protected static Drawable boundCenterBottom(Drawable aDrawable) {
        int _width = aDrawable.getIntrinsicWidth();
        int _height = aDrawable.getIntrinsicHeight();
        aDrawable.setBounds(-_width / 2, -_height, _width - _width / 2, 0);
        return aDrawable;
    }

    protected abstract Item createItem(int aIndex);

    public abstract int size();

    /**
     * Called when the item at the index is tapped; true when the tap was handled.
     */
    protected boolean onTap(int aIndex) {
        return false;
    }

    /**
     * Reads the items again through size and createItem.
     */
    protected final void populate() {
        items.clear();
        for (int _i = 0; _i < size(); _i++) {
            items.add(createItem(_i));
        }
    }
}
