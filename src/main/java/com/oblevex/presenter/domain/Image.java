/*
 * Holds one image of an article's media: its product id, numeric id, title and caption, plus its
 * thumbnails, the only field that can be read back.
 */
package com.oblevex.presenter.domain;

/**
 * An image of an article, with its thumbnails.
 * 
 */
public class Image {

	private String productId;
	private long id;
	private String title;
	private String caption;
	/**
	 * Null until setThumbnails is called.
	 */
	private Thumbnails thumbnails;

	public void setProductId(String aProductId) {
		this.productId = aProductId;
	}

	public void setId(long anId) {
		this.id = anId;
	}

	public void setTitle(String aTitle) {
		this.title = aTitle;
	}

	public void setCaption(String aCaption) {
		this.caption = aCaption;
	}

	public Thumbnails getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(Thumbnails aThumbnails) {
		this.thumbnails = aThumbnails;
	}
}
