/*
 * Performs HTTP requests with at most eight running at once per instance. Each request passes the
 * buffered response body and its declared length to a callback, then closes the connection.
 */
package com.oblevex.presenter.connection;

import com.oblevex.presenter.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Semaphore;

/**
 * Establishes and processes the connection.
 */
public class Downloader {

    public interface Callback<R> {
        R invoke(InputStream anInputStream, long aLength) throws Exception;
    }

    /**
     * Eight permits: a ninth concurrent download blocks in acquire until another finishes, and
     * acquire can throw InterruptedException while it waits.
     */
    private Semaphore lock = new Semaphore(8);

    public <T> T download(String aUrl, Callback<T> aCallback) throws Exception {
        lock.acquire();
        try {
            URL _url = new URL(aUrl);
            HttpURLConnection _connection = (HttpURLConnection) _url.openConnection();
            onConnectionOpened(_connection);
            InputStream _in = null;
            try {
                _in = new BufferedInputStream(_connection.getInputStream());
                // The content length is -1 when the server does not declare one.
                return aCallback.invoke(_in, _connection.getContentLength());
            } finally {
                _connection.disconnect();
                StreamUtils.close(_in);
            }
        } finally {
            lock.release();
        }
    }

    /**
     * Hook called before the input stream is requested, so subclasses can still set request
     * headers or timeouts.
     */
    protected void onConnectionOpened(HttpURLConnection aConnection) {
    }

}
