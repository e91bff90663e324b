package com.oblevex.presenter.domain;

/**
 * A PDF file of an edition or page; the link is relative to the edition package URL.
 * 
 */
public class Pdf {

	private String link;

	/**
	 * Leaves the link null until setLink is called.
	 */
	public Pdf() {
	}

	public Pdf(final String aLink) {
		this.link = aLink;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String aLink) {
		this.link = aLink;
	}
}
