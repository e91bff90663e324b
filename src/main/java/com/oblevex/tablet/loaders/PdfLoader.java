/*
 * Lists the PDF items of a given set in a KvListView and opens one when it is tapped. loadItems
 * keeps the items whose MIME primary type matches BINARY. It then either shows a no-content
 * message or installs an adapter of PdfView rows showing language and title. A tap passes the
 * customisation's access check; the item's detail is then fetched remotely, and checkDownloadedPdf
 * picks a local read for a cached PDF or a remote download otherwise. Remote loads report progress
 * on the tapped row, and the finished file goes to the subclass's loadPdf before being recorded in
 * the PdfCacheManager.
 */
package com.oblevex.tablet.loaders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.MimeType;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.GotPdf;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.LoginCallback;
import com.oblevex.tablet.R;
import com.oblevex.tablet.cache.PdfCacheManager;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.views.PdfView;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

import java.io.File;

public abstract class PdfLoader {
    private Adapter adapter;
    private Activity activity;
	private KvListView listView;
	private KvMessageHandler messageHandler;
    private PdfCacheManager pdfCacheManager;
    private AbstractApplication application;

	public PdfLoader(Activity aActivity, Adapter anAdapter,
            PdfCacheManager aPdfCacheManager, KvListView aListView,
            KvMessageHandler aMessageHandler) {
		activity = aActivity;
        adapter = anAdapter;
		pdfCacheManager = aPdfCacheManager;
        // The application object must be an AbstractApplication for this cast; it supplies the
        // font, text direction and customisation.
        application = (AbstractApplication) activity.getApplicationContext();
        listView = aListView;
		messageHandler = aMessageHandler;
    }

    public void loadItems(Items aItems) {
		Items _pdfItems = new Items();
		for (Item _item : aItems) {
			// An item whose MIME primary type differs from BINARY's is dropped and never gets a
			// row.
			if (MimeType.BINARY.getPrimaryType()
					.equals(_item.getMimeType().getPrimaryType())) {
				_pdfItems.add(_item);
			}
		}
        // The filtered list, not the input, decides between the message and the rows, so a set
        // with no PDF items shows noContent.
        if (Strings.isEmpty(_pdfItems)) {
			showMessage(R.string.noContent);
		} else {
			loadPdfItems(_pdfItems);
		}
    }

    private void showMessage(int aResId) {
        // The message uses the application font and follows its right-to-left setting.
        KvTextView _message = listView.setMessage(aResId);
        _message.setTypeface(application.getFont());
        TextViewUtil.setTextDirection(activity, _message,
                application.isRTL());
    }

	private void loadPdfItems(final Items aItems) {
		// Layout resource 0 is never inflated, since getView supplies every row view itself.
		ArrayAdapter<Item> _arrayAdapter = new ArrayAdapter<Item>(activity, 0,
                aItems) {
            @Override
            public int getCount() {
                return aItems.size();
            }

            @Override
            public View getView(int aPosition, View aConvertView,
                    ViewGroup aParent) {
                // Recycled rows keep their PdfView; only a null convert view creates a new one.
                if (aConvertView == null) {
                    aConvertView = new PdfView(activity);
                }
                if (!aItems.isEmpty()) {
					try {
						Item _item = aItems.get(aPosition);
						((PdfView) aConvertView).setLanguage(_item
								.getLanguage());
						((PdfView) aConvertView).setTitle(_item.getTitle());
					} catch (IndexOutOfBoundsException e) {

					}
                }
                return aConvertView;
            }
        };
        listView.setAdapter(_arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, final View aView,
                    final int aPosition, long anId) {
                // Nothing opens until the access check succeeds; a failed check leaves the row as
                // it is.
                application.getCustomisation().config()
						.allowItemAccess(activity, new LoginCallback() {
                    
                    @Override
                    public void onSuccess() {
						// The clicked row view is passed along, so download progress appears on
						// that row.
						loadDetailedItem((PdfView) aView,
								aItems.get(aPosition));
                    }
                    
                    @Override
                    public void onFailed() {

                    }
                });
            }
        });
    }

    private void loadDetailedItem(final PdfView aPdfView, Item aItem) {
        adapter.loadDetailedItem(aItem, new GotDetailedItem() {
            @Override
            public void got(final DetailedItem aDetailedItem)
                    throws ResponseException {
				checkDownloadedPdf(aPdfView, aDetailedItem);
            }

            @Override
            public void isEmpty() {
                
            }
		}, RequestType.REMOTE, messageHandler);
    }

	private void checkDownloadedPdf(final PdfView aPdfView,
			final DetailedItem aDetailedItem) {
        if (pdfCacheManager.isPdfDownloaded(aDetailedItem)) {
			// A cached PDF is read locally, with no progress shown and no downloading mark.
			loadRelatedPdf(aPdfView, aDetailedItem, RequestType.LOCAL);
        } else {
			loadRelatedPdf(aPdfView, aDetailedItem, RequestType.REMOTE);
            // The PDF is marked as downloading right after the remote request is started.
            pdfCacheManager.addDownloadingPdf(aDetailedItem);
        }
    }

    private void loadRelatedPdf(final PdfView aPdfView,
            final DetailedItem aDetailedItem, final RequestType aRequestType) {
        adapter.loadRelatedPdf(aDetailedItem, new GotPdf() {
            @Override
            public void onFail() {
                
            }

            @Override
            public void progress(double aPercent) {
                // Only remote loads move the row's progress bar; local reads leave it untouched.
                if (RequestType.REMOTE.equals(aRequestType)) {
					try {
						aPdfView.setProgress(aPercent);
					} catch (Exception e) {

					}
				}
			}

			@Override
			public void got(final File aFile) {
				// A download reports from its own thread, and opening the file closes the pop-up, so
				// both run on the UI thread. The file is opened before the cache is updated, so an
				// exception in loadPdf skips registering it.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadPdf(aFile);
						if (!pdfCacheManager.isPdfDownloaded(aDetailedItem)) {
							pdfCacheManager.addPdf(aDetailedItem);
						}
					}
				});
			}
		}, aRequestType, messageHandler);
    }

    protected abstract void loadPdf(File aFile);

}
