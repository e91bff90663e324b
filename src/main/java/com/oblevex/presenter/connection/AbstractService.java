/*
 * Base class for services that fetch a resource named by an entry point plus a relative link and
 * pass its bytes to a callback. Network URLs go through the shared Downloader, and any other
 * string is read as a local file. Subclasses implement execute and usually call the instance
 * withLinkContent, which supplies the stored entry point and downloader.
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

public abstract class AbstractService<T> implements ConnectionService<T> {


    protected Downloader downloader;

    private String entryPoint;

    public AbstractService(Downloader aDownloader) {
        this.downloader = aDownloader;
    }

    public static <R> R withLinkContent(String anEntryPoint,
                                        String aLink,
                                        Downloader aDownloader,
                                        Downloader.Callback<R> aCallback) throws Exception {
        String _link = anEntryPoint + aLink;
        R result = null;
        // http and https URLs go through the downloader; anything else is opened as a file path.
        if (URLUtil.isNetworkUrl(_link)) {
            result = aDownloader.download(_link, aCallback);
        } else {
            File _f = new File(_link);
            InputStream _in = null;
            try {
                _in = new BufferedInputStream(new FileInputStream(_f));
                // The file length takes the place of the content length that the network branch
                // reports.
                result = aCallback.invoke(_in, _f.length());
            } finally {
                StreamUtils.close(_in);
            }

        }
        return result;
    }

    @Override
    public void setEntryPoint(String anEntryPoint) {
        this.entryPoint = anEntryPoint;
    }

    @Override
    public String getEntryPoint() {
        return entryPoint;
    }

    public <R> R withLinkContent(String aLink, Downloader.Callback<R> aCallback) throws Exception {
        return withLinkContent(entryPoint, aLink, downloader, aCallback);
    }


    /**
     * Opens aLink as a complete URL, without the entry point and outside the Downloader's limit on
     * concurrent downloads; the caller must close the returned stream.
     */
    public InputStream getInputStreamFullLink(String aLink) throws IOException {
        URL _url = new URL(aLink);
        return _url.openConnection().getInputStream();
    }
}
