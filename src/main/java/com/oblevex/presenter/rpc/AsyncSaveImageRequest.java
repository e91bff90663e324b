/*
 * Downloads one image into a cache directory, naming the file by the MD5 of the request path so
 * that a repeat request for a file already on disk does nothing. The URL is hostUrl followed by
 * the path, and the body is copied straight into the file through the Downloader callback. No
 * result or callback is delivered; failures, including failing to open the file, go to the
 * MessageHandler as a prefixed error.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.utils.StreamUtils;
import com.oblevex.presenter.utils.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AsyncSaveImageRequest extends KvAsyncTask<String, Void, Void> {

    private String hostUrl;
    private String rootFile;
    private MessageHandler messageHandler;
    private Downloader downloader;

    public AsyncSaveImageRequest(String aHostUrl, String aRootFile, Downloader aDownloader, MessageHandler aMessageHandler) {
        hostUrl = aHostUrl;
        rootFile = aRootFile;
        messageHandler = aMessageHandler;
        downloader = aDownloader;
    }

    @Override
    protected Void doInBackground(String... aString) {
        File _mediaFile;
        FileOutputStream _outputStream;
        try {
            // Only the first argument is used. A path such as "/img/a.png" maps to rootFile/<md5
            // of "/img/a.png"> with no extension, and the same string is appended to hostUrl to
            // form the URL.
            _mediaFile = new File(rootFile, Strings.toMD5(aString[0]));
            if (!_mediaFile.exists()) {
                // The file is created before the download starts; a failed download deletes it, so
                // later runs fetch it again.
                _outputStream = new FileOutputStream(_mediaFile);
                try {
                    downloader.download(hostUrl + aString[0], new Downloader.Callback<Void>() {
                        @Override
                        public Void invoke(InputStream anInputStream, long aLength) throws Exception {
                            StreamUtils.copyStreams(anInputStream, _outputStream, true);
                            return null;
                        }
                    });
                } catch (Exception aDownloadExc) {
                    StreamUtils.close(_outputStream);
                    _mediaFile.delete();
                    throw aDownloadExc;
                }
            }
        } catch (Exception aExc) {
            // Reached both by download failures rethrown above and by errors before the download,
            // such as the file not being creatable.
            messageHandler.sendError(formatErrorMessage(aExc.getMessage()));
        }
        return null;
    }

    private String formatErrorMessage(String aMessage) {
        return "Save image error message: " + aMessage;
    }
}
