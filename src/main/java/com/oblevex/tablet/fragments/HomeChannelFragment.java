/*
 * Base for channel fragments on the home screen. onCreate decides whether the group is the
 * featured channel, and that flag then sets the header background, the gallery child width and the
 * featured argument passed to the loader. loadItemsGallery builds an ItemsGalleryLoader whose
 * hooks hide the progress bar, size each child view and hand loaded items to loadAbstractItem.
 */
package com.oblevex.tablet.fragments;

import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.oblevex.presenter.domain.Advertisement;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.DimensionCalculator;
import com.oblevex.tablet.loaders.ItemsGalleryLoader;
import com.oblevex.ui.components.CustomGallery;

public abstract class HomeChannelFragment extends ChannelFragment {

	private Channels channels;
	private boolean isFeatured;

	public HomeChannelFragment(Channels aChannels) {
		super(R.layout.channel_layout, aChannels);
		this.channels = aChannels;
	}

	protected void onCreate() {
		super.onCreate();
		// The group is featured when the first channel's title equals the configured featured
		// channel title, so the Channels passed in must hold at least one channel.
		isFeatured = getCustomisation().config().getFeaturedChannel().equals(channels.get(0).getTitle());
		RelativeLayout _tabsView = (RelativeLayout) findViewById(R.id.tabsView);
		_tabsView
				.setBackgroundResource(isFeatured ? getCustomisation().drawable().channelFeatureHeaderBackground()
						: getCustomisation().drawable().channelHeaderBackground());
	}

	@Override
	protected void onConnection() {
		super.onConnection();
	}

	@Override
	protected void onNotConnected() {
		super.onNotConnected();
	}

	protected void onLandscape() {
		super.onLandscape();
	}

	protected void onPortrait() {
		super.onPortrait();
	}

	@Override
	protected int getChildViewWidth(boolean aIsLandscape) {
		// A featured channel splits the display width: full width in portrait and half in
		// landscape, so a 1280-pixel-wide landscape display gives 640. Other channels take their
		// width from DimensionCalculator.
		return isFeatured ? getActivity().getWindowManager().getDefaultDisplay().getWidth() / (aIsLandscape ? 2 : 1)
				: aIsLandscape ? DimensionCalculator.getInstance().getLandscapeWidth() : DimensionCalculator
						.getInstance().getPortraitWidth();
	}

	public void loadItemsGallery(final CustomGallery aGallery, final Channel aChannel, RequestType aRequestType) {
		showProgressBar(true);
		ItemsGalleryLoader _itemsLoader = new ItemsGalleryLoader(getActivity(), getAdapter(), aGallery,
				getMessageHandler()) {
			@Override
			protected void loadItem(Item aItem) {
				// Null items are dropped and never reach loadAbstractItem.
				if (aItem != null) {
					loadAbstractItem(aChannel, aItem);
				}
			}

			@Override
			protected void setViewLayoutParams(View aView) {
				aView.setLayoutParams(new Gallery.LayoutParams(getChildViewWidth(isLandscape()),
						Gallery.LayoutParams.MATCH_PARENT));
			}

			@Override
			protected void setGallerySelection(Item aItem) {
				// The progress bar shown at the start of loadItemsGallery is hidden once the
				// loader asks for a selection.
				showProgressBar(false);
				setGalleySelection();
			}

			@Override
			protected View loadAds(Advertisement aAdvertisement) {
				return getAds(aAdvertisement);
			}
		};
		_itemsLoader.loadItems(aChannel, null, getHomeCellSponsorship(aChannel.getTitle()),
				getHomeCell(aChannel.getTitle()), aRequestType, isFeatured);
	}

}
