/*
 * Base for a full-screen pager of an item's related photos, with a toolbar that slides on photo
 * taps. The item comes from the channels model or the search items model, chosen by the
 * application's shared switch value, and the connection state decides whether its photos load
 * remotely or locally. Subclasses decide what the info button does.
 */
package com.oblevex.tablet.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.loaders.PhotoPagerLoader;

public abstract class FullPhotosFragment extends AdsFragment implements Animation.AnimationListener {
	/**
	 * True while the toolbar is shown. It flips only when an animation ends, so a tap during an
	 * animation still reads the old state.
	 */
	private boolean visible = true;
	private ShareDataModel.ItemModel<Item> itemModel;
	private RelativeLayout toolbar;

	public FullPhotosFragment() {
		super(R.layout.photos_pager_full_layout);
	}

	@Override
	protected void onCreate() {
		toolbar = (RelativeLayout) findViewById(R.id.photo_toolbar);
		ImageView _info = (ImageView) findViewById(R.id.article_info);
		itemModel = getItemModel();
		// The info button is wired only when the model holds an item, so onImageClick never runs
		// without one.
		if (itemModel.hasItem()) {
			_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onImageClick();
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onConnection() {
		// Both connection states reuse the model chosen in onCreate, and each call builds a new
		// pager loader.
		loadDetailedItems(itemModel.getItem(), RequestType.REMOTE);
	}

	@Override
	protected void onNotConnected() {
		loadDetailedItems(itemModel.getItem(), RequestType.LOCAL);
	}

	@Override
	protected void onLandscape() {
		
	}

	@Override
	protected void onPortrait() {
		
	}
	
	protected abstract void onImageClick();
	
	private void loadDetailedItems(Item aItem, RequestType aRequestType) {
		ViewPager _pager = (ViewPager) findViewById(R.id.photo_full_pager);
		PhotoPagerLoader _loader = new PhotoPagerLoader(getActivity(), getAdapter(), getMessageHandler(), _pager) {
			@Override
			protected void onPhotoClick() {
				onSlide();
			}
		};
		_loader.loadRelatedPhotos(aItem, aRequestType);
	}
	
	private ShareDataModel.ItemModel<Item> getItemModel() {
		ShareDataModel.ItemModel<Item> itemModel;
		// Value 0 selects the channels item model and 1 selects the search items model. Any other
		// value falls back to channels.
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

	@Override
	public void onAnimationEnd(Animation animation) {
		// After the shown toolbar animates, it is made INVISIBLE. After the hidden one animates,
		// it was already made VISIBLE before the animation in onSlide.
		visible = !visible;
		if (!visible) {
			toolbar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public void onAnimationStart(Animation animation) {
	
	}

	private void onSlide() {
		Animation _anim;
		if (visible) {
			_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_top);
		} else {
			// The toolbar must be visible before it animates, or the animation would not be seen.
			toolbar.setVisibility(View.VISIBLE);
			_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
		}
		_anim.setAnimationListener(this);
		toolbar.startAnimation(_anim);
	}
}
