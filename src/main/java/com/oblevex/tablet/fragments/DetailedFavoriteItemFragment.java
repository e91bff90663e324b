/*
 * Shows the item held in the shared favourite model as a swipeable pager of detailed views, and
 * binds a toolbar to the item being viewed. onCreate reads the model and picks the toolbar buttons
 * from the customisation config, then builds a loader that fills the pager. When a body finishes
 * loading, or whenever the pager scrolls, addToolbar rebinds tracking, the favourite icon, the
 * share, comment, tweet and map listeners, and the PDF and link lists to that item. The loader
 * field is shared with the orientation callbacks, which act only once it exists.
 */
package com.oblevex.tablet.fragments;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Link;
import com.oblevex.presenter.domain.VideoResource;
import com.oblevex.presenter.rpc.GotVideoResource;
import com.oblevex.tablet.KvEmail;
import com.oblevex.tablet.R;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.cache.PdfCacheManager;
import com.oblevex.tablet.loaders.DetailedFavoriteItemsLoader;
import com.oblevex.tablet.loaders.LinksLoader;
import com.oblevex.tablet.loaders.PdfLoader;
import com.oblevex.tablet.views.DetailedItemToolbar;
import com.oblevex.tablet.views.DetailedItemView;
import com.oblevex.tablet.views.SharedDialog;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.PdfViewer;
import com.oblevex.ui.utils.AndroidUtil;
import com.oblevex.ui.utils.Strings;

import java.io.File;

public class DetailedFavoriteItemFragment extends AdsFragment{
	private PdfCacheManager pdfCacheManager;
	private DetailedFavoriteItemsLoader detailedItemsLoader;
	private ShareDataModel.ItemModel<DetailedItem> itemModel;
	private DetailedItem detailedItem;
	private DetailedItemToolbar toolbar;
	public DetailedFavoriteItemFragment() {
		super(R.layout.detailed_items_layout);
	}
	
	@Override
	protected void onCreate() {	
		pdfCacheManager = getCacheManager().getPdfCacheManager();
		itemModel =  getShareDataModel().getFavoriteItemModel();
		// With no item in the model, nothing is shown: toolbar and detailedItemsLoader stay null.
		if(itemModel.hasItem()){
			detailedItem = itemModel.getItem();
			toolbar = (DetailedItemToolbar) findViewById(R.id.detailed_Item_toolbar);
			toolbar.showSharing(getCustomisation().config().isSharingEnabled());
			toolbar.showComments(getCustomisation().config().isCommentsEnabled());
			toolbar.showPdfLinks(getCustomisation().config().isPdfLinksEnabled());
			toolbar.showWebLinks(getCustomisation().config().isWebLinksEnabled());
			toolbar.showTweets(getCustomisation().config().isTweetsEnabled());
			// The map button appears only when a non-empty map API key is configured.
			toolbar.showMap(!Strings.isEmpty(getCustomisation().config().getMapApiKey()));
			viewDetailedItem(detailedItem);
		}	
	}
	
