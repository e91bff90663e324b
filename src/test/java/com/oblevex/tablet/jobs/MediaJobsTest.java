/*
 * Exercises the Media tab. Each test saves English and starts KvActivity on tab index 2, against
 * the HTTP server AppHost starts once per class. The photo test finds the grid and the pager
 * inside the tab_photo view, taps a cell, and inspects whichever pager page lines up with the
 * scroll position. The picture test calls ImagesLoader directly with a proxy listener that logs
 * callback names. The video test taps list rows and reads the ACTION_VIEW intents AppHost records
 * as going outside the app.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.tablet.loaders.ImagesLoader;
import com.oblevex.tablet.views.PhotoFullView;
import com.oblevex.tablet.views.PhotoView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Media tab (J26, J27) against the stand-in server's photos and videos channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MediaJobsTest {
    /**
     * Held for the whole test, cast to the app's base class so the test can reach its setting
     * manager and image loader.
     */
    private final AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Before
    public void openMedia() throws Exception {
        app.getSettingManager().saveLanguage("en");
        // The intVariable extra picks the tab to open. Index 2 is Media, the same index the start
        // tests read after choosing Media from the menu.
        host.start(new Intent(app, KvActivity.class).putExtra("intVariable", 2));
    }

    /**
     * J26: the photo grid shows the gallery's thumbnails (items 1301-1304 in feed order); a tap
     * opens that photo full size with its caption, and a swipe the next.
     */
    @Test
    public void aPhotoOpensFullSizeInASwipeablePager() throws Exception {
        GridView _grid = (GridView) host.activity().findViewById(R.id.tab_photo).findViewById(com.oblevex.ui.R.id.custom_gridview);
        // Waits for all four cells and for the last cell's thumbnail, so that loading has reached
        // the end of the grid before the tap.
        assertTrue(host.runUntil(() -> _grid.getChildCount() == 4
                && ((PhotoView) _grid.getChildAt(3)).getThumbnail().getDrawable() != null, 5000));

        // Taps the first cell; the pager must then open on that same item, whose caption is
        // checked next.
        _grid.performItemClick(_grid.getChildAt(0), 0, 0);
        assertTrue(host.runUntil(() -> shownPhoto() != null && shownPhoto().getThumbnail().getDrawable() != null, 5000));
        assertEquals("Storm clouds over the bay", title(shownPhoto()));

        ViewPager _pager = pager();
        assertEquals(4, _pager.getAdapter().getCount());
        // Jumps to page 1 without animation, so the scroll offset matches that page's left edge
        // straight away and shownPhoto can find it.
        _pager.setCurrentItem(1, false);
        assertTrue(host.runUntil(() -> shownPhoto().getThumbnail().getDrawable() != null
                && "Fishing boats at dawn".equals(title(shownPhoto())), 5000));

        // A grid cell bound to another item (as a scrolled grid recycles it) drops the picture it
        // showed until the new item's arrives.
        PhotoView _cell = (PhotoView) _grid.getChildAt(0);
        // Rebinds cell 0 to position 1 through the adapter, passing the cell as the recycled view.
        // The thumbnail must be empty at once, not keep the first photo while the second loads.
        _grid.getAdapter().getView(1, _cell, _grid);
        assertNull(_cell.getThumbnail().getDrawable());
        assertTrue(host.runUntil(() -> _cell.getThumbnail().getDrawable() != null, 5000));
    }

    /**
     * Pictures read through the app's image loader: a YouTube thumbnail for a short link (no "="),
     * and an item's picture from its copy stored under the app's folder (read through ImageDecoder,
     * so native graphics).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesOfAShortYouTubeLinkAndOfAStoredItem() throws Exception {
        // Synchronized because the loader's callbacks may come from other threads while the test
        // thread reads the list.
        List<String> _events = Collections.synchronizedList(new ArrayList<>());
        Item _video = new Item();
        _video.setExternalVideoLink("http://youtu.be/k3Xa9QbLm2E");
        ImageView _thumbnail = new ImageView(app);
        // The link has no query part, so the video id has to come from the short link's path to
        // fetch its thumbnail.
        app.getImagesLoader().youTubeThumbnail(_thumbnail, _video, recording(_events));
        assertTrue(String.valueOf(_events), host.runUntil(() -> _events.contains("onComplete"), 5000));
        assertNotNull(_thumbnail.getDrawable());

        _events.clear();
        Resource _large = new Resource();
        _large.setDescription(ImageType.LARGE.getCode());
        _large.setSource("/img/1301-large.png");
        DetailedItem _photo = new DetailedItem();
        _photo.addResource(_large);
        // The stored copy goes under the app's files folder, named by Strings.toMD5 of the
        // resource's source path. With RequestType.LOCAL, the loader reads this file.
        Files.copy(Paths.get("stubs/server/content/img/2980b9.png"),
                new File(app.getFilesDir(), Strings.toMD5(_large.getSource())).toPath());
        app.getImagesLoader().itemImage(new ImageView(app), _photo, ImageType.LARGE, RequestType.LOCAL, recording(_events));
        // Checked right after the call, with no wait, so for a local read both callbacks must
        // already have run, in this order.
        assertEquals(Arrays.asList("onStart", "onComplete"), _events);
    }

    /**
     * Builds an OnImageLoading listener as a dynamic proxy, so each callback, whatever its
     * arguments, just appends its method name to the list.
     */
    private static ImagesLoader.OnImageLoading recording(List<String> anEvents) {
        return (ImagesLoader.OnImageLoading) Proxy.newProxyInstance(ImagesLoader.class.getClassLoader(),
                new Class<?>[] {ImagesLoader.OnImageLoading.class}, (aProxy, aMethod, anArgs) -> {
                    anEvents.add(aMethod.getName());
                    return null;
                });
    }

    /** J27: a server video plays from its link, a YouTube one from the RTSP stream gdata names, in an outside player. */
    @Test
    public void videosPlayInAnOutsidePlayer() throws Exception {
        host.click("Videos");
        assertTrue(host.runUntil(() -> host.screen().contains("How the new trams are built"), 5000));

        host.click("Harbour reopening in pictures");
        // A server video plays from its own address on the local server's port.
        assertPlays("http://127.0.0.1:" + AppHost.PORT + "/video/1401.mp4");
        host.click("Harbour lights at night");
        // For a YouTube item, the intent carries the RTSP address of the 3GP stream, built around
        // the id taken from the item's link.
        assertPlays("rtsp://127.0.0.1/k3Xa9QbLm2E/1/video.3gp");
        // A shared link: watch?v=<id>&feature=share.
        host.click("Desert rally highlights");
        assertPlays("rtsp://127.0.0.1/Zp41TtYw8cR/1/video.3gp");
    }

    /**
     * Takes and removes the oldest recorded outside intent. Each call therefore checks the next
     * video in click order, and a later wait cannot be met by an earlier intent.
     */
    private void assertPlays(String aLink) throws Exception {
        assertTrue(host.runUntil(() -> !host.outsideIntents().isEmpty(), 5000));
        Intent _play = host.outsideIntents().remove(0);
        assertEquals(Intent.ACTION_VIEW, _play.getAction());
        assertEquals("video/*", _play.getType());
        assertEquals(aLink, _play.getDataString());
    }

    /** The page the photo pager shows: the one at its scroll position. */
    private PhotoFullView shownPhoto() {
        ViewPager _photos = pager();
        for (int _i = 0; _photos != null && _i < _photos.getChildCount(); _i++) {
            // A page counts as shown when its left edge equals the pager's horizontal scroll and
            // it has a width. Pages kept beside it have other left edges, and pages not yet laid
            // out have width 0.
            if (_photos.getChildAt(_i).getLeft() == _photos.getScrollX() && _photos.getChildAt(_i).getWidth() > 0) {
                return (PhotoFullView) _photos.getChildAt(_i);
            }
        }
        return null;
    }

    private ViewPager pager() {
        ViewGroup _holder = (ViewGroup) host.activity().findViewById(R.id.tab_photo).findViewById(R.id.photo_pager);
        // The pager exists as photo_pager's first child only once a photo is opened. Before that
        // the holder is empty, null is returned, and shownPhoto then finds no page.
        return _holder.getChildCount() == 0 ? null : (ViewPager) _holder.getChildAt(0);
    }

    private static String title(PhotoFullView aPhoto) {
        TextView _title = (TextView) aPhoto.findViewById(R.id.photo_title);
        // Fails with an assertion, not a NullPointerException, when the page has no title view.
        assertNotNull(_title);
        return _title.getText().toString();
    }
}
