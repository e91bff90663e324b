package com.oblevex.ui.components;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list adapter for rows that carry their own actions; subclasses build the rows and wire the
 * actions in getView.
 */
public class ActionAdapter<T> extends ArrayAdapter<T> {

    /**
     * aResource is the row layout that ArrayAdapter inflates in its default getView.
     */
    public ActionAdapter(Context aContext, int aResource, List<T> aObjects) {
        super(aContext, aResource, aObjects);
    }
}
