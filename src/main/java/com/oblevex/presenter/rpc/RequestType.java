package com.oblevex.presenter.rpc;

/**
 * Where a request reads from: the content service, or the copies saved under the root folder.
 */
public enum RequestType {
	/**
	 * LOCAL reads the saved copies, so it only finds what was saved before.
	 */
	REMOTE, LOCAL
}
