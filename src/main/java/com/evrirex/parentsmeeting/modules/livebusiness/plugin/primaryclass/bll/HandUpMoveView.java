/*
 * Shows a draggable hand-up button, pinned to the bottom-right on first draw, that raises or
 * cancels the student's hand. A click picks the operation from handUpView, applies a 3 second
 * limit to raising, disables the button and forwards the request to the HandUpClick set by the
 * owner. The result callback updates handUpView and shows a toast on success, or restores the
 * button on failure. handUpView is created at the end of initViews, so the public setters and
 * onRecHandUp need initViews to have run first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.HandUpOpt;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.ChatStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.HandUpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.HandUpView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.MoveUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.MoveView;

public class HandUpMoveView extends BaseLivePluginView {
    private String TAG = "HandUpMoveView";
    private HandUpClick handUpClick;
    private HandUpView handUpView;
    /**
     * Holds the last hand-up time used for the 3 second limit. In this class it is set only after
     * a successful cancel, using SystemClock.elapsedRealtime.
     */
    private ChatStatusEntity mChatStatus;

    public void setHandUpClick(HandUpClick handUpClick) {
        this.handUpClick = handUpClick;
    }

    public HandUpMoveView(Context context) {
        super(context);
        mChatStatus = new ChatStatusEntity(true, false, 0, 0, "", "");//初始聊天状态
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_small_class_hand_up;
    }

    private View parentView;

    @Override
    public void initViews() {
        super.initViews();
        final MoveView moveView = findViewById(R.id.mv_small_class_hand_up);
        parentView = findViewById(R.id.rl_small_class_hand_up);
        final int minRight = XesDensityUtils.dp2px(13);
        final int minBottom = XesDensityUtils.dp2px(11);
        // minRight and minBottom are the margins kept from the right and bottom edges, used both
        // while dragging and for the first placement in onPreDraw.
        MoveUtil.moveView(parentView, minRight, minBottom, moveView);
        moveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int operateType = HandUpOpt.operateType_HAND;
                if (handUpView.isMyHandUp()) {
                    operateType = HandUpOpt.operateType_CANCEL;
                }
                if (operateType == HandUpOpt.operateType_HAND) {//举手
                    long nowSystemTime = SystemClock.elapsedRealtime();
                    // Worked example: with a last time of 10000 ms and now at 11500 ms, 1500 ms
                    // have passed, so the click is blocked and remaining is 1500 / 1000 = 1. At
                    // 12800 ms, remaining is 200 / 1000 = 0, which the toast shows as 1 second.
                    long remainingSeconds = (3000 - nowSystemTime + mChatStatus.getLastHandUpTime()) / 1000;
                    if ((nowSystemTime - mChatStatus.getLastHandUpTime()) <= 3000) {//举手限制3s
                        BigLiveToast.showToast((remainingSeconds <= 0 ? 1 : remainingSeconds) + "秒后再举手", true);
                        // Every return path of onClick calls trackViewOnClick, so each click is
                        // reported once whether or not a request is sent.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                }
                if (handUpClick != null) {
                    // The button stays disabled while a request is in flight, so repeated taps
                    // return here without sending a second request.
                    if (!moveView.isEnabled()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    moveView.setEnabled(false);
                    moveView.setBackgroundResource(R.drawable.live_business_msg_small_hand_disable);
                    // operateType is copied to a final local so the anonymous callback can read
                    // it.
                    final int handUpOperate = operateType;
                    handUpClick.onHandUp(handUpOperate, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objects) {
                            HandUpEntity handUpEntity = (HandUpEntity) objects[0];
                            long nowSystemTime = SystemClock.elapsedRealtime();
                            onRecHandUp(handUpEntity, nowSystemTime);
                            // This success path does not itself re-enable moveView or restore its
                            // able background. Only a successful cancel stamps the last hand-up
                            // time, so the 3 second limit counts from the cancel.
                            if (handUpOperate == HandUpOpt.operateType_HAND) {
                                BigLiveToast.showToast("等待老师邀请", true);
                            } else {
                                BigLiveToast.showToast("已取消举手", true);
                                mChatStatus.setLastHandUpTime(nowSystemTime);
                            }
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            // On failure, the button is enabled again only if handUpView reports
                            // hand-up as open, while its background is always reset to the able
                            // image.
                            moveView.setEnabled(handUpView.isOpenHandUp());
                            moveView.setBackgroundResource(R.drawable.live_business_msg_small_hand_able);
                            XesToastUtils.showToast(failMsg);
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg, int code) {
                            moveView.setEnabled(handUpView.isOpenHandUp());
                            moveView.setBackgroundResource(R.drawable.live_business_msg_small_hand_able);
                            XesToastUtils.showToast(failMsg);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        parentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the bottom-right placement runs only once, on
                // the first draw pass.
                parentView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // The cast needs parentView to have margin layout params. Worked example: with
                // this view 1080 px wide, parentView 150 px wide and minRight at 39 px, the left
                // margin becomes 1080 - 150 - 39 = 891, which leaves 39 px to the right edge; the
                // top margin is found the same way from the heights.
                int right = getWidth() - parentView.getWidth() - minRight;
                int bottom = getHeight() - parentView.getHeight() - minBottom;
                marginLayoutParams.leftMargin = right;
                marginLayoutParams.topMargin = bottom;
                parentView.setLayoutParams(marginLayoutParams);
                // Returning false cancels this draw pass, so the view is laid out again with the
                // new margins before it is first drawn.
                return false;
            }
        });
        // This is created after the click listener is set, but the listener only reads handUpView
        // when a click arrives, by which time initViews has finished.
        handUpView = new HandUpView(moveView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged:w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh);
    }

    public void setCanHandUp(boolean canHandUp) {
        handUpView.setOpenHandUp(canHandUp);
    }

    public void setHasHandUp(boolean hasHandUp) {
        handUpView.setHasHandUp(hasHandUp);
    }

    public void onRecHandUp(HandUpEntity handUpEntity, long nowSystemTime) {
        handUpView.onRecHandUp(handUpEntity, nowSystemTime);
    }

    public void onMyHandUp(int operateType) {
        // The time passed on is 6000 ms before the current elapsed-realtime, not the current time,
        // and the entity carries only the operate type.
        long nowSystemTime = SystemClock.elapsedRealtime() - 6000;
        HandUpEntity handUpEntity = new HandUpEntity();
        handUpEntity.setOperateType(operateType);
        handUpView.onRecHandUp(handUpEntity, nowSystemTime);
    }
}
