package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.Channels;

/**
 * Callback delivering Channels.
 */
public interface GotChannels extends CallBack<Channels> {

}
