/*
 * Forwards action and coordinate queries to the MotionEvent it holds. Instances come only from
 * wrap, since the constructor is private.
 */
package com.oblevex.ui.components.touchimage;

import android.view.MotionEvent;

/**
 * Gives TouchImageView single- and multi-pointer coordinates of a MotionEvent.
 */
public class WrapMotionEvent {
    private MotionEvent event;

    private WrapMotionEvent(MotionEvent aEvent) {
        event = aEvent;
    }

    public static WrapMotionEvent wrap(MotionEvent aEvent) {
        return new WrapMotionEvent(aEvent);
    }

    public int getAction() {
        return event.getAction();
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    /**
     * aPointerIndex is an index into the event's current pointers, not a pointer id.
     */
    public float getX(int aPointerIndex) {
        return event.getX(aPointerIndex);
    }

    public float getY(int aPointerIndex) {
        return event.getY(aPointerIndex);
    }
}
