// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android.Tracker): accepts events and views and sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {

    public void sendEvent(String aCategory, String aAction, String aLabel, Long aValue) {
    }

    public void sendView(String aAppScreen) {
    }
}
