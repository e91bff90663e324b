package com.oblevex.presenter.domain;

/**
 * The RTSP stream link of a YouTube video.
 * 
 */
public class RtspVideo {

	/**
	 * Set once by the constructor; there is no setter.
	 */
	private String link;

	public RtspVideo(final String aLink) {
		this.link = aLink;
	}

	public String getLink() {
		return link;
	}
}
