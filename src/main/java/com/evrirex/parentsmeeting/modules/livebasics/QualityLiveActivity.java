/*
 * Binds the base live activity to LiveViewModel, adding no behavior of its own.
 */
package com.evrirex.parentsmeeting.modules.livebasics;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveViewModel;

public class QualityLiveActivity extends LiveActivity<LiveViewModel> {
}
