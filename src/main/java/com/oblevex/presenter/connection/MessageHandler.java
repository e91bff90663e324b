package com.oblevex.presenter.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries texts from any thread to the UI thread. Each message holds its text in its data under
 * "message"; errors use what 0, plain messages what 1, so a subclass can show one and hide the
 * other.
 */
public class MessageHandler extends Handler {

    /**
     * Bundle key of every message's text; the code that shows the message must read the same key.
     */
    private static final String MESSAGE = "message";

    private static final int ERROR = 0;

    private static final int INFO = 1;

    public MessageHandler() {
        // Bound to the main looper, so a handler made off the UI thread still delivers there.
        super(Looper.getMainLooper());
    }

    /**
     * Sends with what 1; a subclass can tell it from sendError by the what alone.
     */
    public void sendMessage(String aText) {
        send(INFO, aText);
    }

    public void sendError(String aText) {
        send(ERROR, aText);
    }

    /**
     * Safe from background threads: the message is queued and handled on the main looper. A null
     * text is sent as "null", since handlers read the text without a check.
     */
    private void send(int aWhat, String aText) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message _message = obtainMessage(aWhat);
        Bundle _data = new Bundle();
        _data.putString(MESSAGE, String.valueOf(aText));
        _message.setData(_data);
        // This resolves to Handler.sendMessage(Message), not the String overload above, because
        // the argument is a Message.
        sendMessage(_message);
    }
}
