package com.oblevex.presenter.domain;

/**
 * A concept (e.g. a topic) a detailed item belongs to, with the link of its items feed.
 * 
 */
public class ItemConcept {

	private String id;
	private String title;
	/**
	 * The link of this concept's items feed, and the only field with a getter.
	 */
	private String link;

	public void setId(String anId) {
		this.id = anId;
	}

	public void setTitle(String aTitle) {
		this.title = aTitle;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String aLink) {
		this.link = aLink;
	}
}
