package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.tablet.fragments.EditionsFragment;
import com.oblevex.tablet.views.EditionPackageView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Editions tab (J20-J24) against the stand-in server: products 101 (today), 102, 103 (one and two
 * days ago, listed with today's only when they fall in this month) and 104 (40 days ago, an earlier month).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class EditionsJobsTest {
    private final AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    private NetworkInfo network;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Before
    public void openEditions() throws Exception {
        // The month names from day() come out in English only if the app is set to English.
        app.getSettingManager().saveLanguage("en");
        host.start(new Intent(app, KvActivity.class).putExtra("intVariable", 1));
        // Today's edition showing means the first product list has arrived, so every test starts
        // from a loaded list.
        assertTrue(host.runUntil(() -> host.screen().contains(day(0)), 5000));
    }

    /** J20: the month picked in the calendar is the month listed, also after the list reloads. */
    @Test
    public void editionsAreListedByThePickedMonth() throws Exception {
        // Product 102 (one day ago) is listed only when yesterday is in this month. On the first
        // of a month it is not.
        assertEquals(thisMonth(1), host.screen().contains(day(1)));
        assertFalse(host.screen().contains(day(40)));

        // Forty days back is always in an earlier month, because no month is longer than 31 days.
        pickMonth(40);
        assertTrue(host.screen().contains(calendarDay(40)));
        assertTrue(host.screen().contains(day(40)));
        assertFalse(host.screen().contains(day(0)));

        // The connection drops and comes back: the list reloads for the month still shown.
        online(false);
        // Coming back online reloads the list. The reload must keep the picked month rather than
        // go back to today's.
        online(true);
        assertTrue(host.screen().contains(day(40)));
        assertFalse(host.screen().contains(day(0)));

        // Again, before the product lists have come (held until then): both reach the new list.
        CountDownLatch _reconnected = new CountDownLatch(1);
        // ResponseCache is global to the JVM, so the previous one is restored in finally;
        // otherwise later tests would be held.
        ResponseCache _cache = ResponseCache.getDefault();
        ResponseCache.setDefault(holding(_reconnected));
        try {
            online(false);
            online(true);
            // Released only after both connectivity changes, so each reload's requests are waiting
            // at once.
            _reconnected.countDown();
            host.run(1000);
        } finally {
            ResponseCache.setDefault(_cache);
        }
        assertTrue(host.screen().contains(day(40)));
        assertFalse(host.screen().contains(day(0)));
    }

    /** J21: tapping an edition not downloaded saves its preview and opens it in a PDF viewer. */
    @Test
    public void aTapOpensTheEditionPreview() throws Exception {
        host.click(day(0));
        host.run(100);
        // Checked right after the tap, before the preview finishes and the viewer opens.
        assertEquals("Downloading the edition preview…", ShadowToast.getTextOfLatestToast());
        assertOpensPdf("product/101/content/preview.pdf");
    }

    /**
     * J22 and the Downloaded tab: the download shows in the downloads pop-up while it runs (held
     * until the pop-up is open), then the edition is marked View, opens, and is the one listed as
     * downloaded.
     */
    @Test
    public void aDownloadShowsItsProgressThenTheEditionOpens() throws Exception {
        CountDownLatch _popUpOpen = new CountDownLatch(1);
        ResponseCache _cache = ResponseCache.getDefault();
        ResponseCache.setDefault(holding(_popUpOpen));
        try {
            mark(day(0)).performClick();
            assertEquals("Downloading…", mark(day(0)).getText().toString());
            // The downloads indicator is shown only while a download runs. It stays because the
            // latch holds the download's requests.
            host.click("Downloading editions: 1");
            PopupWindow _downloads = shadowOf(app).getLatestPopupWindow();
            assertTrue(_downloads.isShowing());
            // Releasing only after the pop-up is open keeps the download from ending before the
            // pop-up is checked.
            _popUpOpen.countDown();
            assertTrue(host.runUntil(() -> "View".equals(mark(day(0)).getText().toString()), 5000));
        } finally {
            ResponseCache.setDefault(_cache);
        }
        // The pop-up closes once no download is left.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertFalse(host.screen().contains("Downloading editions"));
        assertFalse(host.screen().contains("The PDF could not be loaded."));

        host.click(day(0));
        assertOpensPdf("product/101/content/edition.pdf");

        host.click("Downloaded");
        host.run(300);
        assertTrue(host.screen().contains(day(0)));
        assertFalse(host.screen().contains(day(1)));
    }

    /** A download that breaks off says so and leaves nothing shown as downloading. */
    @Test
    public void aFailedDownloadIsNoLongerShownDownloading() throws Exception {
        ResponseCache _cache = ResponseCache.getDefault();
        // Only the edition PDF fails. Every other request gets null, a cache miss, and goes on to
        // the server.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI aUri, String aMethod, Map<String, List<String>> aHeaders) {
                // The edition's PDF request fails, as when the connection breaks.
                if (aUri.getPath().endsWith("/content/edition.pdf")) {
                    throw new UncheckedIOException(new IOException("Connection reset"));
                }
                return null;
            }

            @Override
            public CacheRequest put(URI aUri, URLConnection aConnection) {
                return null;
            }
        });
        try {
            mark(day(0)).performClick();
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("The PDF could not be loaded."), 10000));
        } finally {
            ResponseCache.setDefault(_cache);
        }
        // The screen text is the failure message, so a timeout shows what was still displayed.
        assertTrue(host.screen(), host.runUntil(() -> !host.screen().contains("Downloading editions"), 2000));
        assertEquals("Download", mark(day(0)).getText().toString());
    }

    /** Under the Downloaded tab, the ten-minute refresh keeps listing only the downloaded editions. */
    @Test
    public void theRefreshKeepsTheDownloadedTab() throws Exception {
        host.click("Downloaded");
        host.run(300);
        // Nothing is downloaded yet, so the Downloaded tab is empty.
        assertFalse(host.screen().contains(day(0)));
        // Runs the fragment's scheduled refresh off the main thread and waits for it. host.run
        // then lets the UI work it posted finish.
        Thread _thread = new Thread(ChannelsJobsTest.scheduledTask(host.activity(), EditionsFragment.class));
        _thread.start();
        _thread.join();
        host.run(1000);
        assertFalse(host.screen().contains(day(0)));
        // The calendar button stays hidden under the Downloaded tab.
        assertFalse(host.screen().contains(calendarDay(0)));
    }

    /** J23: a downloaded edition is deleted after a long press; its reference and thumbnail (under the app root) go with it. */
    @Test
    public void aDeletedEditionLosesItsReferenceAndThumbnail() throws Exception {
        // The thumbnail is stored under the MD5 of its image path; the reference is a file named
        // by the product id.
        File _thumbnail = new File(app.getFilesDir(), Strings.toMD5("product/101/img/101-picker.png"));
        File _reference = new File(app.getFilesDir(), "101");
        // Thumbnails are written after the list shows, so this waits for one.
        assertTrue(host.runUntil(_thumbnail::exists, 3000));
        assertTrue(_reference.exists());
        download(day(0));

        EditionPackageView _cell = cell(day(0));
        // A long press reveals the delete icon on that cell only.
        _cell.performLongClick();
        View _delete = _cell.findViewById(R.id.edition_delete_icon);
        assertTrue(_delete.isShown());
        _delete.performClick();
        assertTrue(host.runUntil(() -> "Download".equals(mark(day(0)).getText().toString()), 3000));
        assertFalse(_delete.isShown());
        assertFalse(_reference.exists());
        assertFalse(_thumbnail.exists());
        // Other editions keep their references. 102's exists only if it was listed this month.
        assertEquals(thisMonth(1), new File(app.getFilesDir(), "102").exists());
    }

    /** J24: offline, only the downloaded editions are listed, with no tabs or calendar, and they open. */
    @Test
    public void downloadedEditionsOpenOffline() throws Exception {
        download(day(0));
        online(false);
        // Going offline shows this toast.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        String _shown = host.screen();
        assertTrue(_shown, _shown.contains(day(0)) && _shown.contains("View"));
        assertFalse(_shown.contains(day(1)));
        assertFalse(_shown.contains("No content available"));
        assertFalse(_shown.contains("Downloaded"));
        assertFalse(_shown.contains(calendarDay(0)));

        host.click(day(0));
        assertOpensPdf("product/101/content/edition.pdf");
    }

    /**
     * Downloads outlive an exit (Back, OK) and the next start in the same process: the
     * edition still opens downloaded, and a later download keeps both in the Downloaded tab.
     */
    @Test
    public void downloadedEditionsOutliveAnExit() throws Exception {
        download(day(0));
        // Back asks for confirmation; OK on the dialog ends the activity.
        host.activity().onBackPressed();
        host.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        host.run(100);

        // Starts a fresh activity in the same process, so downloads must survive from stored
        // state.
        openEditions();
        assertEquals("View", mark(day(0)).getText().toString());
        host.click(day(0));
        assertOpensPdf("product/101/content/edition.pdf");

        pickMonth(40);
        download(day(40));
        host.click("Downloaded");
        host.run(300);
        assertTrue(host.screen().contains(day(0)) && host.screen().contains(day(40)));
    }

    /** Picks in the calendar the month of that day; the list then shows that month. */
    private void pickMonth(int aDaysBefore) throws Exception {
        // Before any pick, the calendar button shows today's date.
        host.click(calendarDay(0));
        host.run(200);
        DatePickerDialog _picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar _month = calendar(aDaysBefore);
        // DatePicker months count from zero, like Calendar.MONTH, so the fields pass straight
        // through.
        _picker.getDatePicker().updateDate(_month.get(Calendar.YEAR), _month.get(Calendar.MONTH), _month.get(Calendar.DAY_OF_MONTH));
        _picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500);
    }

    /** A response cache that holds every request until the latch opens, then lets it go to the server. */
    private static ResponseCache holding(CountDownLatch aLatch) {
        // get() runs on the thread making each request, before the network is used, so blocking it
        // holds that request.
        return new ResponseCache() {
            @Override
            public CacheResponse get(URI aUri, String aMethod, Map<String, List<String>> aHeaders) {
                try {
                    aLatch.await();
                } catch (InterruptedException anExc) {
                    // The interrupt flag is restored; the request then goes on uncached.
                    Thread.currentThread().interrupt();
                }
                // Null is a cache miss, so the request then goes to the server.
                return null;
            }

            @Override
            public CacheRequest put(URI aUri, URLConnection aConnection) {
                // Null stores nothing, so no response is ever served from this cache.
                return null;
            }
        };
    }

    private void download(String aDay) throws Exception {
        mark(aDay).performClick();
        assertTrue(host.runUntil(() -> "View".equals(mark(aDay).getText().toString()), 5000));
    }

    private void assertOpensPdf(String aLink) throws Exception {
        assertTrue(host.runUntil(() -> !host.outsideIntents().isEmpty(), 5000));
        // Removing the intent lets a later check in the same test wait for the next viewer.
        Intent _view = host.outsideIntents().remove(0);
        assertEquals(Intent.ACTION_VIEW, _view.getAction());
        assertEquals("application/pdf", _view.getType());
        File _pdf = new File(_view.getData().getPath());
        // PDFs are saved as the MD5 of their link plus ".pdf".
        assertEquals(new File(app.getFilesDir(), Strings.toMD5(aLink) + ".pdf"), _pdf);
        // ISO-8859-1 maps every byte to one char, so the binary file's "%PDF" header can be
        // compared as text.
        assertTrue(new String(Files.readAllBytes(_pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    private void online(boolean anOnline) throws Exception {
        ConnectivityManager _manager = app.getSystemService(ConnectivityManager.class);
        // The first call remembers the real network, so online(true) can restore it after a null.
        network = network == null ? _manager.getActiveNetworkInfo() : network;
        shadowOf(_manager).setActiveNetworkInfo(anOnline ? network : null);
        // The broadcast makes the app react to the change; setting the network alone does not.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(1000);
    }

    private EditionPackageView cell(String aDay) {
        ViewGroup _grid = (ViewGroup) host.activity().findViewById(com.oblevex.ui.R.id.custom_gridview);
        // There is no bound. The cell must already be a laid-out child of the grid.
        for (int _i = 0; ; _i++) {
            EditionPackageView _cell = (EditionPackageView) _grid.getChildAt(_i);
            if (aDay.equals(((TextView) _cell.findViewById(R.id.edition_date)).getText().toString())) {
                return _cell;
            }
        }
    }

    private TextView mark(String aDay) {
        return (TextView) cell(aDay).findViewById(R.id.edition_download);
    }

    private static Calendar calendar(int aDaysBefore) {
        Calendar _day = Calendar.getInstance();
        _day.add(Calendar.DAY_OF_MONTH, -aDaysBefore);
        return _day;
    }

    /** Whether that day falls in the month listed at the start (today's). */
    private static boolean thisMonth(int aDaysBefore) {
        // With 40 days back this is always false. With 1 day back it is false only on the first of
        // a month.
        return calendar(aDaysBefore).get(Calendar.MONTH) == calendar(0).get(Calendar.MONTH);
    }

    /** The issue date as an edition cell shows it (edition_date_format). */
    private static String day(int aDaysBefore) {
        // The month name follows the JVM default locale. The fifth of March gives "05 March" and
        // the four-digit year.
        return new SimpleDateFormat("dd MMMM yyyy").format(calendar(aDaysBefore).getTime());
    }

    /** The date as the calendar button shows it (edition_calendar_format). */
    private static String calendarDay(int aDaysBefore) {
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar(aDaysBefore).getTime());
    }
}
