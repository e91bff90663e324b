/*
 * Lists the PDFs from the configured PDF gallery link in a view pager and opens a chosen file in
 * an external viewer. The pager and the application's PDF cache manager are looked up in onCreate.
 * Then each onConnection call builds a fresh loader that fetches remotely. The loader calls back
 * into this fragment to open a downloaded file and to report download progress on a page's item
 * view.
 */
package com.oblevex.tablet.fragments;

import android.support.v4.view.ViewPager;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.cache.PdfCacheManager;
import com.oblevex.tablet.loaders.PdfItemsLoader;
import com.oblevex.tablet.views.PdfItemView;
import com.oblevex.ui.components.PdfViewer;

import java.io.File;

public class PdfFragment extends ConnectivityFragment {

	private ViewPager pager;
	private PdfCacheManager pdfCacheManager;

	public PdfFragment() {
		super(R.layout.pdf_pager_view);
	}

	@Override
	protected void onCreate() {
		pager = (ViewPager) findViewById(R.id.pdf_pager);
		// This cache manager is handed to every loader this fragment creates.
		pdfCacheManager = getMainApplication()
				.getCacheManager().getPdfCacheManager();
	}

	@Override
	protected void onConnection() {
		final Channel _channel = new Channel();
		_channel.setLink(getCustomisation().config().getPdfGalleryConfig());
		// Each connection creates a new channel and loader and fetches from the network; no
		// cached-only request is made here.
		loadItems(_channel, RequestType.REMOTE);
	}

	@Override
	protected void onNotConnected() {
	}

	@Override
	protected void onLandscape() {
	}

	@Override
	protected void onPortrait() {
	}

	private void loadItems(final Channel aChannel, final RequestType aRequestType) {
		PdfItemsLoader _loader = new PdfItemsLoader(getActivity(),
				getAdapter(), pdfCacheManager, getMessageHandler(), pager) {

			@Override
			protected void loadPdf(File aFile) {
				PdfViewer.view(aFile, PdfFragment.this.getActivity());
			}

			@Override
			protected void loadProgress(final PdfItemView aPdfItemView,
					final double aPercent) {
				// Progress can be reported from a worker thread, so the view update is posted to
				// the UI thread. The values are final so the Runnable can capture them.
				PdfFragment.this.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						aPdfItemView.setProgress(aPercent);
					}
				});
			}
		};
		_loader.loadItems(aChannel, aRequestType);
	}
}
