/*
 * Shows the class PK ceremony over the video. The constructor fills in both classes' names and
 * pictures, and a play call sets the title and starts a timer. When the timer fires, the close
 * listener is called; hiding or removing the view is left to that listener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * The class PK's ceremony over the video: our class against the rival class (names and pictures),
 * titled as the PK's welcome or as the round that starts; it closes itself after a while.
 */
public class EntityClassPkLottiePager extends BaseLivePluginView {

    /**
     * How long a title stays before the close callback runs, in milliseconds.
     */
    private static final long SHOW_MILLIS = 3000;
    private final DLLoggerToDebug mLogtf;
    private final OnCloseListener mCloseListener;
    private TextView tvTitle;
    /**
     * Shared so play can cancel a pending run before scheduling a new one.
     */
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            // With no listener, the timeout does nothing.
            if (mCloseListener != null) {
                mCloseListener.onCloseListener();
            }
        }
    };

    public EntityClassPkLottiePager(Context context, ILiveRoomProvider liveRoomProvider, DLLoggerToDebug logtf,
                                    String otherClassName, String myClassName, Drawable myClassImage,
                                    Drawable otherClassImage, OnCloseListener closeListener) {
        super(context);
        mLogtf = logtf;
        mCloseListener = closeListener;
        ((TextView) findViewById(R.id.tv_entityclasspk_my_class)).setText(myClassName);
        ((TextView) findViewById(R.id.tv_entityclasspk_other_class)).setText(otherClassName);
        ((ImageView) findViewById(R.id.iv_entityclasspk_my_class)).setImageDrawable(myClassImage);
        ((ImageView) findViewById(R.id.iv_entityclasspk_other_class)).setImageDrawable(otherClassImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_entityclasspk_lottie;
    }

    @Override
    public void initViews() {
        tvTitle = findViewById(R.id.tv_entityclasspk_title);
    }

    public void playWelcomeAnim() {
        mLogtf.d("playWelcomeAnim");
        play(mContext.getString(R.string.live_business_entityclasspk_welcome));
    }

    /**
     * The number is formatted into the round title string, e.g. 2 for the second round.
     */
    public void playRoundAnim(int roundNum) {
        mLogtf.d("playRoundAnim " + roundNum);
        play(mContext.getString(R.string.live_business_entityclasspk_round, roundNum));
    }

    /**
     * tvTitle comes from initViews, which must have run before any play call.
     */
    private void play(String title) {
        tvTitle.setText(title);
        // Replaying within the 3000 ms restarts the timer, so close fires 3000 ms after the last
        // title and only once.
        removeCallbacks(close);
        postDelayed(close, SHOW_MILLIS);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public interface OnCloseListener {
        void onCloseListener();
    }
}
