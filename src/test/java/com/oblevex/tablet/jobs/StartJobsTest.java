/*
 * Covers launch and navigation. launch goes through the splash activity, while start opens a
 * chosen activity with the tab index in the intVariable extra. Waits go through AppHost's run and
 * runUntil. Durations are measured with SystemClock.uptimeMillis around those waits. Screen text,
 * dialogs and toasts are read through Robolectric.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.tablet.activities.MenuCustomActivity;
import com.oblevex.tablet.activities.MenuHorizontalActivity;
import com.oblevex.tablet.activities.MenuVerticalActivity;

/** Start-up and navigation jobs: launch, first-run language, menus, tabs, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class StartJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * Saves English so that a start skips the first-run language dialog.
     */
    private void english() {
        ((AbstractApplication) app).getSettingManager().saveLanguage("en");
    }

    private Activity start(Class<?> aClass, int aTab) throws Exception {
        return host.start(new Intent(app, aClass).putExtra("intVariable", aTab));
    }

    /** J1: logo, then the landscape splash ad for frequency 3 x 600 ms, then the option2 menu. */
    @Test
    public void launchShowsSplashAdThenMenu() throws Exception {
        // launch returns the splash activity, which first shows the logo.
        Activity _splash = host.launch();
        WebView _ad = _splash.findViewById(R.id.splash_webview);
        assertTrue(_splash.findViewById(R.id.logo).isShown());
        // The ad's web view turning visible ends the logo phase, so the logo must be gone next.
        assertTrue(host.runUntil(() -> _ad.getVisibility() == View.VISIBLE, 5000));
        assertFalse(_splash.findViewById(R.id.logo).isShown());
        // The served ad's HTML (its style has "#fff") is shown whole.
        String _page = AppHost.page(_ad);
        assertTrue(_page, _page.contains("/img/splash-landscape.png") && _page.endsWith("</html>"));
        long _shown = SystemClock.uptimeMillis();
        assertTrue(host.runUntil(() -> host.activity() instanceof MenuHorizontalActivity, 5000));
        // Frequency 3 at 600 ms each gives 1800 ms of ad. The 100 ms margin covers time that
        // passed between the ad appearing and the clock being read.
        assertTrue(SystemClock.uptimeMillis() - _shown >= 1800 - 100);
        // The horizontal menu's four entries, in order, and nothing else on screen.
        assertEquals("Channels\nEditions\nMedia\nFavourites\n", host.screen());
    }

    /** J1 offline: no ad; after the logo the menu comes straight away. */
    @Test
    public void launchOfflineSkipsAd() throws Exception {
        // With no active network, the app is offline from the start of the launch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity _splash = host.launch();
        long _start = SystemClock.uptimeMillis();
        assertTrue(host.runUntil(() -> host.activity() instanceof MenuHorizontalActivity, 5000));
        // The menu must come sooner than 1800 ms plus 600 ms, so no ad time was spent.
        assertTrue(SystemClock.uptimeMillis() - _start < 1800 + 600);
        assertEquals(View.GONE, _splash.findViewById(R.id.splash_webview).getVisibility());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    /** J1: Back on the logo closes the app; its timers no longer show the ad or open the menu. */
    @Test
    public void backOnTheLogoOpensNothing() throws Exception {
        Activity _splash = host.launch();
        host.run(300);
        host.back();
        // Four seconds is past every logo and ad timer. Any timer still live would by now show the
        // ad or start the menu.
        host.run(4000);
        assertTrue(_splash.isDestroyed());
        assertEquals(View.GONE, _splash.findViewById(R.id.splash_webview).getVisibility());
        // The same object means no other activity was started.
        assertTrue(host.activity() == _splash);
    }

    /** J2: the first run asks for a language, then the app restarts in it (Arabic channel labels). */
    @Test
    public void firstRunLanguageChoice() throws Exception {
        Activity _first = start(KvActivity.class, 0);
        AlertDialog _dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView _choices = _dialog.getListView();
        assertEquals(3, _choices.getCount());
        // Lets the list lay out its rows. The count above comes from the adapter, which is ready
        // before layout.
        host.run(100);
        assertEquals("Arabic", ((TextView) _choices.getChildAt(0)).getText().toString());
        // Picks the first entry, Arabic.
        _choices.performItemClick(_choices.getChildAt(0), 0, 0);
        host.run(100);
        assertEquals("Language saved", ShadowToast.getTextOfLatestToast());
        // The app restarts as a new activity. The Arabic label on screen shows the channels are
        // now named in the chosen language.
        assertTrue(host.runUntil(() -> host.activity() != _first && host.screen().contains("مختارات"), 8000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J3: a menu entry opens its tab; the action-bar Home goes back to the menu; option1 and custom menus. */
    @Test
    public void menusOpenTabsAndHomeReturnsToMenu() throws Exception {
        english();
        start(MenuHorizontalActivity.class, 0);
        host.click("Media");
        host.run(200);
        // Media is tab index 2.
        assertEquals(2, host.activity().getActionBar().getSelectedNavigationIndex());
        // android.R.id.home is the action-bar Home item.
        shadowOf(host.activity()).clickMenuItem(android.R.id.home);
        host.run(200);
        assertTrue(host.activity() instanceof MenuHorizontalActivity);

        start(MenuVerticalActivity.class, 0);
        host.run(200);
        assertEquals("Channels\nEditions\nMedia\nFavourites\n", host.screen());
        host.click("Favourites");
        host.run(200);
        assertEquals(3, host.activity().getActionBar().getSelectedNavigationIndex());

        start(MenuCustomActivity.class, 0);
        // The custom menu places an information head, Contact us, among the section entries.
        assertTrue(host.screen().startsWith("Channels\nContact us\nEditions\n"));
        host.click("Contact us");
        // The information page opens on its first configured head, About us.
        host.runUntil(() -> host.screen().contains("Terms of use\nAbout us\nWe are a daily news service"), 5000);
        // Repeats the condition with the screen text as the message, so a failure shows what was
        // on screen.
        assertTrue(host.screen(), host.screen().contains("Terms of use\nAbout us\nWe are a daily news service"));
        // The information page opens on tab index 0.
        assertEquals(0, host.activity().getActionBar().getSelectedNavigationIndex());
    }

    /** J4: tapping tabs switches sections; the channels tab keeps its content. */
    @Test
    public void tabsSwitchSections() throws Exception {
        english();
        start(KvActivity.class, 0);
        assertTrue(host.runUntil(() -> host.screen().contains("Featured"), 8000));
        host.click("Editions");
        assertTrue(host.runUntil(() -> host.screen().contains("Download"), 5000));
        // Sections replace each other: Featured is gone while Editions is shown.
        assertFalse(host.screen().contains("Featured"));
        host.click("Channels");
        host.run(100);
        assertTrue(host.screen().contains("Featured"));
        assertFalse(host.screen().contains("Download"));
    }

    /** J5: Back asks to exit; OK finishes every open activity. */
    @Test
    public void exitClosesAllActivities() throws Exception {
        english();
        Activity _menu = start(MenuHorizontalActivity.class, 0);
        host.click("Channels");
        host.run(200);
        Activity _home = host.activity();
        // Back is sent straight to the home activity opened from the menu.
        _home.onBackPressed();
        host.run(100);
        View _dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(_dialog.findViewById(R.id.dialog_message).isShown());
        _dialog.findViewById(R.id.ok).performClick();
        host.run(100);
        assertTrue(_home.isFinishing());
        // Both the home and the menu activity beneath it are finishing, not only the front one.
        assertTrue(_menu.isFinishing());
    }
}
