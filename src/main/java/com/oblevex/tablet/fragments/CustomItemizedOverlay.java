/*
 * Map overlay holding a growing list of items that the ItemizedOverlay base class reads through
 * createItem and size. The default marker is anchored at its bottom centre on each point. The
 * dialog built on tap uses the context from the two-argument constructor.
 */
package com.oblevex.tablet.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * After an overlay item is tapped an alert dialog is displayed with the item's
 * title and snippet.
 */

public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {

    private ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
    private Context context;

    public CustomItemizedOverlay(Drawable aDefaultMarker) {
        super(boundCenterBottom(aDefaultMarker));
    }

    public CustomItemizedOverlay(Drawable aDefaultMarker, Context aContext) {
        this(aDefaultMarker);
        context = aContext;
    }

    @Override
    protected OverlayItem createItem(int aIndex) {
        return mapOverlays.get(aIndex);
    }

    @Override
    public int size() {
        return mapOverlays.size();
    }

    @Override
    protected boolean onTap(int aIndex) {
        OverlayItem _item = mapOverlays.get(aIndex);
        AlertDialog.Builder _dialog = new AlertDialog.Builder(context);
        _dialog.setTitle(_item.getTitle());
        _dialog.setMessage(_item.getSnippet());
        _dialog.show();

        return true;
    }

    /**
     * populate is called after every add so the base class re-reads size and createItem and draws
     * the new item.
     */
    public void addOverlay(OverlayItem aOverlay) {
        mapOverlays.add(aOverlay);
        this.populate();
    }
}
