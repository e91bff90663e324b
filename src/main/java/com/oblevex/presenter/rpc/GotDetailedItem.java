package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.DetailedItem;

/**
 * Callback delivering a DetailedItem.
 */
public interface GotDetailedItem extends CallBack<DetailedItem> {

}
