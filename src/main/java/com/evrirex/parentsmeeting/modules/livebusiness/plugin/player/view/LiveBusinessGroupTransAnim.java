/*
 * Variant of the half-body transition that skips the animation whenever
 * BusinessLiveUtil.displayMembers returns true for the current plan id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.app.Activity;

import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

public class LiveBusinessGroupTransAnim extends LiveBusinessHalfBodyTransAnim {
    public LiveBusinessGroupTransAnim(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected boolean beforeShowAnim() {
        // With no provider set, showAnim is false and the animation plays; with a provider, the
        // plan id from its data storage decides.
        boolean showAnim = mLiveRoomProvider != null && BusinessLiveUtil.displayMembers(mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
        return !showAnim;
    }
}
