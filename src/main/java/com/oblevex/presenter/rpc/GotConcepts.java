package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.ItemConcepts;

/**
 * Callback delivering ItemConcepts.
 */
public interface GotConcepts extends CallBack<ItemConcepts> {

}
