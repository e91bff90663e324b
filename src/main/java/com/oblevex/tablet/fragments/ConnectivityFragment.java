/*
 * Base for fragments that react to network changes. Creating the view registers a broadcast
 * receiver for connectivity changes, and destroying the view unregisters it. The receiver's
 * callbacks change the status only on a real transition, then call the subclass hooks onConnection
 * or onNotConnected. Going offline also posts a no-internet message. isConnected reports the last
 * status seen.
 */
package com.oblevex.tablet.fragments;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblevex.tablet.R;
import com.oblevex.ui.utils.ConnectionReciever;

public abstract class ConnectivityFragment extends OrientationFragment{
	/**
	 * Starts as UNKNOWN, and is UNKNOWN again once the view is destroyed, so the first broadcast
	 * of either kind fires its callback for each new view.
	 */
	private ConnectionStatus connectionStatus = ConnectionStatus.UNKNOWN ;
	private ConnectionReciever connectionReceiver ;
	private enum ConnectionStatus {
		CONNECTED , NOT_CONNECTED , UNKNOWN ;
	}
	
	public ConnectivityFragment(int aId ) {
		super(aId);
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,Bundle aSavedInstanceState) {
		// A new receiver is made for each view, and onDestroyView unregisters that same instance,
		// so each create must be matched by one destroy.
		connectionReceiver = new ConnectionReciever() ;
		connectionReceiver.setConnection(new ConnectionReciever.Connection(){

			@Override
			public void connected() {
				// Repeated broadcasts for the same state are ignored, so onConnection runs once
				// per move into the connected state.
				if(!ConnectionStatus.CONNECTED.equals(connectionStatus)) {
					connectionStatus = ConnectionStatus.CONNECTED ;
					onConnection() ;
				}
			}

			@Override
			public void notConnected() {
				if(!ConnectionStatus.NOT_CONNECTED.equals(connectionStatus)) {
					connectionStatus = ConnectionStatus.NOT_CONNECTED ;
					onNotConnected() ;
					getMessageHandler().sendMessage(R.string.noInternet) ;
				}
			}
		});
		getActivity().registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return super.onCreateView(aInflater, aContainer, aSavedInstanceState);
	}	
	 	
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(connectionReceiver);
		connectionStatus = ConnectionStatus.UNKNOWN ;
		super.onDestroyView() ;
	}

	public boolean isConnected() {
		return ConnectionStatus.CONNECTED.equals(connectionStatus) ;
	}
	
	
	protected abstract void onConnection() ;
	
	protected abstract void onNotConnected() ;
}
