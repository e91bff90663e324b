/*
 * Drives the options menu's Information page from start to finish. A test server is started once
 * for the class. The app's language is saved as English, KvActivity is started through AppHost,
 * and the menu's information item is clicked. Each check polls the screen text for up to five
 * seconds, first for the opening page and then after tapping each other head.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.KvActivity;

/** The options menu's Information page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class InformationJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** J37: one head per configured page; the first is shown, each head loads its text. */
    @Test
    public void informationPages() throws Exception {
        AbstractApplication _app = (AbstractApplication) RuntimeEnvironment.getApplication();
        // The language is saved before the activity starts. Without a saved language, the first
        // run shows a language dialog (as StartJobsTest's first-run test expects), and the page
        // text would not come up.
        _app.getSettingManager().saveLanguage("en");
        AppHost _host = new AppHost();
        _host.start(new Intent(_app, KvActivity.class));
        shadowOf(_host.activity()).clickMenuItem(R.id.information);
        assertTrue(_host.runUntil(() -> _host.screen().contains(
                "Information\nAbout us\nContact us\nTerms of use\nAbout us\nWe are a daily news service for tablets."), 5000));
        _host.click("Contact us");
        assertTrue(_host.runUntil(() -> _host.screen().contains(
                "Terms of use\nContact us\nWrite to the newsroom at newsroom@example.org."), 5000));
        _host.click("Terms of use");
        assertTrue(_host.runUntil(() -> _host.screen().contains(
                "Terms of use\nTerms of use\nArticles may be shared with a link to this service."), 5000));
    }
}
