/*
 * Fetches one image and hands it to a GotImage callback. doInBackground builds an ImageService
 * over the given Downloader, points it at hostUrl and runs it on the first argument. onPostExecute
 * passes the resulting Bitmap on, and a ResponseException thrown by the callback is sent to the
 * MessageHandler as an error.
 */
package com.oblevex.presenter.rpc;

import android.graphics.Bitmap;

import com.oblevex.presenter.connection.ConnectionService;
import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.ImageService;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;

public class AsyncImageRequest extends KvAsyncTask<String, Bitmap, Bitmap> {

    private String hostUrl;
    private MessageHandler messageHandler;
    private GotImage gotImage;
    private Downloader downloader;

    public AsyncImageRequest(String aHostUrl, GotImage aGotImage, Downloader aDownloader, MessageHandler aMessageHandler) {
        hostUrl = aHostUrl;
        messageHandler = aMessageHandler;
        gotImage = aGotImage;
        downloader = aDownloader;
    }

    @Override
    protected Bitmap doInBackground(String... aString) {
        ConnectionService<Bitmap> _imageService = new ImageService(downloader);
        _imageService.setEntryPoint(hostUrl);
        return _imageService.execute(aString[0], messageHandler);
    }

    @Override
    protected void onPostExecute(Bitmap aResult) {
        try {
            gotImage.got(aResult);
        } catch (ResponseException aExc) {
            messageHandler.sendError("Post image error message: " + aExc.getMessage());
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
