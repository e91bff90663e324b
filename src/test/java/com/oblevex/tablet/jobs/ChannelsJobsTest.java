/*
 * Drives the channel home, the Channels tab of KvActivity, through AppHost. home and start set the
 * language preference and open the activity directly, while launchToChannels goes through the
 * launcher and the menu. Tests wait on screen text with runUntil, check order with assertOrder,
 * and reach the content updater's executor by reflection to run its periodic task or watch it
 * being replaced. The static helpers are shared with ArticleJobsTest, so changing how they read
 * views changes both classes. Preferences and connectivity are set before a screen starts, since
 * the activity reads them when it starts.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.tablet.activities.MenuHorizontalActivity;
import com.oblevex.tablet.cache.BackgroundContentUpdater;
import com.oblevex.tablet.fragments.ChannelsFragment;
import com.oblevex.ui.components.ThumbnailView;

/** The channel home: strips, ticker, auto refresh, rows as saved, ads in content, offline use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ChannelsJobsTest {

    /**
     * Started once for the class; every test reads from this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    static AppHost home() throws Exception {
        // English by default, the language of the expected titles throughout.
        return home("en");
    }

    /** Starts the Channels tab of a user who chose this language, and waits for the strips. */
    static AppHost home(String aLanguage) throws Exception {
        // The language is stored first, so the activity reads it when it starts.
        AppHost _host = start(aLanguage);
        // The featured strip's title comes last on the home, so its presence means the rows are
        // built; on timeout the message shows the whole screen.
        assertTrue(_host.screen(), _host.runUntil(() -> _host.screen().contains("A week on the coast road"), 20000));
        return _host;
    }

    static AppHost start(String aLanguage) throws Exception {
        // commit writes synchronously, so the value is in place before the activity starts and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("language", aLanguage).commit();
        AppHost _host = new AppHost();
        // Opens the activity directly with intVariable 0, skipping the splash and menu that
        // launchToChannels goes through.
        _host.start(new Intent(RuntimeEnvironment.getApplication(), KvActivity.class).putExtra("intVariable", 0));
        return _host;
    }

    @Test
    public void j6BrowseTheChannelHome() throws Exception {
        AppHost _host = home();
        // A single snapshot, so the order checks below all see one layout.
        String _home = _host.screen();
        // A row per channel: News with its sub-channel tabs, then the featured strip.
        assertOrder(_home, "News", "World", "Sport", "Harbour reopens after the storm",
                "Ships return to the harbour after three days of closure.", today("08:10"),
                "Council approves the new transport plan", "Featured", "A week on the coast road");
        // At least three pictures must hold downloaded images, that is, bitmaps wider than the
        // 48-pixel icon.
        assertTrue(_host.runUntil(() -> pictures(_host.activity().getWindow().getDecorView()).size() >= 3, 5000));
        // J39 fallback: with no server ads loaded, the bottom banner is the local one.
        assertTrue(loadedHtml(_host.activity().findViewById(R.id.ads_view)).contains("background:navy"));

        // Tapping Sport must bring in Sport's items and drop News's from the screen.
        _host.click("Sport");
        assertTrue(_host.runUntil(() -> _host.screen().contains("Marathon route announced"), 5000));
        assertTrue(_host.screen().contains("Late goal settles the derby"));
        assertFalse(_host.screen().contains("Council approves the new transport plan"));
    }

    @Test
    public void j7BreakingNewsTitlesRotate() throws Exception {
        AppHost _host = home();
        // The ticker line; its text is empty until the first title arrives.
        TextView _news = (TextView) _host.activity().findViewById(R.id.breaking_news_value);
        assertTrue(_host.runUntil(() -> _news.getText().length() > 0, 3000));
        String _first = _news.getText().toString();
        // Either of the two titles may come first.
        assertTrue(_first, _first.matches("Main bridge closed for inspection|Power restored in the east districts"));
        // A title every 8 seconds.
        assertTrue(_host.runUntil(() -> !_news.getText().toString().equals(_first), 10000));

        // Once the home is closed, its ticker stops.
        _host.activity().finish();
        // A new KvActivity with intVariable 3 replaces the finished home; _news still points at
        // the old activity's view, whose text must no longer change.
        _host.start(new Intent(RuntimeEnvironment.getApplication(), KvActivity.class).putExtra("intVariable", 3));
        _host.run(200);
        String _last = _news.getText().toString();
        // Ten seconds is longer than one rotation, so an unchanged text shows the ticker stopped.
        _host.run(10000);
        assertEquals(_last, _news.getText().toString());
    }

    @Test
    public void j8AutoRefreshReloadsTheChannels() throws Exception {
        AppHost _host = home();
        _host.click("Sport");
        assertTrue(_host.runUntil(() -> _host.screen().contains("Marathon route announced"), 5000));
        // Ten minutes pass: the updater's scheduled task runs on its executor's thread.
        Runnable _task = scheduledTask(_host.activity(), ChannelsFragment.class);
        Thread _thread = new Thread(_task);
        _thread.start();
        // join makes sure the task has finished before the screen is checked.
        _thread.join();
        // The updater announces the reload with this toast.
        assertTrue(_host.runUntil(() -> "Updating content...".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        // The rows are built again from the server: News shows its own items again.
        assertTrue(_host.runUntil(() -> !_host.screen().contains("Marathon route announced")
                && _host.screen().contains("Council approves the new transport plan"), 5000));
        // After the reload News is the shown tab again, with Featured still after it.
        assertOrder(_host.screen(), "News", "Harbour reopens after the storm", "Featured", "A week on the coast road");

        // The connection goes and comes back: the updater started again replaces the one before.
        ScheduledThreadPoolExecutor _before = updaterExecutor(_host.activity(), ChannelsFragment.class);
        ConnectivityManager _manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo _network = _manager.getActiveNetworkInfo();
        // First no network, then the original one; each change is broadcast as CONNECTIVITY_ACTION
        // and given a second to be handled.
        for (NetworkInfo _info : new NetworkInfo[] {null, _network}) {
            shadowOf(_manager).setActiveNetworkInfo(_info);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            _host.run(1000);
        }
        // A different executor object must now be in place, and the old one must be shut down.
        assertNotSame(_before, updaterExecutor(_host.activity(), ChannelsFragment.class));
        assertTrue(_before.isShutdown());
    }

    /** ChannelsLoader: only saved names stay, in the saved order; invisible ones go; sub-channels join their root. */
    @Test
    public void rowsFollowTheSavedOrderAndVisibility() throws Exception {
        // ordered_channel lists names in the wanted order, with a dotted name marking a
        // sub-channel of the part before the dot; visible_channel leaves Featured out.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("first_time", true)
                .putString("ordered_channel", "Business,News,News.Sport,Featured,News.World")
                .putString("visible_channel", "Business,News,News.Sport,News.World").commit();
        AppHost _host = start("en");
        assertTrue(_host.runUntil(() -> _host.screen().contains("Harbour reopens after the storm"), 20000));
        String _home = _host.screen();
        // Business comes first, as saved. News shows its sub-channels Sport then World, following
        // News.Sport before News.World in the saved list, where the default home shows World
        // first.
        assertOrder(_home, "Business", "Quarterly results beat forecasts", "News", "Sport", "World",
                "Harbour reopens after the storm");
        // Featured is saved but not visible, Photos is not saved at all, and neither may appear.
        assertFalse(_home, _home.contains("Featured") || _home.contains("Photos"));
    }

    /** Ads from the server: bottom banners, cells every frequency+1 items, an ad page between articles. */
    @Test
    public void j39AdsInContent() throws Exception {
        // The full launch path loads the server's ads, unlike home, whose bottom banner is the
        // local one.
        AppHost _host = launchToChannels();
        assertTrue(_host.runUntil(() -> _host.screen().contains("Council approves the new transport plan"), 20000));
        assertTrue(loadedHtml(_host.activity().findViewById(R.id.ads_view)).contains("banner-home-landscape.png"));
        Gallery _news = (Gallery) _host.activity().findViewById(R.id.channel_items_gallery);
        List<String> _cells = new ArrayList<>();
        for (int _i = 0; _i < _news.getAdapter().getCount(); _i++) {
            // Each position's view is built fresh with no recycled view, so cells off screen are
            // checked as well.
            View _cell = _news.getAdapter().getView(_i, null, _news);
            String _html = loadedHtml(_cell);
            // A cell is named by the ad image its HTML loads, and otherwise by its item title.
            _cells.add(_html.contains("cell-home.png") ? "cell" : _html.contains("sponsor-home.png") ? "sponsor"
                    : ((TextView) _cell.findViewById(R.id.item_title)).getText().toString());
        }
        // Ad cells sit at positions 0 and 4 with three items between them, and the sponsor cell
        // closes the list.
        assertEquals(Arrays.asList("cell", "Harbour reopens after the storm", "Council approves the new transport plan",
                "Record crowd at the book fair", "cell", "افتتاح مكتبة عامة جديدة", "Talks resume in the capital",
                "Late goal settles the derby", "sponsor"), _cells);

        _host.click("Harbour reopens after the storm");
        assertTrue(_host.runUntil(() -> _host.activity().findViewById(R.id.article_info) != null, 5000));
        _host.activity().findViewById(R.id.article_info).performClick();
        assertTrue(_host.runUntil(() -> _host.screen().contains("Port officials reopened the harbour at dawn."), 5000));
        assertTrue(loadedHtml(_host.activity().findViewById(R.id.article_ads_view)).contains("banner-article-landscape.png"));
        ViewPager _pager = (ViewPager) _host.activity().findViewById(R.id.detailed_item_pager);
        // Swiping back from the first article shows the ad page in front of it, and the article
        // toolbar is hidden while that page is in view.
        swipe(_host, _pager, false);
        assertTrue(loadedHtml(_pager).contains("detail-article.png"));
        assertEquals(View.INVISIBLE, _host.activity().findViewById(R.id.detailed_Item_toolbar).getVisibility());
    }

    /** J39 fallback: turned to portrait and back, the home and the article each keep one local banner. */
    @Test
    public void fallbackBannersAreReplacedWhenTurned() throws Exception {
        AppHost _host = home();
        _host.click("Council approves the new transport plan");
        assertTrue(_host.runUntil(() -> _host.activity().findViewById(R.id.article_info) != null, 5000));
        _host.activity().findViewById(R.id.article_info).performClick();
        assertTrue(_host.runUntil(() -> _host.screen().contains("Work on the first tram line starts in spring."), 5000));
        // Portrait then landscape, so each pane is built twice more.
        _host.rotate(Configuration.ORIENTATION_PORTRAIT);
        _host.rotate(Configuration.ORIENTATION_LANDSCAPE);
        // Exactly one child in each banner holder, so a turn replaces the local banner rather than
        // adding another.
        assertEquals(1, ((ViewGroup) _host.activity().findViewById(R.id.ads_view)).getChildCount());
        assertEquals(1, ((ViewGroup) _host.activity().findViewById(R.id.article_ads_view)).getChildCount());
        assertTrue(loadedHtml(_host.activity().findViewById(R.id.article_ads_view)).contains("background:navy"));
    }

    /** Offline, the lists come from the HTTP cache and saved favourites open. */
    @Test
    public void j40OfflineUse() throws Exception {
        AppHost _host = launchToChannels();
        assertTrue(_host.runUntil(() -> _host.screen().contains("Council approves the new transport plan"), 20000));
        _host.click("Council approves the new transport plan");
        assertTrue(_host.runUntil(() -> _host.activity().findViewById(R.id.article_info) != null, 5000));
        _host.activity().findViewById(R.id.article_info).performClick();
        assertTrue(_host.runUntil(() -> _host.screen().contains("Work on the first tram line starts in spring."), 5000));
        // Saved while online, so it can be opened offline later.
        _host.activity().findViewById(R.id.favorites_button).performClick();
        assertTrue(_host.runUntil(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // No active network from here on.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        _host.start(new Intent(RuntimeEnvironment.getApplication(), KvActivity.class).putExtra("intVariable", 0));
        // The lists now come from the HTTP cache; the checks below decide whether they arrived.
        _host.runUntil(() -> _host.screen().contains("Council approves the new transport plan"), 10000);
        assertOrder(_host.screen(), "News", "Harbour reopens after the storm", "Council approves the new transport plan", "Featured");
        // The offline start is announced with this toast.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // A tab never opened online has no items offline: its row shows none and stops loading.
        View _news = _host.activity().findViewById(R.id.channel_items_gallery);
        // Walks up from the first gallery to its row's channels_tabhost, so later checks look at
        // the News row only.
        while (_news.getId() != R.id.channels_tabhost) {
            _news = (View) _news.getParent();
        }
        View _row = _news;
        _host.click("World");
        // The row's progress bar must be hidden, meaning loading stopped instead of waiting for
        // the network.
        assertTrue(_host.runUntil(() -> !_row.findViewById(R.id.progressBar).isShown(), 5000));
        assertFalse(_host.screen(_row).contains("Harbour reopens after the storm"));

        // The Favourites tab (picked from the action bar's tab list).
        _host.activity().getActionBar().setSelectedNavigationItem(3);
        assertTrue(_host.runUntil(() -> _host.screen().contains("Remove from favourites"), 5000));
        // The saved favourite must open with its body while offline.
        _host.click("Council approves the new transport plan");
        assertTrue(_host.runUntil(() -> _host.screen().contains("Work on the first tram line starts in spring."), 5000));
    }

    /** Offline on a first start, with nothing cached, the home says there is no content. */
    @Test
    public void offlineWithNothingCachedSaysNoContent() throws Exception {
        // The network is removed before the first launch, so nothing can be cached.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppHost _host = launchToChannels();
        assertTrue(_host.runUntil(() -> _host.screen().contains("No content available"), 5000));
        // No ticker is shown either.
        assertFalse(_host.screen().contains("Breaking news"));
    }

    /** Launches the app as the launcher does (splash, server ads, menu) and taps Channels. */
    static AppHost launchToChannels() throws Exception {
        AppHost _host = new AppHost();
        // The language is set before launch, so the menu shows the Channels title in English.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("language", "en").commit();
        _host.launch();
        // The launcher runs the splash, then the menu; up to ten seconds are allowed.
        assertTrue(_host.runUntil(() -> _host.activity() instanceof MenuHorizontalActivity, 10000));
        _host.click("Channels");
        assertTrue(_host.runUntil(() -> _host.activity() instanceof KvActivity, 5000));
        return _host;
    }

    /** The updater's periodic task, read from the tab's fragment (Channels or Editions). */
    static Runnable scheduledTask(Activity anActivity, Class<? extends Fragment> aTab) throws Exception {
        // peek returns the head of the work queue without removing it, so the task stays
        // scheduled; it gives null on an empty queue.
        return updaterExecutor(anActivity, aTab).getQueue().peek();
    }

    /** The executor of the tab fragment's updater. */
    static ScheduledThreadPoolExecutor updaterExecutor(Activity anActivity, Class<? extends Fragment> aTab) throws Exception {
        // Only the first fragment of aTab's type is used.
        for (Fragment _fragment : anActivity.getFragmentManager().getFragments()) {
            if (aTab.isInstance(_fragment)) {
                // getDeclaredField is called on aTab itself, so backgroundUpdater must be declared
                // in that exact class.
                Field _updater = aTab.getDeclaredField("backgroundUpdater");
                _updater.setAccessible(true);
                Field _executor = BackgroundContentUpdater.class.getDeclaredField("executor");
                _executor.setAccessible(true);
                // The executor field holds a wrapper around the pool, not the pool itself.
                Object _delegating = _executor.get(_updater.get(_fragment));
                // getDeclaredField sees only a class's own fields, so the wrapped pool is read
                // from the field e declared in the wrapper's superclass.
                Field _inner = _delegating.getClass().getSuperclass().getDeclaredField("e");
                _inner.setAccessible(true);
                return (ScheduledThreadPoolExecutor) _inner.get(_delegating);
            }
        }
        // Fails the test when the activity has no fragment of that type.
        throw new AssertionError("no " + aTab.getSimpleName());
    }

    /** An item's date as it is shown (item_date_format): the stand-in server dates its items relative to today. */
    static String today(String aTime) {
        // Formatted with the default locale, then a space and the given time, which is how the
        // screen shows an item's date.
        return new SimpleDateFormat("dd MMM yyyy").format(new Date()) + " " + aTime;
    }

    static void assertOrder(String aScreen, String... aTexts) {
        // Index from which the next text is searched.
        int _at = 0;
        for (String _text : aTexts) {
            // Each text must end a line, but its start is not checked, so "Sport" also matches
            // inside "Late Sport\n".
            int _found = aScreen.indexOf(_text + "\n", _at);
            assertTrue("\"" + _text + "\" in order on:\n" + aScreen, _found >= 0);
            // The next search starts right after this text, at its newline. Example: on
            // "News\nWorld\n", News is found at 0, _at becomes 4, and "World\n" is then found at
            // 5.
            _at = _found + _text.length();
        }
    }

    /** The shown pictures that hold a downloaded image (the placeholders are 160x120, the stand-in icon 48x48). */
    static List<ThumbnailView> pictures(View aView) {
        List<ThumbnailView> _pictures = new ArrayList<>();
        // Views not shown add nothing, and since isShown also checks ancestors, their descendants
        // add nothing either.
        if (aView.isShown() && aView instanceof ThumbnailView) {
            ImageView _image = ((ThumbnailView) aView).getThumbnail();
            // Only bitmap drawables wider than 48 pixels count, which leaves out the 48x48 icon.
            if (_image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) _image.getDrawable()).getBitmap().getWidth() > 48) {
                _pictures.add((ThumbnailView) aView);
            }
        }
        // Recurses into every child in order, so the list runs depth first in child order.
        for (int _i = 0; aView instanceof ViewGroup && _i < ((ViewGroup) aView).getChildCount(); _i++) {
            _pictures.addAll(pictures(((ViewGroup) aView).getChildAt(_i)));
        }
        return _pictures;
    }

    /** A finger drag across the pager, to the next page or back to the previous one. */
    static void swipe(AppHost aHost, ViewPager aPager, boolean aToNext) throws Exception {
        // All events share one down time, as parts of one gesture.
        long _t = SystemClock.uptimeMillis();
        float _y = aPager.getHeight() / 2f;
        // A next swipe drags from 80% to 20% of the width and a back swipe the other way; with a
        // width of 1000, a next swipe moves from 800 to 200 in ten steps of 60.
        float _from = aPager.getWidth() * (aToNext ? 0.8f : 0.2f);
        float _to = aPager.getWidth() * (aToNext ? 0.2f : 0.8f);
        aPager.dispatchTouchEvent(MotionEvent.obtain(_t, _t, MotionEvent.ACTION_DOWN, _from, _y, 0));
        // Moves are 10 ms apart, and the up comes at 110 ms, 10 ms after the last move.
        for (int _i = 1; _i <= 10; _i++) {
            aPager.dispatchTouchEvent(MotionEvent.obtain(_t, _t + _i * 10, MotionEvent.ACTION_MOVE,
                    _from + (_to - _from) * _i / 10, _y, 0));
        }
        aPager.dispatchTouchEvent(MotionEvent.obtain(_t, _t + 110, MotionEvent.ACTION_UP, _to, _y, 0));
        // Each frame Android draws calls the pager's computeScroll, which moves it on to rest on a page.
        for (int _i = 0; _i < 40 && aPager.getScrollX() != aPager.getCurrentItem() * aPager.getWidth(); _i++) {
            // The loop stops once scrollX equals currentItem times width, so page 2 of a pager
            // 1000 wide rests at 2000; it gives up after 40 rounds of 50 ms.
            aHost.run(50);
            aPager.computeScroll();
        }
        // Extra time for anything posted once the page settled.
        aHost.run(200);
    }

    /** The texts of the pager's current page. */
    static String pageInView(AppHost aHost, ViewPager aPager) {
        for (int _i = 0; _i < aPager.getChildCount(); _i++) {
            // The child whose left edge equals the current item times the width is taken as the
            // page in view, since page n is expected to start at n times the width.
            if (aPager.getChildAt(_i).getLeft() == aPager.getCurrentItem() * aPager.getWidth()) {
                return aHost.screen(aPager.getChildAt(_i));
            }
        }
        // Empty when no child sits at that offset, for example before layout.
        return "";
    }

    /** The HTML the web views in this view were given, one after the other. */
    static String loadedHtml(View aView) {
        StringBuilder _html = new StringBuilder();
        if (aView instanceof WebView) {
            // AppHost.page gives the HTML this web view was given.
            _html.append(AppHost.page((WebView) aView));
        }
        // Nested web views are appended after their parent's, depth first.
        for (int _i = 0; aView instanceof ViewGroup && _i < ((ViewGroup) aView).getChildCount(); _i++) {
            _html.append(loadedHtml(((ViewGroup) aView).getChildAt(_i)));
        }
        return _html.toString();
    }
}
