/*
 * Abstract base for a live-room media control overlay. show and hide slide the top and bottom
 * panels and fade the right panel, and a weak-referenced handler hides the overlay after a
 * timeout. Seek bar callbacks clamp and forward positions to the business listener and send the
 * final seek through PlayerActionBridge. A popup lets the user filter chat to class, group or
 * teacher-only messages, with the group option offered only when a group id has arrived through
 * the "chat_message_provider" observer. Subclasses supply the layout and assign the panel and
 * button fields. Only the driver constructor creates the handler and debug logger that show and
 * hide use.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.adapter.LookAtMsgTypeAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.IBusinessActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.entity.LookAtMsgTypeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.log.MediaControlLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.ProgramEncourageBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RecyclerViewDivider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaControlView extends BaseLivePluginView {

    private static final String TAG = "BaseMediaControlView";
    protected Context mContext;

    /**
     * These values are stored in mChatState, attached to the popup entries and passed as-is to
     * MessageActionBridge.filterMsg.
     */
    public static final int CHAT_STATE_ALL = 0;//全部信息
    public static final int CHAT_STATE_TEACHER = 1;//只看老师
    public static final int CHAT_STATE_GROUP = 2;//只看本组信息

    /**
     * mDuration and mCurrentPosition use the same units; seek bar progress is read as parts of
     * 1000 of mDuration.
     */
    protected long mDuration;
    protected long mCurrentPosition;
    protected long mSeekPosition;
    /**
     * While true, the lock refresh loop in MHandler stops rescheduling itself.
     */
    protected boolean mDragging;
    protected String mGroupId;//小组 id，有值时可选本组消息
    protected AudioManager mAM;
    protected View topRoot;
    protected View bottomRoot;
    protected View rightRoot;
    protected ImageView mBack;
    protected TextView tvSelectMsgType;
    protected DataStorage mDataStorage;
    protected IBusinessActionListener mClickListener;
    protected PopupWindow mMsgTypeWindow;
    protected ILiveLogger ILiveLogger;
    protected ILiveRoomProvider mLiveRoomProvider;
    protected Handler mHandler;
    /**
     * Guards show and hide so the animations and show/hide events run once per change of state,
     * not once per call.
     */
    private boolean mShowing;
    private int mChatState = CHAT_STATE_ALL;
    private List<LookAtMsgTypeEntity> lookAtMsgTypeList;
    private LookAtMsgTypeAdapter lookAtMsgTypeAdapter;
    private View.OnClickListener backListener;
    private MessageEvent messageEvent;
    /**
     * LiveRoomLog.back is only logged when a back listener is set, while the Sensors click
     * tracking runs on every click.
     */
    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (backListener != null) {
                backListener.onClick(v);
                if (ILiveLogger != null) {
                    LiveRoomLog.back(ILiveLogger);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private DLLoggerToDebug mDLLoggerToDebug;
    /**
     * 为 false 时在停止拖动进度条后才跳转
     */
    private boolean mInstantSeeking = false;

    public BaseMediaControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public BaseMediaControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * The only constructor that creates mHandler, the debug logger and the chat event observer. It
     * ends by calling show, so the overlay starts visible with the default 3 s auto-hide.
     */
    public BaseMediaControlView(@NonNull Context context, BaseLivePluginDriver baseLivePluginDriver) {
        super(context);
        this.mContext = context;
        this.ILiveLogger = baseLivePluginDriver.getDLLogger();
        this.mLiveRoomProvider = baseLivePluginDriver.getLiveRoomProvider();
        this.mHandler = new MHandler(this);
        messageEvent = new MessageEvent();
        mDLLoggerToDebug = new DLLoggerToDebug(baseLivePluginDriver.getDLLogger(), TAG);

        // Registered under "chat_message_provider"; onDestroy unregisters the same observer under
        // the same key.
        PluginEventBus.register(baseLivePluginDriver, "chat_message_provider", messageEvent);
        initListener();
        show();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @CallSuper
    @Override
    public void initData() {
        super.initData();
        // mAM must be set before seekOnStopTrackingTouch runs, because that method unmutes the
        // music stream through it. resetMsgType then picks the starting chat filter.
        mAM = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        resetMsgType();
    }

    protected void initListener() {
        // mBack is only wired if a subclass has already assigned it by the time this runs.
        setFocusableInTouchMode(true);
        if (mBack != null) {
            mBack.setOnClickListener(mBackClickListener);
        }
    }

    /**
     * Translation animations start from the panel's current translationY, so reversing
     * mid-animation continues from where the panel is. Hiding moves each panel by its own height;
     * before layout the height is 0, so nothing moves.
     */
    private void startAnim(boolean isShow) {
        if (topRoot != null) {
            topRoot.clearAnimation();
            // For example, with a top panel 120 px high, hiding animates translationY to -120 and
            // showing animates it back to 0.
            final int endY = isShow ? 0 : -topRoot.getHeight();
            View markView = getMarkView();
            // The mark view, if a subclass provides one, is enabled only while the overlay is
            // shown.
            if (markView != null) {
                markView.setEnabled(isShow);
            }
            ObjectAnimator topYAnim = ObjectAnimator.ofFloat(topRoot, "translationY", topRoot.getTranslationY(),
                    endY);
            topYAnim.setDuration(300);
            topYAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The box state is sent only after the top slide finishes, and only when a top
                    // panel exists.
                    ProgramEncourageBridge.boxState(getClass(), isShow);
                }
            });
            topYAnim.start();
        }

        if (bottomRoot != null) {
            bottomRoot.clearAnimation();
            final int endY = isShow ? 0 : bottomRoot.getHeight();
            ObjectAnimator bottomYAnim = ObjectAnimator.ofFloat(bottomRoot, "translationY",
                    bottomRoot.getTranslationY(), endY);
            bottomYAnim.setDuration(300);
            bottomYAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            bottomYAnim.start();
        }

        if (rightRoot != null) {
            rightRoot.clearAnimation();
            // Unlike the slides, the fade always starts from fully transparent or fully opaque,
            // whatever the current alpha is.
            final float startAlpha = isShow ? 0 : 1f;
            final float endAlpha = isShow ? 1f : 0;
            ObjectAnimator bottomYAnim = ObjectAnimator.ofFloat(rightRoot, "alpha", startAlpha, endAlpha);
            bottomYAnim.setDuration(300);
            bottomYAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel is made visible as the fade-in starts and set to GONE after the
                    // fade-out ends, so a hidden panel takes no space or touches.
                    if (isShow && rightRoot != null) {
                        rightRoot.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isShow) {
                        if (rightRoot != null) {
                            rightRoot.setVisibility(View.GONE);
                        }
                        // The auto-dismiss event is sent from inside the right-panel animation, so
                        // it fires only when rightRoot exists.
                        MediaControllerEventBridge.mediaControlAutoDismiss(getClass());
                    }
                }
            });
            bottomYAnim.start();
        }
    }

    /**
     * 设置返回按钮监听器
     */
    public void setBackClickListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // A trackball event restarts the auto-hide timer; returning false leaves the event
        // unconsumed.
        show(DEFAULT_TIMEOUT);
        return false;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Auto-hide delay in milliseconds; showLong uses 120000 ms, which is two minutes.
     */
    protected static final int DEFAULT_TIMEOUT = 3000;

    public void showLong() {
        show(120000);
    }

    public void toggle() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * A nonzero timeout replaces any pending fade-out with a new one. A timeout of 0 schedules
     * nothing but also leaves an earlier fade-out in place. When the overlay is already showing,
     * only the timer changes.
     */
    public void show(int timeout) {
        if (timeout != 0) {
            mHandler.removeMessages(MSG_FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADE_OUT), timeout);
        }
        if (!mShowing) {
            // Clears any pending hide-controller message, posts the play/pause update and starts
            // the once-a-second lock refresh loop before the state flips to showing.
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            startAnim(true);
            mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_PAUSE);
            mHandler.sendEmptyMessage(MSG_REFRESH_LOCKE);
            mShowing = true;
            mDLLoggerToDebug.d("工具栏展示");
            MediaControllerEventBridge.mediaControlShowListener(getClass(), true);
        }
    }

    /**
     * Handler message codes. MHandler acts on MSG_FADE_OUT (hide) and MSG_REFRESH_LOCKE
     * (reschedule); the other two codes are only posted or removed.
     */
    protected static final int MSG_FADE_OUT = 1;
    protected static final int MSG_REFRESH_LOCKE = 2;
    protected static final int MSG_HIDE_CONTROLLER = 3;
    protected static final int MSG_UPDATE_PLAY_PAUSE = 4;

    /**
     * Holds the view weakly so delayed messages do not keep it alive; a message that arrives after
     * the view is gone is dropped.
     */
    public static class MHandler extends Handler {
        private WeakReference<BaseMediaControlView> viewRef;

        public MHandler(BaseMediaControlView view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseMediaControlView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FADE_OUT:
                    view.hide();
                    break;
                case MSG_REFRESH_LOCKE:
                    if (!view.mDragging && view.mShowing) {
                        msg = obtainMessage(MSG_REFRESH_LOCKE);
                        // The loop reschedules itself for the next whole second of
                        // mCurrentPosition. For example, at position 2350 the next message comes
                        // in 1000 - 350 = 650 ms. It stops once the user drags or the overlay
                        // hides.
                        sendMessageDelayed(msg, 1000 - (view.mCurrentPosition % 1000));
                    }
                    break;
            }
        }
    }

    /**
     * Closes the chat popup and cancels the auto-hide timer before animating out. mShowing is
     * cleared even if the animation throws IllegalArgumentException.
     */
    public void hide() {
        if (mShowing) {
            if (mMsgTypeWindow != null && mMsgTypeWindow.isShowing()) {
                mMsgTypeWindow.dismiss();
            }
            try {
                mHandler.removeMessages(MSG_FADE_OUT);
                startAnim(false);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            mShowing = false;
            mDLLoggerToDebug.d("工具栏隐藏");
            MediaControllerEventBridge.mediaControlShowListener(getClass(), false);
        }
    }

    public void setBusinessClickListener(IBusinessActionListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Starting a drag keeps the overlay up for an hour (3600000 ms) and stops the refresh loop
     * until the drag ends.
     */
    public void seekOnStartTrackingTouch(SeekBar bar) {
        mDragging = true;
        show(3600000);
        mHandler.removeMessages(MSG_REFRESH_LOCKE);
    }

    public void seekOnProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // Progress is read as parts of 1000. For example, with duration 600000 and progress 250,
        // this gives 600000 * 250 / 1000 = 150000. Multiplying before dividing keeps the remainder
        // from being lost.
        long newSeekPos = (mDuration * progress) / 1000;
        mCurrentPosition = newSeekPos;
        seekControlByPosition();
    }

    /**
     * mClickListener must be set before a drag ends. The seek is sent here only while
     * mInstantSeeking is false. The refresh messages are removed before one is posted after 1 s,
     * so only one loop runs, and mDragging is cleared first so that loop keeps going.
     */
    public void seekOnStopTrackingTouch(SeekBar bar) {
        if (!mInstantSeeking) {
            PlayerActionBridge.seekTo(getClass(), (mDuration * bar.getProgress()) / 1000);
        }
        mClickListener.onRealSeekEnd();
        show(DEFAULT_TIMEOUT);
        mHandler.removeMessages(MSG_REFRESH_LOCKE);
        mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
        mDragging = false;
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_LOCKE, 1000);
    }

    public void updatePausePlay() {
        PlayerActionBridge.toggle(this.getClass());
    }

    /**
     * Clamps the position to the range 0 to mDuration before reporting it: -50 becomes 0, and a
     * value past the end becomes mDuration. mClickListener must not be null.
     */
    protected void seekControlByPosition() {
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        }
        if (mCurrentPosition > mDuration) {
            mCurrentPosition = mDuration;
        }
        mClickListener.onRealSeekControl(mCurrentPosition, mDuration);
    }

    /**
     * The popup is rebuilt on every call. Its content was measured in initMsgTypePopupWindow, so
     * its height is known before it is shown.
     */
    public void showMsgPopupWindow() {
        if (null == tvSelectMsgType) {
            return;
        }
        initMsgTypePopupWindow();
        if (mMsgTypeWindow.isShowing()) {
            mMsgTypeWindow.dismiss();
        } else {
            int[] location = new int[2];
            tvSelectMsgType.getLocationInWindow(location);
            // The popup sits half the anchor's width left of the anchor and its own height above
            // it, pushed down 3 dp. For example, with the anchor at (400, 900), width 100, content
            // height 200 and 3 dp = 9 px, it appears at (350, 709).
            int xPos = location[0] - tvSelectMsgType.getMeasuredWidth() / 2;
            int yPos = location[1] - mMsgTypeWindow.getContentView().getMeasuredHeight() + XesDensityUtils
                    .dp2px(3);
            mMsgTypeWindow.showAtLocation(tvSelectMsgType, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    /**
     * The list always starts with the class entry and ends with teacher-only. The group entry
     * comes between them only when a group id is known and the room mode is "in-class". The entry
     * matching mChatState is marked selected. The content is measured unbounded so that
     * showMsgPopupWindow can read its height.
     */
    protected void initMsgTypePopupWindow() {
        View view = View.inflate(mContext, R.layout.live_business_ps_msg_type_popwindow_layout_3v3, null);
        mMsgTypeWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup
                        .LayoutParams.WRAP_CONTENT, true);
        mMsgTypeWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMsgTypeWindow.setOutsideTouchable
                (true);
        RecyclerView rvMsgType = view.findViewById(R.id.live_business_rv_msg_type);
        rvMsgType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        lookAtMsgTypeList = new ArrayList<>();
        lookAtMsgTypeList.add(new LookAtMsgTypeEntity(getClassMessageText(), CHAT_STATE_ALL));
        if (!TextUtils.isEmpty(mGroupId) && null != mDataStorage && "in-class".equals(mDataStorage.getRoomData().getMode
                ())) {
            lookAtMsgTypeList.add(new LookAtMsgTypeEntity("本组消息", CHAT_STATE_GROUP));
        }
        lookAtMsgTypeList.add(new LookAtMsgTypeEntity("只看老师", CHAT_STATE_TEACHER));

        for (LookAtMsgTypeEntity lookAtMsgTypeEntity : lookAtMsgTypeList) {
            lookAtMsgTypeEntity.setSelect(lookAtMsgTypeEntity.getChatState() == mChatState);
        }
        lookAtMsgTypeAdapter = new LookAtMsgTypeAdapter(lookAtMsgTypeList, new LookAtMsgTypeAdapter
                .OnItemClickListener() {

            @Override
            public void onItemClick(LookAtMsgTypeEntity lookAtMsgTypeEntity) {
                //点击选择的当前聊天类型，则直接dismiss
                if (mChatState == lookAtMsgTypeEntity.getChatState()) {
                    mMsgTypeWindow.dismiss();
                    return;
                }
                // On a new choice, the selection moves to the tapped state, the popup closes and
                // the label takes that entry's text. The state is then mapped to a channel name
                // for logging before the filter is switched.
                for (LookAtMsgTypeEntity temp : lookAtMsgTypeList) {
                    temp.setSelect(lookAtMsgTypeEntity.getChatState() == temp.getChatState());
                }
                lookAtMsgTypeAdapter.notifyDataSetChanged();
                mMsgTypeWindow.dismiss();
                tvSelectMsgType.setText(lookAtMsgTypeEntity.getLookAtMsg());

                String channel;
                switch (lookAtMsgTypeEntity.getChatState()) {
                    case CHAT_STATE_ALL:
                        channel = "class";
                        break;
                    case CHAT_STATE_TEACHER:
                        channel = "onlyTeacher";
                        break;
                    case CHAT_STATE_GROUP:
                        channel = "group";
                        break;
                    default:
                        channel = "";
                        break;
                }
                MediaControlLog.logSwitchChannel(ILiveLogger, channel);
                switchChatState(lookAtMsgTypeEntity.getChatState());

            }
        });
        rvMsgType.setAdapter(lookAtMsgTypeAdapter);
        rvMsgType.addItemDecoration(new RecyclerViewDivider(mContext, 0, 2, mContext.getResources
                ().getColor(R.color.COLOR_1A878E9A)));
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 切换消息聊天模式,只看老师
     */
    public void switchChatState(int state) {
        // Leaving teacher-only mode for all or group logs "off"; choosing teacher-only logs "on"
        // on every call. Every branch sends the filter and stores the state, but the label text is
        // not changed here.
        switch (state) {
            case CHAT_STATE_ALL:
            case CHAT_STATE_GROUP:
                if (mChatState == CHAT_STATE_TEACHER) {
                    // 离开
                    MediaControlLog.switchToLecturer(ILiveLogger, false);
                }
                MessageActionBridge.filterMsg(this.getClass(), state);
                mChatState = state;
                break;
            case CHAT_STATE_TEACHER:
                // 进入
                MediaControlLog.switchToLecturer(ILiveLogger, true);
                MessageActionBridge.filterMsg(this.getClass(), state);
                mChatState = state;
                break;
            default:
                MessageActionBridge.filterMsg(this.getClass(), state);
                mChatState = state;
        }
    }

    /**
     * Does nothing when tvSelectMsgType is null, leaving mChatState as it was. Otherwise the
     * default is group when a group id is known and the mode is "in-class", else the class filter.
     * The filter is sent with BaseMediaControlView.class rather than the subclass.
     */
    public void resetMsgType() {
        if (tvSelectMsgType != null) {
            tvSelectMsgType.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mGroupId) && null != mDataStorage && "in-class".equals(mDataStorage.getRoomData().getMode())) {
                tvSelectMsgType.setText(getGroupMessageText());
                mChatState = CHAT_STATE_GROUP;
                MessageActionBridge.filterMsg(BaseMediaControlView.class, CHAT_STATE_GROUP);
            } else {
                tvSelectMsgType.setText(getClassMessageText());
                mChatState = CHAT_STATE_ALL;
                MessageActionBridge.filterMsg(BaseMediaControlView.class, CHAT_STATE_ALL);
            }
        }
    }

    /**
     * Unlike resetMsgType, this always selects the class filter, even when group messages are
     * available.
     */
    public void setMsgType() {
        if (null != tvSelectMsgType) {
            tvSelectMsgType.setVisibility(View.VISIBLE);
            tvSelectMsgType.setText(getClassMessageText());
            mChatState = CHAT_STATE_ALL;
            MessageActionBridge.filterMsg(BaseMediaControlView.class, CHAT_STATE_ALL);
        }
    }

    public void setSelectMsgText(String tip) {
        // A null or empty tip is ignored and the current label stays.
        if (!TextUtils.isEmpty(tip)) {
            if (tvSelectMsgType != null) {
                tvSelectMsgType.setText(tip);
            }
        }
    }

    @Override
    public abstract int getLayoutId();


    public void setDataStorage(DataStorage dataStorage) {
        this.mDataStorage = dataStorage;
    }

    public void onDestroy() {
        PluginEventBus.unregister("chat_message_provider", messageEvent);
    }

    public int getChatState() {
        return mChatState;
    }

    protected String getGroupMessageText() {
        return "本组消息";
    }

    protected String getClassMessageText() {
        return "本班消息";
    }

    /**
     * Only "chat_update_groupId" is handled. The new group id takes effect the next time the popup
     * is built or resetMsgType runs; the current filter is not changed.
     */
    private class MessageEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            String key = eventData.getOperation();
            switch (key) {
                case "chat_update_groupId":
                    mGroupId = eventData.getString("chat_update_groupId");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Subclasses return a view here to have it enabled only while the overlay is shown; the
     * default null skips this step.
     */
    protected View getMarkView() {
        return null;
    }
}
