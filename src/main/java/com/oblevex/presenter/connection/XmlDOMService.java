/*
 * Fetches an XML resource from the entry point plus the link and parses it into a DOM Document.
 * The factory is built once per service with loading of external entities and external DTDs turned
 * off, and every parse reuses it. Errors are reported to the message handler and yield null.
 */
package com.oblevex.presenter.connection;

import com.oblevex.presenter.utils.StreamUtils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XmlDOMService extends AbstractService<Document> {

    private DocumentBuilderFactory factory;

    public XmlDOMService(String aUrl, Downloader aDownloader) throws ParserConfigurationException {
        super(aDownloader);
        factory = DocumentBuilderFactory.newInstance();
        disableFeature("http://xml.org/sax/features/external-general-entities");
        disableFeature("http://xml.org/sax/features/external-parameter-entities");
        disableFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd");
        // aUrl becomes the entry point that every execute link is appended to.
        setEntryPoint(aUrl);
    }

    /**
     * Turns one parser feature off; if the parser does not know the feature, it keeps its default
     * and construction continues.
     */
    private void disableFeature(String aFeature) {
        try {
            factory.setFeature(aFeature, false);
        } catch (ParserConfigurationException anExc) {
            // Feature not supported by this parser implementation.
        }
    }

    @Override
    public Document execute(String aLink, final MessageHandler aMessageHandler) {
        Document _postedDocument = null;
        try {
            _postedDocument = withLinkContent(aLink,
                    new Downloader.Callback<Document>() {
                        @Override
                        public Document invoke(InputStream aStream, long aLength) throws Exception {
                            return parse(aStream);
                        }
                    });
        } catch (InterruptedException anExc) {
            // The thread keeps its interrupt status for its owner to see.
            Thread.currentThread().interrupt();
        }
        catch (Exception anExc) {
            aMessageHandler.sendError("Xml error message: " + anExc.getMessage());
        }
        // The result is null after an interruption (no message sent) or after any other failure
        // (message sent).
        return _postedDocument;
    }

    /**
     * Creates a fresh DocumentBuilder on each call because a DocumentBuilder is not thread-safe,
     * while the factory is shared. It closes the stream itself, and the caller closes it again
     * afterwards.
     */
    private Document parse(InputStream anInputStream) throws Exception {
        try {
            DocumentBuilder _builder = factory.newDocumentBuilder();
            return _builder.parse(anInputStream);
        } finally {
            StreamUtils.close(anInputStream);
        }
    }
}
