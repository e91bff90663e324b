/*
 * Concrete base activity that ties the finish-all receiver to onCreate and onDestroy, applies the
 * stored language, and reports start and stop to Google Analytics. All the getters forward to the
 * application object, so every activity sees the same adapter, managers, language and shared data.
 * The navigation helpers start activities with CLEAR_TOP. Any RuntimeException from startActivity
 * becomes an error message through the message handler instead of propagating.
 */
package com.oblevex.tablet.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.tablet.Customisation;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.cache.CacheManager;
import com.oblevex.tablet.cache.SettingManager;
import com.oblevex.tablet.fragments.KvFragmentsManager;
import com.oblevex.ui.utils.AndroidUtil;

public class BaseActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so closeAllActivities can finish this
        // activity at any point in its life, even while it is stopped in the back stack.
        registerBaseActivityReceiver();
        // Runs after super.onCreate, so a subclass's own onCreate code runs after this and its
        // later resource lookups use the chosen language code.
        AndroidUtil.localize(getLanguage().getCode(), this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    public Adapter getAdapter() {
        return getMainApplication().getAdapter();
    }

    public KvMessageHandler getMessageHandler() {
        return getMainApplication().getMessageHandler();
    }

    public KvFragmentsManager getFragmentsManager() {
        return getMainApplication().getFragmentsManager();
    }

    public CacheManager getCacheManager() {
        return getMainApplication().getCacheManager();
    }

    public SettingManager getSettingManager() {
        return getMainApplication().getSettingManager();
    }

    public String transformWord(final String aString) {
        return getMainApplication().transformWord(aString);
    }

    public boolean isRTL() {
        return getMainApplication().isRTL();
    }

    public Language getLanguage() {
        return getMainApplication().getLanguage();
    }

    public Customisation getCustomisation() {
        return getMainApplication().getCustomisation();
    }

    public ShareDataModel getShareDataModel() {
        return getMainApplication().getShareDataModel();
    }

    public void loadActivity(final Class<?> aClass) {
        try {
            final Intent _intent = new Intent(this, aClass);
            // CLEAR_TOP removes any activities above an existing instance of the target, so
            // repeated navigation does not keep stacking screens.
            _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(_intent);
        }
        catch (RuntimeException anExc) {
            getMessageHandler().sendError("Exception: " + anExc.getMessage());
        }
    }

    public void loadActivity(final Class<?> aClass, final int aValue, final boolean aShowContactUs) {
        try {
            final Intent _intent = new Intent(this, aClass);
            // KvActivity reads both extras: intVariable is the index of the tab to select and
            // showContactUs opens the information fragment.
            _intent.putExtra("intVariable", aValue);
            _intent.putExtra("showContactUs", aShowContactUs);
            _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(_intent);
        }
        catch (RuntimeException anExc) {
            getMessageHandler().sendError("Exception: " + anExc.getMessage());
        }
    }

    public void loadMenu() {
        // The literal is on the left of equals, so a null option is safe. "option1" opens the
        // vertical menu, "option2" the horizontal one, and any other value, null included, the
        // custom menu.
        if ("option1".equals(getCustomisation().config().getMenuOption())) {
            loadActivity(MenuVerticalActivity.class);
        }
        else if ("option2".equals(getCustomisation().config().getMenuOption())) {
            loadActivity(MenuHorizontalActivity.class);
        }
        else {
            loadActivity(MenuCustomActivity.class);
        }
    }

    public void restartApp() {
        try {
            final Intent _intent = new Intent(this, KvActivity.class);
            // NEW_TASK with CLEAR_TOP brings KvActivity to the front and clears everything above
            // it, so tabs and language are set up again from its onCreate.
            _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(_intent);
        }
        catch (RuntimeException anExc) {
            getMessageHandler().sendError("Exception: " + anExc.getMessage());
        }
    }
}
