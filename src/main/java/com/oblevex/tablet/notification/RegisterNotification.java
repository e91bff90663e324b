/*
 * Manages this device's GCM registration for the app. The constructor checks the device, manifest
 * and configured sender id and registers a broadcast receiver. registerNotification either starts
 * GCM registration or, when an id exists but the server lacks it, reports it to the server in the
 * background. destroy cancels that task and releases the receiver and GCM resources.
 */
package com.oblevex.tablet.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.ui.utils.Strings;

/**
 * Handles GCM registration with the device and with the app server; destroy must be called to
 * release the receiver and GCM resources.
 */
public class RegisterNotification {
	private Context context;
	private AsyncTask<Void, Void, Void> registerTask;

	public RegisterNotification(Context aContext) {
		context = aContext;
		// A missing sender id is reported through the message handler, but construction continues.
		checkNotNull(((AbstractApplication) aContext.getApplicationContext()).getCustomisation().config().getNotificationSenderId(), "SENDER_ID");

		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		// The receiver must be removed again in destroy, or the context leaks it.
		context.registerReceiver(handleMessageReceiver, new IntentFilter(aContext.getPackageName() + ".DISPLAY_MESSAGE"));
	}

	public void registerNotification() {
		final String _regId = GCMRegistrar.getRegistrationId(context);

		// With no id yet, GCM registers asynchronously and GCMIntentService.onRegistered reports
		// the new id to the server.
		if (Strings.isEmpty(_regId)) {
			GCMRegistrar.register(context, ((AbstractApplication) context.getApplicationContext()).getCustomisation().config().getNotificationSenderId());
		} else {
			if (!GCMRegistrar.isRegisteredOnServer(context)) {
				registerTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = ServerUtilities.register(context, _regId);
						if (!registered) {
							// If the server never accepts the id, the GCM registration is dropped
							// so a later call starts again from the empty-id branch.
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field stops destroy from cancelling a task that already
						// finished.
						registerTask = null;
					}
				};
				registerTask.execute(null, null, null);
			}
		}
	}

	public void unRegisterNotification() {
		final String _regId = GCMRegistrar.getRegistrationId(context);
		if (!Strings.isEmpty(_regId)) {
			// The server call runs on the calling thread.
			ServerUtilities.unregister(context, _regId);
		}
	}

	public void destroy(){
		if (registerTask != null) {
			registerTask.cancel(true);
		}
		context.unregisterReceiver(handleMessageReceiver);
		GCMRegistrar.onDestroy(context);
	}

	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			((AbstractApplication) context.getApplicationContext()).getMessageHandler().sendError(context.getString(R.string.error_config, name));
		}
	}

	private final BroadcastReceiver handleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
}
