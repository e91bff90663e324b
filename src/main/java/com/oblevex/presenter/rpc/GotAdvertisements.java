/*
 * Callback type that delivers an Advertisements result through CallBack.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.Advertisements;

public interface GotAdvertisements extends CallBack<Advertisements> {
	
}
