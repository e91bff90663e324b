/*
 * Sends page views and events to the analytics tracker from fragments. Each call starts a new
 * AsyncTask, so the tracker call runs in doInBackground, off the UI thread.
 */
package com.oblevex.tablet.fragments;

import android.os.AsyncTask;

import com.google.analytics.tracking.android.EasyTracker;
import com.oblevex.tablet.R;

public abstract class GoogleAnalyticsFragment extends BaseFragment
{
    
    public GoogleAnalyticsFragment(int aId)
    {
        super(aId);
    }

    public void trackPageView(final String aPath)
    {

        new AsyncTask<Void, Void, Void>()
        {

            @Override
            protected Void doInBackground(Void... params)
            {

                // The view path is prefixed with a slash and the app name, so an app name of News
                // and a path of /about send /News/about.
                EasyTracker.getTracker().sendView("/" + getString(R.string.app_name) + aPath);
                return null;
            }
        }.execute();

    }

    public void trackEvent(final String aCategory, final String aAction)
    {
        trackEvent(aCategory, aAction, "");
    }

    public void trackEvent(final String aCategory, final String aAction, final String aLabel)
    {

        new AsyncTask<Void, Void, Void>()
        {

            @Override
            protected Void doInBackground(Void... params)
            {
                // Every event carries the fixed value 10, and the two-argument overload passes an
                // empty label.
                EasyTracker.getTracker().sendEvent(aCategory, aAction, aLabel, 10L);
                return null;
            }
        }.execute();

    }

}
