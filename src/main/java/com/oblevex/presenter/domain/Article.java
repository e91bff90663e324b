/*
 * Holds the parsed fields of one article of an edition page; every field is written by its setter,
 * and only the media can be read back, through getMedia.
 */
package com.oblevex.presenter.domain;

import java.util.Date;

/**
 * An article on an edition page.
 * 
 */
public class Article {

	private String title;
	private Date publicationDate;
	private String byLine;
	private String summary;
	/**
	 * One body of the article, its lines in document order.
	 */
	private Body body;
	private Media media;

	public void setTitle(String aTitle) {
		this.title = aTitle;
	}

	public void setPublicationDate(Date aPublicationDate) {
		this.publicationDate = aPublicationDate;
	}

	public void setByLine(String aByLine) {
		this.byLine = aByLine;
	}

	public void setSummary(String aSummary) {
		this.summary = aSummary;
	}

	public void setBody(Body aBody) {
		this.body = aBody;
	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media aMedia) {
		this.media = aMedia;
	}
}
