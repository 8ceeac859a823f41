/*
 * Contract for showing or hiding tip views, at once or after a delay, and for toggling a
 * live-notice clock.
 */
package com.evrirex.parentsmeeting.share.business.home;

import android.view.View;

public interface HomeTip {

    void showTip(View tip);

    void showTip(View tip, long delayMillis);

    void hideTip(View tip);

    void showLiveNoticeClock(boolean isVis);
}
