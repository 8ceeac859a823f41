/*
 * Drives live-class video through an IJK player controller, choosing between a main-teacher stream
 * and a counselor stream and between normal and fluency quality. initIJKPlayer builds and wires
 * the controller, adds its views, hooks user-data messages and starts either recorded-live
 * playback or a stream URL. onModeChange and changeSmoothMode later swap the source on that same
 * controller through changeMode. The mode string "in-class" selects the main teacher and any other
 * mode selects the counselor. mCurrentMode, mSmoothMode, mEnterConfig and mIJKController are state
 * held by the base driver and read here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.http.bean.RecordStrategyLive;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.IUserDataListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.IJKLivePlayController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.TriLiveLoadingView;

public class LivePlayTriDriver extends BaseLivePlayDriver {

    public LivePlayTriDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    protected void initPlayer() {
        initIJKPlayer();
    }

    @Override
    protected void initLoadingView() {
        // The base setup runs first, and then its loading view is replaced with the tri-style one.
        // The null check lets this run while no controller exists; initIJKPlayer calls it after
        // building the controller, so there the view is attached.
        super.initLoadingView();
        mLoadingView = new TriLiveLoadingView(mContext, skinType);
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
    }

    @Override
    protected void changeSmoothMode(int mode) {
        //录播 不支持切换流畅模式
        if (isNewRecordLive()) {
            // Recorded-live playback ignores quality switches entirely, and mSmoothMode is left
            // unchanged.
            return;
        }
        if (mIJKController != null) {
            // Requesting the mode already in use does nothing, so the stream is not restarted.
            if (mode != mSmoothMode) {
                if ("in-class".equals(mCurrentMode)) {
                    if (PlayerConstants.SMOOTH_MODE_FLUENCY == mode) {

                        String mainTeacherVideoLF = mEnterConfig.getMainTeacherVideoSD();
                        if (mainTeacherVideoLF == null) {
                            // A missing URL returns before mSmoothMode is updated, so the same
                            // request can be made again once the config holds a URL.
                            return;
                        }
                        mIJKController.changeMode(mainTeacherVideoLF, 1, 0);
                    } else if (PlayerConstants.SMOOTH_MODE_NORMAL == mode) {
                        String mainTeacherVideo = mEnterConfig.getMainTeacherVideo();
                        if (mainTeacherVideo == null) {
                            return;
                        }
                        mIJKController.changeMode(mainTeacherVideo, 1, 0);
                    }
                } else {
                    if (PlayerConstants.SMOOTH_MODE_FLUENCY == mode) {
                        String counselorTeacherVideoLF = mEnterConfig.getCounselorTeacherVideoSD();
                        if (counselorTeacherVideoLF == null) {
                            return;
                        }
                        mIJKController.changeMode(counselorTeacherVideoLF, 1, 0);
                    } else if (PlayerConstants.SMOOTH_MODE_NORMAL == mode) {
                        String counselorTeacherVideoHD = mEnterConfig.getCounselorTeacherVideo();
                        if (counselorTeacherVideoHD == null) {
                            return;
                        }
                        mIJKController.changeMode(counselorTeacherVideoHD, 1, 0);
                    }
                }
                // Reached after a switch, or when mode is neither fluency nor normal; in that
                // second case no stream changes but the new mode is still recorded.
                mSmoothMode = mode;
            }
        }

    }

    @Override
    protected void onModeChange(String mode) {
        if (mIJKController == null) {
            // Without a controller the player is built from scratch, and initIJKPlayer picks the
            // stream from mCurrentMode rather than from the mode argument.
            initIJKPlayer();
        } else {
            if ("in-class".equals(mode)) {
                mIJKController.getRootView().setVisibility(View.VISIBLE);
                if (isNewRecordLive()) {
                    // In class, recorded-live replays the strategy file at a server-aligned
                    // position instead of using a teacher URL.
                    changeRecordLive();
                } else {
                    //IJK 播放需要区分SD、HD
                    if (PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode) {
                        String mainTeacherVideoSD = mEnterConfig.getMainTeacherVideoSD();
                        mIJKController.changeMode(mainTeacherVideoSD, 1, 0);
                    } else {
                        mIJKController.changeMode(mEnterConfig.getMainTeacherVideo(), 1, 0);
                    }
                }

            } else {
                // The counselor stream follows the current smooth mode: fluency picks the SD URL
                // and any other value picks the normal one.
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode) {
                    mIJKController.changeMode(
                            mEnterConfig.getCounselorTeacherVideoSD(), 1, 0);
                } else {
                    mIJKController.changeMode(
                            mEnterConfig.getCounselorTeacherVideo(), 1, 0);
                }
            }
        }
    }

    @Override
    protected void initIJKPlayer() {
        // The live type id is parsed to an int, with 3 passed to tryParseInt as the fallback.
        mIJKController = new IJKLivePlayController(mContext,
                mEnterConfig.getAppId(), mEnterConfig.getAppKey(),
                mUserInfo.getPsim().getPsId(),
                mUserInfo.getPsim().getPsPwd(),
                XesConvertUtils.tryParseInt(mPlanInfo.getLiveTypeId(), 3),
                mEnterConfig.getStrategyType());
        mIJKController.setUserInfo(
                mUserInfo.getName(),
                mUserInfo.getId());

        mIJKController.setLiveRoomProvider(mLiveRoomProvider);
        // The IRC room list is copied into a String array sized to the list, so getIrcRooms() is
        // read twice and must return a list here.
        mIJKController.setLongConnectionInfo(
                mEnterConfig.getStuIrcId(),
                mEnterConfig.getIrcRooms().toArray(
                        new String[mEnterConfig.getIrcRooms().size()]));
        addIJKRootView();//添加 播放视频的View

        // The loading view is created only after the controller exists, so initLoadingView can
        // attach it, and before initPlayer runs.
        initLoadingView();
        addLoadingView();
        mIJKController.initPlayer();
        // Each user-data string from the player is passed to dispatchMessage with the source tag
        // "ijk".
        mIJKController.getPlayer().setUserDataListener(new IUserDataListener() {
            @Override
            public void onUserData(String s) {
                dispatchMessage(s, "ijk");
            }
        });
        if (isNewRecordLive()) {
            playRecordLive();
        } else {
            //播放视频源
            if (mCurrentMode != null && !"in-class".equals(mCurrentMode)) {
                mIJKController.startPlay(
                        mEnterConfig.getCounselorTeacherVideo(), 1, 0);
            } else {
                mIJKController.startPlay(mEnterConfig.getMainTeacherVideo(), 1, 0);
            }
        }
        // The server time offset is applied only when room data is already present.
        if (mRoomData != null) {
            mIJKController.setSysTimeOffset(mRoomData.getTimeOffset());
        }
        mCurrentPlayer = PlayerConstants.PLAYER_IJK;
    }

    private void changeRecordLive() {
        RecordStrategyLive strategyLive = mLiveRoomProvider.getDataStorage().getExtraInfo().getStrategyLive();
        // Without a strategy object no changeMode call is made.
        if (strategyLive != null) {
            String fileId = strategyLive.getFileId();
            int protocol = strategyLive.getProtocol();
            // Both stamps are scaled from seconds to milliseconds. Using 1000L keeps the product
            // in long arithmetic, so 1600000000 becomes 1600000000000 without int overflow.
            long startTime = mPlanInfo.getStartStampTime() * 1000L;
            long serveNowTime = mRoomData.getServeNowTime() * 1000L;
            mIJKController.changeMode(fileId, protocol, startTime, serveNowTime);
        }
    }

    @Override
    protected boolean floatWindowEnable() {
        return true;
    }
}
