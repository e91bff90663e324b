/*
 * Pages through photos full-screen, starting from the photo held in the shared photo model. It
 * loads remotely only if the model holds an item when the fragment is created. As the user swipes,
 * the selected page's item is written back into the same model, so other readers see the photo on
 * screen.
 */
package com.oblevex.tablet.fragments;

import android.support.v4.view.ViewPager;

import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.loaders.PhotoPagerLoader;

/**
 * The fragment contains a Gallery Pager
 * 
 */
public class PhotoPagerFragment extends ConnectivityFragment {

	private ShareDataModel.ItemModel<Item> itemModel;

	public PhotoPagerFragment() {
		super(R.layout.photos_pager_layout);
	}

	@Override
	protected void onCreate() {
		itemModel = getShareDataModel().getPhotoModel();
		if (itemModel.hasItem()) {
			// Without a selected photo, no loader is created and no page listener is set, so the
			// pager stays empty.
			loadDetailedItems(RequestType.REMOTE);
		}
	}

	@Override
	protected void onLandscape() {
	}

	@Override
	protected void onPortrait() {
	}

	@Override
	protected void onConnection() {
	}

	@Override
	protected void onNotConnected() {
	}

	private void loadDetailedItems(RequestType aRequestType) {
		ViewPager _pager = (ViewPager) findViewById(R.id.photo_pager);
		PhotoPagerLoader _photoPagerLoader = new PhotoPagerLoader(getActivity(),
				getAdapter(), getMessageHandler(), _pager) {
			@Override
			protected void onPhotoClick() {
			}
		};

		// The loader reads its photos and its starting point from the shared model.
		_photoPagerLoader.loadPhotos(itemModel, aRequestType);
		_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int aPosition) {
				// Keeps the model's current item in step with the pager. Swiping to page 3 makes
				// the item at index 3 the current item.
				itemModel.setItem(itemModel.getItemAtIndex(aPosition));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
