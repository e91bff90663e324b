package com.oblevex.tablet;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.tablet.activities.MenuHorizontalActivity;

/**
 * The start (README): runs the app from its launcher against the stand-in content server, prints
 * what each screen shows and writes a screenshot of the home screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        AppHost _host = new AppHost();
        _host.launch();
        String _shown = "";
        // Stops once KvActivity shows Featured, or after 300 rounds of 100 ms (about 30 seconds of
        // run time), whichever comes first.
        for (int _i = 0; _i < 300 && !(_host.activity() instanceof KvActivity && _host.screen().contains("Featured")); _i++) {
            _host.run(100);
            // A screen is printed only when its text changed, so each state appears once in the
            // output.
            if (!_host.screen().equals(_shown)) {
                _shown = _host.screen();
                System.out.println("== " + _host.activity().getClass().getSimpleName() + "\n" + _shown);
            }
            // While the menu is shown, Channels is tapped every round until the app moves on.
            if (_host.activity() instanceof MenuHorizontalActivity) {
                System.out.println("== tap Channels");
                _host.click("Channels");
            }
        }
        // Thumbnails arrive after the lists.
        _host.run(3000);
        System.out.println("== " + _host.activity().getClass().getSimpleName() + "\n" + _host.screen());
        _host.screenshot(new File("target/screen.png"));
        System.out.println("== screenshot: target/screen.png");
    }
}
