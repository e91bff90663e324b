/*
 * Exercises the content adapter end to end under Robolectric. setUp starts an HTTP server on a
 * free local port that answers each path from the served map, or with 404. It then points
 * AdapterImpl at that server with an ipad profile and a temporary file root, and collects every
 * message the handler gets. Each test starts requests and waits in awaitFor, which pumps the main
 * looper until Recorder callbacks or files on disk show the expected state. The test then checks
 * results, files under root and messages. Order matters within a test: content must be saved or
 * downloaded before the LOCAL request that reads it back.
 */
package com.oblevex.presenter.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.oblevex.presenter.connection.AbstractService;
import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.EditionPackage;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.domain.Resources;
import com.oblevex.presenter.utils.Strings;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

/**
 * The content client's requests through AdapterImpl/EditionAdapterImpl: a local HTTP server stands
 * in for the content service, a temporary folder is the local file root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdapterRequestsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Maps a request path to its response body. A path not in the map gets a 404, and tests add
     * entries partway through so that later requests succeed.
     */
    private final Map<String, String> served = new HashMap<String, String>();
    private HttpServer server;
    private String host;
    private String root;
    private AdapterImpl adapter;
    private final List<Message> messages = new ArrayList<Message>();
    private MessageHandler handler;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into host below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", anExchange -> {
            String _body = served.get(anExchange.getRequestURI().getPath());
            byte[] _bytes = _body == null ? new byte[0] : _body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends the 404 with no body; otherwise the exact byte count is sent.
            anExchange.sendResponseHeaders(_body == null ? 404 : 200, _body == null ? -1 : _bytes.length);
            try (OutputStream _out = anExchange.getResponseBody()) {
                _out.write(_bytes);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The trailing slash lets the adapter append file names directly to root.
        root = folder.getRoot().getPath() + "/";
        Profile _profile = new Profile();
        _profile.setProfile("ipad");
        // Edition files are fetched under host + "/pkg/", which is why every edition path served
        // in these tests begins with /pkg/.
        adapter = new AdapterImpl(host, host + "/pkg/", root, _profile, new RequestContext(), 4);
        handler = new MessageHandler() {
            @Override
            public void handleMessage(Message aMessage) {
                // A copy is kept because the Message passed in may be recycled after handling
                // returns.
                messages.add(Message.obtain(aMessage));
            }
        };
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aSavedChannelIsReadBackLocallyInUtf8AndDeleted() throws Exception {
        // The non-ASCII title checks that text survives the round trip through saved files as
        // UTF-8.
        served.put("/c/news", "<rss><channel>" + item(11, "café خبر") + item(12, "second") + "</channel></rss>");
        served.put("/item/11", detailed(11, "café خبر"));
        served.put("/item/12", detailed(12, "second"));
        Channel _channel = new Channel();
        _channel.setLink("/c/news");
        final Recorder<Object> _saved = new Recorder<Object>();
        adapter.saveChannel(_channel, false, new GotSaved() {
            public void onSave() { _saved.got("saved"); }
            public void onFail() { _saved.isEmpty(); }
        }, handler);
        // Each saved detailed item is written under root with its guid as the file name.
        awaitFor(() -> _saved.done() && new File(root, "11").exists() && new File(root, "12").exists());
        assertEquals("saved", _saved.result);

        Recorder<com.oblevex.presenter.domain.Items> _items = new Recorder<com.oblevex.presenter.domain.Items>();
        // LOCAL reads the channel back from the saved files, not from the server.
        adapter.listItems(_channel, _items.items(), RequestType.LOCAL, handler);
        awaitFor(_items::done);
        assertEquals("café خبر", _items.result.get(0).getTitle());
        assertEquals(2, _items.result.size());

        Recorder<DetailedItem> _item = new Recorder<DetailedItem>();
        adapter.loadDetailedItem(_items.result.get(0), _item.detailedItem(), RequestType.LOCAL, handler);
        awaitFor(_item::done);
        assertEquals("café خبر", _item.result.getTitle());

        final Recorder<Boolean> _deleted = new Recorder<Boolean>();
        // Deleting the channel removes the item files and the channel's own file, which is named
        // by the MD5 of its link.
        adapter.deleteChannel(_channel, _deleted::got, handler);
        awaitFor(() -> _deleted.done() && !new File(root, "11").exists() && !new File(root, "12").exists());
        assertTrue(_deleted.result);
        assertFalse(new File(root, Strings.toMD5("/c/news")).exists());
        // None of these steps sent an error message to the handler.
        assertTrue(messages.isEmpty());
    }

    @Test
    public void pageViewListsPublicationsEditionsPagesAndPageItems() throws Exception {
        String _res = "<resource profile=\"ipad\" mimetype=\"image/png\" desc=\"medium\">/img/x.png</resource>";
        // The page-view requests form a chain: each result's link is the path of the next request.
        served.put("/mobilebrowser/pageview/publications", "<publications><publication><title>Daily</title>"
                + "<link>/pv/pub1</link>" + _res + "</publication></publications>");
        served.put("/pv/pub1", "<editions><edition><edition-name>1 Dec</edition-name><link>/pv/ed11</link>"
                + _res + "</edition></editions>");
        served.put("/pv/ed11", "<pages><page><page-number>1</page-number><page-content>/pv/page111</page-content>"
                + "<pdf>/pdf/p.pdf</pdf>" + _res + "</page></pages>");
        // The page's item nests a referenced item, which must not show up as a second entry in the
        // list.
        served.put("/pv/page111", "<items>" + item(21, "on page").replace("</item>",
                "<referencedItems>" + item(22, "referenced") + "</referencedItems></item>") + "</items>");

        Recorder<ArrayList<com.oblevex.presenter.domain.Publication>> _publications = new Recorder<>();
        adapter.listPublications(_publications.publications(), handler);
        awaitFor(_publications::done);
        assertEquals("/pv/pub1", _publications.result.get(0).getLink());
        assertEquals("/img/x.png", _publications.result.get(0).getResources().get(0).getSource());

        Recorder<ArrayList<com.oblevex.presenter.domain.Edition>> _editions = new Recorder<>();
        adapter.listEditions(_publications.result.get(0), _editions.editions(), handler);
        awaitFor(_editions::done);
        assertEquals("/pv/ed11", _editions.result.get(0).getLink());

        Recorder<ArrayList<com.oblevex.presenter.domain.Page>> _pages = new Recorder<>();
        adapter.listPages(_editions.result.get(0), _pages.pages(), handler);
        awaitFor(_pages::done);
        assertEquals("/pv/page111", _pages.result.get(0).getPageContent());
        assertEquals(1, _pages.result.get(0).getResources().size());

        Recorder<com.oblevex.presenter.domain.Items> _items = new Recorder<>();
        adapter.listItems(_pages.result.get(0), _items.items(), handler);
        awaitFor(_items::done);
        assertEquals(1, _items.result.size());
        assertEquals(21, _items.result.get(0).getId());
    }

    @Test
    public void emptyAndFailedRequestsReportIsEmptyAndOnlyFailuresReachSendError() throws Exception {
        // Three ways a request can fail: an empty concept list, concept XML that is cut off, and
        // an item with no guid.
        served.put("/mobilebrowser/concept/none", "<concepts/>");
        served.put("/mobilebrowser/concept/broken", "<concepts><concept>");
        served.put("/mobilebrowser/item/5", "<item><title>no guid</title></item>");

        Recorder<com.oblevex.presenter.domain.ItemConcepts> _none = new Recorder<>();
        adapter.listConcepts("none", _none.concepts(), handler);
        awaitFor(_none::done);
        // An empty list is reported through isEmpty and sends no message.
        assertTrue(_none.empty);
        assertTrue(messages.isEmpty());

        Recorder<com.oblevex.presenter.domain.ItemConcepts> _broken = new Recorder<>();
        adapter.listConcepts("broken", _broken.concepts(), handler);
        Recorder<DetailedItem> _unparsable = new Recorder<>();
        adapter.loadDetailedItem(5L, _unparsable.detailedItem(), RequestType.REMOTE, handler);
        Channel _unsaved = new Channel();
        _unsaved.setLink("/c/unsaved");
        Recorder<com.oblevex.presenter.domain.Items> _missing = new Recorder<>();
        adapter.listItems(_unsaved, _missing.items(), RequestType.LOCAL, handler);
        // Each of the three failed requests must send exactly one message before the test goes on.
        awaitFor(() -> _broken.done() && _unparsable.done() && _missing.done() && messages.size() == 3);
        assertTrue(_broken.empty && _unparsable.empty && _missing.empty);
        assertNull(_broken.result);
        assertNull(_unparsable.result);
        assertNull(_missing.result);
        int _parseErrors = 0;
        for (Message _message : messages) {
            // Errors use code 0, which the app's handler receives without showing.
            assertEquals(0, _message.what);
            String _text = _message.getData().getString("message");
            _parseErrors += _text.startsWith("Parse Xml error message") ? 1 : 0;
            assertTrue(_text, _text.contains("Xml error message"));
        }
        // Exactly one of the three failures is reported with the parse-error prefix.
        assertEquals(1, _parseErrors);

        // A message sent with sendMessage(String) from another thread arrives through the looper
        // with code 1, so it is shown, unlike the code 0 errors.
        new Thread(() -> handler.sendMessage("shown")).start();
        awaitFor(() -> messages.size() == 4);
        assertEquals(1, messages.get(3).what);
        assertEquals("shown", messages.get(3).getData().getString("message"));
    }

    @Test
    public void aDownloadedRelatedPdfIsFoundLocallyAndDeleted() throws Exception {
        // The body is 8 bytes, which the failed-download test later checks as the file length.
        served.put("/pdf/a.pdf", "%PDF-1.4");
        DetailedItem _item = new DetailedItem();
        _item.setLink("/item/31");
        Resource _pdf = new Resource();
        _pdf.setSource("/pdf/a.pdf");
        Resources _resources = new Resources();
        _resources.add(_pdf);
        _item.setResources(_resources);

        Recorder<File> _remote = new Recorder<File>();
        adapter.loadRelatedPdf(_item, _remote.pdf(), RequestType.REMOTE, handler);
        awaitFor(_remote::done);
        assertTrue(_remote.result.exists());

        Recorder<File> _local = new Recorder<File>();
        adapter.loadRelatedPdf(_item, _local.pdf(), RequestType.LOCAL, handler);
        // LOCAL finds the file the REMOTE download wrote. It answers before returning, which is
        // why no awaitFor is needed here; the same holds for the delete below.
        assertEquals(_remote.result, _local.result);

        Recorder<Boolean> _deleted = new Recorder<Boolean>();
        adapter.deleteRelatedPdf(_item, _deleted::got, handler);
        assertTrue(_deleted.result);
        assertFalse(_remote.result.exists());
    }

    @Test
    public void anEditionIsSavedWithItsImagesAndPdfsReadBackLocallyAndDeleted() throws Exception {
        // The metadata names the picker image, edition.xml and the PDFs by paths relative to
        // /pkg/product/101/.
        served.put("/pkg/product/101/metadata.xml", metadata(7, 101));
        served.put("/pkg/product/101/t/p.jpg", "jpeg");
        served.put("/pkg/product/101/edition.xml", "<edition><id>7</id><product-id>101</product-id><page-count>1</page-count>"
                + "<page><id>1</id><title>One</title><pdf-id>9</pdf-id><page-number>1</page-number><pdf>p1.pdf</pdf>"
                + "<files><img name=\"portrait\">p1.jpg</img></files><articles/></page></edition>");
        served.put("/pkg/product/101/content/p1.jpg", "jpeg");
        served.put("/pkg/product/101/content/p1.pdf", "%PDF-1.4");
        EditionAdapter _editions = adapter.getEditionAdapter();
        Product _product = new Product();
        _product.setProductId("101");

        Recorder<EditionReference> _remote = new Recorder<EditionReference>();
        _editions.loadEditionReference(_product, _remote.editionReference(), RequestType.REMOTE, handler);
        // Package files are stored under the MD5 of their path relative to the package base, not
        // the full URL.
        File _picker = new File(root, Strings.toMD5("product/101/t/p.jpg"));
        // A file named after the product id appears once the edition reference has been saved.
        awaitFor(() -> _remote.done() && new File(root, "101").exists() && _picker.length() > 0);

        Recorder<EditionReference> _local = new Recorder<EditionReference>();
        _editions.loadEditionReference(_product, _local.editionReference(), RequestType.LOCAL, handler);
        awaitFor(_local::done);
        assertEquals(7, _local.result.getId());

        final Recorder<Object> _saved = new Recorder<Object>();
        final Recorder<EditionPackage> _package = new Recorder<EditionPackage>();
        _editions.loadEditionPackage(_local.result, new GotEditionPackage() {
            public void got(EditionPackage aPackage) { _package.got(aPackage); }
            public void isEmpty() { _package.isEmpty(); }
            public GotSaved gotSaved() {
                return new GotSaved() {
                    public void onSave() { _saved.got("saved"); }
                    public void onFail() { _saved.isEmpty(); }
                };
            }
        }, RequestType.REMOTE, handler);
        // A page PDF is stored as the MD5 plus ".pdf", while the page image has no extension.
        File _pagePdf = new File(root, Strings.toMD5("product/101/content/p1.pdf") + ".pdf");
        File _portrait = new File(root, Strings.toMD5("product/101/content/p1.jpg"));
        awaitFor(() -> _package.done() && _saved.done() && _pagePdf.length() > 0 && _portrait.length() > 0);
        // Pages in the package carry the product id of their edition.
        assertEquals("101", _package.result.getPages().get(0).getProductId());
        assertEquals("saved", _saved.result);

        Recorder<Boolean> _deleted = new Recorder<Boolean>();
        _editions.deleteEditionReference(_local.result, _deleted::got, handler);
        // Deleting the edition removes the file named by the edition id, the page PDF, the page
        // image and the picker image.
        awaitFor(() -> _deleted.done() && !new File(root, "7").exists() && !_pagePdf.exists() && !_portrait.exists());
        assertTrue(_deleted.result);
        assertFalse(_picker.exists());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void aFailedDownloadLeavesNoFileSoTheNextRequestFetchesIt() throws Exception {
        served.put("/c/late", "<rss><channel>" + item(41, "late") + "</channel></rss>");
        served.put("/item/41", detailed(41, "late"));
        served.put("/pkg/product/102/metadata.xml", metadata(8, 102));
        DetailedItem _item = new DetailedItem();
        Resource _pdf = new Resource();
        _pdf.setSource("/pdf/late.pdf");
        Resources _resources = new Resources();
        _resources.add(_pdf);
        _item.setResources(_resources);
        Channel _channel = new Channel();
        _channel.setLink("/c/late");
        Product _product = new Product();
        _product.setProductId("102");
        File _image = new File(root, Strings.toMD5("/img/41.jpg"));
        File _picker = new File(root, Strings.toMD5("product/102/t/p.jpg"));
        File _zip = new File(root, "late.zip");

        // Run 0 has nothing served, so every download fails. Run 1 repeats the same calls once the
        // files are served, which shows that a failed download left no file to be mistaken for a
        // finished one.
        for (int _run = 0; _run < 2; _run++) {
            Recorder<File> _pdfFile = new Recorder<File>();
            Recorder<File> _zipFile = new Recorder<File>();
            adapter.loadRelatedPdf(_item, _pdfFile.pdf(), RequestType.REMOTE, handler);
            adapter.downloadZippedFile(host + "/files/late.zip", root, "late.zip", _zipFile.file(), RequestType.REMOTE, handler);
            // The saved channel's detailed item has an image resource at /img/41.jpg, which is
            // what _image waits for.
            adapter.saveChannel(_channel, true, new Recorder<Object>().saved(), handler);
            adapter.getEditionAdapter().loadEditionReference(_product, new Recorder<EditionReference>().editionReference(),
                    RequestType.REMOTE, handler);
            if (_run == 0) {
                // Nothing is served yet: each download fails and leaves no file under its name.
                awaitFor(() -> _pdfFile.done() && _zipFile.done() && messages.size() == 4);
                assertTrue(_pdfFile.empty && _zipFile.empty);
                assertFalse(_image.exists() || _picker.exists() || _zip.exists());
                served.put("/pdf/late.pdf", "%PDF-1.4");
                served.put("/files/late.zip", "PK");
                served.put("/img/41.jpg", "jpeg");
                served.put("/pkg/product/102/t/p.jpg", "jpeg");
            } else {
                awaitFor(() -> _pdfFile.done() && _zipFile.done() && _image.length() > 0 && _picker.length() > 0);
                // The lengths match the served bodies: 8 bytes for "%PDF-1.4" and 2 bytes for
                // "PK".
                assertEquals(8, _pdfFile.result.length());
                assertEquals(2, _zipFile.result.length());
            }
        }
    }

    @Test
    public void httpsLinksGoThroughTheDownloader() throws Exception {
        final List<String> _asked = new ArrayList<String>();
        // A fake downloader records each URL and answers with the 6 bytes of "<rss/>", so no
        // network or HTTPS setup is needed.
        Downloader _downloader = new Downloader() {
            @Override
            public <T> T download(String aUrl, Callback<T> aCallback) throws Exception {
                _asked.add(aUrl);
                return aCallback.invoke(new ByteArrayInputStream("<rss/>".getBytes(StandardCharsets.UTF_8)), 6);
            }
        };
        Downloader.Callback<String> _read = (anInputStream, aLength) -> new String(anInputStream.readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("<rss/>", AbstractService.withLinkContent("https://content.example/", "c/news", _downloader, _read));
        assertEquals("<rss/>", XmlInputStreamService.withLinkContent("https://content.example/", "c/sport", _downloader, _read));
        // Both services must join the base and the relative link into one URL with a single slash
        // between them.
        assertEquals(Arrays.asList("https://content.example/c/news", "https://content.example/c/sport"), _asked);
    }

    /**
     * Builds the edition reference XML for a product, with relative paths to the picker image,
     * edition.xml and the preview PDF.
     */
    private static String metadata(long anId, long aProductId) {
        return "<edition><id>" + anId + "</id><product-id>" + aProductId + "</product-id><name>Daily</name>"
                + "<issueDate>20121201T060000</issueDate><issueNumber>3</issueNumber><page-count>1</page-count>"
                + "<edition-pdf>content/edition.pdf</edition-pdf><commercial-status>free</commercial-status>"
                + "<edition-xml>edition.xml</edition-xml><img name=\"picker\">t/p.jpg</img><pdf>preview.pdf</pdf></edition>";
    }

    /**
     * Builds a list item whose link /item/<id> is the path the adapter fetches when it saves that
     * item.
     */
    private static String item(long anId, String aTitle) {
        return "<item><guid>" + anId + "</guid><title>" + aTitle + "</title><link>/item/" + anId + "</link>"
                + "<pubDate>2012-05-01T13:45:00</pubDate><lastmodified>2012-05-01T13:45:00</lastmodified></item>";
    }

    private static String detailed(long anId, String aTitle) {
        // Adds an ipad image resource at /img/<id>.jpg, which saving the item downloads.
        return item(anId, aTitle).replace("</item>", "<binary><resource profile=\"ipad\" mimetype=\"image/jpeg\" "
                + "desc=\"medium\">/img/" + anId + ".jpg</resource></binary></item>");
    }

    /**
     * Runs the main looper until the condition holds; requests finish on pool threads and call
     * back through it.
     */
    private static void awaitFor(Callable<Boolean> aCondition) throws Exception {
        // Each wait gives up after 10 seconds with a "timed out" failure.
        long _end = System.currentTimeMillis() + 10000;
        while (!aCondition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < _end);
            // idle runs callbacks posted to the main looper, and the short sleep leaves time for
            // pool threads to finish their work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Records the one answer a callback gives.
     */
    private static class Recorder<T> {
        /**
         * Both fields are volatile because callbacks set them on other threads while awaitFor
         * reads them.
         */
        private volatile T result;
        private volatile boolean empty;

        void got(T aResult) {
            // A second answer fails the test; an answer of null would not count as done.
            assertNull("answered twice", result);
            result = aResult;
        }

        void isEmpty() {
            empty = true;
        }

        boolean done() {
            return result != null || empty;
        }

        @SuppressWarnings("unchecked")
        private <C> C callback(Class<C> aType) {
            // A dynamic proxy implements whichever callback interface is asked for. "got" records
            // its argument unless it is a DOM Document, "isEmpty" and "onFail" mark the recorder
            // empty, and any other method returns null.
            return (C) java.lang.reflect.Proxy.newProxyInstance(aType.getClassLoader(), new Class<?>[] {aType},
                    (aProxy, aMethod, anArgs) -> {
                        if (aMethod.getName().equals("got") && !(anArgs[0] instanceof Document)) {
                            got((T) anArgs[0]);
                        } else if (aMethod.getName().equals("isEmpty") || aMethod.getName().equals("onFail")) {
                            isEmpty();
                        }
                        return null;
                    });
        }

        /**
         * One typed factory per callback interface, each backed by the same proxy.
         */
        GotItems items() { return callback(GotItems.class); }
        GotDetailedItem detailedItem() { return callback(GotDetailedItem.class); }
        GotPublications publications() { return callback(GotPublications.class); }
        GotEditions editions() { return callback(GotEditions.class); }
        GotPages pages() { return callback(GotPages.class); }
        GotConcepts concepts() { return callback(GotConcepts.class); }
        GotPdf pdf() { return callback(GotPdf.class); }
        GotFile file() { return callback(GotFile.class); }
        GotSaved saved() { return callback(GotSaved.class); }
        GotEditionReference editionReference() { return callback(GotEditionReference.class); }
    }
}
