/*
 * Downloads one PDF into a cache directory and reports progress and the outcome to a GotPdf
 * callback. The file is named by the MD5 of the request path plus ".pdf", so a path already on
 * disk is handed to the callback without downloading. While copying, the byte count is turned into
 * a fraction of the total length and published, and onProgressUpdate forwards it to
 * GotPdf.progress. Any failure, including one thrown by GotPdf.got, calls onFail and sends a
 * prefixed error to the MessageHandler.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.utils.StreamUtils;
import com.oblevex.presenter.utils.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AsyncSavePdfRequest extends KvAsyncTask<String, Double, Void> {

    private String hostUrl;
    private String rootFile;
    private GotPdf gotPdf;
    private MessageHandler messageHandler;
    private Downloader downloader;

    public AsyncSavePdfRequest(String aHostUrl, String aRootFile, GotPdf aGotPdf, Downloader aDownloader, MessageHandler aMessageHandler) {
        hostUrl = aHostUrl;
        rootFile = aRootFile;
        gotPdf = aGotPdf;
        messageHandler = aMessageHandler;
        downloader = aDownloader;
    }

    @Override
    protected Void doInBackground(String... aString) {
        File _pdfFile;
        FileOutputStream _outputStream;
        try {
            _pdfFile = new File(rootFile, Strings.toMD5(aString[0]) + ".pdf");
            if (!_pdfFile.exists()) {
                _outputStream = new FileOutputStream(_pdfFile);
                try {
                    downloader.download(hostUrl + aString[0], new Downloader.Callback<Void>() {
                        @Override
                        public Void invoke(InputStream anInputStream, final long aLength) throws Exception {
                            StreamUtils.copyStreamsWithProgress(anInputStream, _outputStream, true, new StreamUtils.Progress() {
                                @Override
                                public void getCount(double aCount) {
                                    // This is the fraction of the reported length copied so far:
                                    // 512 bytes of 2048 gives 0.25. The division is in double, so
                                    // a length of 0 yields Infinity or NaN instead of throwing.
                                    publishProgress(aCount / aLength);
                                }
                            });
                            return null;
                        }
                    });
                } catch (Exception aDownloadExc) {
                    // A failed download leaves no file behind, so a later request fetches it again.
                    StreamUtils.close(_outputStream);
                    _pdfFile.delete();
                    throw aDownloadExc;
                }
            }
            // Runs for both a fresh download and an existing file, and is called from
            // doInBackground rather than onPostExecute.
            gotPdf.got(_pdfFile);
        } catch (Exception aExc) {
            gotPdf.onFail();
            messageHandler.sendError(formatErrorMessage(aExc.getMessage()));
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Double... aProgress) {
        gotPdf.progress(aProgress[0]);
    }

    private String formatErrorMessage(String aMessage) {
        return "Save Pdf error message: " + aMessage;
    }
}
