package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.ResponseException;

/**
 * Result callback of a request: got for a result, isEmpty when there is none. Both are called on
 * the UI thread.
 */
public interface CallBack<T> {
	/**
	 * Receives a non-empty result; a null or empty one goes to isEmpty.
	 */
	void got(T aT) throws ResponseException;
	void isEmpty();
}
