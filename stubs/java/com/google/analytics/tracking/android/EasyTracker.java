// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android.EasyTracker): an analytics service that accepts the calls and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();
    private static final Tracker tracker = new Tracker();

    private Context context;

    public static EasyTracker getInstance() {
        return instance;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public void setContext(Context aContext) {
        context = aContext;
    }

    public void activityStart(Activity aActivity) {
    }

    public void activityStop(Activity aActivity) {
    }
}
