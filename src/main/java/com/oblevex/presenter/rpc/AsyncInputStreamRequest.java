/*
 * Base task for streamed XML requests. Subclasses supply the stream callback through
 * createCallback and consume its result in postExecute, while this class runs the shared
 * XmlInputStreamService and contains failures.
 */
package com.oblevex.presenter.rpc;

import android.util.Log;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.XmlInputStreamService;

public abstract class AsyncInputStreamRequest<T> extends KvAsyncTask<String, Void, T> {

    private XmlInputStreamService xmlService;
    private MessageHandler messageHandler;

    public AsyncInputStreamRequest(XmlInputStreamService anXmlService, MessageHandler aMessageHandler) {
        xmlService = anXmlService;
        messageHandler = aMessageHandler;
    }

    @Override
    protected T doInBackground(String... aString) {
        T _result = null;
        try {
            _result = xmlService.execute(aString[0], createCallback(), messageHandler);
        } catch (Exception aEx) {
            messageHandler.sendError("Parse Xml error message: " + aEx.getMessage());
        }
        return _result;
    }

    @Override
    protected void onPostExecute(T aResult) {
        try {
            postExecute(aResult);
        } catch (Exception aExc) {
            Log.e(getClass().getSimpleName(), "Something went wrong.", aExc);
        }
    }

    protected abstract void postExecute(T aResult) throws Exception;

    protected abstract Downloader.Callback<T> createCallback();
}
