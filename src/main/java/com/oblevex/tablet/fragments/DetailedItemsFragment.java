/*
 * Concrete detailed-items screen: passes its layout, channel picker and article details ids to
 * MainDetailedItemsFragment and takes the full-photo and items-picker settings from the
 * customisation config.
 */
package com.oblevex.tablet.fragments;

import com.oblevex.tablet.R;

public class DetailedItemsFragment extends MainDetailedItemsFragment {

	public DetailedItemsFragment() {
		super(R.layout.detailed_items_main_layout, R.id.channel_picker, R.id.article_details);
	}

	@Override
	protected void onConnection() {
		super.onConnection();
	}

	@Override
	protected boolean isFullPhotoEnabled() {
		return getCustomisation().config().isPortfolioEnabled();
	}

	@Override
	protected boolean isItemsPickerEnabled() {
		return getCustomisation().config().isItemsPickerEnabled();
	}

}
