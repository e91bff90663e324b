/*
 * Tests of the article toolbar that drive the running app through the shared `host`, then check
 * the newest dialog, pop-up, toast or outside intent. A test first reaches a screen with `home`,
 * `article`, `search` or `ChannelsJobsTest.launchToChannels`, each of which sets `host`. Only
 * after that can `open`, `tool` and `tap` act on it. Most UI steps are followed by a short
 * `host.run` so the effects of a click are handled before the assertions. `network` is the only
 * other state, kept between `online` calls.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.maps.MapView;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.DeviceGeocoder;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.AppBaseActivity;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.ui.twitter.TwitterSession;

import twitter4j.http.AccessToken;

/**
 * The article toolbar's tools (J13-J18) and search (J19), reached as a user does: the Channels
 * tab, a tap on an item, then the article button of its photo view; search results from the
 * action bar. Outside apps (mail, browser, PDF viewer) are seen as the intents started for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = DeviceGeocoder.class)
public class ToolsJobsTest {
    /**
     * Item title that is both clicked in its strip and expected back as the email subject, the
     * comments title, the tweets heading and the map location text.
     */
    private static final String COUNCIL = "Council approves the new transport plan";
    /**
     * Prefix of an item's mobile link; the council article's id 1002 is appended to it for the
     * email text, the tweet and the comments base URL.
     */
    private static final String LINK = "http://127.0.0.1:8765/mobilebrowser/item/";

    /**
     * Set by `home` or `launchToChannels`; every helper reads it, so each test must call one of
     * those before any other helper.
     */
    private AppHost host;
    /**
     * First active network seen by `online`, kept so that `online(true)` can restore that same
     * object after `online(false)` has cleared it.
     */
    private NetworkInfo network;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** The Channels tab, the language chosen on an earlier run. */
    private void home(String aTitle) throws Exception {
        ((AbstractApplication) RuntimeEnvironment.getApplication()).getSettingManager().saveLanguage("en");
        host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), KvActivity.class).putExtra("intVariable", 0));
        // `assertTrue` fails the test if `runUntil` reports false within 15000 ms, for example
        // when the language or the channel list never loads.
        assertTrue(host.runUntil(() -> host.screen().contains(aTitle), 15000));
    }

    /** Opens the item from its strip and goes from its photos to the article, shown once aShown is. */
    private void article(String aTitle, String aShown) throws Exception {
        home(aTitle);
        open(aTitle, aShown);
    }

    /**
     * The click shows the item's photo view. The wait for `article_info` is needed because
     * `findViewById` returns null until that view exists, and `tool` would then throw on
     * `performClick`.
     */
    private void open(String aTitle, String aShown) throws Exception {
        host.click(aTitle);
        assertTrue(host.runUntil(() -> host.activity().findViewById(R.id.article_info) != null, 5000));
        tool(R.id.article_info);
        assertTrue(host.runUntil(() -> host.screen().contains(aShown), 5000));
    }

    /**
     * The 300 ms run lets the click's work (a dialog, pop-up or page load) happen before callers
     * look for it. An id absent from the current activity throws `NullPointerException`.
     */
    private void tool(int anId) throws Exception {
        host.activity().findViewById(anId).performClick();
        host.run(300);
    }

    /**
     * Returns null once the newest dialog has been dismissed, which is why waits test `dialog() !=
     * null`. If no dialog has ever been shown, `get(-1)` throws.
     */
    private static View dialog() {
        List<Dialog> _shown = ShadowDialog.getShownDialogs();
        Dialog _dialog = _shown.get(_shown.size() - 1);
        return _dialog.isShowing() ? _dialog.getWindow().getDecorView() : null;
    }

    /** Taps the text in a dialog or pop-up. */
    private void tap(View aRoot, String aText) throws Exception {
        host.click(aRoot, aText);
        host.run(300);
    }

    /** The view with this text, shown or not (a pop-up row stays findable after the pop-up closes). */
    private static View find(View aView, String aText) {
        // The match is on trimmed text and is exact, so a row reading "OK " matches "OK" but "OK,
        // go" does not. The search is depth-first and returns the first match in child order.
        if (aView instanceof TextView && aText.equals(((TextView) aView).getText().toString().trim())) {
            return aView;
        }
        for (int _i = 0; aView instanceof ViewGroup && _i < ((ViewGroup) aView).getChildCount(); _i++) {
            View _found = find(((ViewGroup) aView).getChildAt(_i), aText);
            if (_found != null) {
                return _found;
            }
        }
        return null;
    }

    /**
     * Null when no toast has been shown; callers write `"…".equals(toast())` so that null counts
     * as no match.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only the newest pop-up window is read, so each `tap(popup(), …)` acts on whatever the last
     * `tool` call opened.
     */
    private View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Null while nothing has been started, so `runUntil(() -> outside() != null)` waits for the
     * intent. After that it returns the most recent one.
     */
    private Intent outside() {
        List<Intent> _intents = host.outsideIntents();
        return _intents.isEmpty() ? null : _intents.get(_intents.size() - 1);
    }

    private String webData(int anId) {
        return AppHost.page((WebView) host.activity().findViewById(anId));
    }

    /**
     * The share dialog lists Facebook; picking it leads to a message prompt, and OK must produce
     * the "Posted to Facebook" toast within 3000 ms.
     */
    @Test
    public void shareOnFacebookSignsInAndPosts() throws Exception {
        article(COUNCIL, "City desk");
        tool(R.id.sharing_button);
        tap(dialog(), "Facebook");
        assertNotNull(find(dialog(), "Enter your message"));
        tap(dialog(), "OK");
        assertTrue(host.runUntil(() -> "Posted to Facebook".equals(toast()), 3000));
    }

    /**
     * From the launcher, as users start the app, against the stand-in Twitter service: the sign-in
     * dialog loads its authorize page, whose link (followed as the dialog's web view would on a tap)
     * signs in; the tweet is posted. The next share goes straight to the prompt; a token the service
     * refuses fails the post.
     */
    @Test
    public void shareOnTwitterSignsInAndPosts() throws Exception {
        host = ChannelsJobsTest.launchToChannels();
        assertTrue(host.runUntil(() -> host.screen().contains(COUNCIL), 15000));
        open(COUNCIL, "City desk");
        tool(R.id.sharing_button);
        tap(dialog(), "Twitter");
        // The "Authorising…" toast is the sign of the sign-in dialog starting, so the dialog's web
        // view exists once it has shown.
        assertTrue(host.runUntil(() -> "Authorising…".equals(toast()), 5000));
        // The web view is taken as the first child of the dialog's content frame.
        WebView _page = (WebView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        String _html = read(shadowOf(_page).getLastLoadedUrl());
        Matcher _link = Pattern.compile("href=\"([^\"]+)\"").matcher(_html);
        assertTrue(_html, _link.find());
        // The href comes from HTML, where `&` is written `&amp;`, so it is unescaped before being
        // handed to the client. True means the client took the URL itself, which is what completes
        // the sign-in.
        assertTrue(shadowOf(_page).getWebViewClient().shouldOverrideUrlLoading(_page, _link.group(1).replace("&amp;", "&")));
        assertTrue(host.runUntil(() -> dialog() != null && find(dialog(), "Enter your tweet") != null, 5000));
        ((TextView) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).setText("Worth reading:");
        tap(dialog(), "OK");
        assertTrue(host.runUntil(() -> "Posted to Twitter".equals(toast()), 5000));
        // The server's list of statuses must hold the typed message, a space, and the article link
        // with id 1002.
        assertTrue(read("http://127.0.0.1:" + AppHost.PORT + "/twitter/statuses").contains("<text>Worth reading: " + LINK + "1002</text>"));

        // With the token now stored, a second share goes straight to the tweet prompt; Cancel
        // closes it without posting.
        tool(R.id.sharing_button);
        tap(dialog(), "Twitter");
        assertNotNull(find(dialog(), "Enter your tweet"));
        tap(dialog(), "Cancel");

        // The stored token is replaced with one the service refuses, so the next OK must end in
        // the failure toast.
        TwitterSession.storeAccessToken(host.activity(), new AccessToken("42-token", "secret"));
        tool(R.id.sharing_button);
        tap(dialog(), "Twitter");
        tap(dialog(), "OK");
        assertTrue(host.runUntil(() -> "Posting to Twitter failed".equals(toast()), 5000));
    }

    /**
     * Reads the whole body as UTF-8; the try-with-resources closes the stream even when reading
     * fails.
     */
    private static String read(String aUrl) throws Exception {
        try (InputStream _in = new URL(aUrl).openStream()) {
            return new String(_in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void shareByEmailSendsTheMobileLink() throws Exception {
        article(COUNCIL, "City desk");
        tool(R.id.sharing_button);
        tap(dialog(), "Email");
        // The started intent carries the actual send intent in its `EXTRA_INTENT` extra, so that
        // inner intent is the one checked.
        Intent _send = outside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, _send.getAction());
        assertEquals(COUNCIL, _send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(LINK + "1002", _send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    /** The comments load, and load again when Back returns to them from the tweets. */
    @Test
    public void commentsLoadDisqusForTheArticle() throws Exception {
        // The comments view is loaded from data with a base URL; the data must carry the comments
        // service's shortname, the item id 1002 and the title.
        article(COUNCIL, "City desk");
        tool(R.id.comment_button);
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL _page =
                shadowOf((WebView) host.activity().findViewById(R.id.comment_webview)).getLastLoadDataWithBaseURL();
        assertEquals(LINK + "1002", _page.baseUrl);
        assertTrue(_page.data, _page.data.contains("disqus_shortname = 'eqtnews'")
                && _page.data.contains("disqus_identifier = '1002'")
                && _page.data.contains("disqus_title = '" + COUNCIL + "'"));

        // Going to the tweets and pressing Back must load the comments again, so the last load is
        // read afresh from the current activity's view.
        tool(R.id.tweet_button);
        host.activity().onBackPressed();
        host.run(300);
        _page = shadowOf((WebView) host.activity().findViewById(R.id.comment_webview)).getLastLoadDataWithBaseURL();
        assertNotNull(_page);
        assertEquals(LINK + "1002", _page.baseUrl);
    }

    @Test
    public void tweetsSearchTheArticleTags() throws Exception {
        article(COUNCIL, "City desk");
        tool(R.id.tweet_button);
        String _page = webData(R.id.webview);
        // The tweets page heads with the title, and its search line lists the item's tags, each
        // followed by a comma.
        assertTrue(_page.contains("<h3>" + COUNCIL + "</h3>") && _page.contains("Tweets about: transport,council,"));
    }

    @Test
    public void mapPinsTheArticleLocations() throws Exception {
        article(COUNCIL, "City desk");
        tool(R.id.map_button);
        // The map view draws nothing here, so zoom and centre are read from the controller's
        // private fields through `field`.
        MapView _map = ((AppBaseActivity) host.activity()).getMapView();
        assertEquals(COUNCIL, ((TextView) host.activity().findViewById(R.id.location)).getText().toString());
        assertEquals(2, _map.getOverlays().size());
        assertEquals(15, field(_map.getController(), "zoom"));
        assertEquals(51507350, field(field(_map.getController(), "center"), "latitudeE6"));

        // The connection drops and comes back: the pins are placed again, not added to.
        online(false);
        online(true);
        assertEquals(2, _map.getOverlays().size());
    }

    private void online(boolean anOnline) throws Exception {
        ConnectivityManager _manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Captured only on the first call, since after `online(false)` the manager reports null
        // and nothing would be left to restore.
        network = network == null ? _manager.getActiveNetworkInfo() : network;
        shadowOf(_manager).setActiveNetworkInfo(anOnline ? network : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast reaches the app's receivers; the 1000 ms run lets them react before the
        // overlay count is checked.
        host.run(1000);
    }

    /** The Maps stand-in shows nothing, so what the map would show is read from its state. */
    private static Object field(Object anObject, String aName) throws Exception {
        // `getDeclaredField` looks only at the object's own class, not its superclasses, and
        // throws `NoSuchFieldException` if the name is absent there.
        java.lang.reflect.Field _field = anObject.getClass().getDeclaredField(aName);
        _field.setAccessible(true);
        return _field.get(anObject);
    }

    @Test
    public void mapWithoutLocationsSaysSo() throws Exception {
        // "Sport" is both a tab and the title `open` waits for, so `home` waits on it, the tab is
        // clicked, and then the sport item is opened.
        home("Sport");
        host.click("Sport");
        assertTrue(host.runUntil(() -> host.screen().contains("Late goal settles the derby"), 5000));
        open("Late goal settles the derby", "Sport desk");
        tool(R.id.map_button);
        assertEquals("No location available", toast());
    }

    @Test
    public void relatedPdfDownloadsThenOpensLocally() throws Exception {
        article(COUNCIL, "City desk");
        // The first tap downloads the file and then opens it with `ACTION_VIEW` as
        // application/pdf; the row's "100%" label shows the download finished.
        tool(R.id.pdf_button);
        tap(popup(), "Transport plan (document)");
        assertTrue(host.runUntil(() -> outside() != null, 5000));
        Intent _view = outside();
        assertEquals(Intent.ACTION_VIEW, _view.getAction());
        assertEquals("application/pdf", _view.getType());
        assertNotNull(find(popup(), "100%"));
        // Clearing the intents makes `outside()` null again, so the next wait cannot pass on the
        // first intent. The second tap must open the same data URI without a new download.
        host.outsideIntents().clear();
        tool(R.id.pdf_button);
        tap(popup(), "Transport plan (document)");
        assertTrue(host.runUntil(() -> outside() != null, 5000));
        assertEquals(_view.getData(), outside().getData());
    }

    @Test
    public void webLinkOpensInTheBrowser() throws Exception {
        article(COUNCIL, "City desk");
        // The web link row starts a browser view intent for the link's URL.
        tool(R.id.web_button);
        tap(popup(), "Council agenda");
        assertEquals(Intent.ACTION_VIEW, outside().getAction());
        assertEquals("http://127.0.0.1:8765/pdf/1201.pdf", outside().getDataString());
    }

    /** Issue 12: a result opened before any channel item met a null channel. */
    @Test
    public void searchFindsItemsAndOpensOne() throws Exception {
        // Search is run before any channel item has been opened; the results header ends with "(",
        // so only its prefix is matched.
        search("harbour");
        assertTrue(host.runUntil(() -> host.screen().contains("Search results for \"harbour\" ("), 5000));
        host.click("Port trade reaches a new high");
        assertTrue(host.runUntil(() -> host.screen().contains("A new terminal is planned."), 5000));
    }

    @Test
    public void searchWithoutResultsSaysNoContent() throws Exception {
        // A query with no matches shows "No content available" both as a toast and as text on
        // screen.
        search("zeppelin");
        assertTrue(host.runUntil(() -> "No content available".equals(toast()), 5000));
        assertTrue(host.screen().contains("No content available"));
    }

    @Test
    public void tweetsOfAnArticleWithoutTagsSearchItsLongTitleWords() throws Exception {
        // This item has no tags, so the tweets search comes from its title: of "Contact us" only
        // "Contact" is used, followed by a comma.
        search("newsroom");
        assertTrue(host.runUntil(() -> host.screen().contains("Contact us"), 5000));
        host.click("Contact us");
        assertTrue(host.runUntil(() -> host.screen().contains("Call us on +1 555 0100."), 5000));
        tool(R.id.tweet_button);
        assertTrue(webData(R.id.webview).contains("Tweets about: Contact,</p>"));
    }

    @Test
    public void shareOfAVideoSendsItsVideoLink() throws Exception {
        search("ferry");
        assertTrue(host.runUntil(() -> host.screen().contains("Harbour reopening in pictures"), 5000));
        host.click("Harbour reopening in pictures");
        assertTrue(host.runUntil(() -> host.screen().contains("Two minutes of the reopening ceremony."), 5000));
        tool(R.id.sharing_button);
        tap(dialog(), "Email");
        Intent _send = outside().getParcelableExtra(Intent.EXTRA_INTENT);
        // A video item is shared with its video file URL, not with the mobile item link.
        assertEquals("http://127.0.0.1:8765/video/1401.mp4", _send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void articleWithoutPdfsOrLinksListsNoContent() throws Exception {
        // An item with no PDFs or web links still opens both pop-ups, each with a single "No
        // content available" row.
        article("Harbour reopens after the storm", "Port officials reopened the harbour at dawn.");
        tool(R.id.pdf_button);
        assertNotNull(find(popup(), "No content available"));
        tool(R.id.web_button);
        assertNotNull(find(popup(), "No content available"));
    }

    /** From the Channels tab, before any item was opened: the action bar's Search, then submit. */
    private void search(String aQuery) throws Exception {
        home("Featured");
        // Waiting for "Featured" ensures the Channels tab is showing before the action bar's
        // Search is clicked.
        host.click("Search");
        // `setQuery` with `true` submits the query as the keyboard's search key would.
        searchView(host.activity().getWindow().getDecorView()).setQuery(aQuery, true);
        host.run(300);
    }

    /**
     * Depth-first, returning the first `SearchView` found or null; `search` would then throw on
     * `setQuery`.
     */
    private static SearchView searchView(View aView) {
        if (aView instanceof SearchView) {
            return (SearchView) aView;
        }
        for (int _i = 0; aView instanceof ViewGroup && _i < ((ViewGroup) aView).getChildCount(); _i++) {
            SearchView _found = searchView(((ViewGroup) aView).getChildAt(_i));
            if (_found != null) {
                return _found;
            }
        }
        return null;
    }
}
