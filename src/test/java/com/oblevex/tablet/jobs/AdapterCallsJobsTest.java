/*
 * Calls Adapter methods on the running application's adapter and checks what the server started by
 * AppHost sends back. Each call goes through answer. answer hands the method a proxy of its
 * callback interface, records the first callback other than progress, and pumps the AppHost loop
 * until that record appears or five seconds pass. Results feed the next call. The first test walks
 * from publications to editions, pages, items and page metadata. The last turns an item into its
 * video resource and then into a downloaded file.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Edition;
import com.oblevex.presenter.domain.GeoPoints;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.ItemConcept;
import com.oblevex.presenter.domain.ItemConcepts;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Page;
import com.oblevex.presenter.domain.PageMetadata;
import com.oblevex.presenter.domain.Publication;
import com.oblevex.presenter.domain.VideoResource;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotConcepts;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.GotEditions;
import com.oblevex.presenter.rpc.GotFile;
import com.oblevex.presenter.rpc.GotGeoPoints;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.rpc.GotPageMetadata;
import com.oblevex.presenter.rpc.GotPages;
import com.oblevex.presenter.rpc.GotPublications;
import com.oblevex.presenter.rpc.GotVideo;
import com.oblevex.presenter.rpc.GotVideoResource;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.KvMessageHandler;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Adapter calls no screen makes, once each, as a caller would, through the running
 * application's own AdapterImpl against the stand-in server (and the outside hosts behind its proxy).
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterCallsJobsTest {
    private final AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();
    /**
     * Taken from the application once per test instance; every call in the class uses this adapter
     * and the same message handler.
     */
    private final Adapter adapter = app.getAdapter();
    private final KvMessageHandler messages = app.getMessageHandler();
    /**
     * Used only to pump the main loop while waiting for callbacks.
     */
    private final AppHost host = new AppHost();

    /**
     * The server is started once for the whole class, before any test instance exists.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** Publications, their editions (newest first), an edition's pages, a page's items and an item's page images. */
    @Test
    public void fromAPublicationToThePageImagesOfAnItemOnAPage() throws Exception {
        ArrayList<Publication> _publications = answer(GotPublications.class, _got -> adapter.listPublications(_got, messages));
        assertEquals(2, _publications.size());
        ArrayList<Edition> _editions = answer(GotEditions.class, _got -> adapter.listEditions(_publications.get(0), _got, messages));
        assertEquals("/mobilebrowser/pageview/edition/101", _editions.get(0).getLink());
        assertEquals(3, _editions.size());
        ArrayList<Page> _pages = answer(GotPages.class, _got -> adapter.listPages(_editions.get(0), _got, messages));
        assertEquals(3, _pages.size());
        Items _onPage = answer(GotItems.class, _got -> adapter.listItems(_pages.get(0), _got, messages));
        // The page's items come back in order and are compared as ids.
        assertEquals(Arrays.asList(1001L, 1002L), ids(_onPage));

        // The metadata is asked for remotely for the first item on that page; its large resource
        // names the image file.
        PageMetadata _metadata = answer(GotPageMetadata.class,
                _got -> adapter.loadPageMetadata(_onPage.get(0), _got, RequestType.REMOTE, messages));
        assertEquals("/img/1001-ipad-large.png", _metadata.getResource("large").getSource());
    }

    /** A concept's items, a channel's items by its name and an item by its id. */
    @Test
    public void itemsByConceptByChannelNameAndAnItemById() throws Exception {
        // Concepts of kind tags. The loop keeps the last one whose link ends in /football, or null
        // if none matches, and that value is what listItems then receives.
        ItemConcepts _concepts = answer(GotConcepts.class, _got -> adapter.listConcepts("tags", _got, messages));
        ItemConcept _football = null;
        for (ItemConcept _concept : _concepts) {
            _football = _concept.getLink().endsWith("/football") ? _concept : _football;
        }
        // A final copy, since the lambda below cannot capture _football, which the loop reassigns.
        ItemConcept _concept = _football;
        assertEquals(Arrays.asList(1021L), ids(answer(GotItems.class, _got -> adapter.listItems(_concept, _got, messages))));

        // Items asked for by channel name rather than by a concept object.
        Items _business = answer(GotItems.class, _got -> adapter.listItems("business", _got, RequestType.REMOTE, messages));
        assertEquals(Arrays.asList(1041L, 1042L, 1043L), ids(_business));

        DetailedItem _item = answer(GotDetailedItem.class, _got -> adapter.loadDetailedItem(1041L, _got, RequestType.REMOTE, messages));
        assertEquals("Quarterly results beat forecasts", _item.getTitle());
    }

    /** Geocoding a place, an item's video resource for a profile then its download, and a file downloaded under a name. */
    @Test
    public void geocodeVideoResourceAndFileDownload() throws Exception {
        GeoPoints _points = answer(GotGeoPoints.class, _got -> adapter.getGeoPoints("Beirut", _got, messages));
        assertEquals(1, _points.size());

        DetailedItem _video = answer(GotDetailedItem.class, _got -> adapter.loadDetailedItem(1404L, _got, RequestType.REMOTE, messages));
        // The resource is looked up for the ipad-retina profile, and its URL must point at the
        // port of the server AppHost runs.
        VideoResource _resource = answer(GotVideoResource.class, _got -> adapter.loadVideoResource(_video, "ipad-retina", _got));
        assertEquals("http://127.0.0.1:" + AppHost.PORT + "/video/1404.mp4", _resource.getVideoUrl());
        String _path = answer(GotVideo.class, _got -> adapter.loadVideo(_resource, _got, messages));
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched as text; ftyp
        // is the box type that opens an MP4 file.
        assertTrue(new String(Files.readAllBytes(new File(_path).toPath()), "ISO-8859-1").contains("ftyp"));

        // The download is stored under the files dir with the given name, and the returned File
        // must be exactly that path.
        File _file = answer(GotFile.class, _got -> adapter.downloadZippedFile("http://127.0.0.1:" + AppHost.PORT
                + "/editions/product/103/content/edition.pdf", app.getFilesDir().getPath(), "edition-103.zip", _got, RequestType.REMOTE, messages));
        assertEquals(new File(app.getFilesDir(), "edition-103.zip"), _file);
        assertTrue(new String(Files.readAllBytes(_file.toPath()), "ISO-8859-1").contains("Weekend Magazine 52 - full edition"));
    }

    /**
     * The call that receives the callback; declaring Exception lets a lambda throw whatever the
     * adapter call throws.
     */
    private interface Call<C> {
        void with(C aCallBack) throws Exception;
    }

    /** Makes the call with a callback of that type and waits for its got answer; isEmpty or onFail fails the test. */
    @SuppressWarnings("unchecked")
    private <C, T> T answer(Class<C> aType, Call<C> aCall) throws Exception {
        // Filled by the callback proxy, then read by the waiting loop and by the checks below.
        List<Object> _answer = new ArrayList<>();
        // The proxy implements only aType; every method called on it lands in this handler, which
        // returns null.
        aCall.with((C) Proxy.newProxyInstance(aType.getClassLoader(), new Class<?>[] {aType}, (aProxy, aMethod, anArgs) -> {
            // progress reports are skipped, so only final answers are recorded.
            if (!aMethod.getName().equals("progress")) {
                // got stores its first argument, the result; any other method, such as onFail or
                // isEmpty, stores its own name.
                _answer.add(aMethod.getName().equals("got") ? anArgs[0] : aMethod.getName());
            }
            return null;
        }));
        // Pumps the host until an answer is recorded, failing after 5000 ms with the callback type
        // in the message.
        assertTrue(aType.getSimpleName() + " answered nothing", host.runUntil(() -> !_answer.isEmpty(), 5000));
        // Only the first answer counts: a method name of isEmpty or onFail fails here, and
        // anything else is returned as the result.
        assertTrue(aType.getSimpleName() + " answered " + _answer.get(0), !(_answer.get(0) instanceof String
                && _answer.get(0).toString().matches("isEmpty|onFail")));
        // The cast to T is unchecked, so a wrong type surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) _answer.get(0);
    }

    /**
     * Item ids in list order, for comparing with a list of Long.
     */
    private static List<Long> ids(Items anItems) {
        List<Long> _ids = new ArrayList<>();
        for (Item _item : anItems) {
            _ids.add(_item.getId());
        }
        return _ids;
    }
}
