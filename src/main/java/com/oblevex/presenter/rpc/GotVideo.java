package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.ResponseException;

/**
 * Callback delivering the local path of a downloaded video, "" when the download failed.
 */
public interface GotVideo {
	/**
	 * Test the path before use, since a failed download also calls this.
	 */
	void got(String aPath) throws ResponseException;
}
