package com.oblevex.ui.components.dragdroplist;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list whose rows a DragDropList can reorder; subclasses build the rows in
 * getView. It has no Context of its own.
 */
public abstract class DragDropAdapter<T> extends BaseAdapter {
    private List<T> list;

    public DragDropAdapter(List<T> aList) {
        list = aList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int aPosition) {
        return list.get(aPosition);
    }

    @Override
    public long getItemId(int aPosition) {
        // Ids are positions, so an item's id changes after a move.
        return aPosition;
    }

    /**
     * Moves the item at aFrom to aTo in the backing list, shifting the items between, and
     * refreshes the rows.
     */
    public void onDrop(int aFrom, int aTo) {
        // The item is removed first, then inserted into the shorter list. For example, [A,B,C,D]
        // from 0 to 2 gives [B,C,A,D]. Out-of-range positions throw.
        list.add(aTo, list.remove(aFrom));
        notifyDataSetChanged();
    }
}
