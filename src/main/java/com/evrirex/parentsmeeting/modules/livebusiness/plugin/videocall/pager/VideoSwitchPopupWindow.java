/*
 * A popup shown above an anchor view that offers to close or open the video, or shows a timed
 * hint. switchStatus chooses the text and is what the click listener receives; each handled click
 * then flips it between close and open. showDelayDismiss switches to the hint state and schedules
 * a dismiss after 5000 ms on a main-looper handler, and dismiss cancels that pending task only
 * while still in the hint state, returning the status to close. togglePop casts the context to
 * Activity, so the popup must be built with one.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class VideoSwitchPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private TextView mTvSwitchHint;
    /**
     * 当前状态
     */
    private int switchStatus = 0;
    public static final int SWITCH_CLOSE = 0;
    public static final int SWITCH_OPEN = 1;
    public static final int SWITCH_HINT = 2;
    private boolean isShow;
    private Handler mainHandler;
    private PopClickListener mClickListener;

    public VideoSwitchPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = context;
        View contentView = initView();
        setContentView(contentView);
        // Focusable plus outside-touchable lets a tap outside close the popup; togglePop and
        // showDelayDismiss set the outside-touch flag again on each show.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private View initView() {
        View view = View.inflate(mContext, R.layout.pop_video_switch_operation, null);
        mTvSwitchHint = view.findViewById(R.id.pop_video_call_tip);
        mTvSwitchHint.setOnClickListener(this);
        return view;
    }

    private Handler getMainHandler() {
        // The handler is made lazily, so dismiss can only cancel callbacks once showDelayDismiss
        // has created it.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void setClickListener(PopClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
        if (switchStatus == SWITCH_HINT) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                switchStatus = SWITCH_CLOSE;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener gets the status from before the flip; with no listener set, the status
        // stays and the popup stays open. A click in the hint state reports SWITCH_HINT and then
        // sets SWITCH_CLOSE.
        if (mClickListener != null) {
            mClickListener.onPopClick(switchStatus);
            if (switchStatus == SWITCH_CLOSE) {
                switchStatus = SWITCH_OPEN;
            } else {
                switchStatus = SWITCH_CLOSE;
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void togglePop(View parent) {
        if (isShow) {
            dismiss();
            return;
        }
        if (mTvSwitchHint == null || parent == null) {
            return;
        }
        setOutsideTouchable(true);
        changeText(switchStatus);
        // measure(0, 0) uses UNSPECIFIED specs to get the content's natural size. E.g. content
        // 200px wide over an 80px anchor gives margin 60, so x starts 60px left of the anchor and
        // centres the popup; y puts its bottom 5dp below the anchor's top.
        getContentView().measure(0, 0);
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int margin = getContentView().getMeasuredWidth() / 2 - parent.getWidth() / 2;
        int x = location[0] - margin;
        int y = location[1] - getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(5);
        showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                Gravity.NO_GRAVITY, x, y);
        isShow = true;
    }

    public void showDelayDismiss(View parent) {
        switchStatus = SWITCH_HINT;
        setOutsideTouchable(false);
        // If the popup is already showing, togglePop hides it instead of showing the hint, yet the
        // delayed dismiss is still scheduled.
        togglePop(parent);
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5000);
    }

    private void changeText(int status) {
        switch (status) {
            case SWITCH_CLOSE:
                mTvSwitchHint.setText("关闭视频");
                break;
            case SWITCH_OPEN:
                mTvSwitchHint.setText("打开视频");
                break;
            case SWITCH_HINT:
                mTvSwitchHint.setText("点击窗口可选择关闭视频～");
                break;
        }
    }

    public void setCloseAvatar() {
        switchStatus = SWITCH_OPEN;
    }

    public interface PopClickListener {
        void onPopClick(int switchStatus);
    }
}
