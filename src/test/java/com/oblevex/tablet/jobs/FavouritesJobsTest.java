/*
 * Robolectric tests of the Favourites tab, run through AppHost against the server started once for
 * the class. The save helper fetches a story's detailed item through the app adapter and hands it
 * to the favourite cache manager, recording in a two-slot flag array when that was asked and when
 * onAdd came. The first test then starts the activity offline with intVariable 3, reads the story
 * and removes it. The second test blocks the favourites folder with a plain file and checks that
 * the story is not held.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.tablet.cache.FavoriteCahceManager;
import com.oblevex.tablet.views.FavoriteItemView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Favourites tab (J28): a story saved as the article toolbar's star saves it, then read and
 * removed with no network; a story whose save fails is not listed as a favourite. Native
 * graphics: the grid loads saved images through ImageDecoder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class FavouritesJobsTest {
    private final AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void aSavedStoryIsListedReadOfflineAndRemoved() throws Exception {
        app.getSettingManager().saveLanguage("en");
        // An array because the anonymous callbacks in save can only write through a final
        // reference.
        final boolean[] _saved = new boolean[2];
        save(1001, _saved);
        File _favorites = new File(app.getFilesDir(), "favorites");
        // Waits for onAdd and for at least two entries in the favourites folder, so the saved
        // files are on disk before the network goes.
        assertTrue(host.runUntil(() -> _saved[1] && _favorites.list().length > 1, 5000));

        // The active network is set to null before the activity starts, so it comes up offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        host.start(new Intent(app, KvActivity.class).putExtra("intVariable", 3));
        host.run(500);
        // The grid view sits inside the gridView layout, so it is looked up in two steps.
        GridView _grid = (GridView) host.activity().findViewById(R.id.gridView).findViewById(com.oblevex.ui.R.id.custom_gridview);
        assertEquals(1, _grid.getChildCount());
        // With no network, a drawable here can only come from the image saved on disk.
        assertTrue(((FavoriteItemView) _grid.getChildAt(0)).getItemView().getThumbnail().getDrawable() != null);
        assertTrue(host.screen().contains("Ships return to the harbour after three days of closure."));

        host.click("Harbour reopens after the storm");
        // The story's body appears although offline, so it is read from the saved copy.
        assertTrue(host.runUntil(() -> host.screen().contains("Repairs to the outer pier will take another week."), 3000));
        host.activity().onBackPressed();
        host.run(200);

        host.click("Remove from favourites");
        host.run(200);
        assertTrue(host.screen().contains("No content available"));
        assertFalse(host.screen().contains("Harbour reopens after the storm"));
        // Removing the favourite must also empty the folder on disk.
        assertEquals(0, _favorites.list().length);
    }

    /** A story whose save fails (a file stands where the favourites folder goes) is no favourite. */
    @Test
    public void aStoryThatWasNotSavedIsNoFavourite() throws Exception {
        // createNewFile returns true only if nothing was there, so the folder path is now taken by
        // a file.
        assertTrue(new File(app.getFilesDir(), "favorites").createNewFile());
        final boolean[] _saved = new boolean[2];
        save(1001, _saved);
        // Waits until got has run and the cache still does not hold story 1001.
        assertTrue(host.runUntil(() -> _saved[0] && !app.getCacheManager().getFavoriteCacheManager().containsItem(1001), 5000));
        assertFalse(_saved[1]);
    }

    /** Saves the story as the article toolbar's star does: aSaved[0] once asked, aSaved[1] on its onAdd. */
    private void save(long anId, final boolean[] aSaved) {
        final Item _item = new Item();
        _item.setId(anId);
        _item.setLink("/mobilebrowser/item/" + anId);
        app.getAdapter().loadDetailedItem(_item, new GotDetailedItem() {
            @Override
            public void got(DetailedItem aDetailedItem) {
                app.getCacheManager().getFavoriteCacheManager().addItem(_item, aDetailedItem, RequestType.REMOTE,
                        new FavoriteCahceManager.FavoriteCallBack() {
                            @Override
                            public void onAdd() {
                                aSaved[1] = true;
                            }

                            @Override
                            public void onRemove() {
                            }
                        });
                // Set after addItem returns, whatever its outcome, so it only shows the save was
                // asked.
                aSaved[0] = true;
            }

            // Sets no flag, so a story that never arrives makes the callers' runUntil time out.
            @Override
            public void isEmpty() {
            }
        }, RequestType.REMOTE, app.getMessageHandler());
    }
}
