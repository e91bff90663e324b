package com.oblevex.presenter.domain;

/**
 * The media of an article.
 * 
 */
public class Media {

	/**
	 * Null until setImages; getImages returns this same list.
	 */
	private Images images;

	public Images getImages() {
		return images;
	}

	public void setImages(Images anImages) {
		this.images = anImages;
	}
}
