/*
 * Keeps the user's favorite items as a collection of detailed items, backed by a comma-separated
 * list of item ids in a preference store. The constructor reads the ids, and loadItems fetches
 * each item through the adapter, adding the results asynchronously as they come in. Adding and
 * removing favorites both go through the adapter: the collection and the stored ids are updated
 * only in the success callbacks, which then notify the caller through FavoriteCallBack.
 */
package com.oblevex.tablet.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.DetailedItems;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDeleted;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.GotSaved;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.presenter.utils.Utils;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.Customisation;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.ui.utils.PreferenceTool;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * FavoriteCahceManager
 */
public class FavoriteCahceManager extends DetailedItems
{

    private Customisation customisation;

    private Adapter adapter;

    private PreferenceTool favorites;

    /**
     * The ids are kept as strings, so containsItem converts a long before looking it up.
     */
    private ArrayList<String> favoritesList;

    private KvMessageHandler messageHandler;

    public FavoriteCahceManager(Context aContext, Adapter anAdapter, KvMessageHandler aMessageHandler)
    {
        this.adapter = anAdapter;
        this.messageHandler = aMessageHandler;
        // The application context must be an AbstractApplication, or this cast throws.
        this.customisation = ((AbstractApplication)aContext.getApplicationContext()).getCustomisation();
        favorites = new PreferenceTool(aContext, PreferenceSharingConstants.FAVORITES);
        // An empty stored string splits into one empty entry, which loadItems skips.
        favoritesList =
            new ArrayList<String>(Arrays.asList(favorites.getString(PreferenceSharingConstants.FAVORITE_ITEMS).split(
                    ",")));
        loadItems();
    }

    public void register(SharedPreferences.OnSharedPreferenceChangeListener aOnSharedPreferenceChangeListener)
    {
        favorites.getSharedPreferences().registerOnSharedPreferenceChangeListener(aOnSharedPreferenceChangeListener);
    }

    public void unregister(SharedPreferences.OnSharedPreferenceChangeListener aOnSharedPreferenceChangeListener)
    {
        favorites.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(aOnSharedPreferenceChangeListener);
    }

    private void loadItems()
    {
        for (String _itemId : favoritesList)
        {
            if (!Strings.isEmpty(_itemId))
            {
                Item _item = new Item();
                // A stored id that is not numeric makes parseLong throw, which ends the
                // constructor.
                _item.setId(Long.parseLong(_itemId));
                adapter.loadFavoriteItem(_item, new GotDetailedItem()
                {
                    @Override
                    public void got(DetailedItem aDetailedItem) throws ResponseException
                    {
                        // Items are added in the order the adapter answers, which may differ from
                        // the stored order.
                        FavoriteCahceManager.this.add(aDetailedItem);
                    }

                    @Override
                    public void isEmpty()
                    {
                    }
                }, messageHandler);
            }
        }
    }

    public void addItem(final Item aItem, final DetailedItem aDetailedItem,
        final RequestType aRequestType, final FavoriteCallBack aFavoriteCallBack)
    {
        // The id is listed before the save completes, so containsItem returns true while the
        // request is still pending.
        favoritesList.add(String.valueOf(aDetailedItem.getId()));

        adapter.saveFavoriteItem(aItem, customisation.config().isThumbnailsEnabled(), new GotSaved()
        {
            @Override
            public void onSave()
            {
                // The collection and the stored string change only after the save succeeds, and
                // only then is onAdd called; a failure sends no callback.
                FavoriteCahceManager.this.add(aDetailedItem);
                saveFavorites();
                aFavoriteCallBack.onAdd();
            }

            @Override
            public void onFail()
            {
                // The id was listed before the save; a failed save takes it out again.
                favoritesList.remove(String.valueOf(aDetailedItem.getId()));
            }
        }, aRequestType, messageHandler);
    }

    /**
     * Removes the item from the favorites once the adapter has deleted it.
     * 
     * @param aDetailedItem
     */
    public void removeItem(final DetailedItem aDetailedItem, final FavoriteCallBack aFavoriteCallBack)
    {
        // A false result leaves the collection, the ids and the stored string as they were, and
        // onRemove is not called.
        adapter.deleteFavoriteItem(aDetailedItem, new GotDeleted()
        {
            @Override
            public void isDeleted(boolean aIsDeleted)
            {
                if (aIsDeleted)
                {
                    FavoriteCahceManager.this.remove(aDetailedItem);
                    FavoriteCahceManager.this.favoritesList.remove(String.valueOf(aDetailedItem.getId()));
                    saveFavorites();
                    aFavoriteCallBack.onRemove();
                }
            }
        });
    }

    public boolean containsItem(long aId)
    {
        return favoritesList.contains(String.valueOf(aId));
    }

    private void saveFavorites()
    {
        favorites.putString(PreferenceSharingConstants.FAVORITE_ITEMS, Utils.implode(this.favoritesList, ","));
    }

    public void clearAll()
    {
        // Only local state is reset, with no adapter call: the id list is emptied, an empty list
        // is persisted, and the inherited collection is cleared.
        favoritesList.clear();
        saveFavorites();
        clear();
    }

    /**
     * onAdd runs after a confirmed save and onRemove after a confirmed deletion; neither runs on
     * failure.
     */
    public interface FavoriteCallBack
    {
        void onAdd();

        void onRemove();
    }
}
