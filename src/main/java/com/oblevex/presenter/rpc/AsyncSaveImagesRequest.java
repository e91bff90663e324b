/*
 * Downloads a batch of images into a cache directory, one file per path, each named by the MD5 of
 * its path so that paths already on disk are skipped. Paths are taken from the varargs in order,
 * and each is fetched from hostUrl plus the path. The body is streamed into the file through the
 * Downloader callback. Errors go to the MessageHandler with a shared prefix, and nothing is
 * returned.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.utils.StreamUtils;
import com.oblevex.presenter.utils.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AsyncSaveImagesRequest extends KvAsyncTask<Object, Void, Void> {

    private String hostUrl;
    private String rootFile;
    private MessageHandler messageHandler;
    private Downloader downloader;

    public AsyncSaveImagesRequest(String aHostUrl, String aRootFile, Downloader aDownloader, MessageHandler aMessageHandler) {
        hostUrl = aHostUrl;
        rootFile = aRootFile;
        messageHandler = aMessageHandler;
        downloader = aDownloader;
    }

    @Override
    protected Void doInBackground(Object... aObjects) {
        try {
            for (int _i = 0; _i < aObjects.length; _i++) {
                // Each argument must be a String; any other type throws ClassCastException, which
                // no catch here handles.
                String _path = (String) aObjects[_i];
                File _mediaFile = new File(rootFile, Strings.toMD5(_path));
                if (!_mediaFile.exists()) {
                    FileOutputStream _outputStream = new FileOutputStream(_mediaFile);
                    try {
                        downloader.download(hostUrl + _path, new Downloader.Callback<Void>() {
                            @Override
                            public Void invoke(InputStream anInputStream, long aLength) throws Exception {
                                StreamUtils.copyStreams(anInputStream, _outputStream, true);
                                return null;
                            }
                        });
                    } catch (Exception anExc) {
                        // A download failure is reported per path, leaves no file behind, and the
                        // loop carries on with the next one.
                        StreamUtils.close(_outputStream);
                        _mediaFile.delete();
                        messageHandler.sendError(formatErrorMessage(anExc.getMessage()));
                    }
                }
            }

        } catch (IOException aExc) {
            // An IOException outside the per-path catch, such as an output file failing to open,
            // ends the whole batch, so later paths are not attempted.
            messageHandler.sendError(formatErrorMessage(aExc.getMessage()));
        }
        return null;
    }

    private String formatErrorMessage(String aMessage) {
        return "Save image error message: " + aMessage;
    }
}
