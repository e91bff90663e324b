/*
 * Receives the outcome of an access check such as Config.allowEditionAccess.
 */
package com.oblevex.tablet;

public interface LoginCallback {

	public void onSuccess();
    public void onFailed();
    
}
