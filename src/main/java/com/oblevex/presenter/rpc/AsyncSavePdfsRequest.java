/*
 * Downloads a batch of PDFs into a cache directory, naming each file by the MD5 of its path plus
 * ".pdf" and skipping any that already exist. Each path in the varargs is fetched in order from
 * hostUrl plus the path and streamed straight into its file. No progress or result is delivered.
 * Errors go to the MessageHandler with a shared prefix.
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

public class AsyncSavePdfsRequest extends KvAsyncTask<Object, Void, Void> {

    private String hostUrl;
    private String rootFile;
    private MessageHandler messageHandler;
    private Downloader downloader;

    public AsyncSavePdfsRequest(String aHostUrl, String aRootFile, Downloader aDownloader, MessageHandler aMessageHandler) {
        hostUrl = aHostUrl;
        rootFile = aRootFile;
        messageHandler = aMessageHandler;
        downloader = aDownloader;
    }

    @Override
    protected Void doInBackground(Object... aObjects) {
        try {
            for (int _i = 0; _i < aObjects.length; _i++) {
                // Every argument must be a String; another type throws ClassCastException, which
                // is not caught here.
                String _path = (String) aObjects[_i];
                File _pdfFile = new File(rootFile, Strings.toMD5(_path) + ".pdf");
                if (!_pdfFile.exists()) {
                    FileOutputStream _outputStream = new FileOutputStream(_pdfFile);
                    try {
                        downloader.download(hostUrl + _path, new Downloader.Callback<Void>() {
                            @Override
                            public Void invoke(InputStream anInputStream, long aLength) throws Exception {
                                StreamUtils.copyStreams(anInputStream, _outputStream, true);
                                return null;
                            }
                        });
                    } catch (Exception anExc) {
                        // One failed download is reported, leaves no file behind, and the remaining
                        // paths are still tried.
                        StreamUtils.close(_outputStream);
                        _pdfFile.delete();
                        messageHandler.sendError(formatErrorMessage(anExc.getMessage()));
                    }
                }
            }
        } catch (IOException aExc) {
            // Only an IOException escaping the per-path handling lands here, for example when an
            // output file cannot be opened. It stops the loop, so the remaining paths are skipped.
            messageHandler.sendError(formatErrorMessage(aExc.getMessage()));
        }
        return null;
    }

    private String formatErrorMessage(String aMessage) {
        return "Save pdf error message: " + aMessage;
    }
}
