// Stand-in for the GCM client library (com.google.android.gcm.GCMBroadcastReceiver): hands each REGISTRATION or RECEIVE intent on to the app's GCM intent service.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context aContext, Intent aIntent) {
        Intent _service = new Intent(aIntent);
        _service.setClassName(aContext, getGCMIntentServiceClassName(aContext));
        // The GCM library takes a wake lock before starting the service; this stub takes none.
        aContext.startService(_service);
    }

    /**
     * By default the service named GCMIntentService in the app's package.
     */
    protected String getGCMIntentServiceClassName(Context aContext) {
        return aContext.getPackageName() + ".GCMIntentService";
    }
}
