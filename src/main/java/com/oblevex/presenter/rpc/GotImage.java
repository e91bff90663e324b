package com.oblevex.presenter.rpc;

import android.graphics.Bitmap;

import com.oblevex.presenter.connection.ResponseException;

/**
 * Callback delivering an image; the bitmap is null when it could not be read.
 */
public interface GotImage {
	/**
	 * Handle a null bitmap; it means the image could not be read.
	 */
	void got(Bitmap aBitmap) throws ResponseException;
}
