/*
 * Binds a list of GalleryItem rows into a CustomGallery, with one ItemView for each position and
 * view recycling through a tagged holder. Advertisement rows receive ads from loadAds. Other rows
 * get language, title, date, summary and, for non-text items, a thumbnail loaded through the
 * application's ImagesLoader. Clicks pass through the customisation's allowItemAccess check before
 * loadItem opens the item. After wiring the adapter and click listener, the method selects either
 * the given item or a default chosen by layout direction.
 */
package com.oblevex.tablet.loaders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.LoginCallback;
import com.oblevex.tablet.views.ItemView;
import com.oblevex.ui.components.CustomGallery;

import java.util.List;

public abstract class ItemsGalleryLoader extends ItemsLoader {

    private Activity activity;
    private AbstractApplication application;
    private CustomGallery gallery;

    public ItemsGalleryLoader(Activity aActivity, Adapter anAdapter, CustomGallery aGallery,
            KvMessageHandler aMessageHandler) {
        super(aActivity, anAdapter, aMessageHandler);
        activity = aActivity;
        // The application context must be an AbstractApplication; it supplies the ImagesLoader,
        // the customisation and the RTL flag.
        application = (AbstractApplication) activity.getApplicationContext();
        gallery = aGallery;
    }

    @Override
    public void initialiseGalleryWithAdapter(final List<GalleryItem> aItems, Item aSelectedItem,
            final boolean aIsFeatured) {
        // Resource id 0 is never inflated, because getView builds every view itself.
        ArrayAdapter<GalleryItem> _arrayAdapter = new ArrayAdapter<GalleryItem>(activity, 0, aItems){
            class ViewHolder{
                ItemView itemGalleryView;
            }

            @Override
            public int getCount() {
                // Counts the caller's list directly, so the gallery size tracks aItems.
                return aItems.size();
            }

            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                ViewHolder _holder;
                // Only fresh views are created with aIsFeatured; recycled views keep their holder
                // and are refilled below.
                if (aConvertView == null) {
                    aConvertView = new ItemView(activity, aIsFeatured);
                    _holder = new ViewHolder();
                    _holder.itemGalleryView = (ItemView)aConvertView;
                    aConvertView.setTag(_holder);
                } else {
                    _holder = (ViewHolder)aConvertView.getTag();
                }

                setViewLayoutParams(aConvertView);

                if(!aItems.isEmpty()) {
                    try {
                        // An index past the end of aItems throws here and is caught below, which
                        // leaves the recycled view with its previous contents.
                        final GalleryItem _item = aItems.get(aPosition);
                        if(_item.getItem().isAdvertisement()){
                            _holder.itemGalleryView.addAds(
                                    loadAds(_item.getItem().getAdvertisement()));
                        }else {
                            _holder.itemGalleryView.setLanguage(_item.getLanguage());
                            _holder.itemGalleryView.setTitle(_item.getTitle());
                            _holder.itemGalleryView.setDate(_item.getPublicationDate(),
                                    _item.isTextItem());
                            // A summary of zero or one character falls back to the body: "" or "."
                            // shows the body, while "ab" shows the summary.
                            _holder.itemGalleryView.setSummary(_item.getSummary().length() <= 1 ?
                                    _item.getBody() : _item.getSummary());
                            _holder.itemGalleryView.showVideoIcon(_item.isVideoItem());
                            // Text items hide the thumbnail and start no image load.
                            if(_item.isTextItem()) {
                                _holder.itemGalleryView.setThumbnailVisibility(false);
                            }else{
                                _holder.itemGalleryView.setThumbnailVisibility(true);
                                // Copies the holder into a final local so the anonymous listener
                                // can reach it.
                                final ViewHolder holder = _holder;
                                _item.displayImage(_holder.itemGalleryView.getThumbnail(),
                                        new ImagesLoader.OnImageLoading() {
                                            @Override
                                            public void onStart() {}
                                            @Override
                                            public void onFail() {
                                                // The loader is hidden on both failure and success,
                                                // and onStart leaves it unchanged, so the indicator
                                                // ends once a load finishes either way.
                                                holder.itemGalleryView.showLoader(false);
                                            }
                                            @Override
                                            public void onComplete() {
                                                holder.itemGalleryView.showLoader(false);
                                            }
                                        }, application.getImagesLoader());
                            }
                        }
                    } catch (IndexOutOfBoundsException aIndexOutOfBoundsException) {
                        //ignored
                    }
                }
                return aConvertView;
            }
        };
        gallery.setAdapter(_arrayAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView, final int aPosition, long anId) {
                try {
                    // The item is opened only when access is allowed. A refusal does nothing, and
                    // the clicked position is read from aItems only at success time.
                    application.getCustomisation().config().allowItemAccess(activity,
                            new LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    loadItem(aItems.get(aPosition).getItem());
                                }

                                @Override
                                public void onFailed() {
                                }
                            });
                } catch (IndexOutOfBoundsException aIndexOutOfBoundsException) {
                    //ignored
                }
            }
        });
        // With no preselected item, the default is the first item, or the last in right-to-left
        // layouts; an empty aItems selects no item (null).
        if(aSelectedItem == null) {
            setGallerySelection(aItems.isEmpty() ? null : application.isRTL() ?
                    aItems.get(aItems.size() - 1).getItem() : aItems.get(0).getItem());
        }else{
            setGallerySelection(aSelectedItem);
        }
    }
}
