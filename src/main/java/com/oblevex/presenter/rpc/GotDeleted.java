package com.oblevex.presenter.rpc;

/**
 * Callback telling whether a delete removed its file.
 */
public interface GotDeleted {
	/**
	 * Receives false when the file could not be removed.
	 */
	void isDeleted(boolean aIsDeleted);
}
