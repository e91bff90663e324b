/*
 * handleMessage reads the text stored under "message" in a Message's data and shows it as a short
 * toast. The sendMessage overloads resolve a string resource before passing the text to the base
 * MessageHandler.
 */
package com.oblevex.tablet;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.oblevex.presenter.connection.MessageHandler;

public class KvMessageHandler extends MessageHandler {
	private Context context;
	
	public KvMessageHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void handleMessage(Message aMessage) {
		final String _message = new String(aMessage.getData().getString("message"));
		// A what of 0 suppresses the toast.
		if (aMessage.what!=0){
		// The context's application must be an AbstractApplication, whose transformWord shapes the
		// text.
		Toast.makeText( context , 
				((AbstractApplication) context.getApplicationContext()).transformWord(_message), 
				Toast.LENGTH_SHORT ).show();
		}
	}

	public void sendMessage(int aResId) {
		super.sendMessage(context.getString(aResId));
	}

	/**
	 * Sends only when aVisible is true; otherwise nothing is sent.
	 */
	public void sendMessage(int aResId, boolean aVisible) {
		if (aVisible)
		super.sendMessage(context.getString(aResId));
	}
}
