/*
 * Checks push registration and delivery against the local server. The main test launches the app
 * and waits for GCMRegistrar to report the device as registered on the server. It then reads the
 * server's registration list over HTTP, sends a C2DM receive broadcast, and follows the resulting
 * notification back into the app. Three MainApplication subclasses each change one value in the
 * app's Customisation config through configured. The other tests run under them by naming them in
 * @Config.
 */
package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.android.gcm.GCMRegistrar;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.AppHost;
import com.oblevex.tablet.Customisation;
import com.oblevex.tablet.activities.MainActivity;
import com.oblevex.tablet.activities.MenuHorizontalActivity;
import com.oblevex.tablet.eqt.MainApplication;

/** Push notifications: registration at launch, a delivered push, and the config they need. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PushJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * J38: the launch registers the device at the server for the configured channel; a push
     * becomes a status-bar notification whose tap opens the splash.
     */
    @Test
    public void pushRegistersAndNotifies() throws Exception {
        AppHost _host = new AppHost();
        _host.launch();
        // The wait allows eight seconds because the launch passes the splash before registering.
        // The flag must end up true, whereas the refused and unreachable tests expect it to stay
        // false.
        assertTrue(_host.runUntil(() -> GCMRegistrar.isRegisteredOnServer(app), 8000));
        String _registrations;
        try (InputStream _in = new URL("http://127.0.0.1:" + AppHost.PORT
                + "/mobilebrowser/notifications/gcm/registrations").openStream()) {
            _registrations = new String(_in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The server lists each registration as XML. The id must equal the one GCMRegistrar
        // stored, under the app's package and the breaking channel.
        assertTrue(_registrations, _registrations.contains("<registration package=\"com.oblevex.tablet.eqt\" id=\""
                + GCMRegistrar.getRegistrationId(app) + "\"><channel>breaking</channel></registration>"));

        // The broadcast is aimed at the app's own package and carries the package as its category,
        // as a GCM delivery does. The text travels in the payload extra and becomes the
        // notification title.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("payload", "Storm warning for the coast"));
        NotificationManager _manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(_host.runUntil(() -> shadowOf(_manager).size() == 1, 3000));
        Notification _notification = shadowOf(_manager).getNotification(0);
        assertEquals("Storm warning for the coast", shadowOf(_notification).getContentTitle());
        // Fires the notification's PendingIntent as a tap would. The short run then lets the
        // started activity come up.
        _notification.contentIntent.send();
        _host.run(100);
        assertTrue(_host.activity() instanceof MainActivity);
    }

    /** The app as configured without a push sender id: the launch does not register for push. */
    public static class NoSenderApplication extends MainApplication {
        @Override
        protected Customisation newCustomisation(Context aContext) {
            // Returns null for the sender id while keeping every other setting.
            return configured(super.newCustomisation(aContext), "getNotificationSenderId", null);
        }
    }

    /** The app with a host the stand-in does not serve: its proxy answers every request 404. */
    public static class RefusingServerApplication extends MainApplication {
        @Override
        protected Customisation newCustomisation(Context aContext) {
            return configured(super.newCustomisation(aContext), "getHostUrl", "http://push.example.org");
        }
    }

    /** The app with a host nothing listens on. */
    public static class UnreachableServerApplication extends MainApplication {
        @Override
        protected Customisation newCustomisation(Context aContext) {
            return configured(super.newCustomisation(aContext), "getHostUrl", "http://127.0.0.1:1");
        }
    }

    /** The customisation with one config value changed. */
    static Customisation configured(Customisation aCustomisation, String aMethod, Object aValue) {
        ClassLoader _loader = Customisation.class.getClassLoader();
        // The inner proxy answers calls named aMethod with aValue and forwards every other call to
        // aCustomisation.config(), fetched again on each call. Matching is by name only, so every
        // overload with that name returns aValue.
        Customisation.Config _config = (Customisation.Config) Proxy.newProxyInstance(_loader,
                new Class<?>[] {Customisation.Config.class}, (aProxy, aCall, anArgs) ->
                        aCall.getName().equals(aMethod) ? aValue : aCall.invoke(aCustomisation.config(), anArgs));
        // The outer proxy hands out the altered config for config() and forwards all other calls
        // unchanged. Proxy accepts only interfaces, so Customisation and its Config are interfaces
        // here.
        return (Customisation) Proxy.newProxyInstance(_loader, new Class<?>[] {Customisation.class},
                (aProxy, aCall, anArgs) -> aCall.getName().equals("config") ? _config
                        : aCall.invoke(aCustomisation, anArgs));
    }

    /** A registration the server refused (404) is not recorded as done, so it is tried again. */
    @Test
    @Config(application = RefusingServerApplication.class)
    public void aRefusedRegistrationIsNotRecorded() throws Exception {
        assertNotRecordedOnServer();
    }

    /** Nor is one that never reached the server. */
    @Test
    @Config(application = UnreachableServerApplication.class)
    public void aRegistrationThatReachedNoServerIsNotRecorded() throws Exception {
        assertNotRecordedOnServer();
    }

    private void assertNotRecordedOnServer() throws Exception {
        AppHost _host = new AppHost();
        ((AbstractApplication) app).getRegisterNotification().registerNotification();
        // A non-empty id shows that the first step, getting an id, is done. The server step then
        // runs against the refusing or unreachable host.
        assertTrue(_host.runUntil(() -> !GCMRegistrar.getRegistrationId(app).isEmpty(), 3000));
        // Gives the server call a second to finish or fail before the flag is read. Without this
        // wait the flag would read false whatever the app later records.
        _host.run(1000);
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    @Config(application = NoSenderApplication.class)
    public void launchWithoutSenderIdRegistersNothing() throws Exception {
        AppHost _host = new AppHost();
        _host.launch();
        // Reaching the menu means the launch has passed the point where the main test's launch
        // registers. The extra 200 ms leaves room for any late registration.
        assertTrue(_host.runUntil(() -> _host.activity() instanceof MenuHorizontalActivity, 8000));
        _host.run(200);
        // An empty id means GCMRegistrar never stored one.
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }
}
