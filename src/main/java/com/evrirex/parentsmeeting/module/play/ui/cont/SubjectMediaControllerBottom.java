/*
 * Builds the bottom bar of the video controller as a ConstraintLayout. It inflates a portrait or
 * landscape layout and wires a play/pause button, a seek bar scaled to 0–1000 and an optional
 * orientation toggle to the player and to the parent controller view. The chosen playback speed is
 * kept per Context in a static map shared by every instance, defaults to index 3 (1.0X), and is
 * dropped when the hosting FragmentActivity is destroyed. Showing and hiding run slide animations
 * and report status to an optional listener; some hide modes also close the registered pop
 * windows.
 */
package com.evrirex.parentsmeeting.module.play.ui.cont;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.play.item.SpeedAdapter;
import com.evrirex.parentsmeeting.module.play.item.TabAdapter;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SubjectMediaControllerBottom extends ConstraintLayout implements IMediaControllerBottom {
    String TAG = "NewCtMediaControllerBottom";
    Logger logger = LoggerFactory.getLogger(TAG);
    private Context mContext;
    protected BasePlayVideoView parentView;
    protected NewCtMediaControllerView controller;

    protected BackMediaPlayerControl mPlayer;

    protected ImageView mAllView;

    /**
     * Status values sent to bottomChangeListener: onHide reports 1 and onShow reports 2.
     */
    public static final int CONTROLLER_BOTTOM_HIE = 1;
    public static final int CONTROLLER_BOTTOM_SHOW = 2;

    @IntDef({CONTROLLER_BOTTOM_HIE, CONTROLLER_BOTTOM_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BottomCOntrollerStatus {

    }

    public interface BottomControllerChangeListener {
        void controllerChange(@BottomCOntrollerStatus int status);
    }

    /**
     * May be null; every call site checks it before notifying.
     */
    BottomControllerChangeListener bottomChangeListener;

    /**
     * The player is used both as the playback control and as the parent view that pop views are
     * added to. The context must be a FragmentActivity, or the lifecycle cast below throws.
     * inflateLayout also casts it to Activity.
     */
    public SubjectMediaControllerBottom(Context context, NewCtMediaControllerView controller, BasePlayVideoView player) {
        super(context);
        logger.setLogMethod(false);
        mContext = context;
        mPlayer = player;
        parentView = player;
        this.controller = controller;
        initResources();
        initBottom();
        ((FragmentActivity) mContext).getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                logger.d("onDestroy:size=" + speechMap.size());
                speechMap.remove(SubjectMediaControllerBottom.this.getContext());
            }
        });
    }

    /**
     * Inflation must come before findViewItems, which looks up the inflated children. Only the
     * slide-in animation gets a listener, which toggles the next-click gate.
     */
    protected void initResources() {
        inflateLayout();
        findViewItems();

        mAnimSlideInTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_in_top);
        mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_out_top);

        mAnimSlideInTop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                onShowStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onShowEnd();
            }
        });
    }

    /**
     * Appends the speed tab to allList. Each default list is filled only if it is still null, so a
     * subclass that assigned it earlier keeps its own. Index i of speedArray labels speed i of
     * speedILists; in the defaults, index 3 is 1.0X.
     */
    protected void initBottom() {
        speedTab = getSpeedTab();
        if (speedTab != null) {
            allList.add(speedTab);
        }
        if (speedArray == null) {
            speedArray = Arrays.asList("2.0X", "1.5X", "1.25X", "1.0X", "0.8X");
        }
        if (speedILists == null) {
            speedILists = Arrays.asList(2f, 1.5f, 1.25f, 1.0f, 0.8f);
        }
    }

    /**
     * Hides with mode 2, which closes the pop windows without the slide-out animation, then shows
     * the controller again.
     */
    protected OnEmptyClick getOnEmptyCLick() {
        return new OnEmptyClick() {
            @Override
            public void click(ControlBottomTab controlBottomTab) {
                onHide(2);
                controller.show();
            }
        };
    }

    /**
     * Selected speed index keyed by Context. It is static, so every bar in the same activity
     * shares one selection.
     */
    private static HashMap<Context, Integer> speechMap = new HashMap<>();

    /**
     * Starts the adapter on the stored index, or on 3 (1.0X) when this context has none yet.
     */
    protected RecyclerView.Adapter createSpeechAdapter() {
        int currentIndex = 3;
        if (speechMap.containsKey(getContext())) {
            Integer integer = speechMap.get(getContext());
            currentIndex = integer;
        }
        RecyclerView.Adapter adapter = new SpeedAdapter(getContext(), speedArray, new SpeedAdapter.SpeedClickListener() {
            @Override
            public void click(View view, int id) {
                // Reads the map again at click time, because the selection may have changed since
                // the adapter was created.
                int currentIndex = 3;
                if (speechMap.containsKey(getContext())) {
                    Integer integer = speechMap.get(getContext());
                    currentIndex = integer;
                }
                // Clicking the current speed does nothing, and an index outside speedILists is
                // ignored. Example: id 1 gives 1.5f, so the player gets speed 1.5, the tab reads
                // "1.5X" and the map stores 1.
                if (currentIndex != id) {
                    if (id < 0 || id >= speedILists.size()) {
                        return;
                    }
                    float aFloat = speedILists.get(id);
                    mPlayer.setSpeed(aFloat);
                    speedTab.setName(aFloat + "X");
                    speechMap.put(getContext(), id);
                    // Refreshes the tab strip so that it shows the renamed speed tab. This assumes
                    // a subclass has set tabAdapter.
                    tabAdapter.notifyDataSetChanged();
                    setSpeed(id, aFloat);
                    hidePopWindow();
                    controller.show();
                }
            }
        }, currentIndex);
        return adapter;
    }

    /**
     * No-op hook that lets subclasses react to a new speed after the player has been updated.
     */
    protected void setSpeed(int id, float aFloat) {

    }

    protected ImageView mNext;
    private Animation mAnimSlideInTop;
    private Animation mAnimSlideOutTop;
    private SeekBar mProgress;
    private ImageView mPauseButton;
    private ControlBottomTab speedTab;

    protected List<String> speedArray;
    protected List<Float> speedILists;
    protected long mDuration;

    protected void addToParentView(View itemView) {
        parentView.addView(itemView, getItemLayoutParams());
    }

    protected ViewGroup.LayoutParams getItemLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Tab with id 3 labelled with the speed caption; subclasses may return null to leave it out of
     * allList.
     */
    protected ControlBottomTab getSpeedTab() {
        return new ControlBottomTab(3, "倍速", 0);
    }

    /**
     * Picks the layout from the screen orientation. When the pad rules support this activity, the
     * pad full-screen flag decides instead, so the context must then also be a PadAdaptionPage.
     * The layout is inflated into this view.
     */
    protected View inflateLayout() {
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad((Activity) mContext)) {
            isLand = ((PadAdaptionPage) mContext).isPadFullScreen();
        }
        int id = R.layout.subject_mediacontroller_bottom;
        if (isLand) {
            id = R.layout.subject_mediacontroller_bottom_land;
        }
        LayoutInflater inflate = LayoutInflater.from(mContext);
        return inflate.inflate(id, this);
    }

    /**
     * The orientation toggle is optional, but the pause button and the seek bar must exist in both
     * layouts. The seek bar max of 1000 makes its progress per-mille of the duration.
     */
    protected void findViewItems() {
        mAllView = findViewById(R.id.iv_video_mediacontroller_controls_allview);
        if (mAllView != null) {
            mAllView.setOnClickListener(mAllViewClickListener);
        }

        mPauseButton = findViewById(
                R.id.iv_video_mediacontroller_controls_playpause);
        mPauseButton.setOnClickListener(mPauseListener);

        mProgress = findViewById(
                R.id.sbar_video_mediacontroller_controls_seekbar);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mProgress.setMax(1000);
        mProgress.setPadding(0, 0, 0, 0);
    }

    /**
     * Stores the duration for seek mapping and scales the position to 0–1000. Example: duration
     * 200000 and position 50000 give 250. A result above 990, such as 995 for position 199000,
     * snaps to 1000 so the bar looks full near the end. A duration of zero or less leaves the bar
     * unchanged.
     */
    @Override
    public void setProgress(long duration, long position) {
        mDuration = duration;
        long pos = 0;
        if (duration > 0) {
            // use long to avoid overflow
            pos = 1000L * position / duration;
            int progress = (int) pos;
            setSeekBarProgress(progress);
            if (pos > 990) {
                setSeekBarProgress(1000);
            }
        }
    }

    @Override
    public void setAutoOrientation(boolean show) {
        if (show) {
            if (mAllView != null) {
                mAllView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAllView != null) {
                mAllView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void setVideoStatus(int bufferPercentage, int time, String lastPosition) {
    }

    /**
     * mNext is only set by subclasses; without it this does nothing.
     */
    @Override
    public void setPlayNextVisable(boolean show) {
        if (mNext == null) {
            return;
        }
        if (show) {
            mNext.setVisibility(View.VISIBLE);
        } else {
            mNext.setVisibility(View.GONE);
        }
    }

    /**
     * Same orientation rule as inflateLayout, evaluated at call time.
     */
    protected boolean isLand() {
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad((Activity) mContext)) {
            isLand = ((PadAdaptionPage) mContext).isPadFullScreen();
        }
        return isLand;
    }

    protected void changeLOrP() {
        mPlayer.changeLOrP();
    }

    /**
     * False while the show animation runs and true after it ends, so next-clicks only work once
     * the bar has finished sliding in.
     */
    private boolean isClickEnableNext = false;

    protected void playNext() {
        if (isClickEnableNext) {
            mPlayer.next();
        }
    }

    @Override
    public void updatePausePlay(boolean isPlaying) {
        if (isPlaying) {
            mPauseButton.setImageResource(R.drawable.ic_playcontroller_pause_66);
        } else {
            mPauseButton.setImageResource(R.drawable.ic_playcontroller_play_66);
        }
    }

    /**
     * Shows and animates only once the player is initialized; otherwise the bar is GONE. Focus
     * goes to the pause button in both cases.
     */
    @Override
    public void onShow() {
        if (mPlayer.isPlayInitialized()) {
            setVisibility(View.VISIBLE);
            startAnimation(mAnimSlideInTop);
            if (bottomChangeListener != null) {
                bottomChangeListener.controllerChange(CONTROLLER_BOTTOM_SHOW);
            }
            updatePausePlay(mPlayer.isPlaying());
        } else {
            setVisibility(View.GONE);
        }
        mPauseButton.requestFocus();
    }

    @Override
    public void onHide() {
        // Mode 0 animates out and notifies the listener but leaves the pop windows open.
        onHide(0);
    }

    protected void setSeekBarProgress(int progress) {
        mProgress.setProgress(progress);
    }

    private View.OnClickListener mAllViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeLOrP();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener mNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playNext();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void onShowStart() {
        isClickEnableNext = false;
    }

    public void onShowEnd() {
        isClickEnableNext = true;
    }

    /**
     * Mode 2 skips the animation and listener and only closes the pop windows. Mode 1 does both,
     * and every other value only animates. Visibility is not changed here, only animated.
     */
    @Override
    public void onHide(int who) {
        logger.d("onHide:status=" + who);
        if (who != 2) {
            if (mPlayer.isPlayInitialized()) {
                startAnimation(mAnimSlideOutTop);
                if (bottomChangeListener != null) {
                    bottomChangeListener.controllerChange(CONTROLLER_BOTTOM_HIE);
                }
            }
        }
        if (who == 1 || who == 2) {
            for (PopWindowShowDelegate popWindowShowDelegate : popWindowShowDelegateList) {
                if (popWindowShowDelegate != null) {
                    popWindowShowDelegate.hide();
                }
            }
        }
    }

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            controller.pause();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    protected void startTrackingTouch() {
    }

    protected void stopTrackingTouch(long startTime, long endTime) {
    }

    /**
     * startTime spans one touch gesture, from onStartTrackingTouch to onStopTrackingTouch.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        long startTime;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            controller.onStartTrackingTouch(bar);
            startTrackingTouch();
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // Maps per-mille back to a time position. Example: duration 200000 and progress 250
            // give 50000. The controller still receives the raw progress.
            long newposition = (mDuration * progress) / 1000L;
            String time = XesTimerUtils.generateTime(newposition);
            controller.onProgressChanged(bar, progress, fromuser);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Passes the gesture's wall-clock start and end in milliseconds to the subclass hook.
            controller.onStopTrackingTouch(bar);
            long endTime = System.currentTimeMillis();
            stopTrackingTouch(startTime, endTime);
            SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        }
    };

    /**
     * Tabs shown in the bottom strip; getSpeedTab's tab is added in initBottom.
     */
    protected ArrayList<ControlBottomTab> allList = new ArrayList<>();

    /**
     * Pop windows that the hide paths close and removeAllPopView detaches.
     */
    protected List<PopWindowShowDelegate> popWindowShowDelegateList = new ArrayList<>();

    /**
     * Returns null here; subclasses supply the tab click handling.
     */
    public TabAdapter.TabClickListener getTabClickListener(View view, int position, ControlBottomTab tab) {
        return null;
    }

    /**
     * Detaches each pop root from whatever parent it was added to.
     */
    @Override
    public void removeAllPopView() {
        for (PopWindowShowDelegate popWindowShowDelegate : popWindowShowDelegateList) {
            if (popWindowShowDelegate.getRootView() != null) {
                if (popWindowShowDelegate.getRootView().getParent() != null) {
                    ((ViewGroup) popWindowShowDelegate.getRootView().getParent()).removeView(popWindowShowDelegate.getRootView());
                }
            }
        }
    }

    /**
     * True as soon as any delegate reports shown; false for an empty list.
     */
    @Override
    public boolean isRigthPopWindowShow() {
        for (PopWindowShowDelegate popWindowShowDelegate : popWindowShowDelegateList) {
            boolean show = popWindowShowDelegate.isShow();
            if (show) {
                return true;
            }
        }
        return false;
    }

    public void hidePopWindow() {
        for (PopWindowShowDelegate popWindowShowDelegate : popWindowShowDelegateList) {
            if (popWindowShowDelegate != null) {
                popWindowShowDelegate.hide();
            }
        }
    }

    public BottomControllerChangeListener getBottomChangeListener() {
        return bottomChangeListener;
    }

    public void setBottomChangeListener(BottomControllerChangeListener bottomChangeListener) {
        this.bottomChangeListener = bottomChangeListener;
    }

    /**
     * This bar never reports a large mode, and setLarge ignores its argument.
     */
    @Override
    public boolean isLarge() {
        return false;
    }

    public void setLarge(boolean isLarge) {
    }

    protected TabAdapter tabAdapter;

    @Override
    public void setPlayNextDisable(boolean disable) {

    }

    @Override
    @Deprecated
    public void setSetSpeedVisable(boolean show) {

    }
}