	@Override
	protected void onLandscape() {
		// detailedItemsLoader is set only in viewDetailedItem, which runs only when the model had
		// an item, so this guard skips the refresh otherwise.
		if(detailedItemsLoader != null){
			// Landscape asks for LARGE images and portrait for XLARGE, and notifyDataSetChanged
			// redraws the pager at the new size.
			detailedItemsLoader.setImageType(ImageType.LARGE);
			detailedItemsLoader.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPortrait() {
		if(detailedItemsLoader != null){
			detailedItemsLoader.setImageType(ImageType.XLARGE);
			detailedItemsLoader.notifyDataSetChanged();
		}	
	}
	
	@Override
	protected void onConnection() {
		
	}

	@Override
	protected void onNotConnected() {
		
	}

	private void viewDetailedItem(final DetailedItem item){
		ViewPager pager = (ViewPager)findViewById(R.id.detailed_item_pager); 
		detailedItemsLoader  = new DetailedFavoriteItemsLoader(getImagesLoader(), pager) {		
			@Override
			protected void onBodyLoaded() {
				// Always binds the toolbar to the item passed in, the one in the model at
				// creation, not to the page currently shown.
				addToolbar(item);
			}
			
			
			@Override
			protected DetailedItemView getDetailedItemView() {
				return new DetailedItemView(DetailedFavoriteItemFragment.this.getActivity());
			}
		};
		detailedItemsLoader.loadDetailedItems(itemModel);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				 
				// Runs on every scroll callback, not only when a swipe settles, so the model's
				// item and the whole toolbar are reset many times during one drag, using the index
				// of the leftmost visible page.
				itemModel.setItem(itemModel.getItemAtIndex(position));
				addToolbar(itemModel.getItemAtIndex(position));
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	private void addToolbar(final DetailedItem item){
		
		// The tracked page name is the favourite_article_url string formatted with the item title.
		trackPageView(getString(R.string.favourite_article_url,item.getTitle()));
		// The loader keys body views by item id, and the lookup is null until that item's body has
		// loaded, in which case the toolbar keeps its previous text view.
		KvTextView bodyView = detailedItemsLoader.getBodyViews().get(item.getId());
		if(bodyView != null)
			toolbar.setTextView(bodyView);
		
		toolbar.setFavoritesImage(getMainApplication().getCacheManager().getFavoriteCacheManager().containsItem(item.getId())?
				getCustomisation().drawable().favorite_icon_highlighted():getCustomisation().drawable().favorite_icon());
		
		
		toolbar.setSharingListener(new View.OnClickListener() {		
			@Override
			public void onClick(View aView) {
				
				final SharedDialog sharedDialog = new SharedDialog(getActivity(),getString(R.string.sharing));
				
				// Video items share a video URL fetched asynchronously, and the dialog opens only
				// if a resource with a video comes back. Other items share the mobile URL with the
				// id appended, so a base ending in "/a/" and id 42 give "/a/42".
				if(item.isVideoItem()){
					getAdapter().loadVideo(item, new GotVideoResource() {
						
						@Override
						public void got(VideoResource videoResource) {
							if(videoResource!=null && videoResource.hasVideo()){
							 KvEmail email = getCustomisation().config().getEmail(new KvEmail(item.getTitle(), item.getByLine(),
												item.getSummary(),videoResource.getVideoUrl()));
							 sharedDialog.showSharedDialog(email.getSubject(), email.getMessage(),email.getSharingLink());	
							}
						}
					});
				}else{
					KvEmail email = getCustomisation().config().getEmail(new KvEmail(item.getTitle(), item.getByLine(),
							item.getSummary(),getCustomisation().config().getMobileUrl()+item.getId()));
					sharedDialog.showSharedDialog(email.getSubject(), email.getMessage(),email.getSharingLink());	
				}
				
				 // Tracked at click time, before the video lookup returns and even if it yields
				 // nothing.
				 trackEvent("Article", "Share Article", item.getTitle());
				
				 
			}
		});
		
		
		toolbar.setCommentListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				// A configured Disqus short name opens comments in the app; otherwise an email is
				// composed to the configured address with the title as subject.
				if(!Strings.isEmpty(getCustomisation().config().getDisqusShortName())){
					loadInfoFragment(new CommentFragment());
					return;
				}
				AndroidUtil.sendEmail(getActivity(), getCustomisation().config().getEmailAddress(),item.getTitle(),
						getString(R.string.emailMessage) + " "+item.getTitle(), getString(R.string.sendEmail));
			}
		});
		
		toolbar.setTweetListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadInfoFragment(new TweetFragment());
			}
		});
		
		toolbar.setMapListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The map opens only when the item has locations; otherwise a message is shown
				// instead.
				if(Strings.isEmpty(item.getLocations())){
					getMessageHandler().sendMessage(R.string.noLocationAvailable);
					return;
				}
				loadInfoFragment(new MapFragment());
			}
		});

		// Both lists are rebuilt on every addToolbar call.
		loadPdfItems(toolbar.getPdfList(),item.getReferencedItems());
		loadLinks(toolbar.getLinkList(), item);
	}
	
	private void loadInfoFragment(Fragment fragment){
		getFragmentsManager().loadFragment(getActivity(), R.id.details_extra_info,fragment, true);
		// The extra-info container is made visible only after the fragment has been loaded into
		// it.
		findViewById(R.id.details_extra_info).setVisibility(View.VISIBLE);
	}
	
	private void loadPdfItems(KvListView listView, Items items){
		PdfLoader loader = new PdfLoader(getActivity(),getAdapter(), pdfCacheManager, listView, getMessageHandler()) {
			
			@Override
			protected void loadPdf(File file) {
				// The toolbar popup is closed before the viewer opens the file.
				DetailedFavoriteItemFragment.this.toolbar.closePopup();
				PdfViewer.view(file, DetailedFavoriteItemFragment.this.getActivity());
				
			}
		};
		
		loader.loadItems(items);
	}
	
	private void loadLinks(KvListView listView,DetailedItem item){
		LinksLoader loader = new LinksLoader(getActivity(), listView){
			@Override
			protected void loadLink(Link link) {
				// Links without a hyperlink are ignored and the popup stays open.
				if(link.hasLink()){
					DetailedFavoriteItemFragment.this.toolbar.closePopup();
					DetailedFavoriteItemFragment.this.openWebBrowser(link.getHyperlink());
				}
			}
		};
		loader.loadLinks(item);
	}
}
