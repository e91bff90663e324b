/*
 * Binds the gallery entries built by ItemsLoader to a CustomGallery. Each row is an
 * ItemSupplementaryView. Advertisement entries get the view returned by loadAds. Other entries get
 * language, title, summary and a video icon, plus an image through GalleryItem.displayImage unless
 * they are text-only. A tap opens the row's underlying item through loadItem, and after binding
 * the gallery is given an initial selection.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.views.ItemSupplementaryView;
import com.oblevex.ui.components.CustomGallery;

import java.util.List;

public abstract class ItemsSupplementaryLoader extends ItemsLoader {

    /**
     * Kept here as well, because the base class holds its own copies privately.
     */
    private Context context;
    private AbstractApplication application;
    private CustomGallery gallery;

    public ItemsSupplementaryLoader(Context aContext, Adapter anAdapter, CustomGallery aGallery, KvMessageHandler aMessageHandler) {
        super(aContext, anAdapter, aMessageHandler);
        context = aContext;
        application = (AbstractApplication) context.getApplicationContext();
        gallery = aGallery;
    }

    @Override
    public void initialiseGalleryWithAdapter(final List<GalleryItem> aItems, final Item aSelectedItem, final boolean aIsFeatured) {
        // getView builds every row itself, so resource 0 is never inflated.
        ArrayAdapter<GalleryItem> _arrayAdapter = new ArrayAdapter<GalleryItem>(context, 0, aItems) {

            @Override
            public int getCount() {
                return aItems.size();
            }

            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                ViewHolder _holder;

                if (aConvertView == null) {
                    aConvertView = new ItemSupplementaryView(context);
                    _holder = new ViewHolder();
                    _holder.itemGalleryView = (ItemSupplementaryView) aConvertView;
                    aConvertView.setTag(_holder);
                } else {
                    _holder = (ViewHolder) aConvertView.getTag();
                }

                // Applied on every bind, not only to new views, so recycled rows also get the
                // subclass's layout parameters.
                setViewLayoutParams(aConvertView);

                if (!aItems.isEmpty()) {
                    try {
                        final GalleryItem _item = aItems.get(aPosition);

                        if (_item.getItem().isAdvertisement()) {
                            // The ad view comes from the abstract loadAds(Advertisement), not from
                            // the private list-building overload in ItemsLoader.
                            _holder.itemGalleryView.addAds(loadAds(_item.getItem().getAdvertisement()));
                        } else {
                            _holder.itemGalleryView.setLanguage(_item.getLanguage());
                            _holder.itemGalleryView.setTitle(_item.getTitle());
                            // Uses the same fallback as search rows: a summary of length 0 or 1 is
                            // replaced by the body.
                            _holder.itemGalleryView.setSummary((_item.getSummary().length() <= 1) ? _item.getBody() : _item.getSummary());
                            _holder.itemGalleryView.showVideoIcon(_item.isVideoItem());
                            if (_item.isTextItem()) {
                                _holder.itemGalleryView.setThumbnailVisibility(false);
                            } else {
                                _holder.itemGalleryView.setThumbnailVisibility(true);
                                // Copied to a final local so that the anonymous listener can reach
                                // the holder.
                                final ViewHolder holder = _holder;
                                _item.displayImage(_holder.itemGalleryView.getThumbnail(), new ImagesLoader.OnImageLoading() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onFail() {
                                        holder.itemGalleryView.showLoader(false);
                                    }

                                    @Override
                                    public void onComplete() {
                                        holder.itemGalleryView.showLoader(false);
                                    }
                                }, application.getImagesLoader());
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // position no longer in the list
                    }
                }

                return aConvertView;
            }

            class ViewHolder {
                ItemSupplementaryView itemGalleryView;
            }
        };

        gallery.setAdapter(_arrayAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long anId) {
                // An index that no longer exists is ignored, so the tap does nothing.
                try {
                    loadItem(aItems.get(aPosition).getItem());
                } catch (IndexOutOfBoundsException e) {
                    // position no longer in the list
                }
            }
        });

        // With no selection given, the first entry is selected, or the last one in right-to-left
        // mode; an empty list selects nothing. An explicit selection is passed through unchanged.
        if (aSelectedItem == null) {
            if (!aItems.isEmpty()) {
                setGallerySelection((application.isRTL()) ? aItems.get(aItems.size() - 1).getItem() : aItems.get(0).getItem());
            }
        } else {
            setGallerySelection(aSelectedItem);
        }
    }
}
