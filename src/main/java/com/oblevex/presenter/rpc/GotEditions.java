package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.Edition;

import java.util.ArrayList;

/**
 * Callback delivering the list of Editions.
 */
public interface GotEditions extends CallBack<ArrayList<Edition>> {

}
