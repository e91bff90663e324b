/*
 * Builds the favorites, edition and PDF caches from one context, adapter and message handler, and
 * hands them out through getters. clearAll resets all three caches in one call.
 */
package com.oblevex.tablet.cache;

import android.content.Context;

import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.tablet.KvMessageHandler;

/**
 * CacheManager
 */
public class CacheManager
{

    private Adapter  adapter;

    private KvMessageHandler messageHandler;

    private FavoriteCahceManager favoriteManager;

    private EditionCacheManager editionManager;

    private PdfCacheManager pdfCacheManager;

    public CacheManager(Context aContext, Adapter anAdapter, KvMessageHandler aMessageHandler)
    {
        adapter = anAdapter;
        messageHandler = aMessageHandler;

        // All three managers share the same adapter and message handler, so remote calls and their
        // errors go through one channel.
        favoriteManager = new FavoriteCahceManager(aContext, adapter, messageHandler);
        editionManager = new EditionCacheManager(aContext, adapter, messageHandler);
        pdfCacheManager = new PdfCacheManager(aContext, adapter, messageHandler);
    }

    public FavoriteCahceManager getFavoriteCacheManager()
    {
        return favoriteManager;
    }

    public EditionCacheManager getEditionCacheManager()
    {
        return editionManager;
    }

    public PdfCacheManager getPdfCacheManager()
    {
        return pdfCacheManager;
    }

    /**
     * Each sub-manager empties its own preference store and in-memory lists; this method only runs
     * them in sequence.
     */
    public void clearAll()
    {
        favoriteManager.clearAll();
        editionManager.clearAll();
        pdfCacheManager.clearAll();
    }
}
