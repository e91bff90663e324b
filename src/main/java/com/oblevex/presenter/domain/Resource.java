package com.oblevex.presenter.domain;

/**
 * A binary of an item or page (image, video, PDF). The description holds its kind, an
 * {@link ImageType} or {@link VideoType} code.
 * 
 */
public class Resource extends Thumbnail {

	private String description;
	/**
	 * Set only, with no getter here; profile, name and source come from Thumbnail.
	 */
	private MimeType mimeType;

	public String getDescription() {
		return description;
	}

	public void setDescription(String aDescription) {
		this.description = aDescription;
	}

	public void setMimeType(MimeType aMimeType) {
		this.mimeType = aMimeType;
	}
}
