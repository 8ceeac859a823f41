/*
 * Vertical-layout form of the video call view: it inflates its own layout, binds the video
 * container, mask, student name, state label and hand-raise icon, and sizes the container from the
 * screen. initVideoViewSize fills videoViewWidth and videoViewHeight, and initViews copies
 * whatever those fields hold into the container's layout params, so the size must be computed
 * before initViews runs. showVideoMask drives the mask and state label, while updateUI drives the
 * icon, container and name visibility.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.VideoCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ViewCornerUtil;

public class VideoCallViewVertical extends VideoCallView {
    private View mVideoMask;
    private TextView mStuName;
    private TextView mVideoState;
    private ImageView mRaiseHandBtn;

    public VideoCallViewVertical(Context context, boolean isHasRaiseHand, VideoCallLog videoCallLog) {
        // Passes false as the parent's second flag; the hand-raise setting and logger go through
        // unchanged.
        super(context, false, isHasRaiseHand, videoCallLog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_buisiness_vertical_video_call_new;
    }

    @Override
    public void initViews() {
        super.initViews();
        View currentView = getInflateView();
        flVideoContainer = currentView.findViewById(R.id.live_business_videocall_vertical_video_container);
        mVideoMask = currentView.findViewById(R.id.live_business_videocall_vertical_mask);
        mStuName = currentView.findViewById(R.id.live_business_videocall_vertical_name);
        mVideoState = currentView.findViewById(R.id.live_business_videocall_vertical_video_state);

        mRaiseHandBtn = currentView.findViewById(R.id.live_business_videocall_vertical_video_icon);
        ViewCornerUtil.clipViewCornerByDp(mVideoMask, 4);
        ViewCornerUtil.clipViewCornerByDp(flVideoContainer, 4);
        ViewGroup.LayoutParams layoutParams = flVideoContainer.getLayoutParams();
        layoutParams.width = videoViewWidth;
        layoutParams.height = videoViewHeight;
    }

    @Override
    protected void initVideoViewSize() {
        int screenWidth = XesScreenUtils.getScreenWidth();
        int screenHeight = XesScreenUtils.getScreenHeight();
        //屏幕宽高各取四分之一
        int baseWidth = screenWidth / 4;
        int baseHeight = screenHeight / 4;
        //屏幕高宽比
        float radio = (screenHeight * 1.0f / screenWidth);
        //图片设计稿尺寸
        int designWidth = XesDensityUtils.dp2px(99);
        // Caps the width at the 99dp design size and keeps the screen's height-to-width ratio;
        // otherwise it uses a plain quarter of each side. E.g. a 1080x2340 screen gives a 270x585
        // base: at density 2 the design width is 198, so 270 > 198 yields 198 x (198 x 2.1667) =
        // 198x429, while at density 3 the design width 297 exceeds 270 and the result stays
        // 270x585.
        if (baseWidth > designWidth) {
            this.videoViewWidth = designWidth;
            this.videoViewHeight = (int) (designWidth * radio);
        } else {
            this.videoViewWidth = baseWidth;
            this.videoViewHeight = baseHeight;
        }
    }

    /**
     * After the parent's on(), removes the hand-raise icon from the layout and hides the mask and
     * state text while keeping their space.
     */
    @Override
    public void on() {
        super.on();
        mRaiseHandBtn.setVisibility(View.GONE);
        mVideoMask.setVisibility(View.INVISIBLE);
        mVideoState.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showVideoMask(boolean isSpeaker, int state) {
        super.showVideoMask(isSpeaker, state);
        // Posting to the mask's queue applies the change on the UI thread after work already
        // queued for that view; state 1 clears the overlay, 2 shows the connecting text, 3 shows
        // the student-left text, and any other value leaves the views as they were.
        mVideoMask.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 1:
                        mVideoMask.setVisibility(View.INVISIBLE);
                        mVideoState.setVisibility(View.INVISIBLE);
                        mVideoState.setText("");
                        break;
                    case 2:
                        mVideoMask.setVisibility(View.VISIBLE);
                        mVideoState.setVisibility(View.VISIBLE);
                        mVideoState.setText(R.string.video_call_connecting);
                        break;
                    case 3:
                        mVideoMask.setVisibility(View.VISIBLE);
                        mVideoState.setVisibility(View.VISIBLE);
                        mVideoState.setText(R.string.video_call_student_leave);
                        break;
                }
            }
        });
    }

    @Override
    public void setRaiseHandClickListener(View.OnClickListener listener) {
        mRaiseHandBtn.setOnClickListener(listener);
    }

    /**
     * Only the name is shown in this layout; info is not used.
     */
    @Override
    public void setSpeaker(String name, String info) {
        //设置文本
        mStuName.setText(name);
    }

    @Override
    public void updateUI(int state, int raiseState, boolean isHandled) {
        // State 0 hides video and name and shows the icon only when isHandled; state 1 shows video
        // and name and removes the icon with GONE; every other state shows video and name and
        // again ties the icon to isHandled.
        if (state == 0) {
            mRaiseHandBtn.setVisibility(isHandled ? View.VISIBLE : View.INVISIBLE);
            flVideoContainer.setVisibility(View.INVISIBLE);
            mStuName.setVisibility(View.INVISIBLE);
        } else if (state == 1) {
            mRaiseHandBtn.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            mStuName.setVisibility(View.VISIBLE);
        } else {
            mRaiseHandBtn.setVisibility(isHandled ? View.VISIBLE : View.INVISIBLE);
            flVideoContainer.setVisibility(View.VISIBLE);
            mStuName.setVisibility(View.VISIBLE);
        }
        // raiseState 0 picks the idle call icon; any other value picks the waiting icon.
        if (raiseState == 0) {
            mRaiseHandBtn.setImageResource(R.drawable.icon_livebusiness_video_call);
        } else {
            mRaiseHandBtn.setImageResource(R.drawable.icon_livebusiness_video_call_waiting);
        }
    }
}
