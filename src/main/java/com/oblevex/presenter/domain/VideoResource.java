package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

/**
 * A video of a detailed item: absolute URLs of the video and of its poster image.
 * 
 */
public class VideoResource {

	private String videoUrl;
	private String posterUrl;

	/**
	 * Both URLs are kept as given; an empty video URL marks an item without video, see hasVideo.
	 */
	public VideoResource(final String aVideoUrl, final String aPosterUrl) {
		this.videoUrl = aVideoUrl;
		this.posterUrl = aPosterUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * @return true when there is a video URL; it is empty when the item has no video resource.
	 */
	public boolean hasVideo() {
		return !Strings.isEmpty(this.videoUrl);
	}
}
