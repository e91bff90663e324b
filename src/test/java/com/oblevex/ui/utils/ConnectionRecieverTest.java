/*
 * Sends the same connectivity broadcast to a `ConnectionReciever` three times: with a connected
 * network, a connecting one, and none. Each callback appends a letter, so the result string
 * records which callback ran, and in which order. It must read "CNN": only a network that is
 * connected counts as a connection.
 */
package com.oblevex.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
// The ui library needs no application of its own.
@Config(application = android.app.Application.class)
public class ConnectionRecieverTest {

    @Test
    public void eachBroadcastReportsTheCurrentConnectivity() {
        Context _context = RuntimeEnvironment.getApplication();
        ConnectivityManager _manager = (ConnectivityManager) _context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        final StringBuilder _calls = new StringBuilder();
        ConnectionReciever _receiver = new ConnectionReciever();
        _receiver.setConnection(new ConnectionReciever.Connection() {
            public void connected() {
                _calls.append("C");
            }

            public void notConnected() {
                _calls.append("N");
            }
        });
        // One intent with no extras is reused, so any change between calls can only come from the
        // manager's active network at that moment.
        Intent _intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        shadowOf(_manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        _receiver.onReceive(_context, _intent);
        // A network that is only connecting counts as not connected.
        shadowOf(_manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTING));
        _receiver.onReceive(_context, _intent);
        // No active network at all must report not connected, not throw.
        shadowOf(_manager).setActiveNetworkInfo(null);
        _receiver.onReceive(_context, _intent);

        assertEquals("CNN", _calls.toString());
    }
}
