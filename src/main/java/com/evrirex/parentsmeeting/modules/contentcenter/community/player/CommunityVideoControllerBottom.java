/*
 * Bottom bar for community feed videos that uses the inherited mAllView button as a mute toggle
 * instead of its usual role. The constructor shrinks the button to a 22dp square with the mute
 * icon, which matches the initial state. changeLOrP flips the state, tells the VideoCallback, and
 * logs the new state. Show and hide events are forwarded to a VideoBottomListener. Both
 * setClickCallback and setBottomListener must be called before the bar is shown, hidden or
 * clicked, because those paths dereference the listeners without null checks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.player;

import android.content.Context;
import android.view.ViewGroup;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.VideoBottomListener;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.VideoCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class CommunityVideoControllerBottom extends NewCtMediaControllerBottom {
    private static final int STATE_MUTE = 0;
    private static final int STATE_NOT_MUTE = 1;
    /**
     * Starts muted to match the icon the constructor sets; 0 means muted and 1 means sound on.
     */
    private int state = STATE_MUTE;
    private VideoCallback clickCallback;
    private VideoBottomListener bottomListener;
    private Context context;

    public CommunityVideoControllerBottom(Context context, NewCtMediaControllerView allView, BasePlayVideoView videoView) {
        super(context, allView, videoView);
        this.context = context;
        // The height is copied from the width so the button stays square at any screen density.
        if (mAllView != null) {
            ViewGroup.LayoutParams layoutParams = mAllView.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(context, 22);
            layoutParams.height = layoutParams.width;
            mAllView.setLayoutParams(layoutParams);
            mAllView.setImageResource(R.drawable.icon_community_video_mute);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // A bottom listener must already be set; otherwise this throws.
        bottomListener.onBottomShow();
    }

    @Override
    public void onHide(int position) {
        super.onHide(position);
        bottomListener.onBottomHide();
    }

    @Override
    public void onHide() {
        super.onHide();
        bottomListener.onBottomHide();
    }

    public void setClickCallback(VideoCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setBottomListener(VideoBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    @Override
    protected void changeLOrP() {
        if (mAllView != null) {
            if (state == STATE_MUTE) {
                mAllView.setImageResource(R.drawable.icon_community_video_not_mute);
                clickCallback.setVideoMute(false);
                state = STATE_NOT_MUTE;
            } else if (state == STATE_NOT_MUTE) {
                // The hint toast appears only on the first switch from sound-on to muted. The
                // persisted flag is cleared right after, so later switches stay silent, including
                // after a restart.
                if (ShareDataManager.getInstance().getBoolean("CommunityVideoIsFirstSetMute", true, 2)) {
                    XesToastUtils.showToast("点击音量按钮，对社区所有视频内容生效");
                    ShareDataManager.getInstance().put("CommunityVideoIsFirstSetMute", false, 2);
                }
                mAllView.setImageResource(R.drawable.icon_community_video_mute);
                clickCallback.setVideoMute(true);
                state = STATE_MUTE;
            }
            // The logged value is the state after the flip, so 1 is sent when the user has just
            // unmuted.
            Map map = new HashMap();
            map.put("volumeState", state);
            XrsBury.clickBury4id("click_wpjtxaCo", map);
        }
    }

    /**
     * Syncs the icon and state to a mute setting applied elsewhere, without calling clickCallback
     * or logging. The next click then toggles from this state.
     */
    public void setMuteIcon(boolean isMute) {
        if (isMute) {
            if (mAllView != null) {
                mAllView.setImageResource(R.drawable.icon_community_video_mute);
            }
            state = STATE_MUTE;
        } else {
            if (mAllView != null) {
                mAllView.setImageResource(R.drawable.icon_community_video_not_mute);
            }
            state = STATE_NOT_MUTE;
        }
    }

}
