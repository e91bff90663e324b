package com.oblevex.presenter.domain;

/**
 * A PageView publication; its link lists its editions.
 * 
 */
public class Publication {

	private String link;
	/**
	 * Null until setResources is called; no empty list is created.
	 */
	private Resources resources;

	public String getLink() {
		return link;
	}

	public void setLink(String aLink) {
		this.link = aLink;
	}

	public Resources getResources() {
		return resources;
	}

	public void setResources(Resources aResources) {
		this.resources = aResources;
	}
}
