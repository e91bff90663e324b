package com.oblevex.tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays Android's part for the app under Robolectric: starts the stand-in content server, starts
 * the manifest's launcher activity, runs the main looper in step with the clock, and starts each
 * activity and service the app asks for. Everything else the app's own classes create and join.
 */
public final class AppHost {
    public static final int PORT = 8765;
    private static Process server;

    private final Application application = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> current;
    private final Set<BroadcastReceiver> connectivityReceivers = new HashSet<>();
    private final List<Intent> outsideIntents = new ArrayList<>();

    /**
     * Starts the stand-in content server once per JVM, points the http and https proxies at it and
     * gives https the device's TLS sockets (DeviceSSLSocketFactory).
     */
    public static synchronized void startServer() throws Exception {
        // These are set before the check below, so they apply even when a running server is
        // reused.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
        // https (twitter.com) goes through the server's https proxy, and its certificate is trusted.
        System.setProperty("https.proxyHost", "127.0.0.1");
        // PORT + 1 is 8766. The server is only given PORT, and listening() never probes this port.
        System.setProperty("https.proxyPort", String.valueOf(PORT + 1));
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/content/twitter.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        HttpsURLConnection.setDefaultSSLSocketFactory(new DeviceSSLSocketFactory());
        // A server that is already listening, whether from this JVM or another process, is reused,
        // so at most one is spawned here.
        if (server != null || listening()) {
            return;
        }
        // Runs the server's source file directly with the same JDK's launcher, on PORT, serving
        // from the content folder.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/ContentServer.java", String.valueOf(PORT), "stubs/server/content")
                .inheritIO().start();
        // Without this hook the child process would outlive the test JVM, and the next run would
        // find it listening and reuse it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Waits up to 600 × 100 ms = 60 s. If the port never opens, this returns without error and
        // the first request fails instead.
        for (int _i = 0; _i < 600 && !listening(); _i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        // A connect that succeeds is the whole probe. Any IOException, such as refused or
        // unreachable, counts as not listening.
        try (Socket _socket = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException anExc) {
            return false;
        }
    }

    /** Starts the launcher activity as the home screen would. */
    public Activity launch() throws Exception {
        // This is null when the manifest has no launcher activity, and start() then throws
        // NullPointerException.
        Intent _intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        start(_intent);
        return activity();
    }

    public Activity activity() {
        // current is null until launch() or start(), so this throws before then.
        return current.get();
    }

    /** Runs the looper until the condition holds or the time is up; returns the condition. */
    public boolean runUntil(BooleanSupplier aCondition, long aMillis) throws Exception {
        // Runs in 50 ms steps, so the wait rounds up: 120 ms allows three steps, 150 ms. With
        // aMillis of 0 or less there is only the final check.
        for (long _t = 0; _t < aMillis; _t += 50) {
            if (aCondition.getAsBoolean()) {
                return true;
            }
            run(50);
        }
        return aCondition.getAsBoolean();
    }

    /** Lets aMillis pass, on the clock and for the app's background threads. */
    public void run(long aMillis) throws Exception {
        for (long _t = 0; _t < aMillis; _t += 50) {
            // The real sleep gives background threads wall time before the clock moves, so results
            // they post are queued when the looper idles.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Receivers registered by this step's tasks get the broadcast queued now, and it runs
            // on the next step's idle.
            deliverStickyConnectivity();
            Intent _next;
            // Intents without a component are recorded, not resolved. Each activity found is
            // started in turn, so the last one becomes current.
            while ((_next = shadowOf(application).getNextStartedActivity()) != null) {
                if (_next.getComponent() == null) {
                    outsideIntents.add(_next);
                } else {
                    start(_next);
                }
            }
            while ((_next = shadowOf(application).getNextStartedService()) != null) {
                // A new service is built for every intent and never destroyed. The startId is
                // always 1.
                Service _service = Robolectric.buildService(
                        Class.forName(_next.getComponent().getClassName()).asSubclass(Service.class), _next)
                        .create().get();
                _service.onStartCommand(_next, 0, 1);
            }
        }
    }

    /** Intents the app started for other apps (no component of its own, e.g. ACTION_VIEW), oldest first. */
    public List<Intent> outsideIntents() {
        // This is the live list, so callers see later additions and may clear it.
        return outsideIntents;
    }

    /**
     * Android hands a new connectivity receiver the last (sticky) connectivity broadcast through
     * the main looper after it registers.
     */
    private void deliverStickyConnectivity() {
        for (ShadowApplication.Wrapper _wrapper : shadowOf(application).getRegisteredReceivers()) {
            // add() is false for a receiver seen before, so each receiver is served once, even if
            // it registers again.
            if (_wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    && connectivityReceivers.add(_wrapper.broadcastReceiver)) {
                // Not delivered to a receiver unregistered in the meantime.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (shadowOf(application).getRegisteredReceivers().contains(_wrapper)) {
                        // The intent carries only the action, with no extras.
                        _wrapper.broadcastReceiver.onReceive(_wrapper.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                    }
                });
            }
        }
    }

    /** Starts an activity as Android would for this intent; the one shown before is stopped. */
    public Activity start(Intent anIntent) throws Exception {
        // An activity already destroyed, for example by back(), is not paused or stopped twice. A
        // stopped one that is not finishing is dropped, so back() never returns to it.
        if (current != null && !current.get().isDestroyed()) {
            current.pause().stop();
            if (current.get().isFinishing()) {
                current.destroy();
            }
        }
        // setup() takes the activity through create to resume and makes it visible.
        current = Robolectric.buildActivity(
                Class.forName(anIntent.getComponent().getClassName()).asSubclass(Activity.class), anIntent).setup();
        return current.get();
    }

    /** Presses Back as a user would; an activity that finishes on it is stopped and destroyed, as Android does. */
    public void back() {
        activity().onBackPressed();
        if (activity().isFinishing()) {
            // current stays on the destroyed activity. Nothing below it is brought back.
            current.pause().stop().destroy();
        }
    }

    /**
     * Turns the device to this orientation (Configuration.ORIENTATION_...): its width and height swap,
     * and the current activity takes the change as its manifest says.
     */
    public void rotate(int anOrientation) {
        // Copied, so the lines below still read the old size: 1280×800 dp becomes 800×1280, rather
        // than both sides becoming the height.
        Configuration _config = new Configuration(activity().getResources().getConfiguration());
        _config.orientation = anOrientation;
        _config.screenWidthDp = activity().getResources().getConfiguration().screenHeightDp;
        _config.screenHeightDp = activity().getResources().getConfiguration().screenWidthDp;
        // The size changes along with orientation, so an activity keeps its instance only if its
        // manifest declares both.
        current.configurationChange(_config, activity().getResources().getDisplayMetrics(),
                ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE);
    }

    /** The texts the current screen shows, one per line. */
    public String screen() {
        return screen(activity().getWindow().getDecorView());
    }

    /** The texts shown inside aRoot, one per line. */
    public String screen(View aRoot) {
        StringBuilder _text = new StringBuilder();
        texts(aRoot, _text);
        return _text.toString();
    }

    private static void texts(View aView, StringBuilder aText) {
        // isShown is false if this view or any parent is not VISIBLE, so that whole subtree is
        // skipped.
        if (!aView.isShown()) {
            return;
        }
        // Texts are trimmed, and those that are only whitespace are left out.
        if (aView instanceof TextView && ((TextView) aView).getText().toString().trim().length() > 0) {
            aText.append(((TextView) aView).getText().toString().trim()).append('\n');
        }
        if (aView instanceof ViewGroup) {
            for (int _i = 0; _i < ((ViewGroup) aView).getChildCount(); _i++) {
                texts(((ViewGroup) aView).getChildAt(_i), aText);
            }
        }
    }

    /**
     * Taps the shown view with this text, or its nearest clickable parent, as a user would; in a
     * list or grid, the tap selects the item that holds it.
     */
    public void click(String aText) {
        click(activity().getWindow().getDecorView(), aText);
    }

    /** Taps the shown view with this text inside aRoot (a pane drawn over others). */
    public void click(View aRoot, String aText) {
        View _view = find(aRoot, aText);
        // Stops at the root, whose parent is not a View. If no ancestor is clickable, the root is
        // tapped with no error.
        while (_view != null && !_view.isClickable() && _view.getParent() instanceof View) {
            // Item views in a list are not clickable themselves. The list takes the tap as an item
            // click at that view's position.
            if (_view.getParent() instanceof AdapterView) {
                AdapterView<?> _list = (AdapterView<?>) _view.getParent();
                int _position = _list.getPositionForView(_view);
                _list.performItemClick(_view, _position, _list.getItemIdAtPosition(_position));
                return;
            }
            _view = (View) _view.getParent();
        }
        if (_view == null) {
            throw new AssertionError("no \"" + aText + "\" on screen:\n" + screen());
        }
        _view.performClick();
    }

    private static View find(View aView, String aText) {
        if (!aView.isShown()) {
            return null;
        }
        // Matches the exact trimmed text. The first match, depth-first in child order, wins.
        if (aView instanceof TextView && aText.equals(((TextView) aView).getText().toString().trim())) {
            return aView;
        }
        for (int _i = 0; aView instanceof ViewGroup && _i < ((ViewGroup) aView).getChildCount(); _i++) {
            View _found = find(((ViewGroup) aView).getChildAt(_i), aText);
            if (_found != null) {
                return _found;
            }
        }
        return null;
    }

    /**
     * The page a web view shows, read as the WebView reads what it was given: loadDataWithBaseURL's
     * text as it is, loadData's as a data: URL, which ends at '#' and where %xx stands for a character.
     */
    public static String page(WebView aView) {
        ShadowWebView _shadow = shadowOf(aView);
        // Checked first, so after both kinds of load the base-URL text is returned, whichever came
        // last.
        if (_shadow.getLastLoadDataWithBaseURL() != null) {
            return _shadow.getLastLoadDataWithBaseURL().data;
        }
        if (_shadow.getLastLoadData() == null) {
            return "";
        }
        // With -1, split keeps empty parts and [0] is the text before the first '#', so
        // "50%25#top" gives "50%". Each %xx becomes one char, so multi-byte UTF-8 is not joined.
        // quoteReplacement keeps a decoded '$' or '\' literal.
        return Pattern.compile("%([0-9A-Fa-f]{2})").matcher(_shadow.getLastLoadData().data.split("#", -1)[0])
                .replaceAll(anEscape -> Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(anEscape.group(1), 16))));
    }

    /** Draws the current screen into a PNG file (needs GraphicsMode NATIVE). */
    public void screenshot(File aFile) throws IOException {
        View _root = activity().getWindow().getDecorView();
        // Before layout the width and height are 0, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap _bitmap = Bitmap.createBitmap(_root.getWidth(), _root.getHeight(), Bitmap.Config.ARGB_8888);
        _root.draw(new Canvas(_bitmap));
        try (FileOutputStream _out = new FileOutputStream(aFile)) {
            _bitmap.compress(Bitmap.CompressFormat.PNG, 100, _out);
        }
    }
}
