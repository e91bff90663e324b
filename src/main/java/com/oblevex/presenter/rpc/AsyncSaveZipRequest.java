/*
 * Downloads one archive into a directory with progress, reporting to a GotFile callback. The URL
 * is hostUrl alone, and the argument is used unchanged as the file name, so an existing file of
 * that name skips the download and goes straight to GotFile.got. The copy publishes the fraction
 * copied, which onProgressUpdate forwards to GotFile.progress. Any failure, including one thrown
 * by got, calls onFail and sends an error to the MessageHandler.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AsyncSaveZipRequest extends KvAsyncTask<String, Double, Void> {

    private String hostUrl;
    private String rootFile;
    private GotFile gotFile;
    private MessageHandler messageHandler;
    private Downloader downloader;

    public AsyncSaveZipRequest(String aHostUrl, String aRootFile, GotFile aGotFile, Downloader aDownloader, MessageHandler aMessageHandler) {
        hostUrl = aHostUrl;
        rootFile = aRootFile;
        gotFile = aGotFile;
        messageHandler = aMessageHandler;
        downloader = aDownloader;
    }

    @Override
    protected Void doInBackground(String... aString) {
        File _zipFile;
        FileOutputStream _outputStream;
        try {
            // aString[0] is joined to rootFile as given, so "bundle.zip" gives
            // rootFile/bundle.zip; the argument plays no part in the URL.
            _zipFile = new File(rootFile, aString[0]);
            if (!_zipFile.exists()) {
                _outputStream = new FileOutputStream(_zipFile);
                try {
                    downloader.download(hostUrl, new Downloader.Callback<Void>() {
                        @Override
                        public Void invoke(InputStream anInputStream, final long aLength) throws Exception {
                            StreamUtils.copyStreamsWithProgress(anInputStream, _outputStream, true, new StreamUtils.Progress() {
                                @Override
                                public void getCount(double aCount) {
                                    // With 1000 of 4000 bytes copied this publishes 0.25. A length
                                    // of 0 gives Infinity or NaN in double division rather than an
                                    // exception.
                                    publishProgress(aCount / aLength);
                                }
                            });
                            return null;
                        }
                    });
                } catch (Exception aDownloadExc) {
                    // A failed download leaves no file behind, so a later request fetches it again.
                    StreamUtils.close(_outputStream);
                    _zipFile.delete();
                    throw aDownloadExc;
                }
            }
            gotFile.got(_zipFile);
        } catch (Exception aExc) {
            gotFile.onFail();
            messageHandler.sendError(formatErrorMessage(aExc.getMessage()));
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Double... aProgress) {
        gotFile.progress(aProgress[0]);
    }

    private String formatErrorMessage(String aMessage) {
        return "Save Pdf error message: " + aMessage;
    }
}
