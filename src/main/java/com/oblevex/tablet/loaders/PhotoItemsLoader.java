/*
 * Builds ViewPager pages of ThumbnailViews for a list of items and hands the PagerAdapter back to
 * the caller to install. When thumbnails are enabled, each page fetches its item's detail, and the
 * application's images loader then draws the large image into it. When they are not, the page
 * shows the launch icon. Video items get a click handler that opens the video through a
 * VideoActivity whether or not the image loaded, and a play icon once it has.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.VideoActivity;
import com.oblevex.ui.components.ThumbnailView;

public class PhotoItemsLoader {
    private Context context;
    private Adapter adapter;
    private AbstractApplication application;
	private KvMessageHandler messageHandler;

    public PhotoItemsLoader(Context aContext, Adapter anAdapter,
            KvMessageHandler aMessageHandler) {
        context = aContext;
        adapter = anAdapter;
        application = (AbstractApplication) context.getApplicationContext();
		messageHandler = aMessageHandler;
    }

	/**
	 * Every page is built from the same Items and request type; the returned adapter is not kept
	 * by this loader.
	 */
	public PagerAdapter loadPhotos(final Items aItems,
            final RequestType aRequestType) {
        return new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View aView, Object aObject) {
                return aView == aObject;
            }

            @Override
            public int getCount() {
                return aItems.size();
            }

            @Override
            public Object instantiateItem(View aView, int aPosition) {
                Item _item = aItems.get(aPosition);
                ThumbnailView _thumbnailView = new ThumbnailView(context);
                _thumbnailView.setGravity(Gravity.CENTER_HORIZONTAL);
				// Image work starts before the view is added; the callbacks update this same view
				// later.
				loadItemImage(_item, _thumbnailView, aRequestType);
                ((ViewPager) aView).addView(_thumbnailView, 0);
                return _thumbnailView;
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
    }

    /**
     * Entry point for one page: with thumbnails enabled it fetches the detail and passes it to the
     * private overload, otherwise it sets the launch icon without making any request.
     */
    public void loadItemImage(final Item aItem,
            final ThumbnailView aThumbnailView, final RequestType aRequestType) {
        if (application.getCustomisation().config().isThumbnailsEnabled()) {
            adapter.loadDetailedItem(aItem, new GotDetailedItem() {
                @Override
                public void got(DetailedItem aDetailedItem)
                        throws ResponseException {
                    loadItemImage(aDetailedItem, aThumbnailView, aRequestType);
                }

                @Override
                public void isEmpty() {
                    
                }
            }, aRequestType, messageHandler);
        } else {
            aThumbnailView.setImage(R.drawable.launch_icon);
        }
    }

	private void loadItemImage(final DetailedItem aDetailedItem,
            final ThumbnailView aThumbnailView, final RequestType aRequestType) {
        // The setting is read again when the detail arrives, so turning thumbnails off in between
        // stops the image load.
        if (application.getCustomisation().config().isThumbnailsEnabled()) {
			// The image is always requested at LARGE size and goes into the page's inner thumbnail
			// image.
			application.getImagesLoader().itemImage(
					aThumbnailView.getThumbnail(),
					aDetailedItem,
					ImageType.LARGE,
					aRequestType,
					new ImagesLoader.OnImageLoading() {
						@Override
						public void onStart() {
						}

						@Override
						public void onFail() {
							// A video item still plays from a tap when its image fails.
							if (aDetailedItem.isVideoItem()) {
								aThumbnailView.setOnClickListener(getOnClickListener(adapter, aDetailedItem));
							}
							// The loader is hidden on failure as on success, so a finished request
							// leaves no spinner.
							aThumbnailView.showLoader(false);
						}

						@Override
						public void onComplete() {
							// The play icon shows once the image loads; the click listener is attached
							// here or, for a failed image, in onFail.
							if (aDetailedItem.isVideoItem()) {
								aThumbnailView.showVideoIcon(application
										.getCustomisation().drawable()
										.videos_play_icon());
								aThumbnailView
										.setOnClickListener(getOnClickListener(
												adapter, aDetailedItem));
							}
							aThumbnailView.showLoader(false);
                }
            });
        }
    }

	/**
	 * Builds the tap handler that opens a video page.
	 */
	private View.OnClickListener getOnClickListener(final Adapter aAdapter,
            final DetailedItem aDetailedItem) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View aView) {
                // A null detail makes the tap do nothing.
                if (aDetailedItem != null) {
					// Each tap builds a fresh VideoActivity object with this loader's context,
					// adapter and message handler, then asks it to load the video.
					VideoActivity _videoActivity = new VideoActivity(context,
							adapter, messageHandler);
                    _videoActivity.loadVideo(aDetailedItem);
                }
            }
        };
    }

}
