/*
 * Serializes a DOM document into a file under rootFile on a background thread and then tells the
 * GotSaved listener whether it worked. doInBackground runs an identity Transformer from the
 * document into the file stream. Any failure goes to the MessageHandler as a prefixed message and
 * becomes false, which onPostExecute turns into onFail.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a document into rootFile under the name given as the first argument, in UTF-8, which is
 * how the local stream and DOM services read it back.
 */
public class AsyncSaveDocumentRequest extends KvAsyncTask<String, Void, Boolean> {

    private String rootFile;
    private Document document;
    private GotSaved gotSaved;
    private MessageHandler messageHandler;

    public AsyncSaveDocumentRequest(String aRootFile, Document aDocument, GotSaved aGotSaved, MessageHandler aMessageHandler) {
        rootFile = aRootFile;
        document = aDocument;
        gotSaved = aGotSaved;
        messageHandler = aMessageHandler;
    }

    @Override
    protected Boolean doInBackground(String... aString) {
        OutputStream _outputStream = null;
        try {
            // Only the first argument is used, as a file name relative to rootFile. Calling
            // execute with no argument fails here and ends in the catch, so the listener hears
            // onFail.
            _outputStream = new FileOutputStream(new File(rootFile, aString[0]));
            Transformer _transformer = TransformerFactory.newInstance().newTransformer();
            _transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            _transformer.transform(new DOMSource(document), new StreamResult(_outputStream));
            return true;
        } catch (Exception aExc) {
            messageHandler.sendError(formatErrorMessage(aExc.getMessage()));
            return false;
        } finally {
            // This runs after either return, so the stream reaches StreamUtils.close on success,
            // on failure, and while still null when the file could not be opened.
            StreamUtils.close(_outputStream);
        }
    }

    @Override
    protected void onPostExecute(Boolean aSaved) {
        if (aSaved) {
            gotSaved.onSave();
        } else {
            gotSaved.onFail();
        }
    }

    private String formatErrorMessage(String aMessage) {
        return "Save document error message: " + aMessage;
    }
}
