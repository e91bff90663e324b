// Stand-in for the GCM client library (com.google.android.gcm.GCMBaseIntentService): the intent service that turns REGISTRATION and RECEIVE intents into the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    private static final String EXTRA_TOTAL_DELETED = "total_deleted";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    /**
     * The senders a new registration is made for.
     */
    protected abstract String[] getSenderIds(Context aContext);

    protected abstract void onRegistered(Context aContext, String aRegistrationId);

    /**
     * Receives the id the device held before it was forgotten.
     */
    protected abstract void onUnregistered(Context aContext, String aRegistrationId);

    protected abstract void onMessage(Context aContext, Intent aIntent);

    protected abstract void onDeletedMessages(Context aContext, int aTotal);

    protected abstract void onError(Context aContext, String aErrorId);

    /**
     * Asked when the service was not available; true registers again at once, false reports
     * the error through onError.
     */
    protected boolean onRecoverableError(Context aContext, String aErrorId) {
        return true;
    }

    /**
     * A REGISTRATION intent carries "registration_id", "unregistered" or "error"; a RECEIVE
     * intent is a message, or with "message_type" = "deleted_messages" the count of dropped ones
     * in "total_deleted". Public, so an intent can also be handed in directly.
     */
    @Override
    public final void onHandleIntent(Intent aIntent) {
        Context _context = getApplicationContext();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(aIntent.getAction())) {
            String _regId = aIntent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String _error = aIntent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
            if (_regId != null) {
                GCMRegistrar.setRegistrationId(_context, _regId);
                onRegistered(_context, _regId);
            } else if (aIntent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
                String _oldRegId = GCMRegistrar.getRegistrationId(_context);
                GCMRegistrar.setRegistrationId(_context, "");
                onUnregistered(_context, _oldRegId);
            } else if (ERROR_SERVICE_NOT_AVAILABLE.equals(_error)
                    && onRecoverableError(_context, _error)) {
                // Registers again at once, unlike the GCM library, which schedules the retry with
                // a growing backoff.
                GCMRegistrar.register(_context, getSenderIds(_context));
            } else if (_error != null) {
                onError(_context, _error);
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(aIntent.getAction())) {
            if (VALUE_DELETED_MESSAGES.equals(aIntent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
                String _total = aIntent.getStringExtra(EXTRA_TOTAL_DELETED);
                // A missing count gives 0 here and a non-number throws; the GCM library calls
                // nothing in either case.
                onDeletedMessages(_context, _total == null ? 0 : Integer.parseInt(_total));
            } else {
                onMessage(_context, aIntent);
            }
        }
    }
}
