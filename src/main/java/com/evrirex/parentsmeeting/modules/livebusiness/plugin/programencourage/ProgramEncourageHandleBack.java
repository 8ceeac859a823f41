/*
 * Intercepts leaving the live room for the encourage plugin. register routes both the activity
 * back key and the provider's plugin click callback to handleBackClick. When leaving is allowed it
 * exits at once. Otherwise it asks ProgramEncourageBll for the student's reward status, then shows
 * a confirm dialog when a reward applies or exits when none does. Every exit path runs
 * backLiveRoom, which first logs the seconds spent since this object was built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.callback.PluginClickListener;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.bll.ProgramEncourageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.driver.ProgramEncourageDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.log.ProgramEncourageLog;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

public final class ProgramEncourageHandleBack {
    private final Context mContext;
    private final ProgramEncourageDriver driver;
    private final ILiveRoomProvider mLiveRoomProvider;
    /**
     * Set by canBack: true exits at once, false routes through the reward check or the dialog.
     */
    private boolean back = true;
    private ConfirmAlertDialog mConfirmAlertDialog;
    private final ILiveLogger dlLogger;

    /**
     * Construction time in milliseconds, used as the start point for the stay log.
     */
    private final long enterLiveRoomTime;

    public ProgramEncourageHandleBack(Context mContext, ProgramEncourageDriver driver, ILiveRoomProvider mLiveRoomProvider, ILiveLogger dlLogger) {
        this.mContext = mContext;
        this.driver = driver;
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.dlLogger = dlLogger;
        this.enterLiveRoomTime = System.currentTimeMillis();
    }

    public void register() {
        mLiveRoomProvider.addActivityCallback(new LiveActivityCallback() {
            @Override
            public boolean onActivityDispatchKeyEvent(KeyEvent event) {
                // Every back key event goes to handleBackClick and returns true; other keys return
                // false.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    handleBackClick();
                    return true;
                }

                return false;
            }

            @Override
            public boolean onActivityDispatchTouchEvent(MotionEvent event) {
                return false;
            }

            @Override
            public int getPriority() {
                return 10;
            }
        });
        // Any click delivered to this listener is treated as a back request and reported as
        // handled.
        mLiveRoomProvider.addPluginOnClickListener(new PluginClickListener() {
            @Override
            public boolean onClick(View v) {
                handleBackClick();
                return true;
            }

            @Override
            public int getPriority() {
                return 10;
            }
        });
    }

    public void canBack(boolean canBack) {
        this.back = canBack;
    }

    /**
     * With back false and a bll present, hadReward true shows the confirm dialog and false exits;
     * finishCourse is ignored here. With no bll, the dialog is shown directly.
     */
    private void handleBackClick() {
        if (back) {
            backLiveRoom();
        } else {
            ProgramEncourageBll programEncourageBll = driver.getProgramEncourageBll();
            if (programEncourageBll != null) {
                // Passes the driver's initial total duration and tags the request as
                // BACK_LIVE_ROOM.
                programEncourageBll.getStuRewardStatus(driver
                        .getInitTotalDuration(), new ProgramEncourageBll.IRewardStatus() {
                    @Override
                    public void hadReward(boolean reward) {
                        //显示
                        if (reward) {
                            showBackDialog();
                        } else {
                            backLiveRoom();
                        }
                    }

                    @Override
                    public void finishCourse(boolean finish) {

                    }
                }, ProgramEncourageBll.GetStuRewardType.BACK_LIVE_ROOM);
            } else {
                showBackDialog();
            }
        }
    }


    /**
     * Logs only when a bll exists and it allows the log. Example: leaving 125400 ms after
     * construction logs "125" seconds.
     */
    private void stayLog() {
        ProgramEncourageBll programEncourageBll = driver.getProgramEncourageBll();
        if (programEncourageBll != null && programEncourageBll.logToStayLog()) {
            long endTime = System.currentTimeMillis();
            long timeSpan = endTime - enterLiveRoomTime;
            long timeSpanS = timeSpan / 1000;
            ProgramEncourageLog.sno(dlLogger, "first_arrive_stay", "endvideo", String.valueOf(timeSpanS));
        }

    }

    /**
     * Logs the stay first, then leaves through the provider. Finishing the activity is the
     * fallback only when there is no provider and the context is an Activity.
     */
    private void backLiveRoom() {
        stayLog();
        if (mLiveRoomProvider != null) {
            mLiveRoomProvider.backLiveRoom();
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Creates the dialog once and reuses it. The texts are set again on each call, and the
     * listeners are attached right after showing.
     */
    protected void showBackDialog() {
        if (mConfirmAlertDialog == null) {
            mConfirmAlertDialog = new ConfirmAlertDialog(mContext,
                    (Application) mContext.getApplicationContext(), false, 2);
        }
        mConfirmAlertDialog.initInfo("确定退出吗？", "完成课程可以领取奖励哦");
        mConfirmAlertDialog.setVerifyShowText("退出");
        mConfirmAlertDialog.setCancelShowText("继续学习");
        mConfirmAlertDialog.showDialog();

        // Confirm exits the room and logs finish_show "2".
        mConfirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLiveRoom();
                ProgramEncourageLog.sno(dlLogger, "finish_show", "2");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel only dismisses the dialog and logs "1", so the user stays in the room.
        mConfirmAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmAlertDialog.cancelDialog();
                ProgramEncourageLog.sno(dlLogger, "finish_show", "1");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
