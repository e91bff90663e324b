/*
 * Runs the launch splash. It shows the logo, and once connectivity is known it either moves on
 * after a short delay or first fetches advertisements and plays a splash advertisement. With a
 * connection, a 1800 ms timer and the advertisement request start together. When the timer ends,
 * whatever advertisements the shared data model holds at that moment decide whether a splash web
 * view is shown for a while before the home screen. Without a connection only the delay runs.
 * Every timer is a CountTimer, which records itself in countTimer so that onDestroy can stop the
 * pending step.
 */
package com.oblevex.tablet.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.Advertisement;
import com.oblevex.presenter.domain.Advertisements;
import com.oblevex.presenter.rpc.GotAdvertisements;
import com.oblevex.tablet.R;
import com.oblevex.ui.components.KvWebView;
import com.oblevex.ui.utils.Strings;

public class MainActivity extends OrientationActivity {
    private ImageView splash;
    private KvWebView splashWebView;
    /**
     * Newest CountTimer constructed; it is set by the CountTimer constructor and read only by
     * onDestroy.
     */
    private CountTimer countTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        splash = (ImageView) findViewById(R.id.logo);
        splashWebView = (KvWebView) findViewById(R.id.splash_webview);
        // The cache installed here is flushed again in onDestroy.
        initResponseCache();
        trackApp();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onConnection() {
        // The advertisement request below runs alongside this delay, so the splash check sees
        // advertisements only if they arrived within 1800 ms. Otherwise it falls through to the
        // home screen.
        CountTimer _logoTimer = new CountTimer(1800, 300) {
            @Override
            protected void onTimeFinish() {
                loadSplashAdvertisement(isLandscape());
            }
        };
        _logoTimer.start();
        loadAdvertisements();
    }

    @Override
    protected void onNotConnected() {
        CountTimer _logoTimer = new CountTimer(1800, 300) {
            @Override
            protected void onTimeFinish() {
                loadHomeActivity();
            }
        };
        _logoTimer.start();
    }

    @Override
    protected void onLandscape() {
    }

    @Override
    protected void onPortrait() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its timer ends opens nothing more.
        if (countTimer != null) {
            countTimer.cancel();
        }
        // Pairs with the install done in initResponseCache at creation.
        CacheInstaller.flushInstalledCache();
    }

    void initResponseCache() {
        CacheInstaller.install(this);
    }

    private void loadHomeActivity() {
        // Registration needs the setting switched on plus a non-empty channel and sender id. If
        // any one is missing, registration is skipped, but the navigation below still happens.
        if (getSettingManager().isNotificationEnabled()
                && !Strings.isEmpty(getCustomisation().config().getNotificationChannel())
                && !Strings.isEmpty(getCustomisation().config().getNotificationSenderId())) {
            getMainApplication().getRegisterNotification().registerNotification();
        }
        // The menu screen opens only when menus are enabled and a menu option is set; otherwise
        // the main activity opens at tab 0 without contact-us.
        if (getCustomisation().config().isMenuEnabled() && !Strings.isEmpty(getCustomisation().config().getMenuOption())) {
            loadMenu();
        } else {
            loadActivity(KvActivity.class, 0, false);
        }
    }

    private void trackApp() {
        // The first-run event goes out only when the setting manager reports a first run; the
        // started event below goes out on every launch.
        if (getSettingManager().isApplicationRunFirstTime()) {
            EasyTracker.getTracker().sendEvent("Application Launch"
                    , "Application First Run"
                    , ""
                    , 10L);
            getSettingManager().setApplicationRunFirstTime(true);
        }
        EasyTracker.getTracker().sendEvent("Application Launch"
                , "Application Started"
                , ""
                , 10L);

    }

    private void loadAdvertisements() {
        getAdapter().listAdvertisements(getCustomisation().config().getAdvertisementConfig()
                , new GotAdvertisements() {
            @Override
            public void got(Advertisements aAdvertisements) throws ResponseException {
                // The result is only stored here; loadSplashAdvertisement reads it later. An empty
                // result leaves the model unchanged.
                getShareDataModel().setAdvertisements(aAdvertisements);
            }

            @Override
            public void isEmpty() {

            }
        }, getMessageHandler());
    }

    private void loadSplashAdvertisement(boolean aIsLandscape) {
        if (!Strings.isEmpty(getShareDataModel().getAdvertisements())) {
            Advertisement _advertisement;
            // The orientation at the moment the logo timer ends picks the landscape or portrait
            // splash.
            if (aIsLandscape) {
                _advertisement = getShareDataModel().getAdvertisements().getSplashLandscape();
            } else {
                _advertisement = getShareDataModel().getAdvertisements().getSplashPortrait();
            }
            // A missing advertisement for this orientation goes straight home, the same as having
            // no advertisements at all.
            if (_advertisement != null) {
                splash.setVisibility(View.GONE);
                splashWebView.setVisibility(View.VISIBLE);
                splashWebView.clearView();
                splashWebView.loadData(_advertisement.getHtmlTag());
                // Display time is frequency × 600 ms, or 1200 ms when frequency is 0; for example,
                // frequency 3 gives 1800 ms.
                CountTimer _advertisementTimer = new CountTimer(_advertisement.getFrequency() == 0 ? 1200 : _advertisement.getFrequency() * 600, 300) {
                    @Override
                    protected void onTimeFinish() {
                        loadHomeActivity();
                    }
                };
                _advertisementTimer.start();
            } else {
                loadHomeActivity();
            }
        } else {
            loadHomeActivity();
        }
    }

    /**
     * CountDownTimer that ignores ticks and forwards only the finish to onTimeFinish. The newest
     * one is kept, so that onDestroy can cancel it.
     */
    abstract class CountTimer extends CountDownTimer {

        public CountTimer(long aMillisInFuture, long aCountDownInterval) {
            super(aMillisInFuture, aCountDownInterval);
            // Because this runs in the constructor, the advertisement timer created inside the
            // logo timer's finish replaces the logo timer as the one onDestroy cancels.
            countTimer = this;
        }

        @Override
        public void onTick(long aMillisUntilFinished) {
        }

        @Override
        public void onFinish() {
            onTimeFinish();
        }

        protected abstract void onTimeFinish();
    }
}
