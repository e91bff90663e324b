/*
 * Reports GCM registration ids to the app server. Urls are built from the configured host url and
 * context path, a fixed action path, the package name and the registration id. register retries
 * with growing delays and records success in GCMRegistrar; unregister tries once. Both go through
 * post, which succeeds only on an HTTP 200 answer.
 */
package com.oblevex.tablet.notification;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.Customisation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class ServerUtilities {

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
	private static final String REGISTER = "/notifications/gcm/register/";
	private static final String SUBSCRIBE = "/notifications/gcm/subscribe/";
	private static final String UNREGISTER = "/notifications/gcm/unregister/";


	public static boolean register(final Context aContext, final String aRegId) {

		Customisation.Config _config = ((AbstractApplication)aContext.getApplicationContext()).getCustomisation().config();
		final String _url = _config.getHostUrl();
		final String _packageName = aContext.getPackageName();
		String _channelName = ((AbstractApplication)aContext.getApplicationContext()).getCustomisation().config().getNotificationChannel();

		// Host H, context C, package P and id R give H + C + /notifications/gcm/register/P/R; the
		// subscribe url appends the channel name after the id.
		final String _registrationUrl = _url + _config.getContext() + REGISTER
			+ _packageName + "/" + aRegId;

		final  String _subscribeUrl = _url + _config.getContext() + SUBSCRIBE
			+ _packageName + "/" + aRegId  + "/" +  _channelName;

		Map<String, String> _params = new HashMap<String, String>();
		// The first delay is 2000 to 2999 ms and doubles after each wait, so a start of 2500 gives
		// waits of 2500, 5000, 10000 and 20000 ms across five attempts.
		long _backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			try {
				// Subscribe is sent inside register's callback, so only after register answers
				// 200; a subscribe failure surfaces from this post as an IOException and fails the
				// whole attempt.
				post(aContext, _registrationUrl, _params, new Callback() {
					@Override
					public void invoke() throws Exception {

						post(aContext, _subscribeUrl, new HashMap<String, String>(), new Callback() {
							@Override
							public void invoke() throws Exception {
							}
						});
					}
				});

				GCMRegistrar.setRegisteredOnServer(aContext, true);

				return true;
			} catch (IOException e) {
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(_backoff);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag and gives up without further attempts.
					Thread.currentThread().interrupt();
					return false;
				}
				_backoff *= 2;
			}
		}

		return false;
	}

	public static void unregister(final Context aContext, final String aRegId) {

		Customisation.Config _config = ((AbstractApplication)aContext.getApplicationContext()).getCustomisation().config();
		final String _url = _config.getHostUrl();
		final String _packageName = aContext.getPackageName();

		final String _unRegistrationUrl = _url + _config.getContext() + UNREGISTER
			+ _packageName + "/" + aRegId;

		Map<String, String> _params = new HashMap<String, String>();

		try {
			post(aContext, _unRegistrationUrl, _params, new Callback() {
				@Override
				public void invoke() throws Exception {

				}
			});
         // Local GCM state is cleared only after the server accepted; on an IOException it stays
         // as it was.
         GCMRegistrar.unregister(aContext);
			GCMRegistrar.setRegisteredOnServer(aContext, false);
		} catch (IOException e) {
		}
	}

	/**
	 * Opens the endpoint and runs the callback only on HTTP 200; any other answer, an invalid url
	 * and errors while connecting or in the callback reach the caller as an IOException.
	 */
	static void post(Context aContext, String aEndpoint, Map<String, String> aParams, Callback aCallback) throws IOException {
		URL _url = null;
		try {
			_url = new URL(aEndpoint);
		} catch (MalformedURLException e) {
			((AbstractApplication) aContext.getApplicationContext()).getMessageHandler().sendError("invalid url: " + aEndpoint);
			throw e;
		}
		StringBuilder _bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> _iterator = aParams.entrySet().iterator();

		// builds a body string from the parameters
		while (_iterator.hasNext()) {
			Map.Entry<String, String> _param = _iterator.next();
			_bodyBuilder.append(_param.getKey()).append('=').append(_param.getValue());
			if (_iterator.hasNext()) {
				_bodyBuilder.append('&');
			}
		}
		HttpURLConnection _conn = null;

		try {
			_conn = (HttpURLConnection) _url.openConnection();
			// getResponseCode sends the request; only a 200 answer runs the callback.
			if (_conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				aCallback.invoke();
			} else {
				throw new IOException("Post failed with error code " + _conn.getResponseCode());
			}
		} catch (Exception e) {
			// IOExceptions pass through unchanged; any other exception is wrapped with the
			// original as its cause.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		} finally {
			if (_conn != null) {
				_conn.disconnect();
			}
		}
	}

	public interface Callback {
		public abstract void invoke() throws Exception;
	}
}
