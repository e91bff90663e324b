/*
 * Callback type that delivers a GeoPoints result through CallBack.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.GeoPoints;

public interface GotGeoPoints extends CallBack<GeoPoints> {
	
}
