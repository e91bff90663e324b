package com.oblevex.presenter.rpc;

import android.util.Log;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.XmlDOMService;

import org.w3c.dom.Document;

/**
 * Base for tasks that read a DOM document; subclasses turn the document into their result and
 * consume both. The DOM counterpart of AsyncInputStreamRequest.
 */
public abstract class AsyncDOMRequest<T> extends KvAsyncTask<String, Void, T> {

    private XmlDOMService domService;
    private MessageHandler messageHandler;

    /**
     * Set in the background and read in onPostExecute; null when it could not be read.
     */
    private Document document;

    public AsyncDOMRequest(XmlDOMService aDOMService, MessageHandler aMessageHandler) {
        domService = aDOMService;
        messageHandler = aMessageHandler;
    }

    @Override
    protected T doInBackground(String... aString) {
        T _result = null;
        try {
            // The service reports its own download and XML errors and returns null.
            document = domService.execute(aString[0], messageHandler);
            if (document != null) {
                _result = parse(document);
            }
        } catch (Exception aEx) {
            messageHandler.sendError("Parse Xml error message: " + aEx.getMessage());
        }
        return _result;
    }

    @Override
    protected void onPostExecute(T aResult) {
        try {
            postExecute(aResult, document);
        } catch (Exception aExc) {
            Log.e(getClass().getSimpleName(), "Something went wrong.", aExc);
        }
    }

    /**
     * Runs in the background and only with a non-null document; a throw is reported through the
     * message handler.
     */
    protected abstract T parse(Document aDocument) throws Exception;

    /**
     * Runs on the UI thread; the result is null when reading or parsing failed.
     */
    protected abstract void postExecute(T aResult, Document aDocument) throws Exception;
}
