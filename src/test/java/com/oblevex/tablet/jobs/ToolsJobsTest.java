package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.maps.MapView;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.AppBaseActivity;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.ui.twitter.TwitterSession;

import oauth.signpost.exception.OAuthCommunicationException;
import twitter4j.http.AccessToken;

/**
 * The article toolbar's tools (J13-J18) and search (J19), reached as a user does: the Channels
 * tab, a tap on an item, then the article button of its photo view; search results from the
 * action bar. Outside apps (mail, browser, PDF viewer) are seen as the intents started for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ToolsJobsTest {
    private static final String COUNCIL = "Council approves the new transport plan";
    private static final String LINK = "http://127.0.0.1:8765/mobilebrowser/item/";

    private AppHost host;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** The Channels tab, the language chosen on an earlier run. */
    private void home(String aTitle) throws Exception {
        ((AbstractApplication) RuntimeEnvironment.getApplication()).getSettingManager().saveLanguage("en");
        host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), KvActivity.class).putExtra("intVariable", 0));
        assertTrue(host.runUntil(() -> host.screen().contains(aTitle), 15000));
    }

    /** Opens the item from its strip and goes from its photos to the article, shown once aShown is. */
    private void article(String aTitle, String aShown) throws Exception {
        home(aTitle);
        open(aTitle, aShown);
    }

    private void open(String aTitle, String aShown) throws Exception {
        host.click(aTitle);
        assertTrue(host.runUntil(() -> host.activity().findViewById(R.id.article_info) != null, 5000));
        tool(R.id.article_info);
        assertTrue(host.runUntil(() -> host.screen().contains(aShown), 5000));
    }

    private void tool(int anId) throws Exception {
        host.activity().findViewById(anId).performClick();
        host.run(300);
    }

    private static View dialog() {
        List<Dialog> _shown = ShadowDialog.getShownDialogs();
        Dialog _dialog = _shown.get(_shown.size() - 1);
        return _dialog.isShowing() ? _dialog.getWindow().getDecorView() : null;
    }

    /** Taps the text in a dialog or pop-up as AppHost.click does on the screen. */
    private void tap(View aRoot, String aText) throws Exception {
        View _view = find(aRoot, aText);
        assertNotNull("no " + aText, _view);
        while (!_view.isClickable() && !(_view.getParent() instanceof AdapterView)) {
            _view = (View) _view.getParent();
        }
        if (_view.getParent() instanceof AdapterView) {
            AdapterView<?> _list = (AdapterView<?>) _view.getParent();
            _list.performItemClick(_view, _list.getPositionForView(_view), 0);
        } else {
            _view.performClick();
        }
        host.run(300);
    }

    private static View find(View aView, String aText) {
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

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private Intent outside() {
        List<Intent> _intents = host.outsideIntents();
        return _intents.isEmpty() ? null : _intents.get(_intents.size() - 1);
    }

    private String webData(int anId) {
        return shadowOf((WebView) host.activity().findViewById(anId)).getLastLoadData().data;
    }

    /** The Maps stand-in shows nothing, so what the map would show is read from its state. */
    private static Object field(Object anObject, String aName) throws Exception {
        java.lang.reflect.Field _field = anObject.getClass().getDeclaredField(aName);
        _field.setAccessible(true);
        return _field.get(anObject);
    }

    @Test
    public void relatedPdfDownloadsThenOpensLocally() throws Exception {
        article(COUNCIL, "City desk");
        tool(R.id.pdf_button);
        tap(popup(), "Transport plan (document)");
        assertTrue(host.runUntil(() -> outside() != null, 5000));
        Intent _view = outside();
        assertEquals(Intent.ACTION_VIEW, _view.getAction());
        assertEquals("application/pdf", _view.getType());
        assertNotNull(find(popup(), "100%"));
        host.outsideIntents().clear();
        tool(R.id.pdf_button);
        tap(popup(), "Transport plan (document)");
        assertTrue(host.runUntil(() -> outside() != null, 5000));
        assertEquals(_view.getData(), outside().getData());
    }

    /** Issue 12: a result opened before any channel item met a null channel. */
    @Test
    public void searchFindsItemsAndOpensOne() throws Exception {
        search("harbour");
        assertTrue(host.runUntil(() -> host.screen().contains("Search results for \"harbour\" (8 items found)"), 5000));
        host.click("Port trade reaches a new high");
        assertTrue(host.runUntil(() -> host.screen().contains("A new terminal is planned."), 5000));
    }

    /** From the Channels tab, before any item was opened: the action bar's Search, then submit. */
    private void search(String aQuery) throws Exception {
        home("Featured");
        host.click("Search");
        searchView(host.activity().getWindow().getDecorView()).setQuery(aQuery, true);
        host.run(300);
    }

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
