/*
 * Base for screens that pair a channel picker with a detail pane. On a connectivity change it gets
 * the channel list, from the shared model when present or else from the adapter. It then groups
 * sub-channels under their root and loads a SupplementaryChannelFragment for the current channel's
 * group into the picker container. Picking an item loads a detailed-item or full-photo fragment
 * into the detail container, and image clicks switch between the two.
 */
package com.oblevex.tablet.fragments;

import android.view.View;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.GotChannels;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.presenter.utils.Strings;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class MainDetailedItemsFragment extends AdsFragment {

	private Channel channel;
	private int channelPickerView;
	private int itemsDetailView;

	public MainDetailedItemsFragment(int aLayout, int aChannelPickerView, int aItemsDetailView) {
		super(aLayout);
		this.channelPickerView = aChannelPickerView;
		this.itemsDetailView = aItemsDetailView;
	}

	protected abstract boolean isItemsPickerEnabled();

	protected abstract boolean isFullPhotoEnabled();

	protected void onCreate() {
		findViewById(channelPickerView).setVisibility(isItemsPickerEnabled() ? View.VISIBLE : View.GONE);
		// The current channel read here decides which group loadChannels shows.
		channel = getShareDataModel().getChannelsModel().getChannel();
	}

	@Override
	protected void onConnection() {
		// Connected uses REMOTE requests and disconnected uses LOCAL. That type is passed on to
		// the item loads, but the channel list itself is fetched the same way in both cases.
		loadRemoteChannels(RequestType.REMOTE);
	}

	@Override
	protected void onNotConnected() {
		loadRemoteChannels(RequestType.LOCAL);
	}

	protected void onLandscape() {

	}

	protected void onPortrait() {

	}

	private void loadRemoteChannels(final RequestType aRequestType) {
		if (getShareDataModel().hasChannels()) {
			loadChannels(getShareDataModel().getChannels(), aRequestType);
		} else {
			getAdapter().listChannels(new GotChannels() {
				@Override
				public void got(Channels aChannels) {
					loadChannels(aChannels, aRequestType);
				}

				@Override
				public void isEmpty() {

				}
			}, getMessageHandler());
		}
	}

	private void loadChannels(Channels aChannels, final RequestType aRequestType) {
		HashMap<String, Channels> _map = checkForSubChannels(aChannels);
		// A sub-channel is looked up by its root channel's title, so it finds the group its root
		// heads.
		loadChannelFragment(_map.get(channel.isSubChannel() ? channel.getRootChannel() : channel.getTitle()),
				aRequestType);
	}

	private HashMap<String, Channels> checkForSubChannels(Channels aChannels) {
		HashMap<String, Channels> _map = new LinkedHashMap<String, Channels>();
		for (Channel _channel : aChannels) {
			// A sub-channel joins its root's group only when the root came earlier; otherwise it
			// starts its own group under its own title. For A, A1 (under A) and B1 (under C), this
			// gives A:[A, A1] and B1:[B1], and LinkedHashMap keeps that order.
			if (_channel.isSubChannel() && _map.containsKey(_channel.getRootChannel())) {
				_map.get(_channel.getRootChannel()).add(_channel);
			} else {
				Channels _channels = new Channels();
				_channels.add(_channel);
				_map.put(_channel.getTitle(), _channels);
			}
		}
		return _map;
	}

	private void loadChannelFragment(final Channels aChannels, final RequestType aRequestType) {
		if (!Strings.isEmpty(aChannels)) {
			if(isRTL())
				Collections.reverse(aChannels);
			getFragmentsManager().loadFragment(getActivity(), channelPickerView,
					new SupplementaryChannelFragment(aChannels, channel) {
						@Override
						protected void loadAbstractItem(Channel aChannel, Item aItem) {
							loadDetailedItem(aChannel, aItem, aRequestType);
						}
					}, false);
		}
	}

	private void loadDetailedItem(Channel aChannel, Item aItem, RequestType aRequestType) {
		// The switch model is reset to 0, and the chosen channel and item are stored before the
		// detail fragment is created.
		getShareDataModel().setSwitchItemModel(0);
		getShareDataModel().getChannelsModel().setItem(aChannel, aItem);
		getFragmentsManager().loadFragment(
				getActivity(),
				itemsDetailView,
				isFullPhotoEnabled() ? getFullPhotosFragment(aChannel, aItem) : getDetailedItemFragment(aChannel, aItem),
				false);

	}

	private DetailedItemFragment getDetailedItemFragment(final Channel aChannel, final Item aItem) {
		return new DetailedItemFragment() {
			protected void onImageClick() {
				if (getCustomisation().config().isImageFullViewEnabled() && isFullPhotoEnabled()) {
					getFragmentsManager().loadFragment(getActivity(), itemsDetailView,
							getFullPhotosFragment(aChannel, aItem), false);
				}
			}
		};
	}

	private FullPhotosFragment getFullPhotosFragment(final Channel aChannel, final Item aItem) {

		return new FullPhotosFragment() {
			@Override
			protected void onImageClick() {
				getFragmentsManager().loadFragment(getActivity(), itemsDetailView,
						getDetailedItemFragment(aChannel, aItem), false);
			}
		};
	}

}
