/*
 * Lists editions in a grid, either for a picked date or only those already downloaded, and lets
 * the user preview, download or open each edition's PDF. The connection state picks the source:
 * onConnection and the auto update reload remotely, while onNotConnected falls back to the
 * downloaded editions when there are any. Each reload builds a new EditionsLoader bound to that
 * request type, and its hooks call back into this class to fetch edition references and PDFs
 * through the edition adapter. Downloads are counted in the edition cache manager and shown in a
 * pop-up progress list whose label is kept in step on the UI thread. While resumed, the fragment
 * listens for changes to the downloaded editions preference.
 */
package com.oblevex.tablet.fragments;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Products;
import com.oblevex.presenter.rpc.GotEditionReference;
import com.oblevex.presenter.rpc.GotPdf;
import com.oblevex.presenter.rpc.GotProducts;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.R;
import com.oblevex.tablet.cache.BackgroundContentUpdater;
import com.oblevex.tablet.cache.EditionCacheManager;
import com.oblevex.tablet.cache.PreferenceSharingConstants;
import com.oblevex.tablet.components.StylableTabHost;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.loaders.EditionsLoader;
import com.oblevex.tablet.views.EditionPackageView;
import com.oblevex.tablet.views.EditionProgressListView;
import com.oblevex.tablet.views.EditionProgressView;
import com.oblevex.ui.components.KvGridView;
import com.oblevex.ui.components.KvIconTextView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.PdfViewer;
import com.oblevex.ui.components.quickaction.PopUpSlider;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditionsFragment extends AdsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	private KvGridView gridView;
	private EditionCacheManager editionCacheManager;
	private KvIconTextView editionDateButton;
	/**
	 * Date whose editions are listed. It starts at the current moment and is only reassigned by
	 * the date picker, which keeps its time of day.
	 */
	private Date date = new Date();
	private StylableTabHost tabhost;
	/**
	 * A new loader replaces this one on every loadProducts(RequestType) call, so the tab,
	 * preference and picker listeners always act on the latest one.
	 */
	private EditionsLoader editionsLoader;
	private PopUpSlider popUpSlider;
	/**
	 * Progress rows of running downloads, shown inside popUpSlider. downloadingEditions is the
	 * label that opens it, and its holder is visible while any download runs.
	 */
	private EditionProgressListView editionProgressListView;
	private KvIconTextView downloadingEditions;
	private RelativeLayout downloadingEditionsHolder;
	private BackgroundContentUpdater backgroundUpdater;
	
	public EditionsFragment() {
		super(R.layout.editions_layout);
	}

	@Override
	protected void onCreate() {
		trackPageView(getString(R.string.editions_front_page));
		editionProgressListView = new EditionProgressListView(getActivity());
		popUpSlider = new PopUpSlider(getActivity());
		popUpSlider.addView(editionProgressListView);
		downloadingEditionsHolder = (RelativeLayout)findViewById(R.id.progress_list_holder);
		// This label is the view passed to popUpSlider.show, so the pop-up is tied to it.
		downloadingEditions = TextViewUtil.getIconTextView(getActivity(), getView(), R.id.progress_list);
		downloadingEditions.setText(R.string.DownloadingEditions);
		downloadingEditions.setDirection(!isRTL());
		downloadingEditions.setIcon(R.drawable.arrow_down);
		downloadingEditions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popUpSlider.show(downloadingEditions);
			}
		});
		gridView = (KvGridView) findViewById(R.id.gridView);
		gridView.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.edition_picker_width));
		gridView.showGridLines();
		// Kept for download bookkeeping and as the offline source of products.
		editionCacheManager = getMainApplication().getCacheManager().getEditionCacheManager();
		
		editionDateButton = (KvIconTextView) findViewById(R.id.calendar_date);
		editionDateButton.setDirection(false);
		editionDateButton.setIcon(this.getCustomisation().drawable().calendar());
		editionDateButton.setText(this.getCustomisation().config().getEditionCalendarDateFormat().format(date));

		tabhost = (StylableTabHost) findViewById(R.id.products_filter_tabhost);
		tabhost.setup();
		// Other code finds the tabs by tag, not by position. In RTL locales the downloaded tab is
		// added first so the order mirrors, and in both branches the date tab is made current
		// (index 1 here, 0 below).
		if (isRTL()) {//for RTL locales
			tabhost.addTab(createTab(getString(R.string.downloadedEditions)), "downloaded");
			tabhost.addTab(createTab(getString(R.string.editions)), "date");
			tabhost.setCurrentTab(1);
		} else {//for LTR locales
			tabhost.addTab(createTab(getString(R.string.editions)), "date");
			tabhost.addTab(createTab(getString(R.string.downloadedEditions)), "downloaded");
			tabhost.setCurrentTab(0);
		}
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String aTabId) {
				// Switching tabs calls the current loader and the calendar button; it does not
				// rebuild the loader.
				if ("downloaded".equals(aTabId)) {
					setCalendarVisibility(false);
					editionsLoader.showDownloadedOnly();
				} else {
					setCalendarVisibility(true);
					editionsLoader.showByDate(date);
				}
			}
		});

		// Date Picker
		editionDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				final Calendar _calendar = Calendar.getInstance();
				_calendar.setTime(date);

			    DatePickerFragment _datePicker = new DatePickerFragment() {
			        @Override
			        public void onDateSet(DatePicker aDatePicker, int aYear, int aMonth, int aDay) {
			        	// The date is the picked year, month and day (a calendar-mode picker has no
			        	// calendar view to read), at the time of day the shown date had.
			        	_calendar.set(aYear, aMonth, aDay);
			        	date = _calendar.getTime();
			        	DateFormat dateFormat = getCustomisation().
			        			config().getEditionCalendarDateFormat();
						editionDateButton.setText(dateFormat.format(date));
						// The button is GONE under the downloaded tab and offline, so a date can
						// only be picked while the date tab shows.
						editionsLoader.showByDate(date);
			        }
			    };
			    getFragmentsManager().
			    showDialog(getActivity(), _datePicker, "exit-dialog");
			}
		});
		// The auto update reload touches tabhost and the calendar button, which are both set up by
		// this point.
		initAutoUpdate();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered only between onResume and onPause, so preference changes made
		// while paused are not delivered here.
		getCacheManager().getEditionCacheManager().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getCacheManager().getEditionCacheManager().unregister(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences aSharedPreferences, String aKey) {
		if (PreferenceSharingConstants.DOWNLOADED_EDITIONS.equals(aKey)) {
			// Only the downloaded editions key matters. The loader refreshes its downloaded ids
			// instead of the whole product list being reloaded.
			editionsLoader.updateDownloadedEditionsIds();
		}
	}
	
	@Override
	protected void onConnection() {
		loadAds();
		loadProducts(RequestType.REMOTE);
	}
	
	@Override
	protected void onNotConnected() {
		// With no downloaded editions a remote request is tried anyway. With some, for example two
		// saved editions, the local branch lists just those two and hides the tabs.
		loadProducts(Strings.isEmpty(editionCacheManager.getDownloadedEditions()) ? RequestType.REMOTE : RequestType.LOCAL);
	}

	@Override
	protected void onLandscape() {
		loadAds();
		popUpSlider.dismiss();
	}

	@Override
	protected void onPortrait() {
		loadAds();
		popUpSlider.dismiss();
	}

	private void loadAds() {
		// Ads load only when connected. A new ad view replaces the previous one, and a null one
		// leaves the old one in place.
		if (isConnected()) {
			View _view = getEditionsAds();
			if (_view != null) {
				LinearLayout _adsView = (LinearLayout) findViewById(R.id.editions_ads_view);
				_adsView.removeAllViewsInLayout();
				_adsView.addView(_view);
			}
		}
	}
	
	private View createTab(String aLabel) {
		// The view is inflated against the tabs container for its layout params but not attached
		// (false); it is handed to addTab instead.
		View _indicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab,
			(ViewGroup) findViewById(android.R.id.tabs), false);
		KvTextView _title = TextViewUtil.getTextView(getActivity(), _indicator, R.id.tab_title);
		_title.setText(aLabel);
		_title.setPadding(10, 0, 10, 0);
		return _indicator;
	}
	
	private void loadProducts(RequestType aRequestType) {
		// The loader is built before either branch so that its hooks use this request type for
		// references and previews.
		editionsLoader = loadEditions(aRequestType);
		if (RequestType.REMOTE.equals(aRequestType)) {
			tabhost.setVisibility(View.VISIBLE);
			// The calendar follows the current tab, so a remote reload under the downloaded tab
			// keeps it hidden.
			setCalendarVisibility(!"downloaded".equals(tabhost.getCurrentTabTag()));
			loadProducts(aRequestType, date);
		} else {
			tabhost.setVisibility(View.GONE);
			setCalendarVisibility(false);
			// Offline, the product list is the downloaded editions themselves. No adapter call is
			// made, and the tabs and calendar are hidden.
			loadProducts(editionCacheManager.getDownloadedEditions(), date, RequestType.LOCAL);
		}
	}

	private void setCalendarVisibility(boolean aIsVisible) {
		editionDateButton.setVisibility(aIsVisible ? View.VISIBLE : View.GONE);
	}

	private void loadProducts(final RequestType aRequestType, final Date aDate) {
		// Products arrive through the GotProducts callback. An empty answer shows the no-content
		// message without calling the loader.
		getAdapter().getEditionAdapter().listProducts(new GotProducts() {
			@Override
			public void got(Products aProducts) throws ResponseException {
				loadProducts(aProducts, aDate, aRequestType);
			}
			
			@Override
			public void isEmpty() {
				showMessage(R.string.noContent);
			}
		}, getMessageHandler());
	}
	
	private void showMessage(int aId) {
		// The message is placed in the grid and also sent to the message handler.
		KvTextView _message = gridView.setMessage(aId);
		_message.setTypeface(getFont());
		_message.setTextColor(getResources().getColor(R.color.lightwhite));
		TextViewUtil.setTextDirection(getActivity(), _message, isRTL());
		getMessageHandler().sendMessage(aId);
	}

	/**
	 * The loader is given the date field, not aDate; both normally hold the same value, since
	 * callers pass date. Under the downloaded tab a remote reload (auto update, connection back)
	 * still lists the downloaded editions only.
	 */
	private void loadProducts(Products aProducts, final Date aDate, RequestType aRequestType) {
		editionsLoader.loadEditionsByDate(aProducts, date, aRequestType);
		if (RequestType.REMOTE.equals(aRequestType) && "downloaded".equals(tabhost.getCurrentTabTag())) {
			editionsLoader.showDownloadedOnly();
		}
		// An empty product list still goes to the loader first, and then the no-content message is
		// shown.
		if (aProducts.isEmpty()) {
			showMessage(R.string.noContent);
		}
	}
	
	private EditionsLoader loadEditions(final RequestType aRequestType) {
		// The anonymous loader captures aRequestType, and references and previews use it. Opening
		// pages always reads local files, and downloads always go remote.
		return new EditionsLoader(getActivity(), getAdapter(), getMessageHandler(), editionCacheManager, gridView) {
			@Override
			protected void loadAbstractPages(EditionPackageView aEditionPackageView, EditionReference aEditionReference) {
				loadFullEditionPdf(aEditionPackageView, aEditionReference);
			}
			
			@Override
			protected void loadAbstractEdition(Product aProduct, EditionReferenceCallBack aEditionReferenceCallBack) {
				loadEditionReference(aProduct, aEditionReferenceCallBack, aRequestType);
			}
			
			@Override
			protected void downloadAbstractPages(EditionPackageView aEditionPackageView, EditionReference aEditionReference) {
				downloadFullEditionPdf(aEditionPackageView, aEditionReference, RequestType.REMOTE);
			}
			
			@Override
			protected void loadAbstractEditionPreview(EditionReference aEditionReference) {
				loadEditionPreview(aEditionReference, aRequestType);
			}
		};
	}

	private void loadEditionReference(Product aProduct,
			final EditionReferenceCallBack aEditionReferenceCallBack, RequestType aRequestType) {
		getAdapter().getEditionAdapter().loadEditionReference(aProduct, new GotEditionReference() {
			@Override
			public void got(EditionReference aEditionReference) throws ResponseException {
				// Each reference received is stored in the shared edition model before the
				// loader's callback runs.
				getShareDataModel().getEditionModel().addItem(aEditionReference);
				aEditionReferenceCallBack.onEditionReference(aEditionReference);
			}
		
			@Override
			public void isEmpty() {
				showMessage(R.string.noContent);
			}
		}, aRequestType, getMessageHandler());
	}

	private void downloadFullEditionPdf(final EditionPackageView aEditionPackageView,
			final EditionReference aEditionReference, final RequestType aRequestType) {
		// There is one progress view per download. The callbacks below capture it, so a fail or a
		// success removes the row of this download.
		final EditionProgressView _editionProgressView = new EditionProgressView(getActivity());
		_editionProgressView.setTitle(aEditionReference.getIssueDate());
		// The only caller passes REMOTE, so this bookkeeping runs for every download started from
		// the grid.
		if (RequestType.REMOTE.equals(aRequestType)) {
			trackEvent("Editions", "Start Download Edition", aEditionReference.getIssueDate().toString());
			editionCacheManager.addDownloadingEdition(aEditionReference);
			aEditionPackageView.markAsDownloading();
			_editionProgressView.startTimer(true);
			editionProgressListView.addProgress(_editionProgressView);
			downloadingEditionsHolder.setVisibility(View.VISIBLE);
			// The label formats the number of editions in progress. For example, starting a second
			// download while one runs shows 2. Each fail or success recounts, and the holder hides
			// at 0.
			downloadingEditions.setText(getString(R.string.DownloadingEditions, editionCacheManager.getEditionsInProgress()));
		}
		getAdapter().getEditionAdapter().loadFullEditionPdf(aEditionReference, new GotPdf() {
			@Override
			public void onFail() {
				trackEvent("Editions", "Failed Download Edition", aEditionReference.getIssueDate().toString());
				getMessageHandler().sendMessage(getString(R.string.pdfErrorMessgae));
				// The download is over: its entry, progress row and mark go, and the counter
				// follows, on the UI thread as after a download.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_editionProgressView.startTimer(false);
						editionCacheManager.removeDownloadingEdition(aEditionReference);
						editionProgressListView.removeProgress(_editionProgressView);
						aEditionPackageView.markAsDownload();
						downloadingEditions.setText(getString(R.string.DownloadingEditions, editionCacheManager.getEditionsInProgress()));
						if (editionCacheManager.getEditionsInProgress() == 0) {
							downloadingEditionsHolder.setVisibility(View.GONE);
						}
					}
				});
			}
			
			@Override
			public void got(File aFile) {
				// Only a non-null file for an edition not yet recorded as downloaded is recorded
				// here.
				if (aFile != null && !editionCacheManager.isEditionDownloaded(aEditionReference)) {
					// The pop-up, the progress row and the labels are views, so every step is posted
					// to the UI thread; the posted count already reflects addEdition.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_editionProgressView.startTimer(false);
							popUpSlider.dismiss();
							editionCacheManager.addEdition(aEditionReference);
							editionProgressListView.removeProgress(_editionProgressView);
							trackEvent("Editions", "Success Download Edition", aEditionReference.getIssueDate().toString());
							downloadingEditions.setText(getString(R.string.DownloadingEditions, editionCacheManager.getEditionsInProgress()));
					    	if (editionCacheManager.getEditionsInProgress() == 0) {
					    		downloadingEditionsHolder.setVisibility(View.GONE);
					    	}
						}
					});
				}
			}
			
			@Override
			public void progress(double aPercent) {
				// Progress is applied only to remote requests, the only kind that added a row to
				// the list.
				if (RequestType.REMOTE.equals(aRequestType)) {
					try {
						_editionProgressView.setProgress(aPercent);
					} catch (Exception e) {
						
					}
				}
			}
		}, aRequestType, getMessageHandler());
	}

	private void loadFullEditionPdf(EditionPackageView aEditionPackageView,
			EditionReference aEditionReference) {
		// Opening always reads the stored copy (LOCAL) and ignores progress. A null file opens
		// nothing.
		getAdapter().getEditionAdapter().loadFullEditionPdf(aEditionReference, new GotPdf() {
			@Override
			public void onFail() {
				getMessageHandler().sendMessage(getString(R.string.pdfErrorMessgae));
			}

			@Override
			public void got(File aFile) {
				if (aFile != null) {
					PdfViewer.view(aFile, getActivity());
				}
			}
			
			@Override
			public void progress(double aPercent) {
				
			}
		}, RequestType.LOCAL, getMessageHandler());
	}
	
	private void loadEditionPreview(EditionReference aEditionReference, final RequestType aRequestType) {
		// The user is told a preview is downloading before the request starts. The preview then
		// uses the loader's request type.
		getMessageHandler().sendMessage(getString(R.string.DownloadPdfPreview));
		getAdapter().getEditionAdapter().
			loadEditionPreviewPdf(aEditionReference, new GotPdf() {
				@Override
				public void onFail() {
					getMessageHandler().sendMessage(getString(R.string.pdfErrorMessgae));
				}

				@Override
				public void got(File aFile) {
					trackEvent("Editions", "Preview Edition");
					PdfViewer.view(aFile, getActivity());
				}
				
				@Override
				public void progress(double aPercent) {
					
				}
			}, aRequestType, getMessageHandler());
	}
	
	/**
	 * Lets the loader receive an edition reference once the asynchronous adapter call answers.
	 */
	public interface EditionReferenceCallBack {
		void onEditionReference(EditionReference aEditionReference);
	}
	
	private void initAutoUpdate() {
		// onFinish shows a toast only while this fragment is not hidden; onStart does nothing.
		backgroundUpdater = new BackgroundContentUpdater() {
			
			@Override
			protected void onStart() {
			}
			@Override
			protected void onFinish() {
				if (!isHidden()) {
					Toast.makeText(getActivity(), "Updating content...", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		backgroundUpdater.init(new Runnable() {
			
			@Override
			public void run() {
				// The task reloads remotely only while connected and not hidden, and only then
				// publishes finish, so the toast follows an actual reload.
				if (isConnected() && !isHidden()) {
					loadProducts(RequestType.REMOTE);
					backgroundUpdater.publishFinish();
				}
			}
		}, 10);
	}
}
