/*
 * Tracks which editions, keyed by product id, are downloaded and which are still downloading. The
 * downloaded ids live in a comma-separated preference string and in a list that mirrors it, and
 * every change to that list is written back at once. The downloading ids are kept only in memory
 * and are lost when the app restarts. Deleting an edition goes through the adapter and changes
 * local state only after the deletion is confirmed.
 */
package com.oblevex.tablet.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Products;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDeleted;
import com.oblevex.presenter.utils.Utils;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.ui.utils.PreferenceTool;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * EditionCacheManager
 */
public class EditionCacheManager
{

    private PreferenceTool editions;

    /**
     * This mirrors the persisted string and is reloaded by clear.
     */
    private ArrayList<String> downloadedEditions;

    /**
     * This list is never persisted, and add does not check for duplicates, so one id can appear
     * more than once.
     */
    private ArrayList<String> downloadingEditions = new ArrayList<String>();

    private Adapter adapter;

    private KvMessageHandler messageHandler;

    public EditionCacheManager(Context aContext, Adapter anAdapter, KvMessageHandler aMessageHandler)
    {
        this.adapter = anAdapter;
        this.messageHandler = aMessageHandler;
        editions = new PreferenceTool(aContext, PreferenceSharingConstants.EDITIONS);
        downloadedEditions = getDownloadedProductIds();
    }

    public void register(SharedPreferences.OnSharedPreferenceChangeListener aOnSharedPreferenceChangeListener)
    {
        editions.getSharedPreferences().registerOnSharedPreferenceChangeListener(aOnSharedPreferenceChangeListener);
    }

    public void unregister(SharedPreferences.OnSharedPreferenceChangeListener aOnSharedPreferenceChangeListener)
    {
        editions.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(aOnSharedPreferenceChangeListener);
    }

    /**
     * This reads from the preferences on each call rather than from the in-memory list, and each
     * Product carries only its product id.
     */
    public Products getDownloadedEditions()
    {
        Products _products = new Products();
        for (String _productId : getDownloadedProductIds())
        {
            Product _product = new Product();
            _product.setProductId(_productId);
            _products.add(_product);
        }
        return _products;
    }

    public void addEdition(EditionReference aEditionReference)
    {
        // If the id is already downloaded, nothing happens, and any downloading entry for it stays
        // in place.
        if (!isEditionDownloaded(aEditionReference))
        {
            downloadedEditions.add(aEditionReference.getProductId());
            downloadingEditions.remove(aEditionReference.getProductId());
            saveDownloadedEditions();
        }
    }

    public void removeEdition(final EditionReference aEditionReference)
    {
        // The deletion runs asynchronously; the id stays listed until the adapter reports true,
        // and a false result changes nothing.
        adapter.getEditionAdapter().deleteEditionReference(aEditionReference, new GotDeleted()
        {
            @Override
            public void isDeleted(boolean aIsDeleted)
            {
                if (aIsDeleted)
                {
                    downloadedEditions.remove(aEditionReference.getProductId());
                    saveDownloadedEditions();
                }
            }
        }, messageHandler);
    }

    public boolean isEditionDownloaded(EditionReference aEditionReference)
    {
        return downloadedEditions.contains(aEditionReference.getProductId());
    }

    public boolean isEditionDownloading(EditionReference aEditionReference)
    {
        return downloadingEditions.contains(aEditionReference.getProductId());
    }

    public void addDownloadingEdition(EditionReference aEditionReference)
    {
        // The same id added twice counts as 2 in getEditionsInProgress, and one call to
        // removeDownloadingEdition takes out only one of the two.
        downloadingEditions.add(aEditionReference.getProductId());
    }

    public void removeDownloadingEdition(EditionReference aEditionReference)
    {
        downloadingEditions.remove(aEditionReference.getProductId());
    }

    public void clearAll()
    {
        // The store is cleared first, so the reload inside clear reads the cleared store.
        editions.clearAll();
        clear();
    }

    private void saveDownloadedEditions()
    {
        editions.putString(PreferenceSharingConstants.DOWNLOADED_EDITIONS, Utils.implode(this.downloadedEditions, ","));
    }

    public void clear()
    {
        // This reloads from storage instead of emptying the list, so the list matches whatever is
        // persisted.
        downloadedEditions = getDownloadedProductIds();
        downloadingEditions.clear();
    }

    public ArrayList<String> getDownloadedProductIds()
    {
        ArrayList<String> _downloadedEditions = new ArrayList<String>();

        // When the stored value is empty, the method returns an empty list; a stored "p1,p2"
        // returns [p1, p2].
        if (!Strings.isEmpty(editions.getString(PreferenceSharingConstants.DOWNLOADED_EDITIONS)))
        {
            _downloadedEditions =
                new ArrayList<String>(
                    Arrays.asList(editions.getString(PreferenceSharingConstants.DOWNLOADED_EDITIONS).split(",")));
        }

        return _downloadedEditions;
    }

    public int getEditionsInProgress()
    {
        return downloadingEditions.size();
    }
}
