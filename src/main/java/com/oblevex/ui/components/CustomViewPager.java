package com.oblevex.ui.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * An outer pager whose pages may hold an inner pager. Pages register their inner pager by
 * position, and a horizontal swipe goes to the current page's inner pager while it still has a
 * page in that direction.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Keyed by outer page position.
     */
    private SparseArray<ViewPager> innerPagers = new SparseArray<ViewPager>();

    public CustomViewPager(Context aContext) {
        super(aContext);
    }

    public CustomViewPager(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public void addView(int aPosition, ViewPager aInnerPager) {
        innerPagers.put(aPosition, aInnerPager);
    }

    /**
     * Pages must unregister when destroyed, or a stale inner pager is asked about a position that
     * was reused.
     */
    public void destroyView(int aPosition) {
        innerPagers.remove(aPosition);
    }

    /**
     * A positive aDx is a swipe to the right, towards the inner pager's previous page.
     */
    @Override
    protected boolean canScroll(View aView, boolean aCheckView, int aDx, int aX, int aY) {
        ViewPager _inner = innerPagers.get(getCurrentItem());
        if (_inner != null && _inner.getAdapter() != null) {
            int _current = _inner.getCurrentItem();
            // Returning true makes ViewPager leave the swipe to the inner pager. For example, an
            // inner pager on its last of 3 pages does not take a leftward swipe, so the outer
            // pager moves.
            if (aDx > 0 ? _current > 0 : _current < _inner.getAdapter().getCount() - 1) {
                return true;
            }
        }
        return super.canScroll(aView, aCheckView, aDx, aX, aY);
    }
}
