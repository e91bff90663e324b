/*
 * Builds the app-wide services once when the process starts and hands them out through getters. A
 * subclass supplies the Customisation, whose config feeds the rest: URLs and request context for
 * the network adapter and image loader, fonts, and language rules. Later services receive earlier
 * ones, so the order in onCreate matters. Language lookup, right-to-left detection and
 * pre-Honeycomb Arabic word shaping are here too.
 */
package com.oblevex.tablet;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import com.google.analytics.tracking.android.EasyTracker;
import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.AdapterImpl;
import com.oblevex.presenter.rpc.RequestContext;
import com.oblevex.tablet.cache.CacheManager;
import com.oblevex.tablet.cache.SettingManager;
import com.oblevex.tablet.fragments.KvFragmentsManager;
import com.oblevex.tablet.loaders.ImagesLoader;
import com.oblevex.tablet.notification.RegisterNotification;
import com.oblevex.ui.arabicfont.ArabicWordTransformerException;
import com.oblevex.ui.arabicfont.KvArabicWordTransformer;
import com.oblevex.ui.utils.AndroidUtil;
import com.oblevex.ui.utils.Strings;

import java.net.HttpURLConnection;

public abstract class AbstractApplication extends Application {
	private Customisation customisation;
	private RequestContext requestContext;
	private KvArabicWordTransformer arabicWordTransformer;
	private Adapter adapter;
	private CacheManager cacheManager;
	private KvMessageHandler messageHandler;
	private KvFragmentsManager fragmentsManager;
	private SettingManager settingManager;
	private RegisterNotification registerNotification;
	private ShareDataModel shareDataModel;
	private ImagesLoader imagesLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run first, since setRequestContext, the adapter, the image loader and the language
		// lookup all read customisation.config().
		customisation = newCustomisation(getApplicationContext());
		setRequestContext();
		EasyTracker.getInstance().setContext(this);
		arabicWordTransformer = new KvArabicWordTransformer();
		// Needs requestContext already set because getRequestContext() is read here, and gets a
		// profile resolved for the current screen density.
		adapter = new AdapterImpl(customisation.config().getHostUrl(), 
				customisation.config().getEditionsUrl(),
				getDirPath(),
				getProfile(), getRequestContext(), getDownloader(), 68);
		messageHandler = new KvMessageHandler(this);
		fragmentsManager = new KvFragmentsManager(this);
		// Receives the adapter and message handler built above, so it must stay after them.
		cacheManager = new CacheManager(this, adapter, messageHandler);
		settingManager = new SettingManager(this);
		registerNotification = new RegisterNotification(this);
		shareDataModel = new ShareDataModel();
		imagesLoader = new ImagesLoader(this, customisation.config().getHostUrl(),
				customisation.config().getEditionsUrl(), getDirPath(), getRequestContext(), 60);
		// Applies the stored language, which is why settingManager has to exist before this line.
		AndroidUtil.localize(getSettingManager().getLanguage(), getApplicationContext());
	}

	/**
	 * Each call returns a new Downloader that adds cache headers to every opened connection,
	 * chosen by network availability at that moment.
	 */
	private Downloader getDownloader() {
		return new Downloader() {			
			@Override
			protected void onConnectionOpened(HttpURLConnection aConnection) {
				aConnection.addRequestProperty("X-Disable-Default-Index-CacheControl", "true");
				// Online, max-age=0 makes cached responses revalidate with the server.
				if (AndroidUtil.isNetworkAvailable(AbstractApplication.this.getBaseContext())) {
		        	aConnection.addRequestProperty("Cache-Control", "max-age=0");
		        } else {
		        	aConnection.addRequestProperty("Cache-Control", "only-if-cached");
		            // Offline, cached entries up to 60*60*24*28 = 2,419,200 seconds (28 days)
		            // stale may be served.
		            final int maxStale = 60 * 60 * 24 * 28;
		            aConnection.addRequestProperty("Cache-Control", "max-stale=" + maxStale);
		        }
			}
		};
	}

	private void setRequestContext() {
		requestContext = new RequestContext();
		// A blank or null configured context leaves the RequestContext at its defaults.
		if (!Strings.isEmpty(customisation.config().getContext())) {
			requestContext.setContext(customisation.config().getContext());	
		}
	}

	/**
	 * Both profile strings are stored on KvProfile first; setProfile(this) then picks one by
	 * screen density, so it must come last.
	 */
	private Profile getProfile() {
		KvProfile _profile = new KvProfile();
		_profile.setProfile(customisation.profile().getProfile());
		_profile.setXXHProfile(customisation.profile().getXXHProfile());
		_profile.setProfile(this);
		return _profile;
	}

	/**
	 * Internal files directory with a trailing slash, so callers can append file names directly.
	 */
	private String getDirPath() {		
		return new StringBuilder(
				getFilesDir().getAbsolutePath()).append("/")
				.toString();
	}

	/**
	 * Shaping runs only below API 11 (Honeycomb); on newer versions, or if the transformer throws,
	 * the input comes back unchanged.
	 */
	public String transformWord(String aString)  {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			try {
				aString = arabicWordTransformer.transform(aString);
			} catch (ArabicWordTransformerException e) {}
		}		
		return aString;
	}

	public boolean isRTL() {
		return getLanguage().equals(Language.AR);
	}
	
	/**
	 * With the language setting enabled, the stored value is uppercased and parsed as a Language
	 * name; otherwise the configured default is used. Any exception, such as an unknown name,
	 * falls back to EN.
	 */
	public Language getLanguage() {
		Language _language;
		try {			
			_language = customisation.config().isLanguageSettingOptionEnabled()? 
					Language.valueOf(getSettingManager().getLanguage().toUpperCase())
					: customisation.config().getDefaultLanguage();
		} catch (Exception e) {
			_language = Language.EN;
		}
		return _language;
	}

	public Typeface getFont() {
		return customisation.config().getFont();
	}

	public Typeface getBodyFont() {
		return customisation.config().getBodyFont();
	}

	public Customisation getCustomisation() {
		return customisation;
	}

	public RequestContext getRequestContext() {
		return requestContext;
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public KvMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public KvFragmentsManager getFragmentsManager() {
		return fragmentsManager;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public SettingManager getSettingManager() {
		return settingManager;
	}

	public ShareDataModel getShareDataModel() {
		return shareDataModel;
	}

	public ImagesLoader getImagesLoader() {
		return imagesLoader;
	}

	public RegisterNotification getRegisterNotification() {
		return registerNotification;
	}

	protected abstract Customisation newCustomisation(Context aContext);
}
