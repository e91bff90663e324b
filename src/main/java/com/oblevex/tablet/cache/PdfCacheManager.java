/*
 * Tracks which items have their related PDF downloaded or downloading, keyed by the item id as a
 * string. The downloaded ids are mirrored in a comma-separated preference string and written back
 * after each change, while the downloading ids exist only in memory. Removing a PDF asks the
 * adapter to delete it and changes local state only after the deletion is confirmed.
 */
package com.oblevex.tablet.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDeleted;
import com.oblevex.presenter.utils.Utils;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.ui.utils.PreferenceTool;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * PdfCacheManager
 */
public class PdfCacheManager
{

    private PreferenceTool pdfs;

    private ArrayList<String> downloadedPdfs;

    private ArrayList<String> downloadingPdfs = new ArrayList<String>();

    private Adapter adapter;

    private KvMessageHandler messageHandler;

    public PdfCacheManager(Context aContext, Adapter anAdapter, KvMessageHandler aMessageHandler)
    {
        adapter = anAdapter;
        messageHandler = aMessageHandler;
        pdfs = new PreferenceTool(aContext, PreferenceSharingConstants.PDFS);
        // An empty stored string splits into one empty entry, so the list then holds "" rather
        // than being empty.
        downloadedPdfs = new ArrayList<String>(
            Arrays.asList(pdfs.getString(PreferenceSharingConstants.DOWNLOADED_PDFS).split(",")));
    }

    public void register(SharedPreferences.OnSharedPreferenceChangeListener aOnSharedPreferenceChangeListener)
    {
        pdfs.getSharedPreferences().registerOnSharedPreferenceChangeListener(aOnSharedPreferenceChangeListener);
    }

    public void unregister(SharedPreferences.OnSharedPreferenceChangeListener aOnSharedPreferenceChangeListener)
    {
        pdfs.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(aOnSharedPreferenceChangeListener);
    }

    public void addPdf(DetailedItem aItem)
    {
        // If the PDF is already downloaded, nothing happens, and any downloading entry for it
        // stays in place.
        if (!isPdfDownloaded(aItem))
        {
            downloadedPdfs.add(String.valueOf(aItem.getId()));
            downloadingPdfs.remove(String.valueOf(aItem.getId()));
            saveDownloadedPdfs();
        }
    }

    public void removePdf(final DetailedItem aDetailedItem)
    {
        adapter.deleteRelatedPdf(aDetailedItem, new GotDeleted()
        {
            @Override
            public void isDeleted(boolean aIsDeleted)
            {
                if (aIsDeleted)
                {
                    // Both lists drop the id, so a PDF deleted while its download is marked as
                    // running is no longer shown as downloading.
                    downloadedPdfs.remove(String.valueOf(aDetailedItem.getId()));
                    downloadingPdfs.remove(String.valueOf(aDetailedItem.getId()));
                    saveDownloadedPdfs();
                }
            }
        }, messageHandler);
    }

    public boolean isPdfDownloaded(DetailedItem aItem)
    {
        return downloadedPdfs.contains(String.valueOf(aItem.getId()));
    }

    public boolean isPdfDownloading(DetailedItem aItem)
    {
        return downloadingPdfs.contains(String.valueOf(aItem.getId()));
    }

    public void addDownloadingPdf(DetailedItem aItem)
    {
        // Duplicates are not checked, and only addPdf or a confirmed removePdf takes an id out of
        // the downloading list.
        downloadingPdfs.add(String.valueOf(aItem.getId()));
    }

    public void clearAll()
    {
        // The lists are emptied in memory before the store is cleared.
        clear();
        pdfs.clearAll();
    }

    private void saveDownloadedPdfs()
    {
        pdfs.putString(PreferenceSharingConstants.DOWNLOADED_PDFS, Utils.implode(downloadedPdfs, ","));
    }

    public void clear()
    {
        // Unlike the edition manager's clear, this empties the lists without reading storage
        // again, so the lists can differ from what is stored until the next construction.
        downloadedPdfs.clear();
        downloadingPdfs.clear();
    }
}
