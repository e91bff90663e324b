package com.oblevex.presenter.connection;

/**
 * A service that resolves a link against its entry point and returns the content it finds there.
 */
public interface ConnectionService<T> {

    /**
     * Returns the content of entry point plus link; failures go to the message handler and give
     * null (or an empty value) instead.
     */
    T execute(String aLink, MessageHandler aMessageHandler);

    /**
     * execute resolves every link against this entry point, so set it before the first call.
     */
    void setEntryPoint(String anEntryPoint);

    String getEntryPoint();
}
