package com.oblevex.tablet.jobs;

import static org.junit.Assert.assertEquals;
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
        assertTrue(_host.runUntil(() -> GCMRegistrar.isRegisteredOnServer(app), 8000));
        String _registrations;
        try (InputStream _in = new URL("http://127.0.0.1:" + AppHost.PORT
                + "/mobilebrowser/notifications/gcm/registrations").openStream()) {
            _registrations = new String(_in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(_registrations, _registrations.contains("<registration package=\"com.oblevex.tablet.eqt\" id=\""
                + GCMRegistrar.getRegistrationId(app) + "\"><channel>breaking</channel></registration>"));

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("payload", "Storm warning for the coast"));
        NotificationManager _manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(_host.runUntil(() -> shadowOf(_manager).size() == 1, 3000));
        Notification _notification = shadowOf(_manager).getNotification(0);
        assertEquals("Storm warning for the coast", shadowOf(_notification).getContentTitle());
        _notification.contentIntent.send();
        _host.run(100);
        assertTrue(_host.activity() instanceof MainActivity);
    }

    /** The app as configured without a push sender id: the launch does not register for push. */
    public static class NoSenderApplication extends MainApplication {
        @Override
        protected Customisation newCustomisation(Context aContext) {
            Customisation _customisation = super.newCustomisation(aContext);
            Customisation.Config _config = (Customisation.Config) Proxy.newProxyInstance(getClassLoader(),
                    new Class<?>[] {Customisation.Config.class}, (aProxy, aMethod, anArgs) ->
                            aMethod.getName().equals("getNotificationSenderId") ? null
                                    : aMethod.invoke(_customisation.config(), anArgs));
            return (Customisation) Proxy.newProxyInstance(getClassLoader(), new Class<?>[] {Customisation.class},
                    (aProxy, aMethod, anArgs) -> aMethod.getName().equals("config") ? _config
                            : aMethod.invoke(_customisation, anArgs));
        }
    }

    @Test
    @Config(application = NoSenderApplication.class)
    public void launchWithoutSenderIdRegistersNothing() throws Exception {
        AppHost _host = new AppHost();
        _host.launch();
        assertTrue(_host.runUntil(() -> _host.activity() instanceof MenuHorizontalActivity, 8000));
        _host.run(200);
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }
}
