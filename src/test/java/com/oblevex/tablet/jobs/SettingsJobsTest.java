/*
 * Drives the options menu's Settings screen. openSettings starts KvActivity in English, waits for
 * the home's channels, then clicks the settings menu item, and each test works the screen from
 * there. Checks read the screen text, the preference list of the fragment tagged setting, the
 * app's setting manager and the server's registration list. Lower rows are reached through
 * scrollDown first, because a ListView only holds views for rows in its visible area.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gcm.GCMRegistrar;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;
import com.oblevex.tablet.eqt.R.drawable;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.ui.components.dragdroplist.DragDropAdapter;
import com.oblevex.ui.facebook.Facebook;
import com.oblevex.ui.facebook.FacebookSession;
import com.oblevex.ui.twitter.TwitterSession;

import twitter4j.http.AccessToken;

/** The options menu's Settings: notifications, channels, accounts, version, restore. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SettingsJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AbstractApplication application = (AbstractApplication) app;
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** The home has loaded its channels (J32 lists them), then Settings is picked from the menu. */
    private void openSettings() throws Exception {
        application.getSettingManager().saveLanguage("en");
        host.start(new Intent(app, KvActivity.class));
        // Allows eight seconds for the home's channel feed. The 200 ms run after the menu click
        // lets the settings screen come up.
        assertTrue(host.runUntil(() -> host.screen().contains("Featured"), 8000));
        shadowOf(host.activity()).clickMenuItem(R.id.settings);
        host.run(200);
    }

    /** Scrolls the settings list to its end, as a user would to reach the lower rows. */
    private void scrollDown() throws Exception {
        ListView _list = ((PreferenceFragment) host.activity().getFragmentManager().findFragmentByTag("setting")).getListView();
        // Scrolls at most five times, one list height each, and stops as soon as the last item is
        // visible. The 50 ms run after each scroll lets the list lay out its new rows.
        for (int _i = 0; _i < 5 && _list.getLastVisiblePosition() < _list.getCount() - 1; _i++) {
            _list.scrollListBy(_list.getHeight());
            host.run(50);
        }
    }

    /**
     * Reads the server's registration list fresh on each call, so changes made by a click show up.
     */
    private static String registrations() throws Exception {
        try (java.io.InputStream _in = new URL("http://127.0.0.1:" + AppHost.PORT
                + "/mobilebrowser/notifications/gcm/registrations").openStream()) {
            return new String(_in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** J31: the check box stops push (unregistered at the server) and starts it again. */
    @Test
    public void notificationsOnOff() throws Exception {
        openSettings();
        scrollDown();
        assertTrue(host.screen().contains("Notifications\nReceive breaking news notifications"));
        ImageView _box = host.activity().findViewById(R.id.checkbox);
        // Compares the drawable's source resource: selected_icon means push is on, select_icon
        // means off.
        assertEquals(drawable.selected_icon, shadowOf(_box.getDrawable()).getCreatedFromResId());
        host.click("Receive breaking news notifications");
        host.run(100);
        assertEquals(drawable.select_icon, shadowOf(_box.getDrawable()).getCreatedFromResId());
        assertFalse(application.getSettingManager().isNotificationEnabled());
        host.click("Receive breaking news notifications");
        // The second tap turns push back on. The wait ends when GCMRegistrar marks the server step
        // done.
        assertTrue(host.runUntil(() -> GCMRegistrar.isRegisteredOnServer(app), 5000));
        String _id = GCMRegistrar.getRegistrationId(app);
        assertTrue(registrations().contains("package=\"com.oblevex.tablet.eqt\" id=\"" + _id + "\"><channel>breaking</channel>"));
        assertEquals(drawable.selected_icon, shadowOf(_box.getDrawable()).getCreatedFromResId());
        host.click("Receive breaking news notifications");
        host.run(300);
        // The third tap unregisters: the id leaves the server list and the stored id becomes
        // empty.
        assertFalse(registrations().contains(_id));
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }

    private View row(String aTitle) {
        ListView _list = host.activity().findViewById(R.id.channel_list_holder);
        // Searches only rows currently laid out. A channel scrolled out of view ends in the
        // AssertionError below.
        for (int _i = 0; _i < _list.getChildCount(); _i++) {
            ViewGroup _row = (ViewGroup) _list.getChildAt(_i);
            if (aTitle.equals(((TextView) _row.findViewById(R.id.channel_setting_name)).getText().toString())) {
                return _row;
            }
        }
        throw new AssertionError(aTitle + " not listed");
    }

    /**
     * J32: a channel dragged to the top and one switched off; the next tab tap rebuilds the home in
     * that order without the hidden channel.
     */
    @Test
    public void channelOrderAndVisibility() throws Exception {
        openSettings();
        // Each row reads name, then the visible switch, then the offline switch. Before any
        // change, News comes first and every listed row is visible with offline off.
        assertTrue(host.screen().contains("Channels\nVisible\nOffline\nNews\nON\nOFF\nWorld\nON\nOFF\nSport\nON\nOFF\nFeatured\nON\nOFF\nBusiness\n"));
        row("News").findViewById(R.id.channel_visible).performClick();
        ListView _list = host.activity().findViewById(R.id.channel_list_holder);
        ((DragDropAdapter<?>) _list.getAdapter()).onDrop(4, 0);
        host.run(100);
        // Business now leads, and News, just hidden, shows both switches off.
        assertTrue(host.screen().contains("Offline\nBusiness\nON\nOFF\nNews\nOFF\nOFF\n"));
        Activity _before = host.activity();
        host.activity().getActionBar().getTabAt(0).select();
        // Selecting tab 0 brings up a new activity instance. The wait is for that instance's home
        // to show Featured.
        host.runUntil(() -> host.activity() != _before && host.screen().contains("Featured"), 8000);
        String _home = host.screen();
        // The rebuilt home follows the saved order, so Business comes before Featured.
        assertTrue(_home, _home.indexOf("Business") < _home.indexOf("Featured"));
        // The newline makes only a line that is exactly News count as the hidden channel.
        assertFalse(_home, _home.contains("News\n"));
    }

    /**
     * The saved order (here from an earlier session) comes first in the list; channels the server
     * added since follow it, switched off, as the home leaves them out.
     */
    @Test
    public void savedOrderComesFirst() throws Exception {
        // Saves an order that holds only two channels, as an earlier session would have left it.
        application.getSettingManager().saveOrderedChannels(new java.util.ArrayList<>(java.util.List.of("Business", "Featured")));
        openSettings();
        // The two saved channels come first, visible. News and World, which are not in the saved
        // order, follow with visible off.
        assertTrue(host.screen(), host.screen().contains("Offline\nBusiness\nON\nOFF\nFeatured\nON\nOFF\nNews\nOFF\nOFF\nWorld\nOFF\nOFF\n"));
    }

    /**
     * A channel switched to offline reading (signed in) is saved for it; offline, the list
     * scrolled away and back still shows it on.
     */
    @Test
    public void offlineChannelStaysOnOffline() throws Exception {
        // Credentials are saved first, so the app counts as signed in when the offline switch is
        // tapped.
        application.getSettingManager().saveCredentials("reader", "secret");
        openSettings();
        row("News").findViewById(R.id.channel_caching).performClick();
        host.run(500);
        // One channel is now recorded for offline reading.
        assertEquals(1, application.getSettingManager().getCachedChannels().size());
        // A null active network makes the app see itself offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        scrollDown();
        ListView _list = ((PreferenceFragment) host.activity().getFragmentManager().findFragmentByTag("setting")).getListView();
        // Scrolling down and back to the top rebinds the channel rows. While offline they must
        // still read the saved offline state as on.
        _list.setSelection(0);
        host.run(100);
        assertTrue(host.screen(), host.screen().contains("Offline\nNews\nON\nON\n"));
        // Rebinding while offline must not drop the saved channel.
        assertEquals(1, application.getSettingManager().getCachedChannels().size());
    }

    /** J34: the login, Facebook and Twitter rows forget what was stored. */
    @Test
    public void clearStoredAccounts() throws Exception {
        openSettings();
        application.getSettingManager().saveCredentials("reader", "secret");
        Facebook _facebook = new Facebook("id", null);
        _facebook.setAccessToken("token");
        _facebook.setAccessExpires(0);
        FacebookSession.save(_facebook, app);
        TwitterSession.storeAccessToken(app, new AccessToken("42-token", "secret"));
        host.click("Login account");
        host.run(100);
        assertEquals("Login account cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(application.getSettingManager().isLoggedIn());
        scrollDown();
        host.click("Facebook");
        host.run(100);
        assertEquals("Facebook account cleared", ShadowToast.getTextOfLatestToast());
        // restore gives false because no Facebook session is left to load.
        assertFalse(FacebookSession.restore(new Facebook("id", null), app));
        host.click("Twitter");
        host.run(100);
        assertEquals("Twitter account cleared", ShadowToast.getTextOfLatestToast());
        assertNull(TwitterSession.getAccessToken(app));
    }

    /** J35 and J36: the version row; restore wipes saved data and settings, then asks the language again. */
    @Test
    public void versionAndRestore() throws Exception {
        openSettings();
        // A file under favorites plays the part of downloaded content, which restore must delete.
        File _saved = new File(app.getFilesDir(), "favorites/1001");
        _saved.getParentFile().mkdirs();
        assertTrue(_saved.createNewFile());
        scrollDown();
        assertTrue(host.screen().contains("Restore default settings\nVersion 1.0\n"));
        host.click("Restore default settings");
        host.run(100);
        // The confirm dialog has its own layout, so its message and OK button are found by id in
        // the window's view tree.
        View _dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("All downloaded content and settings will be deleted. Continue?",
                ((TextView) _dialog.findViewById(R.id.dialog_message)).getText().toString());
        Activity _before = host.activity();
        _dialog.findViewById(R.id.ok).performClick();
        // Restore brings up a new activity. The following 300 ms lets it show the language dialog.
        host.runUntil(() -> host.activity() != _before, 3000);
        host.run(300);
        assertFalse(_saved.exists());
        assertTrue(application.getSettingManager().isLanguageEmpty());
        AlertDialog _language = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(_language.isShowing());
        // Three languages are offered, the same count the first-run test expects.
        assertEquals(3, _language.getListView().getCount());
    }
}
