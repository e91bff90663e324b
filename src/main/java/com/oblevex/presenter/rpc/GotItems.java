package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.Items;

/**
 * Callback delivering Items.
 */
public interface GotItems extends CallBack<Items> {

}
