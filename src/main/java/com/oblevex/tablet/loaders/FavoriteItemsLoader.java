/*
 * Shows favorite items from a FavoriteCahceManager in a grid, one FavoriteItemView per item with
 * title, date, summary, thumbnail and delete and open handlers. loadItems installs an
 * ActionAdapter that reads the manager directly for its count and entries. Deleting goes through
 * the manager's removeItem, whose callback refreshes the grid and passes the removed item to the
 * subclass. Thumbnails come through ImagesLoader, and subclasses decide what opening or removing
 * an item does.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.tablet.cache.FavoriteCahceManager;
import com.oblevex.tablet.views.FavoriteItemView;
import com.oblevex.tablet.views.ItemView;
import com.oblevex.ui.components.ActionAdapter;
import com.oblevex.ui.components.KvGridView;

public abstract class FavoriteItemsLoader {
    
    private Context context;
    private ImagesLoader imagesLoader;
    private KvGridView gridView;
    public FavoriteItemsLoader(Context aContext,ImagesLoader aImagesLoader,KvGridView aGridView) {
        context = aContext;
        imagesLoader = aImagesLoader;
        gridView = aGridView;
    }

    public void loadItems(final FavoriteCahceManager aItems,boolean showDeleteIcon) {
        ListAdapter _adapter = new ActionAdapter<DetailedItem>(context,0,aItems) {

            @Override
            public int getCount() {
                // The count is read from the manager on each call, so a removal shows once
                // notifyDataSetChanged runs.
                return aItems.size();
            }

            @Override
            public View getView(final int aPosition, View aConvertView,ViewGroup aParent) {
                final DetailedItem _item = aItems.get(aPosition);
                ViewHolder _holder;
                // A new cell stores its view in a ViewHolder tag; a recycled cell gets it back
                // from that tag, and every field and listener is set again below.
                if (aConvertView == null) {
                    aConvertView = new FavoriteItemView(aParent.getContext());
                    _holder = new ViewHolder();
                    _holder.favoriteItemView = (FavoriteItemView) aConvertView;
                    aConvertView.setTag(_holder);
                } else {
                    _holder = (ViewHolder) aConvertView.getTag();
                }
                _holder.favoriteItemView.getItemView().setLanguage(_item.getLanguage());
                _holder.favoriteItemView.getItemView().setTitle(_item.getTitle());
                _holder.favoriteItemView.getItemView().setDate(_item.getPublicationDate(),_item.isTextItem());
                // A summary of zero or one character falls back to the body; for example, an empty
                // summary shows the body instead. getSummary must not return null here.
                _holder.favoriteItemView.getItemView().setSummary(_item.getSummary().length()<=1?_item.getBody():_item.getSummary());
                _holder.favoriteItemView.setDeleteListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View aView) {
                        // The membership check means a second tap on an item that is already
                        // removed does nothing.
                        if(aItems.contains(_item)){
                            aItems.removeItem(_item, new FavoriteCahceManager.FavoriteCallBack() {

                                @Override
                                public void onRemove() {
                                    // Refreshes the grid before the subclass is told, so the count
                                    // is already lower when onRemoveItem runs.
                                    notifyDataSetChanged();
                                    onRemoveItem(_item);
                                }

                                @Override
                                public void onAdd() {
                                    
                                }
                            });
                        }
                    }
                });
                _holder.favoriteItemView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View aView) {
                        // Reads the entry at the bound position when tapped, not the item captured
                        // when the cell was bound.
                        loadItem(aItems.get(aPosition));
                    }
                });
                loadItemThumbnail(_item,_holder.favoriteItemView.getItemView());
                return aConvertView;
            }
        };
        gridView.setAdapter(_adapter);
    }

    private void loadItemThumbnail(final DetailedItem aItem,final ItemView aItemView) {
        // Text items hide the thumbnail. Other items request a small image, and the spinner is
        // hidden whether loading fails or completes.
        if (aItem.isTextItem()) {
            aItemView.setThumbnailVisibility(false);
        } else {
            aItemView.setThumbnailVisibility(true);
            imagesLoader.favoriteImage(aItemView.getThumbnail(), aItem, ImageType.SMALL,new ImagesLoader.OnImageLoading() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFail() {
                    aItemView.showLoader(false);
                }

                @Override
                public void onComplete() {
                    aItemView.showLoader(false);
                }
            });
        }
    }
    
    protected abstract void loadItem(DetailedItem aDetailedItem);
    protected abstract void onRemoveItem(DetailedItem aDetailedItem);
    
    /**
     * Lets a recycled cell reach its FavoriteItemView without a cast of the convert view.
     */
    static class ViewHolder {
        FavoriteItemView favoriteItemView;
    }
}
