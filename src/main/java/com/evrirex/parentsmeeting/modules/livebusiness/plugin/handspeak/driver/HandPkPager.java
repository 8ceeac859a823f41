/*
 * A live-class plugin view that shows a support/oppose vote bar for the hand-raise PK. The
 * constructor stores the room provider and plugin driver, takes the logger, and reads the user id
 * as an int. initViews finds the progress bar and gives it fixed side labels and a title. The two
 * setters then move the bar and switch its show type. initViews must have run before either
 * setter, or the bar field is still null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.driver;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.HandSpeakHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.SpeechPkProgressBar;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

/**
 * 举手发言投票PK页面
 */
public class HandPkPager extends BaseLivePluginView implements View.OnClickListener, TipsPagerListener {

    SpeechPkProgressBar mTeamPkProgressBar;

    Handler handler = LiveMainHandler.createMainHandler();

    private RelativeLayout rlQualityHandUp;
    private LottieAnimationView lottieHandUp;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver pluginDriver;
    // 提问框
    TipsPager tipsPager;
    // 权限弹框
    protected PermissionPopupWindow permissionPopupWindow;
    HandSpeakHttpManager handSpeakHttpManager;
    protected ILiveLogger mDLLogger;
    protected LiveSoundPool liveSoundPool;
    private int mStuIdOfInt;
    String mInteractId;
    Runnable resetHandLoop;
    Runnable HandUpLoop;
    private boolean isHand = false;
    private boolean isShowHand = false;//头像是否显示过手
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;

    public HandPkPager(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver) {
        // The base view needs a Context, which comes from a weak reference; get() yields null once
        // that reference has been cleared.
        super(liveRoomProvider.getWeakRefContext().get());
        mILiveRoomProvider = liveRoomProvider;
        this.pluginDriver = pluginDriver;
        mDLLogger = mILiveRoomProvider.getDLLogger();
        // A user id that is not a decimal integer makes parseInt throw NumberFormatException, and
        // the view is not constructed.
        mStuIdOfInt = Integer.parseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId());
    }

    @Override
    public void initViews() {
        super.initViews();
        //投票进度条
        mTeamPkProgressBar = findViewById(R.id.tpb_teampk_end_pkresult_pbbar);
        mTeamPkProgressBar.setLeftText("支持");
        mTeamPkProgressBar.setRightText("不支持");
        mTeamPkProgressBar.setTitleText("大学生必须上课，你支持吗");
    }

    /**
     * Releases nothing: the handler, sound pool and tips fields are left untouched.
     */
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // The only click handling is reporting the click to the Sensors analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Sets the bar to num outright, then switches it to the RIGHT_SUCCESS show type.
     */
    public void setmTeamPkProgressBar(int num) {
        mTeamPkProgressBar.setProgress(num);
        mTeamPkProgressBar.setShowType(SpeechPkProgressBar.ShowType.RIGHT_SUCCESS);
    }

    /**
     * Unlike setmTeamPkProgressBar, num goes to smoothAddProgress instead of setProgress, and the
     * show type becomes PING instead of RIGHT_SUCCESS.
     */
    public void setmTeamPkProgressBar1(int num) {
        mTeamPkProgressBar.smoothAddProgress(num);
        mTeamPkProgressBar.setShowType(SpeechPkProgressBar.ShowType.PING);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_hand_pk;
    }

    @Override
    public void onPageEnd(String popText) {
        //提问框结束回调
    }
}
