/*
 * Callback for a file result: got on success, onFail otherwise, plus progress percentages.
 */
package com.oblevex.presenter.rpc;

import java.io.File;

public interface GotFile {
	void got(File aFile);
	void onFail();
	void progress(double aPercent);
}
