/*
 * Resolves one video request to a String through a VideoService built over rootFile and the
 * Downloader, then passes that String to the GotVideo callback. A ResponseException thrown by the
 * callback is reported through the MessageHandler.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.ConnectionService;
import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.VideoService;

public class AsyncVideoRequest extends KvAsyncTask<String, Void, String> {

    private String rootFile;
    private MessageHandler messageHandler;
    private GotVideo gotVideo;
    private Downloader downloader;

    public AsyncVideoRequest(String aRootFile, GotVideo aGotVideo, Downloader aDownloader, MessageHandler aMessageHandler) {
        rootFile = aRootFile;
        messageHandler = aMessageHandler;
        gotVideo = aGotVideo;
        downloader = aDownloader;
    }

    @Override
    protected String doInBackground(String... aString) {
        // Only aString[0] is passed on, together with the MessageHandler, and a fresh service is
        // built for each run.
        ConnectionService<String> _videoService = new VideoService(rootFile, downloader);
        return _videoService.execute(aString[0], messageHandler);
    }

    @Override
    protected void onPostExecute(String aResult) {
        try {
            // Whatever the service returned, null included, reaches the callback unchanged.
            gotVideo.got(aResult);
        } catch (ResponseException aExc) {
            messageHandler.sendError("Post video error message: " + aExc.getMessage());
        }
    }
}
