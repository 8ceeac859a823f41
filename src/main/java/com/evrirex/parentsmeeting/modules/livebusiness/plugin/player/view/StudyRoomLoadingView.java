/*
 * Study-room loading view that shows teacher and courseware covers driven by a state number. The
 * constructor creates both covers and, if the class has not started, runs a one-second RxJava
 * countdown that writes mm:ss into the courseware cover. When the start time passes, the countdown
 * moves state 4 to state 1. setTeacherHeadState keeps mState and both covers in step.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.ITeacherHeadState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StudyRoomLoadingView extends BaseLiveLoadingView implements ITeacherHeadState {
    /**
     * Holds the last state passed to setTeacherHeadState. The countdown reads it so that it moves
     * to 1 only if nothing has replaced state 4.
     */
    private int mState;
    /**
     * Non-null while the countdown runs, so startCountdownToClass creates at most one
     * subscription.
     */
    private Disposable countdownTask;
    private ILiveRoomProvider mLiveRoomProvider;

    public StudyRoomLoadingView(Context context, int channel,ILiveRoomProvider provider) {
        super(context, channel);
        mIvTeacherArea = new TeacherHeadAreaView(getContext());
        llLoading = findViewById(R.id.live_business_root_view);
        mIvCoursewareArea = new StudyRoomCourseWareAreaView(getContext());
        mLiveRoomProvider = provider;
        startCountdownToClass();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_frame_layout;
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Shows the teacher cover first and passes the state to the courseware cover. It then sets the
     * teacher image for 0, 1, 3 and 4, or hides the cover for 2. Other values leave the cover as
     * the first call set it.
     */
    @Override
    public void setTeacherHeadState(int state) {
        mState = state;
        showTeacherAreaCover(true);
        getCoursewareView().setTeacherCoursewareState(state);
        if (state == 0) {
            showTeacherAreaCover(true);
            mIvTeacherArea.setAreaImageResource(R.drawable.live_business_state_not_in);
        } else if (state == 1) {
            showTeacherAreaCover(true);
            mIvTeacherArea.setAreaImageResource(R.drawable.live_business_state_loading);
        } else if (state == 2) {
            showTeacherAreaCover(false);
        } else if (state == 3) {
            showTeacherAreaCover(true);
            mIvTeacherArea.setAreaImageResource(R.drawable.live_business_state_close_camera);
        } else if (state == 4) {
            showTeacherAreaCover(true);
            mIvTeacherArea.setAreaImageResource(R.drawable.ic_live_business_video_many_people_state_before_class);
        }
    }

    public void setCountdownTime(String time) {
        getCoursewareView().setCountdownTime(time);
    }

    private StudyRoomCourseWareAreaView getCoursewareView() {
        return (StudyRoomCourseWareAreaView) mIvCoursewareArea;
    }

    public void startCountdownToClass(){
        if (isBeforeClass()) {
            setTeacherHeadState(4);
            mState = 4;
            if (countdownTask == null) {
                // Ticks every second from 0 on an io thread, skips ticks until PlanInfo exists,
                // builds the text off the main thread and updates views on the main thread. An
                // empty result ends the countdown and moves state 4 to 1. A state set by another
                // caller in the meantime is kept.
                countdownTask = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .filter(o -> mLiveRoomProvider.getDataStorage().getPlanInfo() != null)
                        .map(o -> calculateCountdownTime())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(countdownTime -> {
                            if (TextUtils.isEmpty(countdownTime)) {
                                stopCountdownToClass();
                                if (mState == 4) {
                                    mState = 1;
                                    setTeacherHeadState(mState);
                                }
                            }else {
                                setCountdownTime(countdownTime);
                            }
                        });
            }
        }
    }

    /**
     * Clearing the field lets a later startCountdownToClass subscribe again.
     */
    public void stopCountdownToClass(){
        if (countdownTask != null) {
            countdownTask.dispose();
            countdownTask = null;
        }
    }

    /**
     * 计算距离上课时间差
     * @return 空字符串表示课已经上了
     */
    private String calculateCountdownTime(){
        // The start stamp and server time are treated as seconds, hence the 1000L factor. Server
        // time replaces the device clock whenever RoomData exists.
        long classStartTime = mLiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime() * 1000L;
        long nowTime = System.currentTimeMillis();
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null &&
                mLiveRoomProvider.getDataStorage().getRoomData() != null) {
            nowTime = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime()* 1000L;
        }
        if (nowTime > classStartTime) {
            return "";
        } else {
            // Hours are dropped: a countDown of 3725 gives 5 seconds and 62 % 60 = 2 minutes, so
            // "02:05". Equal times also take this branch; only a later tick returns empty.
            int countDown = XesTimerUtils.gennerSecond(classStartTime - nowTime);
            int seconds = countDown % 60;
            int minutes = countDown / 60 % 60;
            return String.format(Locale.getDefault(),"%02d:%02d",minutes,seconds);
        }
    }


    /**
     * With no provider this returns false, so no countdown starts. Missing PlanInfo counts as
     * before class, letting the countdown wait for it. This check uses the device clock in
     * seconds, not server time.
     */
    public boolean isBeforeClass() {
        if (mLiveRoomProvider == null) {
            return false;
        } else {
            PlanInfoProxy planInfo = mLiveRoomProvider.getDataStorage().getPlanInfo();
            return planInfo == null || planInfo.getStartStampTime() > System.currentTimeMillis() / 1000 ? true : false;
        }
    }
}
