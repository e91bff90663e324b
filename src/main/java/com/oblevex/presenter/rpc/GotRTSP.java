package com.oblevex.presenter.rpc;

import com.oblevex.presenter.domain.RtspVideo;

/**
 * Callback delivering the RTSP link of a video.
 */
public interface GotRTSP extends CallBack<RtspVideo> {

}
