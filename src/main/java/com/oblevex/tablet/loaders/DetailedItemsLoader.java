/*
 * Shows a swipeable set of detailed item pages, one page per entry in a shared item model, and
 * fills each page asynchronously. loadDetailedItems builds a PagerAdapter, installs it on the
 * CustomViewPager and jumps to the model's current item. Each page the pager creates either shows
 * sponsorship ads or requests its detailed item through the rpc Adapter. When the item arrives,
 * viewDetailedItem fills the page, records the body view and the item in DetailedItemInterface
 * under the item's id, and starts loading photos. Subclasses supply the page views and ad views
 * and react to loaded items and image taps.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.Advertisement;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.GotImage;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.activities.VideoActivity;
import com.oblevex.tablet.views.DetailedItemView;
import com.oblevex.ui.components.CustomViewPager;
import com.oblevex.ui.components.KvTextView;

import java.util.HashMap;

public abstract class DetailedItemsLoader {

	/**
	 * Created once in the constructor and kept across calls to loadDetailedItems, so entries from
	 * earlier item sets stay in it.
	 */
	private DetailedItemInterface detailedItemInterface;
	/**
	 * Size requested for the single-image case in loadItemImage; a change through setImageType
	 * applies only to images requested afterwards.
	 */
	private ImageType imageType = ImageType.LARGE;
	private AbstractApplication application;
	private KvMessageHandler messageHandler;
	private CustomViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private Adapter adapter;
	private Context context;

	public DetailedItemsLoader(Context aContext, Adapter anAdapter,
			KvMessageHandler aMessageHandler, CustomViewPager aViewPager) {
		context = aContext;
		adapter = anAdapter;
		// The application context must be an AbstractApplication, otherwise this cast throws
		// ClassCastException.
		application = (AbstractApplication) context.getApplicationContext();
		messageHandler = aMessageHandler;
		viewPager = aViewPager;
		detailedItemInterface = new DetailedItemInterface();
	}

	public void loadDetailedItems(final ShareDataModel.ItemModel<Item> aItems,
			final RequestType aRequestType, final Advertisement aSponsorshipAds) {
		// A fresh adapter is built on each call and captures this call's items, request type and
		// ads; notifyDataSetChanged acts on the latest one.
		pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View aView, Object aObject) {
				return aView == aObject;
			}

			@Override
			public int getItemPosition(Object object) {
				// Returning POSITION_NONE makes the pager treat every page as gone on each data
				// change, so all pages are rebuilt and their detailed items are requested again.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(View aView, int aPosition) {
				// The position indexes the model's list directly, so the list must still hold at
				// least getCount entries when the pager asks for a page.
				final Item _item = aItems.getItems().get(aPosition);
				final DetailedItemView _detailedItemView = getDetailedItemView();
				
				// Ad pages are built only when the item is an advertisement and ads are present;
				// an advertisement item with no ads is loaded like any other item. aSponsorshipAds
				// must be non-null whenever an advertisement item appears.
				if (_item.isAdvertisement() && !aSponsorshipAds.isEmpty()) {
					_detailedItemView.addAds(loadAds(aSponsorshipAds));
				} else {
					_detailedItemView.showLoader(true);
	                loadDetailedItem(_detailedItemView, _item, aRequestType);
				}
				// destroyItem undoes this registration with destroyView at the same position.
				viewPager.addView(aPosition, _detailedItemView.getViewPager());
				((ViewPager) aView).addView(_detailedItemView, 0);
				// The page view is also the key object, which is what the identity test in
				// isViewFromObject relies on.
				return _detailedItemView;
			}

			@Override
			public int getCount() {
				return aItems.getItems().size();
			}

			@Override
			public void destroyItem(View aView, int aPosition, Object aObject) {
				((ViewPager) aView).removeView((View) aObject);
				viewPager.destroyView(aPosition);
			}

			// No state is saved or restored, so after a restore every page is rebuilt from the
			// item model.
			@Override
			public void restoreState(Parcelable aParcelable,
					ClassLoader aClassLoader) {
			}

			@Override
			public void startUpdate(View aView) {
			}

			@Override
			public void finishUpdate(View aView) {
			}

			@Override
			public Parcelable saveState() {
				return null;
			}
		};

		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
		// If the model's current item is not in the list, indexOf returns -1 and that value is
		// passed on.
		viewPager.setCurrentItem(aItems.getItems().indexOf(aItems.getItem()));
	}

	/**
	 * pagerAdapter is null until loadDetailedItems has run, so a call before that throws
	 * NullPointerException.
	 */
	public void notifyDataSetChanged() {
		pagerAdapter.notifyDataSetChanged();
	}

	public void setImageType(ImageType aImageType) {
		imageType = aImageType;
	}

	public DetailedItemInterface getLoadedDetailedInterface() {
		return detailedItemInterface;
	}

	private void loadDetailedItem(final DetailedItemView aDetailedItemView,
			final Item aItem, final RequestType aRequestType) {
		// On an empty answer only the spinner is hidden: the page stays blank and onItemLoaded is
		// not called.
		adapter.loadDetailedItem(aItem, new GotDetailedItem() {
			@Override
			public void got(final DetailedItem aDetailedItem) {
				viewDetailedItem(aDetailedItemView, aItem, aDetailedItem,
						aRequestType);
			}

			@Override
			public void isEmpty() {
				aDetailedItemView.showLoader(false);
			}		
		}, aRequestType, messageHandler);
	}

	private void viewDetailedItem(final DetailedItemView aDetailedItemView,
			final Item aItem, final DetailedItem aDetailedItem,
			final RequestType aRequestType) {
		// Keyed by item id, so a later load of the same id replaces the earlier entry.
		detailedItemInterface
				.addDetailedItem(aDetailedItem.getId(), aDetailedItem);
		aDetailedItemView.setLanguage(aDetailedItem.getLanguage());
		// The channel title comes from the channel currently selected in the shared data model, in
		// the application's language, not from the item.
		aDetailedItemView.setChannel(application.getShareDataModel()
				.getChannelsModel().getChannel()
				.getLocalizedTitle(application.getLanguage()));

		aDetailedItemView.setTitle(aDetailedItem.getTitle());
		aDetailedItemView.setAuthor(aDetailedItem.getByLine());
		aDetailedItemView.setPublicationDate(aDetailedItem.getPublicationDate());

		// With no bodies, null is recorded, so getBodyView returns null for this id, just as it
		// does for an id that was never loaded.
		if (aDetailedItem.getBodies() != null) {
			KvTextView _body = aDetailedItemView.setBody(aDetailedItem.getBody());
			detailedItemInterface.addView(aDetailedItem.getId(), _body);
		} else {
			detailedItemInterface.addView(aDetailedItem.getId(), null);
		}

		// The photo list holds the item itself plus its non-binary referenced items. For example,
		// two references, one of them binary, give a list of two entries and a photo pager; only
		// binary references give one entry and a single image.
		if (!aDetailedItem.isTextItem()) {
			Items _items = new Items();
			_items.add(aItem);
			for (Item _item : aDetailedItem.getReferencedItems()) {
				if (!_item.isBinaryItem()) {
					_items.add(_item);
				}
			}
			aDetailedItemView.setSummary(aDetailedItem.getSummary());
			loadPhotos(aDetailedItemView, _items, aDetailedItem, aRequestType);
		} else {
			aDetailedItemView.hideImage();
		}
		// The spinner is hidden and onItemLoaded is called once the photos are requested, before
		// they arrive.
		aDetailedItemView.showLoader(false);
		onItemLoaded();
	}

	public void loadPhotos(DetailedItemView aDetailedItemView, Items aItems,
			DetailedItem aDetailedItem, RequestType aRequestType) {
		// A single entry shows one image and hides the photo pager; more entries get a pager
		// adapter built by PhotoItemsLoader.
		if (aItems.size() == 1) {
			loadItemImage(adapter, aDetailedItem, aDetailedItemView,
					aRequestType);
			aDetailedItemView.hidePager();
		} else {
			PhotoItemsLoader _loader = new PhotoItemsLoader(context, adapter,
					messageHandler);
			PagerAdapter _pagerAdapter = _loader.loadPhotos(aItems, aRequestType);
			aDetailedItemView.setAdapter(_pagerAdapter);
		}
	}

	private void loadItemImage(final Adapter aAdapter,
			final DetailedItem aDetailedItem,
			final DetailedItemView aDetailedItemView,
			final RequestType aRequestType) {
		// With thumbnails disabled, no image is requested and no click listener is set.
		if (application.getCustomisation().config().isThumbnailsEnabled()) {
			adapter.getImageFactory().itemImage(aDetailedItem, imageType,
					new GotImage() {
                        @Override
                        public void got(Bitmap aBitmap) throws ResponseException {
                            aDetailedItemView.setImage(aBitmap);
                            // Video items show a play icon and open a video player when tapped;
                            // other items hand the tap to onImageClicked.
                            if (aDetailedItem.isVideoItem()) {
                                aDetailedItemView
                                        .getImage()
                                        .showVideoIcon(
                                                application.getCustomisation()
                                                        .drawable()
                                                        .videos_play_icon());
                                aDetailedItemView
                                        .getImage()
                                        .setOnClickListener(
                                                getOnClickListener(aAdapter, aDetailedItem));
                            } else {
                                aDetailedItemView.getImage().setOnClickListener(
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (aDetailedItem != null) {
                                                    onImageClicked();
                                                }
                                            }
                                        });
                            }
                        }
                    }, aRequestType, messageHandler);
		}
	}

	private View.OnClickListener getOnClickListener(final Adapter aAdapter,
			final DetailedItem aDetailedItem) {
		// Each tap builds a new VideoActivity with this loader's context, adapter and message
		// handler and asks it to load the item's video.
		return new View.OnClickListener() {

			@Override
			public void onClick(View aView) {
				if (aDetailedItem != null) {
					VideoActivity _videoActivity = new VideoActivity(context,
							adapter, messageHandler);
					_videoActivity.loadVideo(aDetailedItem);
				}
			}
		};
	}
	
	/**
	 * Called once per created page; the view is added to a pager, so it must not already have a
	 * parent.
	 */
	protected abstract DetailedItemView getDetailedItemView();

	protected abstract void onImageClicked();

	/**
	 * Called after each page is filled from a received detailed item.
	 */
	protected abstract void onItemLoaded();
	
	protected abstract View loadAds(final Advertisement aSponsorshipAds);

	/**
	 * Two maps keyed by item id, filled only from viewDetailedItem; lookups of unknown ids return
	 * null.
	 */
	public class DetailedItemInterface {
		private HashMap<Long, KvTextView> views = new HashMap<Long, KvTextView>();
		private HashMap<Long, DetailedItem> loadedDetailedItem = new HashMap<Long, DetailedItem>();

		public KvTextView getBodyView(long aId) {
			return views.get(aId);
		}

		public DetailedItem getLoadedDetailedItem(long aId) {
			return loadedDetailedItem.get(aId);
		}

		public void addView(long aId, KvTextView aKvTextView) {
			views.put(aId, aKvTextView);
		}

		public void addDetailedItem(long aId, DetailedItem aDetailedItem) {
			loadedDetailedItem.put(aId, aDetailedItem);
		}
	}
}
