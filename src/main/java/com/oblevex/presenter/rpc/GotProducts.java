package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.Products;

/**
 * Callback delivering Products.
 */
public interface GotProducts extends CallBack<Products> {

}
