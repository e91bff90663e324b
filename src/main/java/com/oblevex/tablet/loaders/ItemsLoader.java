/*
 * Turns a channel's items into gallery entries and hands them to a subclass for display. loadItems
 * either reuses the list cached in the shared data model or fetches it through the adapter. A
 * fetched list is reversed for right-to-left layouts, gets advertisement entries inserted and is
 * cached before entries are built. Each item becomes a detailed, advertisement or simple
 * GalleryItem whose image URL is found by its own loadImageUrl and remembered on the first
 * displayImage. Subclasses supply the view side: the gallery adapter, selection, ad views, layout
 * parameters and opening an item.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.Advertisement;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class ItemsLoader {

    private Context context;
    private KvMessageHandler messageHandler;
    private Adapter adapter;
    private AbstractApplication application;

    public ItemsLoader(Context aContext, Adapter anAdapter, KvMessageHandler aMessageHandler) {
        context = aContext;
        adapter = anAdapter;
        // The context's application must be an AbstractApplication, or this cast throws and the
        // loader cannot be built.
        application = (AbstractApplication) context.getApplicationContext();
        messageHandler = aMessageHandler;
    }

    /**
     * The cached branch passes aSelectedItem through, while a freshly fetched list is built with
     * no selection. An empty response still forwards aSelectedItem, with an empty list. Cached
     * lists already hold the ad entries and the RTL order, since both were applied before setItems
     * stored them, so neither step is repeated here.
     */
    public void loadItems(final Channel aChannel, final Item aSelectedItem, final Advertisement aSponsorshipAds, final Advertisement aCellAds, final RequestType aRequestType, final boolean aIsFeatured) {
        if (application.getShareDataModel().getChannelsModel().hasItems(aChannel)) {
            loadGalleryItem((Items) application.getShareDataModel().getChannelsModel().getItemModel(aChannel).getItems(), aSelectedItem, aRequestType, aIsFeatured);
        } else {
            adapter.listItems(aChannel, new GotItems() {
                @Override
                public void got(Items aItems) {
                    // Reversal happens before ad insertion, so ad positions are counted in display
                    // order rather than in the order the server sent.
                    if (application.isRTL()) {
                        Collections.reverse(aItems);
                    }

                    loadAds(aItems, aSponsorshipAds, aCellAds);
                    // Stored after the ads are inserted, which is why the cached branch never
                    // calls loadAds.
                    application.getShareDataModel().getChannelsModel().setItems(aChannel, aItems);
                    loadGalleryItem(aItems, null, aRequestType, aIsFeatured);
                }

                @Override
                public void isEmpty() {
                    initialiseGalleryWithAdapter(new ArrayList<ItemsLoader.GalleryItem>(), aSelectedItem, aIsFeatured);
                }

            }, aRequestType, messageHandler);
        }
    }

    /**
     * The featured/video test comes first, so in a featured list every entry, advertisement
     * entries included, is built as a detailed item and preloaded. Otherwise ads get an image-less
     * entry and the rest get a thumbnail-based one.
     */
    private void loadGalleryItem(Items aItems, Item aSelectedItem, RequestType aRequestType, boolean aIsFeatured) {

        List<GalleryItem> _galleryItems = new ArrayList<GalleryItem>(aItems.size());
        for (Item _item: aItems) {
            if (aIsFeatured || _item.isVideoItem()) {
                _galleryItems.add(preload(createDetailedGalleryItem(_item, aRequestType)));
            } else {
                if (_item.isAdvertisement()) {
                    _galleryItems.add(createAdvertisementGalleryItem(_item));
                } else {
                    _galleryItems.add(createSimpleGalleryItem(_item, aRequestType));
                }

            }
        }
        initialiseGalleryWithAdapter(_galleryItems, aSelectedItem, aIsFeatured);
    }

    /**
     * Does nothing unless both advertisements are non-null. A cell ad goes in at every index
     * divisible by frequency + 1, and the size is re-read on each pass because the list grows as
     * ads go in. Example with frequency 2 and items A,B,C,D: i=0 gives ad,A,B,C,D; i=3 gives
     * ad,A,B,ad,C,D; the loop then ends at size 6.
     */
    private void loadAds(Items aItems, Advertisement aSponsorshipAds, Advertisement aCellAds) {
        if (aCellAds != null && aSponsorshipAds != null) {
            if (!aCellAds.isEmpty() && aCellAds.hasFrequency()) {
                for (int _i = 0; _i < aItems.size(); _i++) {
                    if (_i % (aCellAds.getFrequency() + 1) == 0) {
                        Item _itemAds = new Item();
                        _itemAds.setAdvertisement(aCellAds);
                        aItems.add(_i, _itemAds);
                    }
                }
            }

            // Appended after the cell ads, so when present the sponsorship ad is the last entry.
            if (!aSponsorshipAds.isEmpty()) {
                Item _item = new Item();
                _item.setAdvertisement(aSponsorshipAds);
                aItems.add(_item);
            }
        }
    }

    /**
     * Uses the default-valued constructor, and its loadImageUrl never calls back, so displayImage
     * on this entry loads no image and never notifies its listener.
     */
    private GalleryItem createAdvertisementGalleryItem(Item aItem) {
        return new GalleryItem(aItem) {
            @Override
            protected void loadImageUrl(Callback aCallback) {
            }
        };
    }

    /**
     * Runs displayImage against a throwaway ImageView with a no-op listener, so the entry's URL is
     * resolved and remembered before a real row asks for it. If the adapter answers asynchronously
     * and a row is drawn first, imageUrl is still null there and a second lookup is made.
     */
    private GalleryItem preload(GalleryItem anItem) {
        ImageView _imageView = new ImageView(context);
        _imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        anItem.displayImage(_imageView, new ImagesLoader.OnImageLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onComplete() {
            }
        }, application.getImagesLoader());

        return anItem;
    }

    /**
     * Requests the item's detailed form and takes its MEDIUM resource. When that resource is
     * absent or the response is empty, the callback is not invoked, so no URL is stored and the
     * next displayImage asks again.
     */
    private GalleryItem createDetailedGalleryItem(final Item anItem, final RequestType aRequestType) {
        return new GalleryItem(anItem, anItem.getTitle(), anItem.getLanguage(),anItem.getPublicationDate(), anItem.getDescription(), anItem.getBody(), anItem.isTextItem(), anItem.isVideoItem()) {
            @Override
            protected void loadImageUrl(final Callback aCallback) {
                adapter.loadDetailedItem(anItem, new GotDetailedItem() {
                    @Override
                    public void got(DetailedItem aDetailedItem) throws ResponseException {
                        Resource _resource = aDetailedItem.getResource(ImageType.MEDIUM.getCode());
                        if (_resource != null) {
                            aCallback.invoke(aRequestType, _resource.getSource());
                        }
                    }

                    @Override
                    public void isEmpty() {
                    }
                }, aRequestType, messageHandler);
            }

        };
    }

    /**
     * Uses the thumbnail already on the item and makes no extra request. Text and video items get
     * no URL. Any exception while reading the thumbnail, such as a missing one, is swallowed, so
     * the row shows without an image.
     */
    private GalleryItem createSimpleGalleryItem(final Item anItem, final RequestType aRequestType) {
        return new GalleryItem(anItem, anItem.getTitle(), anItem.getLanguage(), anItem.getPublicationDate(), anItem.getDescription(), anItem.getBody(), anItem.isTextItem(), anItem.isVideoItem()) {

            @Override
            protected void loadImageUrl(Callback aCallback) {
                try {
                    if (!anItem.isTextItem() && !anItem.isVideoItem()) {
                        aCallback.invoke(aRequestType, anItem.getThumbnail().getSource());
                    }
                } catch (Exception e) {
                    // no usable thumbnail; the item is shown without an image
                }
            }

        };
    }

    protected abstract void setGallerySelection(Item aItem);

    protected abstract void loadItem(Item aItem);

    /**
     * Overloads the private loadAds above: this one turns an advertisement into the View that a
     * subclass places in an ad row.
     */
    protected abstract View loadAds(Advertisement aAd);

    protected abstract void setViewLayoutParams(View aView);

    /**
     * Receives the finished list from each path of loadItems, including an empty list when the
     * adapter reports no items.
     */
    protected abstract void initialiseGalleryWithAdapter(List<GalleryItem> aItems, Item aSelectedItem, boolean aIsFeatured);

    /**
     * Holds a snapshot of an item's display fields plus a lazily resolved image URL; subclasses
     * define only how that URL is found.
     */
    abstract static class GalleryItem {

        private Item item;
        private String title;
        private Language language;
        private Date publicationDate;
        private String summary;
        private String body;
        private boolean text;
        private boolean video;

        /**
         * Both stay null until loadImageUrl first calls back, and are reused after that.
         */
        private RequestType requestType;
        private String imageUrl;

        /**
         * Defaults for entries without text content: empty strings, English, the current time, and
         * both flags false.
         */
        public GalleryItem(Item aItem) {
            this(aItem, "", Language.EN, new Date(), "", "", false, false);
        }

        public GalleryItem(Item anItem, String aTitle, Language aLanguage, Date aPublicationDate, String aSummary, String aBody, boolean anIsTextItem, boolean anIsVideoItem) {
            item = anItem;
            title = aTitle;
            language = aLanguage;
            publicationDate = aPublicationDate;
            summary = aSummary;
            body = aBody;
            text = anIsTextItem;
            video = anIsVideoItem;
        }

        public Item getItem() {
            return item;
        }

        public String getTitle() {
            return title;
        }

        public Language getLanguage() {
            return language;
        }

        public String getSummary() {
            return summary;
        }

        public String getBody() {
            return body;
        }

        public Date getPublicationDate() {
            return publicationDate;
        }

        public boolean isTextItem() {
            return text;
        }

        public boolean isVideoItem() {
            return video;
        }

        /**
         * The first call goes through loadImageUrl and stores the URL and request type that the
         * callback reports; later calls skip that step. If loadImageUrl never calls back, nothing
         * is loaded and the listener hears nothing.
         */
        public void displayImage(final ImageView aView, final ImagesLoader.OnImageLoading aListener, final ImagesLoader aLoader) {
            if (imageUrl == null) {
                loadImageUrl(new Callback() {
                    @Override
                    public void invoke(RequestType aRequestType, String aUrl) {
                        imageUrl = aUrl;
                        requestType = aRequestType;
                        loadImage(aView, aRequestType, imageUrl, aListener, aLoader);
                    }
                });
            } else {
                loadImage(aView, requestType, imageUrl, aListener, aLoader);
            }
        }

        /**
         * Only REMOTE goes to the remote loader; any other request type, null included, is loaded
         * as local.
         */
        final void loadImage(ImageView aView, RequestType aRequestType, String aUrl, ImagesLoader.OnImageLoading aListener, ImagesLoader aLoader) {
            if (RequestType.REMOTE.equals(aRequestType))  {
                aLoader.loadRemoteImage(aView, aUrl, aListener);
            } else {
                aLoader.loadLocalImage(aView, aUrl, aListener);
            }
        }

        protected abstract void loadImageUrl(Callback aCallback);

        /**
         * Lets loadImageUrl report a URL asynchronously, together with the request type to load it
         * with.
         */
        interface Callback  {
            public void invoke(RequestType aRequestType, String aUrl);
        }
    }
}
