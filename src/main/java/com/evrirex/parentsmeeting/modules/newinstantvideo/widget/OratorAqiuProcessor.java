/*
 * Drives an animated character through UnityControler in step with a RecyclerView's scrolling.
 * Vertical movement starts a hide chain (HIDE_FIRST, then HIDE_SECOND, then HIDE_THIRD repeated).
 * Going idle records a wish to show again. Each chained clip's finish callback reads that wish and
 * either continues hiding or plays SHOW_FIRST and SHOW_SECOND back to the default clip. realState
 * tracks the clip last started, and expectState holds a pending show request that the callbacks
 * consume. startSpeak and stopSpeak switch between the speaking and default clips directly.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.ui.widget.unity.OnPlayListener;
import com.evrirex.ui.widget.unity.UnityControler;

public class OratorAqiuProcessor {

    private static final String TAG = "OratorAqiuProcessor";

    /**
     * Each SHOW_ and HIDE_ value matches the action constant with the same suffix. After a pending
     * show has been acted on, expectState is set to UNKNOWN.
     */
    public enum AqiuState {
        SHOW_DEFAULT,
        SHOW_SPEAK,
        SHOW_FIRST,
        SHOW_SECOND,
        HIDE_FIRST,
        HIDE_SECOND,
        HIDE_THIRD,
        UNKNOWN
    }

    /**
     * A show requested while a hide clip runs. It is read only by the hide finish callbacks.
     */
    private AqiuState expectState = AqiuState.SHOW_DEFAULT;
    /**
     * Set just before each playAction call, so it names the clip currently playing. A hide chain
     * can start only while it is SHOW_DEFAULT.
     */
    private AqiuState realState = AqiuState.SHOW_DEFAULT;

    private static final String AQIU_ACTION_SHOW_DEFAULT = "DEFAULT";
    private static final String AQIU_ACTION_SHOW_SPEAK = "SPEAKER_COMMOM_SPEAK";
    private static final String AQIU_ACTION_SHOW_FIRST = "SPEAKER_COMMOM_HEAD3";
    private static final String AQIU_ACTION_SHOW_SECOND = "SPEAKER_COMMOM_MOVE2";
    private static final String AQIU_ACTION_HIDE_FIRST = "SPEAKER_COMMOM_MOVE1";
    private static final String AQIU_ACTION_HIDE_SECOND = "SPEAKER_COMMOM_HEAD1";
    private static final String AQIU_ACTION_HIDE_THIRD = "SPEAKER_COMMOM_HEAD2";

    /**
     * The list whose scroll events drive the hide and show logic.
     */
    private RecyclerView recyclerView;
    private UnityControler animControler;

    public OratorAqiuProcessor(RecyclerView recyclerView, UnityControler controler) {
        this.recyclerView = recyclerView;
        this.animControler = controler;
        initAnimController();
        initRecyclerView();
    }

    private void initAnimController() {

    }

    private void initRecyclerView() {
        recyclerView.setOnFlingListener(new OnFlingListener());
        recyclerView.addOnScrollListener(new OnScrollListener());
    }

    /**
     * While realState is SHOW_SPEAK, aqiuHide returns early, so scrolling does not interrupt the
     * speaking clip.
     */
    public void startSpeak() {
        realState = AqiuState.SHOW_SPEAK;
        animControler.playAction(AQIU_ACTION_SHOW_SPEAK, true);
    }

    /**
     * Returning to SHOW_DEFAULT lets the next vertical scroll start a hide chain again.
     */
    public void stopSpeak() {
        realState = AqiuState.SHOW_DEFAULT;
        animControler.playAction(AQIU_ACTION_SHOW_DEFAULT, true);
    }

    private void aqiuShow() {
        Log.e(TAG, "aqiuShow expe: " + expectState);
        Log.e(TAG, "aqiuShow real: " + realState);
        // While expectState is SHOW_SPEAK, scroll idling changes nothing.
        if (expectState == AqiuState.SHOW_SPEAK) {
            return;
        }
        if (realState == AqiuState.UNKNOWN) {
            realState = AqiuState.SHOW_DEFAULT;
            animControler.playAction(AQIU_ACTION_SHOW_DEFAULT, true);
        } else if (realState == AqiuState.HIDE_FIRST) {
            expectState = AqiuState.SHOW_SECOND;
        } else if (realState == AqiuState.HIDE_SECOND || realState == AqiuState.HIDE_THIRD) {
            expectState = AqiuState.SHOW_FIRST;
        }
    }

    private void aqiuHide() {
        Log.e(TAG, "aqiuHide: " + expectState);
        if (expectState == AqiuState.SHOW_SPEAK) {
            return;
        }
        // Only the resting default clip can start hiding, so the many onScrolled calls during one
        // drag start the chain once.
        if (realState != AqiuState.SHOW_DEFAULT) {
            return;
        }
        realState = AqiuState.HIDE_FIRST;
        animControler.playAction(AQIU_ACTION_HIDE_FIRST, false, actionHideFirst);
    }

    public class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Fires when both a drag and a fling come to rest.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                aqiuShow();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Horizontal-only movement is ignored. So is the onScrolled(0, 0) call that
            // RecyclerView makes after a layout pass.
            if (dy != 0) {
                aqiuHide();
            }
        }
    }

    public class OnFlingListener extends RecyclerView.OnFlingListener {
        @Override
        public boolean onFling(int xvelocity, int yvelocity) {
            Log.d(TAG, "onFling() called with: velocityX = [" + xvelocity + "], velocityY = [" + yvelocity + "]");
            // Returning false leaves the fling to RecyclerView's normal handling; the listener
            // only logs.
            return false;
        }
    }

    /**
     * The shared type for the clip-chain callbacks below.
     */
    public abstract static class PlayCallback extends OnPlayListener {
    }

    /**
     * These callbacks refer to one another only inside onFinish, which runs later, so the order of
     * the field initializers does not matter.
     */
    private PlayCallback actionShowFirst = new PlayCallback() {
        @Override
        public void onFinish(String action) {
            realState = AqiuState.SHOW_SECOND;
            Log.e(TAG, "onActionFinish: s1 to s2");
            animControler.playAction(AQIU_ACTION_SHOW_SECOND, false, actionShowSecond);
        }
    };

    private PlayCallback actionShowSecond = new PlayCallback() {
        @Override
        public void onFinish(String action) {
            realState = AqiuState.SHOW_DEFAULT;
            Log.e(TAG, "onActionFinish: s2 to default");
            animControler.playAction(AQIU_ACTION_SHOW_DEFAULT, true);
        }
    };

    /**
     * Unless a show is pending, HIDE_THIRD replays with this same callback. The character
     * therefore stays hidden until aqiuShow sets SHOW_FIRST or SHOW_SECOND.
     */
    private PlayCallback actionHideThird = new PlayCallback() {
        @Override
        public void onFinish(String action) {
            if (expectState == AqiuState.SHOW_FIRST || expectState == AqiuState.SHOW_SECOND) {
                // Clearing the request means a later HIDE_THIRD cycle does not show the character
                // a second time.
                expectState = AqiuState.UNKNOWN;
                realState = AqiuState.SHOW_FIRST;
                animControler.playAction(AQIU_ACTION_SHOW_FIRST, false, actionShowFirst);
            } else {
                realState = AqiuState.HIDE_THIRD;
                animControler.playAction(AQIU_ACTION_HIDE_THIRD, false, actionHideThird);
            }
        }
    };

    /**
     * Always continues to HIDE_THIRD; any pending show is handled when that clip finishes.
     */
    private PlayCallback actionHideSecond = new PlayCallback() {
        @Override
        public void onFinish(String action) {
            realState = AqiuState.HIDE_THIRD;
            animControler.playAction(AQIU_ACTION_HIDE_THIRD, false, actionHideThird);
        }
    };

    /**
     * End of the first hide clip: either jump to SHOW_SECOND, if idling happened meanwhile, or
     * continue to HIDE_SECOND.
     */
    private PlayCallback actionHideFirst = new PlayCallback() {
        @Override
        public void onFinish(String action) {
            if (expectState == AqiuState.SHOW_SECOND) {
                expectState = AqiuState.UNKNOWN;
                realState = AqiuState.SHOW_SECOND;
                animControler.playAction(AQIU_ACTION_SHOW_SECOND, false, actionShowSecond);
            } else {
                realState = AqiuState.HIDE_SECOND;
                animControler.playAction(AQIU_ACTION_HIDE_SECOND, false, actionHideSecond);
            }
        }
    };
}
