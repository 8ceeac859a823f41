/*
 * Shows a topic button and a text panel; each tap on the button toggles the panel between shown
 * and removed from layout and reports the tap to the Sensors Data auto-track helper. Callers set
 * the topic text with setTipsContent and call showTips to fade the whole view in over the given
 * duration. Nothing in this class fades the view back out afterwards.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class OrderSpeechTopicPager extends BaseLivePluginView {

    private ILiveRoomProvider liveRoomProvider;

    private ImageView ivTipsBg;
    private TextView tvTipsContent;
    private FrameLayout mTopicFrame;

    protected ImageView topicBtn;

    public void showTopicContent() {
        // VISIBLE becomes GONE, and any other state, INVISIBLE or GONE, becomes VISIBLE. Using
        // GONE rather than INVISIBLE also frees the panel's space in the layout.
        if (mTopicFrame.getVisibility() == View.VISIBLE) {
            mTopicFrame.setVisibility(View.GONE);
        } else {
            mTopicFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relays start and end to animaListener, which is read when each callback runs; cancel and
     * repeat are dropped.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (animaListener != null) {
                animaListener.onAnimationStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animaListener != null) {
                animaListener.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private TransAnimaListener animaListener;


    public OrderSpeechTopicPager(Context context, ILiveRoomProvider iLiveRoomProvider) {
        super(context, R.layout.page_quality_order_speech_topic_view);
        this.liveRoomProvider = iLiveRoomProvider;

        initView();
    }

    private void initView() {
        topicBtn = findViewById(R.id.btn_topic);
        tvTipsContent = findViewById(R.id.tv_topic_content);
        mTopicFrame = findViewById(R.id.fl_topic_content);
        // The handler toggles the panel first and then records the click for Sensors Data
        // tracking.
        topicBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTopicContent();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * 设置文案
     */
    public void setTipsContent(String content) {
        // Ignored when the layout had no view with that id.
        if (tvTipsContent != null) {
            tvTipsContent.setText(content);
        }
    }

    public void showTips(final long duration) {
        // The fade starts from fully transparent, so a view that is already visible first jumps to
        // alpha 0. The started animator is not kept.
        alphaAnimator(this, 0f, 1f, duration);
    }

    /**
     * 设置动画监听
     */
    public void setAnimaListener(TransAnimaListener listener) {
        this.animaListener = listener;
    }


    public interface TransAnimaListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /*****
     * set View Translation Animator
     *
     ****/
    private ObjectAnimator setTranslationAnima(View view, String dir, float startValue, float endValue, long duration) {

        // This uses the same ease curve as the tips pager, with control points (0.25, 0.1) and
        // (0.25, 1).
        ObjectAnimator mAnim = ObjectAnimator.ofFloat(view, dir, startValue, endValue);
        mAnim.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        mAnim.setDuration(duration);
        mAnim.start();

        return mAnim;
    }


    private ObjectAnimator alphaAnimator(View view, float startValue, float endValue, long duration) {
        // Starts immediately and returns the running animator.
        ObjectAnimator mAnim = ObjectAnimator.ofFloat(view, "alpha", startValue, endValue);
        mAnim.setDuration(duration);
        mAnim.start();
        return mAnim;
    }

    @Override
    public int getLayoutId() {
        // The layout id is passed to the base constructor, and this method returns 0.
        return 0;
    }
}
