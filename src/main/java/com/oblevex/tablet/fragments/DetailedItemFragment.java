/*
 * Shows a swipeable pager of detailed items for the current item list, with a bottom ad banner and
 * a toolbar whose actions follow the page being viewed. onCreate picks the shared item model,
 * either the channel's items or the search results, and caches the favourite and PDF cache
 * managers. The connection callbacks then load items remotely or from local storage through a
 * DetailedItemsLoader. Each loaded item and each page scroll calls addToolbar, which sets the
 * model's current item and rewires every toolbar action for it. The orientation callbacks reload
 * the banner and switch the image size, and subclasses supply onImageClick.
 */
package com.oblevex.tablet.fragments;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.oblevex.presenter.domain.Advertisement;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Link;
import com.oblevex.presenter.domain.VideoResource;
import com.oblevex.presenter.rpc.GotVideoResource;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.KvEmail;
import com.oblevex.tablet.R;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.cache.FavoriteCahceManager;
import com.oblevex.tablet.cache.PdfCacheManager;
import com.oblevex.tablet.components.KvDialog;
import com.oblevex.tablet.loaders.DetailedItemsLoader;
import com.oblevex.tablet.loaders.LinksLoader;
import com.oblevex.tablet.loaders.PdfLoader;
import com.oblevex.tablet.views.DetailedItemToolbar;
import com.oblevex.tablet.views.DetailedItemView;
import com.oblevex.tablet.views.SharedDialog;
import com.oblevex.ui.components.CustomViewPager;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.KvWebView;
import com.oblevex.ui.components.PdfViewer;
import com.oblevex.ui.utils.AndroidUtil;
import com.oblevex.ui.utils.Strings;

import java.io.File;

public abstract class DetailedItemFragment extends AdsFragment {

	/**
	 * Created again on each loadDetailedItems call and null before the first one, which is why the
	 * orientation callbacks check it.
	 */
	private DetailedItemsLoader detailedItemsLoader;
	/**
	 * Chosen once in onCreate; its current item is what addToolbar reads and what page scrolls
	 * update.
	 */
	private ShareDataModel.ItemModel<Item> itemModel;
	private FavoriteCahceManager favoriteCacheManager;
	private PdfCacheManager pdfCacheManager;
	private DetailedItemToolbar toolbar;

	public DetailedItemFragment() {
		super(R.layout.detailed_items_layout);
	}

