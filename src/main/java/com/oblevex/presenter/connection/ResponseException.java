package com.oblevex.presenter.connection;

/**
 * Thrown by a callback that cannot use the response it was given.
 */
public class ResponseException extends Exception {

    /**
     * Fixed serial id, since Exception is Serializable; the class adds no fields.
     */
    private static final long serialVersionUID = 1L;

}
