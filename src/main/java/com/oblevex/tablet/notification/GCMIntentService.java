/*
 * Handles GCM callbacks: supplies the configured sender id, reports registration changes to the
 * app server through ServerUtilities, and turns incoming messages or deleted-message notices into
 * a notification opening MainActivity.
 */
package com.oblevex.tablet.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.MainActivity;

@SuppressWarnings("deprecation")
public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected String[] getSenderIds(Context aContext) {
		// A single sender id, read from the application's configuration.
		String senderId = ((AbstractApplication) aContext.getApplicationContext()).getCustomisation().config().getNotificationSenderId();
		return new String[]{senderId};
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	    // The server is told only if an earlier server registration succeeded, as recorded in
	    // GCMRegistrar.
	    if (GCMRegistrar.isRegisteredOnServer(context)) {
	    	ServerUtilities.unregister(context, registrationId);
	    }
	}

	@Override
	protected void onMessage( Context context, Intent intent ) {
		String message = intent.getExtras().getString("payload");
		generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	    // total is the count of messages GCM discarded, formatted into the gcm_deleted string.
	    String message = getString(R.string.gcm_deleted, total);
	    generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
	    return super.onRecoverableError(context, errorId);
	}

	public static void generateNotification(Context aContext, String aMessage) {
		final NotificationManager _notificationManager = (NotificationManager)aContext.getSystemService(aContext.NOTIFICATION_SERVICE);
		final Notification _notification = new Notification(R.drawable.launch_icon, aMessage, System.currentTimeMillis());
		_notification.flags |= Notification.FLAG_AUTO_CANCEL;
		_notification.defaults |= Notification.DEFAULT_SOUND;

		Intent _intent = new Intent(aContext, MainActivity.class);
		_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		_intent.putExtra("title", aMessage);

		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// whose title extra becomes the newest message.
		PendingIntent pendingIntent = PendingIntent.getActivity(aContext, 0, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
		_notification.setLatestEventInfo(aContext, aMessage, aMessage, pendingIntent);

		// The fixed id 0 makes each new notification replace the previous one.
		_notificationManager.notify(0, _notification);
	}
}
