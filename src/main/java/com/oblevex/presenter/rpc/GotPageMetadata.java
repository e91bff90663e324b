/*
 * Callback type that delivers a PageMetadata result through CallBack.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.PageMetadata;

public interface GotPageMetadata extends CallBack<PageMetadata> {

}
