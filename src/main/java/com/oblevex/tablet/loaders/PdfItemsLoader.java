/*
 * Shows a channel's items as pages of a ViewPager, one PdfItemView per item, and lets each page
 * download, open and delete a PDF. loadItems asks the adapter for the list, and loadPdfItems
 * builds a PagerAdapter over the result and installs it on the pager. Building a page starts a
 * chain of callbacks. The page item's detail gives the thumbnail, and the detail of its first
 * referenced item gives the labels and the download, delete and long-press handlers. Downloaded
 * state lives in the PdfCacheManager and switchIcon mirrors it, while subclasses receive download
 * progress and the fetched file.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.GotImage;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.rpc.GotPdf;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.cache.PdfCacheManager;
import com.oblevex.tablet.views.PdfItemView;

import java.io.File;

public abstract class PdfItemsLoader {
    private Context context;
    private Adapter adapter;
    private PdfCacheManager pdfCacheManager;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Image size for thumbnails, read when a page's detail arrives, so setImageType affects only
     * pages whose detail comes in after the call.
     */
    private ImageType imageType = ImageType.LARGE;
    private AbstractApplication application;
	private KvMessageHandler messageHandler;

    public PdfItemsLoader(Context aContext, Adapter anAdapter,
            PdfCacheManager aPdfCacheManager, KvMessageHandler aMessageHandler,
            ViewPager aViewPager) {
        context = aContext;
        adapter = anAdapter;
        // The application object must be an AbstractApplication or this cast throws
        // ClassCastException; it supplies the thumbnail setting.
        application = (AbstractApplication) context.getApplicationContext();
        pdfCacheManager = aPdfCacheManager;
		messageHandler = aMessageHandler;
        viewPager = aViewPager;
    }

    /**
     * The request type given here is passed on to every later detail, image and PDF request for
     * these pages.
     */
    public void loadItems(Channel aChannel, final RequestType aRequestType) {
        adapter.listItems(aChannel, new GotItems() {
            @Override
            public void got(Items aItems) {
                loadPdfItems(aItems, aRequestType);
            }

            @Override
            public void isEmpty() {
                
            }
        }, aRequestType, messageHandler);
    }

	private void loadPdfItems(final Items aItems,
            final RequestType aRequestType) {
        // A new adapter is built for each loaded list and replaces the one in the field, so
        // notifyDataSetChanged reaches the latest list.
        pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View aView, Object aObject) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return aView == aObject;
            }

            @Override
            public int getCount() {
                return aItems.size();
            }

            @Override
            public Object instantiateItem(View aView, int aPosition) {
                // The pager asks only for positions from 0 to getCount() minus one, so this lookup
                // stays inside the list.
                Item _item = aItems.get(aPosition);
                PdfItemView _itemView = new PdfItemView(context);
                // Loading starts before the view is added; the callbacks fill this same view
                // whenever they return.
                loadReferencedItems(_itemView, _item, aRequestType);
                ((ViewPager) aView).addView(_itemView, 0);
                return _itemView;
            }

            @Override
            public void destroyItem(View aView, int aPosition, Object aObject) {
                ((ViewPager) aView).removeView((View) aObject);
            }

            @Override
            public void startUpdate(View aView) {
            }

            @Override
            public Parcelable saveState() {
                // Nothing is saved, so restoreState has nothing to restore.
                return null;
            }

            @Override
            public void restoreState(Parcelable aState, ClassLoader aLoader) {
            }

            @Override
            public void finishUpdate(View aView) {
            }
        };
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Works only after a list has arrived through loadItems; before that pagerAdapter is null and
     * this call throws NullPointerException.
     */
    public void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    public void setImageType(ImageType aImageType) {
        imageType = aImageType;
    }

    private void loadReferencedItems(final PdfItemView aPdfItemView,
            Item aItem, final RequestType aRequestType) {
        adapter.loadDetailedItem(aItem, new GotDetailedItem() {
            @Override
            public void got(DetailedItem aDetailedItem) {
                loadItemImage(aPdfItemView, aDetailedItem, aRequestType);

                // A page item with no referenced items has no PDF, so only its thumbnail shows.
                if (aDetailedItem.hasReferencedItems()) {
                    // Only the first referenced item is used; it is the item whose PDF this page
                    // offers.
                    Item _referencedItem = aDetailedItem.getReferencedItems().get(0);
                    loadDetailedItem(aPdfItemView, _referencedItem, aRequestType);
                }
            }

            @Override
            public void isEmpty() {
                
            }
        }, aRequestType, messageHandler);
    }

    private void loadDetailedItem(final PdfItemView aPdfItemView, Item aItem,
            final RequestType aRequestType) {
        // The labels come from the referenced item and are set at once, before its detail request
        // returns.
        aPdfItemView.setLanguage(aItem.getLanguage());
        aPdfItemView.setTitle(aItem.getTitle());
        aPdfItemView.setDate(aItem.getPublicationDate());

        adapter.loadDetailedItem(aItem, new GotDetailedItem() {
            @Override
            public void got(final DetailedItem aDetailedItem) {
                // The cache calls take a DetailedItem, so the icon and all three handlers are set
                // only once this detail has arrived.
                switchIcon(aPdfItemView, aDetailedItem);
                aPdfItemView.setDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        // After removal the delete icon is hidden, and switchIcon, now finding no
                        // cached PDF, shows the download state.
                        pdfCacheManager.removePdf(aDetailedItem);
                        aPdfItemView.setDeleteIconVisible(false);
                        switchIcon(aPdfItemView, aDetailedItem);
                    }
                });
                aPdfItemView.setDownloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View aView) {
                        // Each tap starts a new fetch with the page's request type, whether or not
                        // the PDF is already cached.
                        loadRelatedPdf(aPdfItemView, aDetailedItem,
                                aRequestType);
                    }
                });
                aPdfItemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View aView) {
                        // The delete icon toggles only for a downloaded PDF; returning true in
                        // both cases consumes the long press.
                        if (pdfCacheManager.isPdfDownloaded(aDetailedItem)) {
                            aPdfItemView.setDeleteIconVisible(!aPdfItemView
                                    .isDeleteIconVisible());
                        }
                        return true;
                    }
                });
            }

            @Override
            public void isEmpty() {
                
            }
        }, aRequestType, messageHandler);
    }

    /**
     * Picks the page icon from the cache: the downloaded mark when the PDF is cached, the download
     * mark otherwise.
     */
    public void switchIcon(PdfItemView aPdfItemView, DetailedItem aDetailedItem) {
        if (pdfCacheManager.isPdfDownloaded(aDetailedItem)) {
            aPdfItemView.markAsDownloaded();
        } else {
            aPdfItemView.markAsDownload();
        }
    }

    private void loadItemImage(final PdfItemView aPdfItemView,
            DetailedItem aDetailedItem, final RequestType aRequestType) {
        // With thumbnails turned off, no image is requested for the page.
        if (application.getCustomisation().config().isThumbnailsEnabled()) {
            adapter.getImageFactory().itemImage(aDetailedItem, imageType, new GotImage() {
                @Override
                public void got(Bitmap aBitmap) throws ResponseException {
                    aPdfItemView.showLoader(false);
                    aPdfItemView.getThumbnail().setImageBitmap(aBitmap);
                }
            }, aRequestType, messageHandler);
        }
    }

    private void loadRelatedPdf(final PdfItemView aPdfView,
            final DetailedItem aDetailedItem, final RequestType aRequestType) {
        adapter.loadRelatedPdf(aDetailedItem, new GotPdf() {
            @Override
            public void onFail() {
                
            }

            @Override
            public void progress(double aPercent) {
                // Progress values go to the subclass unchanged.
                loadProgress(aPdfView, aPercent);
            }

            @Override
            public void got(File aFile) {
				// The cache entry and icon change happen only on the first fetch of this PDF, so a
				// repeat adds no duplicate, while loadPdf runs on every fetch.
				if (!pdfCacheManager.isPdfDownloaded(aDetailedItem)) {
					pdfCacheManager.addPdf(aDetailedItem);
					switchIcon(aPdfView, aDetailedItem);
				}
                loadPdf(aFile);
            }
        }, aRequestType, messageHandler);
    }

    protected abstract void loadProgress(PdfItemView aPdfView, double aPercent);

    protected abstract void loadPdf(File aFile);
}
