package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.EditionPackage;

/**
 * Callback delivering an EditionPackage; a remote load also saves it and reports the save to
 * gotSaved().
 */
public interface GotEditionPackage extends CallBack<EditionPackage> {
	/**
	 * Listener for saving the package, separate from got and isEmpty.
	 */
	GotSaved gotSaved();
}
