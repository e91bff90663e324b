/*
 * Shows the saved favorite items in a grid and opens a tapped one in a detail pane. The favorite
 * cache manager is both the data source and, while the fragment is resumed, the source of
 * preference changes: a change to the favorite items key reloads the whole grid. Column width
 * follows the orientation, and spacing is zero.
 */
package com.oblevex.tablet.fragments;

import android.content.SharedPreferences;
import android.view.View;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.R;
import com.oblevex.tablet.cache.FavoriteCahceManager;
import com.oblevex.tablet.cache.PreferenceSharingConstants;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.loaders.FavoriteItemsLoader;
import com.oblevex.ui.components.KvGridView;
import com.oblevex.ui.components.KvTextView;

public class FavoritesFragment extends OrientationFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	private KvGridView gridView;
	private FavoriteItemsLoader itemsLoader;
	
	public FavoritesFragment() {
		super(R.layout.favorites_layout);
	}

	@Override
	protected void onCreate() {
		gridView = (KvGridView) findViewById(R.id.gridView);
		// Width is set at creation for the current orientation, and onLandscape and onPortrait
		// switch it later.
		setGridWidth(isLandscape());
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		// Taps with a null item are ignored. A removal only records a tracking event here, because
		// the grid is reloaded through the preference listener.
		itemsLoader = new FavoriteItemsLoader(getActivity(), getImagesLoader(), gridView) {
			@Override
			protected void loadItem(DetailedItem aItem) {
				if (aItem != null) {
					loadDetailedItem(aItem);
				}
			}

			@Override
			protected void onRemoveItem(DetailedItem aItem) {
				trackEvent("Favourites", "Remove from favourites", aItem.getTitle());
			}
		};
		loadFavorites();
	}

	@Override
	protected void onLandscape() {
		setGridWidth(true);
	}

	@Override
	protected void onPortrait() {
		setGridWidth(false);
	}

	private void setGridWidth(boolean aIsLandscape) {
		gridView.setColumnWidth(getResources().getDimensionPixelSize(
				aIsLandscape ? R.dimen.grid_width_landscape : R.dimen.grid_width));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed, so the grid reloads only for changes made while it is on
		// screen.
		getCacheManager().getFavoriteCacheManager().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getCacheManager().getFavoriteCacheManager().unregister(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences aSharedPreferences, String aKey) {
		if (PreferenceSharingConstants.FAVORITE_ITEMS.equals(aKey)) {
			loadFavorites();
		}
	}
	
	private void loadFavorites() {
		FavoriteCahceManager _items = getMainApplication().getCacheManager().getFavoriteCacheManager();
		// With no favorites, the grid shows the no-content message and the handler is told whether
		// the fragment is visible.
		if (Strings.isEmpty(_items)) {
			KvTextView _message = gridView.setMessage(R.string.noContent);
			_message.setTypeface(getFont());
			TextViewUtil.setTextDirection(getActivity(), _message, isRTL());
			getMessageHandler().sendMessage(R.string.noContent, isVisible());
		} else {
			loadFavorites(_items, gridView);
		}
	}

	private void loadFavorites(FavoriteCahceManager aFavoriteCacheManager, KvGridView aGridView) {
		// The shared favorite model gets the same items the loader shows.
		getShareDataModel().getFavoriteItemModel().setItems(aFavoriteCacheManager);
		itemsLoader.loadItems(aFavoriteCacheManager, false);
	}
	
	private void loadDetailedItem(DetailedItem aDetailedItem) {
		getShareDataModel().getFavoriteItemModel().setItem(aDetailedItem);
		// The detail fragment is given no arguments and gets its item through the shared favorite
		// model set above. Its container is then made visible.
		getFragmentsManager().loadFragment(getActivity(), R.id.favorites_detail, new DetailedFavoriteItemFragment(), true);
		findViewById(R.id.favorites_detail).setVisibility(View.VISIBLE);
	}
	
}
