package com.oblevex.presenter.domain;

/**
 * A PageView edition of a publication; its link lists its pages.
 * 
 */
public class Edition {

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
