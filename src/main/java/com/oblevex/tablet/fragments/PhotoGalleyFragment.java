/*
 * Shows thumbnails from the configured photo gallery link in a grid, loaded remotely as soon as
 * the view is created rather than on connection. Clicking a photo stores it in the shared photo
 * model and opens a PhotoPagerFragment in the photo_pager container, which is then made visible.
 * The pager reads its starting item from that shared model.
 */
package com.oblevex.tablet.fragments;

import android.view.View;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.loaders.PhotoLoader;
import com.oblevex.ui.components.KvGridView;

/**
 * Shows the photo gallery as a gridview; on item click the photo is shown in
 * a PhotoPagerFragment.
 */
public class PhotoGalleyFragment extends ConnectivityFragment {
	private KvGridView gridView;

	public PhotoGalleyFragment() {
		super(R.layout.photo_gallery_layout);
	}

	@Override
	public void onCreate() {
		gridView = (KvGridView) findViewById(R.id.gridView);
		// The column width is a fixed number, not a dimension resource, so it does not change with
		// orientation.
		gridView.setColumnWidth(193);
		Channel _channel = new Channel();
		_channel.setLink(getCustomisation().config().getPhotoGalleryConfig());
		loadItems(_channel);
	}

	@Override
	protected void onConnection() {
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

	/**
	 * Landscape gets a wider left padding, 18 versus 5. Every other side is 5 in both
	 * orientations.
	 */
	private void setPadding(boolean aIsLandscape) {
		if (aIsLandscape) {
			gridView.setPadding(18, 5, 5, 5);
		} else {
			gridView.setPadding(5, 5, 5, 5);
		}
	}

	private void loadItems(Channel aChannel) {
		PhotoLoader _photoLoader = new PhotoLoader(getActivity(), getAdapter(),
				gridView, getMessageHandler()) {
			@Override
			public void loadItem(Item aItem) {
				PhotoGalleyFragment.this.loadPhoto(aItem);
			}
		};
		_photoLoader.loadImageItems(aChannel, RequestType.REMOTE);
	}

	private void loadPhoto(Item aItem) {
		// The item has to be in the shared model before the pager fragment is created, because the
		// pager's onCreate reads it to decide whether to load.
		getShareDataModel().getPhotoModel().setItem(aItem);
		getFragmentsManager().<PhotoPagerFragment> loadFragment(getActivity(),
				R.id.photo_pager, new PhotoPagerFragment(), true);
		// The container may start hidden, so it is shown after the fragment is placed in it.
		findViewById(R.id.photo_pager).setVisibility(View.VISIBLE);

	}

}
