package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.VideoResource;

/**
 * Callback delivering the video and poster links of an item.
 */
public interface GotVideoResource {
	/**
	 * Unlike CallBack, there is no isEmpty and no ResponseException to handle.
	 */
	void got(VideoResource aVideoResource);
}
