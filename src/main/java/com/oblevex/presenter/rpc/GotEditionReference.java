package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.EditionReference;

/**
 * Callback delivering an EditionReference.
 */
public interface GotEditionReference extends CallBack<EditionReference> {

}
