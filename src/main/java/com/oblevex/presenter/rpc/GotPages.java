package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.Page;

import java.util.ArrayList;

/**
 * Callback delivering the list of Pages.
 */
public interface GotPages extends CallBack<ArrayList<Page>> {

}
