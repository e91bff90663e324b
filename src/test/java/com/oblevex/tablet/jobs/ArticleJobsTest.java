/*
 * Exercises the article screens reached from the channel home that ChannelsJobsTest.home builds,
 * reusing its helpers for ordered text checks, page reading, swipes and picture lookup. A tap on a
 * strip item opens full-photo mode first, and the article_info button switches to the article
 * text. Most tests therefore go through article before acting on the toolbar, the pager or the
 * picker strip above it. body and find locate the article body TextView holding a given line, so
 * size checks read the view that is actually showing that article.
 */
package com.oblevex.tablet.jobs;

import static com.oblevex.tablet.jobs.ChannelsJobsTest.assertOrder;
import static com.oblevex.tablet.jobs.ChannelsJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;

/** Reading articles: the detail pane, photos, text size and favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ArticleJobsTest {

    /**
     * Started once for the class; each test builds its own AppHost and screen.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** Taps a strip item on the home screen; photos come first (portfolio), then Info opens the article. */
    private static AppHost article(String aTitle, String aBodyLine) throws Exception {
        // Each call starts a fresh English home, so tests share no screen state.
        AppHost _host = ChannelsJobsTest.home();
        _host.click(aTitle);
        // The null check comes first because the info button may not exist yet; it must also be
        // shown before it is tapped.
        assertTrue(_host.runUntil(() -> _host.activity().findViewById(R.id.article_info) != null
                && _host.activity().findViewById(R.id.article_info).isShown(), 5000));
        _host.activity().findViewById(R.id.article_info).performClick();
        assertTrue(_host.runUntil(() -> _host.screen().contains(aBodyLine), 5000));
        return _host;
    }

    /**
     * Casts without checking, so the id must belong to a ViewPager in the current activity.
     */
    private static ViewPager pager(AppHost aHost, int anId) {
        return (ViewPager) aHost.activity().findViewById(anId);
    }

    @Test
    public void j9ReadAnArticleSwipeAndPickAnother() throws Exception {
        AppHost _host = article("Council approves the new transport plan",
                "The city council voted twenty-one to nine in favour of the plan.");
        // The channel strip above the article; its texts and taps are scoped to this view.
        View _picker = _host.activity().findViewById(R.id.channel_picker);
        ViewPager _pager = pager(_host, R.id.detailed_item_pager);
        // The strip of the channel's items above the article: channel, title, by-line, date, body.
        assertOrder(_host.screen(_picker), "News", "World", "Sport", "Harbour reopens after the storm",
                "Council approves the new transport plan", "Talks resume in the capital");
        assertOrder(ChannelsJobsTest.pageInView(_host, _pager), "News", "Council approves the new transport plan",
                "City desk:", today("09:30"), "The city council voted twenty-one to nine in favour of the plan.");

        // A swipe shows the next article, and the toolbar now works on it.
        ChannelsJobsTest.swipe(_host, _pager, true);
        assertOrder(ChannelsJobsTest.pageInView(_host, _pager), "Record crowd at the book fair",
                "Publishers from thirty countries take part this year.");
        // The body of the swiped-to article, found by a line of its text, since each page of the
        // pager has its own body view with the same id.
        TextView _body = body(_host, "Publishers from thirty countries take part this year.");
        float _size = _body.getTextSize();
        _host.activity().findViewById(R.id.increase_size_button).performClick();
        // One tap raises the text size by exactly one pixel on the article now in view.
        assertEquals(_size + 1, _body.getTextSize(), 0.01);

        // Another pick from the strip also goes through the info button before its body shows.
        _host.click(_picker, "Talks resume in the capital");
        assertTrue(_host.runUntil(() -> _host.activity().findViewById(R.id.article_info) != null, 5000));
        _host.activity().findViewById(R.id.article_info).performClick();
        assertTrue(_host.runUntil(() -> _host.screen().contains("Both sides called the first session constructive."), 5000));
    }

    @Test
    public void j10PhotosInTheArticleAndFullPhotoMode() throws Exception {
        AppHost _host = ChannelsJobsTest.home();
        _host.click("Harbour reopens after the storm");
        // Full-photo mode first: the item and its two related photos, each with its picture.
        assertTrue(_host.runUntil(() -> _host.screen().contains("Storm clouds over the bay"), 5000));
        ViewPager _photos = pager(_host, R.id.photo_full_pager);
        assertEquals(3, _photos.getAdapter().getCount());
        // Waits for a downloaded picture, not a placeholder, in the photo pager before tapping it.
        assertTrue(_host.runUntil(() -> !ChannelsJobsTest.pictures(_photos).isEmpty(), 5000));
        // A photo tap slides the toolbar away, the next brings it back.
        View _toolbar = _host.activity().findViewById(R.id.photo_toolbar);
        ImageView _photo = ChannelsJobsTest.pictures(_photos).get(0).getThumbnail();
        _photo.performClick();
        // The toolbar ends INVISIBLE rather than GONE, so it keeps its space in the layout; the
        // wait covers the slide.
        assertTrue(_host.runUntil(() -> _toolbar.getVisibility() == View.INVISIBLE, 3000));
        _photo.performClick();
        assertTrue(_host.runUntil(() -> _toolbar.getVisibility() == View.VISIBLE, 3000));

        // Info opens the article, whose photos page in place (one of three).
        _host.activity().findViewById(R.id.article_info).performClick();
        assertTrue(_host.runUntil(() -> _host.screen().contains("Port officials reopened the harbour at dawn."), 5000));
        // The counter is matched with its line end, so a longer count such as 1/30 does not pass.
        assertTrue(_host.runUntil(() -> _host.screen().contains("1/3\n"), 5000));

        // An article with one photo: a tap on it goes back to full-photo mode.
        _host.click(_host.activity().findViewById(R.id.channel_picker), "Record crowd at the book fair");
        assertTrue(_host.runUntil(() -> _host.activity().findViewById(R.id.article_info) != null, 5000));
        _host.activity().findViewById(R.id.article_info).performClick();
        assertTrue(_host.runUntil(() -> _host.screen().contains("Publishers from thirty countries take part this year."), 5000));
        // The pager is looked up once, while its pictures are searched again on each wait, as the
        // image arrives later.
        View _pager = _host.activity().findViewById(R.id.detailed_item_pager);
        assertTrue(_host.runUntil(() -> !ChannelsJobsTest.pictures(_pager).isEmpty(), 5000));
        ChannelsJobsTest.pictures(_pager).get(0).performClick();
        // Finding photo_full_pager in the activity is what marks the return to full-photo mode.
        assertTrue(_host.runUntil(() -> _host.activity().findViewById(R.id.photo_full_pager) != null, 5000));
    }

    @Test
    public void j11TextSize() throws Exception {
        AppHost _host = article("Talks resume in the capital", "Both sides called the first session constructive.");
        TextView _body = body(_host, "Both sides called the first session constructive.");
        // Sizes are in pixels, as getTextSize returns them, and each button tap moves them by one.
        float _size = _body.getTextSize();
        _host.activity().findViewById(R.id.increase_size_button).performClick();
        assertEquals(_size + 1, _body.getTextSize(), 0.01);
        _host.activity().findViewById(R.id.decrease_size_button).performClick();
        _host.activity().findViewById(R.id.decrease_size_button).performClick();
        // Two decreases after one increase leave the size one below the start.
        assertEquals(_size - 1, _body.getTextSize(), 0.01);
        for (int _i = 0; _i < 30; _i++) {
            _host.activity().findViewById(R.id.increase_size_button).performClick();
        }
        // After thirty more taps the size is expected to end at 34, rather than grow by thirty.
        assertEquals(34, _body.getTextSize(), 0.01);
    }

    @Test
    public void j12FavouriteAddAndRemove() throws Exception {
        AppHost _host = article("Talks resume in the capital", "Both sides called the first session constructive.");
        // The favourite is expected as a file named 1011 under favorites in the app's files dir,
        // present after adding and gone after removing.
        File _saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "favorites/1011");
        // The same button adds and then removes, and each step is confirmed by its toast before
        // the file is checked.
        _host.activity().findViewById(R.id.favorites_button).performClick();
        assertTrue(_host.runUntil(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(_saved.isFile());
        _host.activity().findViewById(R.id.favorites_button).performClick();
        assertTrue(_host.runUntil(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(_saved.exists());
    }

    /** Issue 12: the strip above the article selects the tab of the item's channel, also right to left. */
    @Test
    public void pickerSelectsTheTabOfTheItemsChannelRightToLeft() throws Exception {
        // The user's language is set to ar, so the home is built for a right-to-left language.
        AppHost _host = ChannelsJobsTest.home("ar");
        _host.click("رياضة");
        assertTrue(_host.runUntil(() -> _host.screen().contains("Marathon route announced"), 5000));
        _host.click("Marathon route announced");
        // The picker strip must exist and list the item before its tabs are read.
        assertTrue(_host.runUntil(() -> _host.activity().findViewById(R.id.channel_picker) != null
                && _host.screen(_host.activity().findViewById(R.id.channel_picker)).contains("Marathon route announced"), 5000));
        View _picker = _host.activity().findViewById(R.id.channel_picker);
        TabHost _tabs = (TabHost) _picker.findViewById(R.id.channels_tabhost);
        // The current tab must be the item's channel; trim drops the line end that screen adds
        // after each text.
        assertEquals("رياضة", _host.screen(_tabs.getCurrentTabView()).trim());
    }

    /**
     * Searches from the decor view, so the whole window is covered, including pager pages not in
     * view.
     */
    private static TextView body(AppHost aHost, String aLine) {
        return find(aHost.activity().getWindow().getDecorView(), aLine);
    }

    /**
     * Depth first: returns the first detailed_item_body whose text contains aLine, or null when
     * none does; the cast expects that id only on TextViews.
     */
    private static TextView find(View aView, String aLine) {
        if (aView.getId() == R.id.detailed_item_body && ((TextView) aView).getText().toString().contains(aLine)) {
            return (TextView) aView;
        }
        // The instanceof check in the condition ends the loop at once for leaf views.
        for (int _i = 0; aView instanceof ViewGroup && _i < ((ViewGroup) aView).getChildCount(); _i++) {
            TextView _found = find(((ViewGroup) aView).getChildAt(_i), aLine);
            if (_found != null) {
                return _found;
            }
        }
        return null;
    }
}
