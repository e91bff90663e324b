package com.oblevex.presenter.rpc;

/**
 * Callback telling whether a save succeeded.
 */
public interface GotSaved {
	/**
	 * Exactly one of these is called per completed save, on the UI thread.
	 */
	void onSave();
	void onFail();
}
