/*
 * Binds the base playback activity to LiveViewModel and adds no behavior of its own.
 */
package com.evrirex.parentsmeeting.modules.livebasics;

import com.evrirex.base.live.framework.live.LiveViewModel;
import com.evrirex.base.live.framework.playback.LivePlaybackActivity;

public class QualityLivePlaybackActivity extends LivePlaybackActivity<LiveViewModel> {
}
