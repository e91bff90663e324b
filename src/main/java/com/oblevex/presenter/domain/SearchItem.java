package com.oblevex.presenter.domain;

/**
 * A free-text search; the query is encoded into the search link by the adapter.
 * 
 */
public class SearchItem {

	private String searchLink;

	public SearchItem(final String aQuery) {
		// Stores the query unencoded, under the name searchLink.
		this.searchLink = aQuery;
	}

	public String getSearchLink() {
		return searchLink;
	}
}