	@Override
	protected void onCreate() {
		itemModel = getItemModel();
		favoriteCacheManager = getMainApplication().getCacheManager().getFavoriteCacheManager();
		pdfCacheManager = getMainApplication().getCacheManager().getPdfCacheManager();
		toolbar = (DetailedItemToolbar) findViewById(R.id.detailed_Item_toolbar);
		// Button visibility comes from the customisation config; the map button is shown only when
		// a map API key is set.
		toolbar.showSharing(getCustomisation().config().isSharingEnabled());
		toolbar.showComments(getCustomisation().config().isCommentsEnabled());
		toolbar.showPdfLinks(getCustomisation().config().isPdfLinksEnabled());
		toolbar.showWebLinks(getCustomisation().config().isWebLinksEnabled());
		toolbar.showTweets(getCustomisation().config().isTweetsEnabled());
		toolbar.showMap(!Strings.isEmpty(getCustomisation().config().getMapApiKey()));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onConnection() {
		// With no current item nothing is loaded, but the bottom ads still are.
		if (itemModel.hasItem()) {
			loadDetailedItems(RequestType.REMOTE);
		}
		loadBottomAds(isLandscape());
	}

	@Override
	protected void onNotConnected() {
		// Offline, items come from local storage and no banner is requested, since loadBottomAds
		// needs a connection anyway.
		if (itemModel.hasItem()) {
			loadDetailedItems(RequestType.LOCAL);
		}
	}

	@Override
	protected void onLandscape() {
		loadBottomAds(true);
		if (detailedItemsLoader != null) {
			// Landscape uses LARGE images and portrait uses XLARGE; notifyDataSetChanged redraws
			// the pages at the new size.
			detailedItemsLoader.setImageType(ImageType.LARGE);
			detailedItemsLoader.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPortrait() {
		loadBottomAds(false);
		if (detailedItemsLoader != null) {
			detailedItemsLoader.setImageType(ImageType.XLARGE);
			detailedItemsLoader.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing offline; otherwise shows the channel's bottom ad view, or else the raw
	 * customisation's HTML banner for the given orientation, and leaves the container untouched
	 * when neither exists.
	 */
	private void loadBottomAds(boolean aIsLandscape) {
		if (isConnected()) {
			View _view = getArticleBottomAds(getShareDataModel().getChannelsModel().getChannel().getTitle());
			LinearLayout _adsView = (LinearLayout) findViewById(R.id.article_ads_view);
			if (_view != null) {
				// The container is cleared before either banner is added, so the new one replaces
				// whatever is already there.
				_adsView.removeAllViewsInLayout();
				_adsView.addView(_view);
			} else if (getCustomisation().raw() != null) {
				KvWebView _webView = new KvWebView(getActivity());
				_webView.loadData(aIsLandscape ? getCustomisation().raw().banner_landscape() : getCustomisation()
						.raw().banner_portrait());
				_adsView.removeAllViewsInLayout();
				_adsView.addView(_webView);
			}
		}
	}

	private void loadDetailedItems(final RequestType aRequestType) {
		CustomViewPager _pager = (CustomViewPager) findViewById(R.id.detailed_item_pager);
		// The anonymous subclass routes page creation, ads and image clicks back into this
		// fragment, and aRequestType is captured so later toolbar rebuilds pass the same source on
		// to the favourites cache.
		detailedItemsLoader = new DetailedItemsLoader(getActivity(), getAdapter(), getMessageHandler(), _pager) {

			@Override
			protected void onItemLoaded() {
				addToolbar(aRequestType);
			}

			@Override
			protected DetailedItemView getDetailedItemView() {
				return new DetailedItemView(getActivity());
			}

			@Override
			protected View loadAds(Advertisement aAdvertisement) {
				return getAds(aAdvertisement);
			}

			@Override
			protected void onImageClicked() {
				DetailedItemFragment.this.onImageClick();
			}

		};
		detailedItemsLoader.loadDetailedItems(itemModel, aRequestType,
				getArticleAds(getShareDataModel().getChannelsModel().getChannel().getTitle()));
		// The current item is tracked in onPageScrolled rather than onPageSelected, so it is set
		// and the toolbar rebuilt on every scroll callback, repeatedly while the user drags.
		_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int aPosition) {
			}

			@Override
			public void onPageScrolled(int aPosition, float positionOffset, int positionOffsetPixels) {
				itemModel.setItem(itemModel.getItemAtIndex(aPosition));
				addToolbar(aRequestType);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	protected abstract void onImageClick();

	/**
	 * A switch value of 1 selects the search results; 0 and any other value fall back to the
	 * current channel's item model.
	 */
	private ShareDataModel.ItemModel<Item> getItemModel() {
		ShareDataModel.ItemModel<Item> itemModel;
		switch (getMainApplication().getShareDataModel().getSwitchItemModel()) {
		case 0:
			itemModel = getShareDataModel().getChannelsModel().getItemModel();
			break;
		case 1:
			itemModel = getShareDataModel().getSearchItemsModel();
			break;
		default:
			itemModel = getShareDataModel().getChannelsModel().getItemModel();
			break;
		}
		return itemModel;
	}

	/**
	 * Advertisement pages hide the toolbar with INVISIBLE, so it keeps its layout space. For other
	 * items the favourite icon first reflects the cache, and then, once the item's details are
	 * loaded, each listener is replaced by one bound to this item and its details.
	 */
	private void addToolbar(final RequestType aRequestType) {
		final Item _item = itemModel.getItem();
		if (_item.isAdvertisement()) {
			showToolBar(false);
		} else {
			showToolBar(true);
			// Null while this item's details are not loaded yet; only the favourites state is
			// refreshed then, and the old listeners stay in place.
			final DetailedItem _detailedItem = detailedItemsLoader.getLoadedDetailedInterface()
					.getLoadedDetailedItem(_item.getId());
			toolbar.setFavoritesClickable(true);
			switchFavoritesImage(favoriteCacheManager.containsItem(_item.getId()));
			if (_detailedItem != null) {
				getShareDataModel().getDetailedItemModel().setItem(_detailedItem);
				// Text items and image items are tracked under different page URL formats, each
				// filled with the title.
				trackPageView(getString(_detailedItem.isTextItem() ?
						R.string.article_page_url : R.string.article_image_page_url , _detailedItem.getTitle()));
				KvTextView _bodyView = detailedItemsLoader.getLoadedDetailedInterface().getBodyView(_item.getId());
				if (_bodyView != null) {
					toolbar.setTextView(_bodyView);
				}
				toolbar.setFavoritesListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Video items cannot be favourites, so a dialog explains that instead of
						// touching the cache.
						if (_item.isVideoItem()) {
							KvDialog _dialog = new KvDialog(getActivity());
							_dialog.setCustomTitle(getString(R.string.invalidFavoritesItem));
							_dialog.showDialog();
						} else {
							if (toolbar.isFavoritesClickable() && _detailedItem != null) {
								// The button stays disabled until the cache callback re-enables
								// it, so taps made while an add or remove is running are ignored.
								toolbar.setFavoritesClickable(false);
								if (favoriteCacheManager.containsItem(_item.getId())) {
									favoriteCacheManager.removeItem(_detailedItem, new FavoriteCahceManager.FavoriteCallBack() {

										@Override
										public void onRemove() {
											trackEvent("Favourites","Remove from favourites",_detailedItem.getTitle());
											getMessageHandler().sendMessage(R.string.removedFromFavorites);
											switchFavoritesImage(false);
											toolbar.setFavoritesClickable(true);
										}

										@Override
										public void onAdd() {
										}
									});
								} else {
									favoriteCacheManager.addItem(_item, _detailedItem, aRequestType,
											new FavoriteCahceManager.FavoriteCallBack() {
												@Override
												public void onRemove() {}

												@Override
												public void onAdd() {
													trackEvent("Favourites","Add to favourites",_detailedItem.getTitle());
													getMessageHandler().sendMessage(R.string.addedToFavorites);
													switchFavoritesImage(true);
													toolbar.setFavoritesClickable(true);
												}
											});
								}
							}
						}
					}
				});
				toolbar.setSharingListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						final SharedDialog _sharedDialog = new SharedDialog(getActivity(), getString(R.string.sharing));
						if (_item.isVideoItem()) {
							// For video items the video resource is fetched through a callback,
							// and no dialog appears unless it has a video; other items share the
							// mobile URL followed by the item id.
							getAdapter().loadVideo(_detailedItem, new GotVideoResource() {
								
								@Override
								public void got(VideoResource aVideoResource) {
									if(aVideoResource != null && aVideoResource.hasVideo()){
										KvEmail _email = getCustomisation().config().getEmail(new KvEmail(_item.getTitle(), _detailedItem.getByLine(), _item.getDescription(), aVideoResource.getVideoUrl()) );
										_sharedDialog.showSharedDialog(_email.getSubject(), _email.getMessage(), _email.getSharingLink() );
									}
									
								}
							});
						}else{
							KvEmail _email = getCustomisation().config().getEmail(new KvEmail(_detailedItem.getTitle(),_detailedItem.getByLine(), _detailedItem.getBody(), getCustomisation().config().getMobileUrl() + _detailedItem.getId() ) );
							_sharedDialog.showSharedDialog(_email.getSubject(), _email.getMessage(), _email.getSharingLink() );
						}
						// Tracked at click time, before any video lookup has finished.
						trackEvent("Article","Share Article",_item.getTitle());
					}
				});
				toolbar.setCommentListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// With a Disqus short name configured, comments open in a CommentFragment;
						// otherwise an email about the article is composed to the configured
						// address.
						if (!Strings.isEmpty(getCustomisation().config().getDisqusShortName())) {
							loadInfoFragment(new CommentFragment());
						} else {
							AndroidUtil.sendEmail(
									getActivity(),
									getCustomisation().config().getEmailAddress(),
									_detailedItem.getTitle(),
									getString(R.string.emailMessage) + " " + _detailedItem.getTitle(),
									getString(R.string.sendEmail));
						}
					}
				});
				toolbar.setTweetListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						loadInfoFragment(new TweetFragment());
					}
				});
				toolbar.setMapListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The map opens only when the item has locations; otherwise a message is
						// sent instead.
						if (Strings.isEmpty(_detailedItem.getLocations())) {
							getMessageHandler().sendMessage(R.string.noLocationAvailable);
						} else {
							loadInfoFragment(new MapFragment());
						}
					}
				});
				// The PDF and link popups are refilled with this item's referenced items and
				// links.
				loadPdfItems(toolbar.getPdfList(), _detailedItem.getReferencedItems());
				loadLinks(toolbar.getLinkList(), _detailedItem);
			}
		}
	}

	/**
	 * Sets the highlighted icon when added and the plain one otherwise, on the UI thread, so the
	 * cache callbacks can call it too.
	 */
	private void switchFavoritesImage(final boolean anAdded) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				toolbar.setFavoritesImage(anAdded ? getCustomisation().drawable().favorite_icon_highlighted() : getCustomisation()
						.drawable().favorite_icon());
			}
		});
	}

	private void loadPdfItems(KvListView aListView, Items aItems) {
		// Picking a PDF closes the toolbar popup and hands the file to PdfViewer.
		PdfLoader _loader = new PdfLoader(getActivity(), getAdapter(), pdfCacheManager, aListView, getMessageHandler()) {

			@Override
			protected void loadPdf(File aFile) {
				toolbar.closePopup();
				PdfViewer.view(aFile, getActivity());
			}

		};
		_loader.loadItems(aItems);
	}

	private void loadLinks(KvListView aListView, DetailedItem aDetailedItem) {
		LinksLoader _loader = new LinksLoader(getActivity(), aListView) {

			@Override
			protected void loadLink(Link aLink) {
				// Links without a hyperlink are ignored; any other link closes the popup and opens
				// in a web browser.
				if (aLink.hasLink()) {
					toolbar.closePopup();
					openWebBrowser(aLink.getHyperlink());
				}
			}
		};
		_loader.loadLinks(aDetailedItem);
	}

	private void loadInfoFragment(Fragment aFragment) {
		getFragmentsManager().loadFragment(getActivity(), R.id.details_extra_info, aFragment, true);
		// The extra-info container is made visible after the fragment is loaded into it.
		findViewById(R.id.details_extra_info).setVisibility(View.VISIBLE);
	}

	private void showToolBar(boolean aVisible) {
		toolbar.setVisibility(aVisible ? View.VISIBLE : View.INVISIBLE);
	}

}
