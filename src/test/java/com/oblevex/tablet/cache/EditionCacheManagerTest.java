/*
 * Checks that EditionCacheManager keeps its downloaded list beyond one instance. One manager adds
 * two editions, and a second manager built on the same application, adapter and message handler
 * must list both, in order. The second manager is then asked to remove an edition whose content
 * was never saved, and the main looper is drained. The edition must stay downloaded both in that
 * manager and in a third, fresh one.
 */
package com.oblevex.tablet.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.Product;
import com.oblevex.tablet.AbstractApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the Editions jobs rest on: downloaded editions outlive the manager (the next start reads
 * them back), and a delete that fails keeps the edition downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class EditionCacheManagerTest {
    /**
     * The Robolectric application supplies the adapter and message handler that every manager here
     * is built with.
     */
    private final AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();

    @Test
    public void downloadsAreReadBackAtTheNextStartAndAFailedDeleteKeepsTheEdition() {
        EditionCacheManager _first = new EditionCacheManager(app, app.getAdapter(), app.getMessageHandler());
        _first.addEdition(reference("101"));
        _first.addEdition(reference("102"));

        // A new manager, so these checks see only what the first one left behind.
        EditionCacheManager _next = new EditionCacheManager(app, app.getAdapter(), app.getMessageHandler());
        assertTrue(_next.isEditionDownloaded(reference("101")));
        List<String> _ids = new ArrayList<String>();
        for (Product _product : _next.getDownloadedEditions()) {
            _ids.add(_product.getProductId());
        }
        assertEquals(Arrays.asList("101", "102"), _ids);

        // Nothing was saved under the root for 101, so its delete fails.
        _next.removeEdition(reference("101"));
        // Runs what is queued on the main looper, so the removal's outcome is in place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(_next.isEditionDownloaded(reference("101")));
        assertEquals(2, new EditionCacheManager(app, app.getAdapter(), app.getMessageHandler()).getDownloadedProductIds().size());
    }

    private static EditionReference reference(String aProductId) {
        EditionReference _reference = new EditionReference();
        _reference.setProductId(aProductId);
        return _reference;
    }
}
