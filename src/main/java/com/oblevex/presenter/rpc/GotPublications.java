package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.Publication;

import java.util.ArrayList;

/**
 * Callback delivering the list of Publications.
 */
public interface GotPublications extends CallBack<ArrayList<Publication>> {

}
