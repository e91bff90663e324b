/*
 * Binds a grid of edition products to EditionPackageView cells and filters that list by date or by
 * download state. loadEditions puts a new EditionsAdapter on the grid. As the grid asks for cells,
 * each product is resolved to an EditionReference through a small LRU cache or the subclass's
 * lookup, and initEdition then sets the download icon, click handlers, thumbnail and date. All
 * filtering goes through one EditionsFilter that the adapter creates lazily. filterConstraint
 * keeps the last constraint so that updateDownloadedEditionsIds can reapply it. Subclasses perform
 * reference lookup, preview, download and page loading.
 */
package com.oblevex.tablet.loaders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Products;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotImage;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.LoginCallback;
import com.oblevex.tablet.cache.EditionCacheManager;
import com.oblevex.tablet.filters.AbstractEditionAdapter;
import com.oblevex.tablet.filters.EditionsFilter;
import com.oblevex.tablet.fragments.EditionsFragment;
import com.oblevex.tablet.views.EditionPackageView;
import com.oblevex.ui.components.KvGridView;

import java.util.Comparator;
import java.util.Date;

public abstract class EditionsLoader {
    /**
     * Holds at most 30 references keyed by product id and survives loadEditions; a product that
     * has been evicted is looked up again the next time its cell is bound.
     */
    private LruCache<String, EditionReference> editionReferenceCache = new LruCache<String, EditionReference>(30);
    private EditionCacheManager editionCacheManager;
    private EditionsFilter editionsFilter;
    private EditionsAdapter editionsAdapter;
    /**
     * Stays null until showByDate or showDownloadedOnly has filtered once; before that,
     * updateDownloadedEditionsIds passes null to the filter.
     */
    private String filterConstraint;
    private Activity activity;
    private Adapter adapter;
    private KvMessageHandler   messageHandler;
    private KvGridView gridView;

    public EditionsLoader(Activity aActivity, Adapter anAdapter, KvMessageHandler aMessageHandler,
            EditionCacheManager aEditionCacheManager, KvGridView aKvGridView) {
        activity = aActivity;
        adapter = anAdapter;
        messageHandler = aMessageHandler;
        editionCacheManager = aEditionCacheManager;
        gridView = aKvGridView;
    }

    /**
     * The date must be on the filter before the by-date constraint runs; without an adapter the
     * call does nothing.
     */
    public void showByDate(Date aDate) {
        if (editionsAdapter != null) {
            ((EditionsFilter) editionsAdapter.getFilter()).setDate(aDate);
            filter(EditionsFilter.CONSTRAINT_BY_DATE);
        }

    }

    public void showDownloadedOnly() {
        filter(EditionsFilter.CONSTRAINT_BY_DOWNLOADED);
    }

    private void filter(String aFilterConstraint) {
        if (editionsAdapter != null) {
            final Filter _filter = editionsAdapter.getFilter();
            // The constraint is remembered only when an adapter exists to run it.
            filterConstraint = aFilterConstraint;
            _filter.filter(aFilterConstraint);
        }
    }

    public void updateDownloadedEditionsIds() {
        // Runs only after the current adapter has created its filter. It refreshes the downloaded
        // ids and reapplies the last constraint, so the grid reflects new downloads and deletions.
        if (editionsFilter != null) {
            editionsFilter.setDownloadedProductIds(editionCacheManager.getDownloadedProductIds());
            filter(filterConstraint);
        }
    }

    public void loadEditionsByDate(Products aProducts, Date aDate, RequestType aRequestType) {
        loadEditions(aProducts, aRequestType);
        // The date filter is applied only to remote results; local results are shown unfiltered.
        if (RequestType.REMOTE.equals(aRequestType)) {
            showByDate(aDate);
        }
    }

    public void loadEditions(Products aProducts, RequestType aRequestType) {
        editionsAdapter = new EditionsAdapter(activity, aProducts, aRequestType);
        // The new adapter builds its own filter over its products; the one before filters the
        // previous products into the previous adapter.
        editionsFilter = null;
        editionsAdapter.setNotifyOnChange(true);
        gridView.setAdapter(editionsAdapter);
        if (RequestType.REMOTE.equals(aRequestType)) {
            // Remote lists are sorted newest issue first, because the comparison is reversed
            // (second against first), so a later issue date comes before an earlier one.
            editionsAdapter.sort(new Comparator<Product>() {

                @Override
                public int compare(Product aProduct1, Product aProduct2) {
                    return aProduct2.getIssueDate().compareTo(aProduct1.getIssueDate());
                }
            });
        }

    }

