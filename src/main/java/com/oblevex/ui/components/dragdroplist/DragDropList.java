package com.oblevex.ui.components.dragdroplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows are reordered by long-pressing a row, dragging it and releasing it over
 * another row; the drop goes to the DragDropAdapter's onDrop(from, to).
 */
public class DragDropList extends ListView {
    private View dragView;
    private int dragPosition;
    private float dragStartY;
    private float touchY;

    public DragDropList(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
                // The pressed row's view stays the one being dragged until stopDrag.
                dragView = aView;
                dragPosition = aPosition;
                dragStartY = touchY;
                dragView.setAlpha(0.6f);
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent aEvent) {
        // Recorded on every event, so when the long press fires, dragStartY is the last y seen
        // before it.
        touchY = aEvent.getY();
        if (dragView == null) {
            return super.onTouchEvent(aEvent);
        }
        switch (aEvent.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationY(touchY - dragStartY);
                break;
            case MotionEvent.ACTION_UP:
                stopDrag();
                // stopDrag has already reset the translation, so the drop point is matched against
                // the rows as laid out.
                int _to = pointToPosition((int) aEvent.getX(), (int) touchY);
                // A drop outside any row or back on its own row changes nothing. Only a
                // DragDropAdapter receives drops.
                if (_to != INVALID_POSITION && _to != dragPosition
                                && getAdapter() instanceof DragDropAdapter) {
                    ((DragDropAdapter<?>) getAdapter()).onDrop(dragPosition, _to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        // During a drag every event is consumed, so the list does not scroll under the finger.
        return true;
    }

    /**
     * Puts the dragged row back in its place, so the drop point is matched against the rows as
     * laid out.
     */
    private void stopDrag() {
        dragView.setTranslationY(0);
        dragView.setAlpha(1f);
        dragView = null;
    }
}
