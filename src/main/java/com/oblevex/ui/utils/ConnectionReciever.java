package com.oblevex.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports every connectivity broadcast to its Connection as connected or not connected. The
 * sticky broadcast delivered on registration gives the first report.
 */
public class ConnectionReciever extends BroadcastReceiver {

    public interface Connection {
        public void connected();

        public void notConnected();
    }

    private Connection connection;

    public void setConnection(Connection aConnection) {
        connection = aConnection;
    }

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        // setConnection must be called before the receiver is registered, because both branches
        // call the Connection without a null check.
        if (AndroidUtil.isNetworkAvailable(aContext)) {
            connection.connected();
        } else {
            connection.notConnected();
        }
    }
}