    /**
     * Four handlers are set on each bind and replace those of any earlier binding of a reused
     * cell. A download goes through the customisation's access check, starts only if the edition
     * is not yet downloaded, and a failed check does nothing.
     */
    private void addListeners(final EditionPackageView aEditionPackageView, final EditionReference aEditionReference) {
        aEditionPackageView.setOnDownloadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View aView) {
                ((AbstractApplication) activity.getApplicationContext()).getCustomisation().config()
                        .allowItemAccess(activity, new LoginCallback() {

                    @Override
                    public void onSuccess() {
                        if (!editionCacheManager.isEditionDownloaded(aEditionReference)) {
                            downloadAbstractPages(aEditionPackageView, aEditionReference);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }

                });
            }
        });

        // A tap opens the downloaded pages, or a preview when the edition is not downloaded.
        aEditionPackageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View aView) {
                if (editionCacheManager.isEditionDownloaded(aEditionReference)) {
                    loadAbstractPages(aEditionPackageView, aEditionReference);
                } else {
                    loadAbstractEditionPreview(aEditionReference);
                }
            }
        });

        // A long press toggles the delete icon only for downloaded editions. It returns true in
        // every case, so the long press is consumed.
        aEditionPackageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View aView) {
                if (editionCacheManager.isEditionDownloaded(aEditionReference)) {
                    aEditionPackageView.setDeleteIconVisible(!aEditionPackageView.isDeleteIconVisible());
                }
                return true;
            }
        });

        // Removes the edition from the cache, hides the delete icon and resets the download icon
        // to match the new state.
        aEditionPackageView.setDeleteListener(new View.OnClickListener() {

            @Override
            public void onClick(View aView) {
                editionCacheManager.removeEdition(aEditionReference);
                aEditionPackageView.setDeleteIconVisible(false);
                switchIcon(aEditionPackageView, aEditionReference);
            }
        });
    }

    /**
     * Downloaded is checked before downloading; an edition in neither state shows the plain
     * download icon.
     */
    public void switchIcon(final EditionPackageView aEditionPackageView, final EditionReference aEditionReference) {
        if (editionCacheManager.isEditionDownloaded(aEditionReference)) {
            aEditionPackageView.markAsDownloaded();
        } else if (editionCacheManager.isEditionDownloading(aEditionReference)) {
            aEditionPackageView.markAsDownloading();
        } else {
            aEditionPackageView.markAsDownload();
        }
    }

    private void loadItemThumbnail(final EditionPackageView aEditionPackageView, EditionReference aEditionReference, RequestType aRequestType) {
       
        adapter.getImageFactory().editionImage(aEditionReference,
                ImageType.PICKER, new GotImage() {
                    @Override
                    public void got(Bitmap aBitmap) throws ResponseException {
                        aEditionPackageView.setThumbnail(aBitmap);
                    }
                }, aRequestType, messageHandler);
    }

    private void loadAbstractEdition(final Product aProduct, final EditionPackageView aEditionPackageView, final RequestType aRequestType) {
        // A cache hit binds the cell at once; a miss binds it only when the subclass delivers the
        // reference.
        EditionReference _editionReference = editionReferenceCache.get(aProduct.getProductId());
        if (_editionReference != null) {
            initEdition(_editionReference, aEditionPackageView, aRequestType);
        } else {
            loadAbstractEdition(aProduct, new EditionsFragment.EditionReferenceCallBack() {
                
                @Override
                public void onEditionReference(EditionReference aEditionReference) {
                    // The reference is cached under its own product id, so later binds of that
                    // product hit the cache.
                    editionReferenceCache.put(aEditionReference.getProductId(), aEditionReference);
                    initEdition(aEditionReference, aEditionPackageView, aRequestType);
                }
            });
        }
    }
    
    /**
     * Sets the icon, then the handlers, then requests the thumbnail at picker size, and finally
     * sets the issue date.
     */
    private void initEdition(EditionReference aEditionReference, EditionPackageView aEditionPackageView,RequestType aRequestType) {
        switchIcon(aEditionPackageView, aEditionReference);
        addListeners(aEditionPackageView, aEditionReference);
        loadItemThumbnail(aEditionPackageView, aEditionReference,aRequestType);
        aEditionPackageView.setDate(aEditionReference.getIssueDate());
    }
    
    protected abstract void loadAbstractPages(final EditionPackageView aEditionPackageView, final EditionReference aEditionReference);
    protected abstract void loadAbstractEdition(final Product aProduct, final EditionsFragment.EditionReferenceCallBack anEditionReferenceCallBack);
    protected abstract void loadAbstractEditionPreview(EditionReference aEditionReference);
    protected abstract void downloadAbstractPages(final EditionPackageView aEditionPackageView, final EditionReference aEditionReference);
    
    public class EditionsAdapter extends AbstractEditionAdapter {

        private RequestType requestType;

        public EditionsAdapter(Context context, Products aProducts, RequestType aRequestType) {
            super(context, aProducts);
            requestType = aRequestType;
        }

        @Override
        public Filter getFilter() {
            // One filter per adapter, because loadEditions clears the field. It is built over this
            // adapter's products and the downloaded ids at creation time;
            // updateDownloadedEditionsIds refreshes those ids later.
            if (editionsFilter == null) {
                editionsFilter = new EditionsFilter(getProducts(), editionCacheManager.getDownloadedProductIds(),
                        this);
            }
            return editionsFilter;
        }

        @Override
        public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
            // A recycled cell is reused as is and rebound below.
            if (aConvertView == null) {
                aConvertView = new EditionPackageView(aParent.getContext());
            }
            // With no products, the cell is returned without being bound.
            if (!getProducts().isEmpty()) {
                try {
                    loadAbstractEdition(getProducts().get(aPosition), (EditionPackageView) aConvertView, requestType);
                } catch (IndexOutOfBoundsException e) {
                    // position no longer in the product list; leave the view unbound
                }
            }
            return aConvertView;

        }

    }

}
