package com.oblevex.presenter.domain;

/**
 * A PageView page; its page content is the link of the items on it.
 * 
 */
public class Page {

	/**
	 * The link of the items on this page, not the items themselves; null until set.
	 */
	private String pageContent;
	private Resources resources;

	public String getPageContent() {
		return pageContent;
	}

	public void setPageContent(String aPageContent) {
		this.pageContent = aPageContent;
	}

	public Resources getResources() {
		return resources;
	}

	public void setResources(Resources aResources) {
		this.resources = aResources;
	}
}
