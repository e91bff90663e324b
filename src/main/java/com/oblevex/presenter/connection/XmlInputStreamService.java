/*
 * Fetches a resource from the entry point plus the link and lets the caller's callback turn the
 * stream into a result of any type. It routes requests to the network or to a file the same way
 * AbstractService does, but it is a standalone class that does not implement ConnectionService.
 * Errors go to the message handler, and an interruption restores the thread's interrupt flag.
 */
package com.oblevex.presenter.connection;

import android.webkit.URLUtil;

import com.oblevex.presenter.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class XmlInputStreamService {

    protected Downloader downloader;

    private String entryPoint;

    /**
     * Network URLs, as judged by URLUtil.isNetworkUrl, go through the Downloader; anything else is
     * opened as a file, and its length is passed as the size. The entry point and the link are
     * joined with no separator added.
     */
    public static <R> R withLinkContent(String anEntryPoint,
                                        String aLink,
                                        Downloader aDownloader,
                                        Downloader.Callback<R> aCallback) throws Exception {
        String _link = anEntryPoint + aLink;
        R result = null;
        if (URLUtil.isNetworkUrl(_link)) {
            result = aDownloader.download(_link, aCallback);
        } else {
            File _f = new File(_link);
            InputStream _in = null;
            try {
                _in = new BufferedInputStream(new FileInputStream(_f));
                result = aCallback.invoke(_in, _f.length());
            } finally {
                StreamUtils.close(_in);
            }

        }
        return result;
    }

    public void setEntryPoint(String anEntryPoint) {
        this.entryPoint = anEntryPoint;
    }

    public String getEntryPoint() {
        return entryPoint;
    }

    public <R> R withLinkContent(String aLink, Downloader.Callback<R> aCallback) throws Exception {
        return withLinkContent(entryPoint, aLink, downloader, aCallback);
    }


    /**
     * Treats aLink as a full URL and ignores both the entry point and the Downloader; the caller
     * must close the stream.
     */
    public InputStream getInputStreamFullLink(String aLink) throws IOException {
        URL _url = new URL(aLink);
        return _url.openConnection().getInputStream();
    }




    public XmlInputStreamService(String aUrl, Downloader aDownloader)  {
        this.downloader = aDownloader;
        setEntryPoint(aUrl);

    }

    /**
     * The stream is closed after the callback returns, so the callback must return data it has
     * already read, not the stream itself. The method returns null on any failure.
     */
    public <T> T execute(String aLink, Downloader.Callback<T> aCallback, MessageHandler aMessageHandler) {
        T _postedInputStream = null;
        try {
            _postedInputStream = withLinkContent(aLink, aCallback);
        } catch (InterruptedException anExc) {
            // The thread keeps its interrupt status for its owner to see.
            Thread.currentThread().interrupt();
        } catch (Exception anExc) {
            aMessageHandler.sendError("Xml error message: " + anExc.getMessage());
        }
        return _postedInputStream;
    }
}
