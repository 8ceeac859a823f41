package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.entity.HandUpOpt;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.HandUpEntity;

/**
 * The state of the student's own hand-up button: whether the teacher has opened hand-up and
 * whether the student's hand is up. The button is enabled while hand-up is open and selected while
 * the hand is up.
 * <p>
 * Hand-up answers carry the time they were received (elapsedRealtime); an answer older than the
 * one already shown is ignored, so a late local echo cannot undo a newer server state.
 */
public class HandUpView {
    private final View mHandView;
    private boolean mOpenHandUp;
    private boolean mMyHandUp;
    private long mLastReceiveTime = Long.MIN_VALUE;

    public HandUpView(View handView) {
        this.mHandView = handView;
        updateView();
    }

    public void setOpenHandUp(boolean openHandUp) {
        mOpenHandUp = openHandUp;
        if (!openHandUp) {
            mMyHandUp = false;
        }
        updateView();
    }

    public boolean isOpenHandUp() {
        return mOpenHandUp;
    }

    public void setHasHandUp(boolean hasHandUp) {
        mMyHandUp = hasHandUp;
        updateView();
    }

    public boolean isMyHandUp() {
        return mMyHandUp;
    }

    public void onRecHandUp(HandUpEntity handUpEntity, long receiveTime) {
        if (handUpEntity == null || receiveTime < mLastReceiveTime) {
            return;
        }
        mLastReceiveTime = receiveTime;
        mMyHandUp = handUpEntity.getOperateType() == HandUpOpt.operateType_HAND;
        updateView();
    }

    private void updateView() {
        if (mHandView == null) {
            return;
        }
        mHandView.setEnabled(mOpenHandUp);
        mHandView.setSelected(mMyHandUp);
    }
}
