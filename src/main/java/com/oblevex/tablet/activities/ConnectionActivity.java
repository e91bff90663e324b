/*
 * Tracks network connectivity for its subclasses: a receiver registered between onResume and
 * onPause calls connected or notConnected on its listener, and the listener turns these into
 * onConnection and onNotConnected callbacks. The status starts as UNKNOWN, so the first report
 * always triggers a callback, and repeated reports of the same state are ignored.
 */
package com.oblevex.tablet.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.oblevex.tablet.R;
import com.oblevex.ui.utils.ConnectionReciever;

public abstract class ConnectionActivity extends BaseActivity {
    private enum ConnectionStatus {
        CONNECTED,
        NOT_CONNECTED,
        UNKNOWN
    }

    private ConnectionReciever connectionReceiver;

    private ConnectionStatus connectionStatus = ConnectionStatus.UNKNOWN;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create the connectivity receiver and its listener
        connectionReceiver = new ConnectionReciever();
        connectionReceiver.setConnection(new ConnectionReciever.Connection() {

            @Override
            public void connected() {
                // The guard stops repeated connectivity broadcasts from calling onConnection twice
                // for one connection.
                if (!ConnectionStatus.CONNECTED.equals(connectionStatus)) {
                    connectionStatus = ConnectionStatus.CONNECTED;
                    onConnection();
                }
            }

            @Override
            public void notConnected() {
                if (!ConnectionStatus.NOT_CONNECTED.equals(connectionStatus)) {
                    connectionStatus = ConnectionStatus.NOT_CONNECTED;
                    onNotConnected();
                    // The no-internet message is sent only on a change into NOT_CONNECTED, not on
                    // every broadcast.
                    getMessageHandler().sendMessage(R.string.noInternet);
                }
            }
        });
    }

    public boolean isConnected() {
        return ConnectionStatus.CONNECTED.equals(connectionStatus);
    }

    protected abstract void onConnection();

    protected abstract void onNotConnected();

    @Override
    protected void onResume() {
        super.onResume();
        // The status is kept across pauses, so resuming in an unchanged state does not repeat the
        // callbacks.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectionReceiver);
    }

}
