/*
 * Runs a search for the "query" argument and shows the results in a grid with no spacing. In
 * onCreate it sets a placeholder title, sizes the columns for the current orientation and hides
 * the grid's loader. In onConnection it puts the query into the title and, if the query is not
 * empty, tracks and runs the search. Rotating resizes the columns. Clicking a result stores it in
 * the shared search model and opens a detail fragment.
 */
package com.oblevex.tablet.fragments;

import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.loaders.ItemsSearchLoader;
import com.oblevex.ui.components.KvGridView;
import com.oblevex.ui.components.KvTextView;

/**
 * Searches for the given query and displays the results as a gridview.
 */
public class SearchFragment extends ConnectivityFragment {

	private KvGridView gridView;

	public SearchFragment() {
		super(R.layout.gridview_layout);
	}

	@Override
	protected void onCreate() {
		// Placeholder title, replaced with the query-specific text in onConnection.
		TextViewUtil.getTextView(getActivity(), getView(), R.id.title)
				.setTransformText(R.string.search_results);
		gridView = (KvGridView) findViewById(R.id.gridView);
		gridView.setSelector(R.color.gridview_no_highlight);
		setGridWidth(isLandscape());

		/*
		 * The grid has no spacing between cells.
		 */
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);

		gridView.showLoader(false);
	}

	@Override
	protected void onConnection() {
		// The query has to come in as the fragment argument named "query".
		String _query = getArguments().getString("query");
		TextViewUtil
				.getTextView(getActivity(), getView(), R.id.title)
				.setText(getString(R.string.search_results_For, _query));
		
		// An empty query still gets the formatted title, but nothing is tracked or searched.
		if (!Strings.isEmpty(_query)) {
			trackEvent("Application Search", "Perform Search", _query);
			doSearch(getAdapter(), _query);
		}
	}

	@Override
	protected void onNotConnected() {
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
		// Column width comes from one of two dimension resources, so each orientation can be tuned
		// without code changes.
		gridView.setColumnWidth(getResources().getDimensionPixelSize(
				aIsLandscape ? R.dimen.grid_width_landscape
						: R.dimen.grid_width));
	}

	private void doSearch(Adapter anAdapter, String aQuery) {
		ItemsSearchLoader _itemsLoader = new ItemsSearchLoader(getActivity(),
				anAdapter, gridView, (KvTextView) findViewById(R.id.title),
				getMessageHandler()) {
			@Override
			public void loadItem(Item aItem) {
				SearchFragment.this.loadDetailedItem(aItem);
			}
		};

		_itemsLoader.search(aQuery);
	}

	private void loadDetailedItem(Item aItem) {
		// The switch value is set and the item stored before the detail fragment is created, so it
		// finds both ready when it reads the shared model.
		getShareDataModel().setSwitchItemModel(1);
		getShareDataModel().getSearchItemsModel().setItem(aItem);

		// onImageClick is overridden with an empty body, so tapping the image on a detail opened
		// from search does nothing.
		loadFragment(new DetailedItemFragment() {
			@Override
			protected void onImageClick() {
			};
		});
	}
}
