/*
 * A single study-room entry row in the study-center list. It starts hidden and shows the room
 * button's text, looping a live animation when the button status is 1. onBindData keeps the room
 * bean, and a tap reads that bean to choose where to go. If the room type is 1, the tap opens the
 * action target. Any other room type opens RoomListActivity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.RoomListActivity;

public class StudyRoomViewHolder extends StudyCenterBaseViewHolder<CourseInfo> implements View.OnClickListener {

    private StudyCenterResponse.RoomBean mRoomBean;

    public LottieAnimationView ivLivingIcon;
    public View rlCourseStatus;
    private TextView tvContent;

    public StudyRoomViewHolder(View itemView, Activity mActivity) {
        super(itemView, mActivity);
    }

    @Override
    public void initViews(View rootView) {
        rlCourseStatus = rootView.findViewById(R.id.rl_living_icon);
        ivLivingIcon = rootView.findViewById(R.id.iv_course_living);
        tvContent = rootView.findViewById(R.id.tv_content);
        rootView.setOnClickListener(this);
        // The row starts hidden, and nothing in this class makes it visible again.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onBindData(int position, CourseInfo entityInfo) {
        // If the room response or its button is missing, the method returns early and mRoomBean
        // keeps any bean from an earlier bind.
        if (entityInfo.getStudyRoomResponse() == null)
            return;
        if (entityInfo.getStudyRoomResponse().getButton() == null)
            return;
        mRoomBean = entityInfo.getStudyRoomResponse();
        tvContent.setText(entityInfo.getStudyRoomResponse().getButton().getContent());
        if (entityInfo.getStudyRoomResponse().getButton().getStatus() == 1) {
            rlCourseStatus.setVisibility(View.VISIBLE);
            ivLivingIcon.setImageAssetsFolder("live_course_lottie/images");
            ivLivingIcon.setAnimation("live_course_lottie/data.json");
            ivLivingIcon.setRepeatMode(ValueAnimator.REVERSE);
            ivLivingIcon.setRepeatCount(ValueAnimator.INFINITE);
            ivLivingIcon.playAnimation();
        } else {
            // Non-live rows hide the icon but do not stop the animation, unlike the list holder.
            rlCourseStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches need a non-null action, even though the room-list branch does not read it.
        if (mRoomBean != null && mRoomBean.getButton() != null && mRoomBean.getButton().getAction() != null) {
            if (mRoomBean.getButton().getRoomType() == 1) {
                if (!TextUtils.isEmpty(mRoomBean.getButton().getAction().getTarget())) {
                    StartPath.start(mContext, mRoomBean.getButton().getAction().getTarget());
                }
            } else {
                // Room types other than 1 ignore the target and open the room list with a fixed
                // "code" extra.
                Bundle bundle = new Bundle();
                bundle.putString("code", "17");
                RoomListActivity.start(mContext, bundle);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
