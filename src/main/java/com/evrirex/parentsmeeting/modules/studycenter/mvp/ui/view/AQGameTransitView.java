/*
 * Shows the result screen between games, which has a centre picture, an optional coin reward, and
 * buttons to replay, go back or continue. The games left to play sit in a shared queue,
 * `mGameList`. `show` removes the game just finished from that queue unless it was a replay, and
 * `jump` looks at the head of the queue to decide where to go next. A six-second countdown writes
 * its remaining time onto the continue button and then clicks that button itself. `with(activity)`
 * must be called before `show`, because image loading, back, finish and the report action all use
 * that activity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.AQPracticeBean;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Action;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.SubmitResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;

import java.util.LinkedList;

public class AQGameTransitView extends FrameLayout {

    private IClickListener iClickListener;

    private TextView tvGoHome;
    private CountDownTimer mTimer;
    /**
     * `setGameList` swaps in the caller's own list object, so the `poll` calls in `show` shrink
     * that same list.
     */
    private LinkedList<AQPracticeBean.GameBean> mGameList = new LinkedList<>();
    private ImageView ivCenterPic;
    private TextView tvPlayAgain;
    private Activity activity;
    private TextView tvGoldDesc;
    /**
     * Set to true when "play again" is tapped and back to false when moving to the next game, so
     * the next `show` does not poll the replayed game off the queue a second time.
     */
    private boolean isReplay;
    private String mReportUrl;
    private String gradeId;

    public AQGameTransitView(@NonNull Context context) {
        this(context, null);
    }

    public AQGameTransitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AQGameTransitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AQGameTransitView setGameList(LinkedList<AQPracticeBean.GameBean> gameList) {
        this.mGameList = gameList;
        return this;
    }

    public AQGameTransitView setReportUrl(String url) {
        // A null URL is stored as an empty string, so the `isEmpty` check in `jump` skips the
        // report action.
        mReportUrl = url == null ? "" : url;
        return this;
    }

    public String getGradeId() {
        return gradeId;
    }

    public AQGameTransitView setGradeId(String gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public AQGameTransitView with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AQGameTransitView setClickListener(IClickListener listener) {
        this.iClickListener = listener;
        return this;
    }

    private void initView(Context context) {
        // Inflated without a parent and then added by hand with `addView` below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_a_qiu_transit_layout, null, false);
        ivCenterPic = inflate.findViewById(R.id.iv_aq_transit_center_pic);
        tvGoldDesc = inflate.findViewById(R.id.tv_aq_transit_gold_coin_desc);
        tvPlayAgain = inflate.findViewById(R.id.tv_aq_transit_play_again);
        tvGoHome = inflate.findViewById(R.id.tv_aq_transit_go_home);
        inflate.findViewById(R.id.btn_aqiu_transit_back).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (activity != null) {
                    // Back does nothing if `with()` was never called.
                    activity.onBackPressed();
                }
            }
        });
        addView(inflate);
    }

    public void show(SubmitResponse data, boolean entranceFromGeneralPage) {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.animator.studycenter_zoom_in));
        setVisibility(View.VISIBLE);
        if (!isReplay) {
            // Removes the finished game from the head of the queue, so the head is now the next
            // game, which `jump` peeks and the countdown label checks.
            mGameList.poll();
        }
        if ("1".equals(data.getIsFirstTime())) {//首次退出
            // A first exit shows the coin reward only when the single-game gold count is not "0";
            // otherwise it shows the same picture with the coin text hidden.
            if (!"0".equals(data.getSingleGoldNum())) {//单游戏第一次正常退出显示结算
                ImageLoader.with(activity).load(R.drawable.pic_finished_congratulation).into(ivCenterPic);

                String descStr = "+" + data.getSingleGoldNum() + " 金币";
                SpannableString spannableString = new SpannableString(descStr);
                // Enlarges just the number to 25 dip. For "+12 …", `indexOf("+")` is 0 and
                // `indexOf(" ")` is 3, so the span covers the characters from 1 to 3, which is
                // "12".
                spannableString.setSpan(new AbsoluteSizeSpan(25, true), descStr.indexOf("+") + 1, descStr.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvGoldDesc.setText(spannableString);
                tvGoldDesc.setVisibility(View.VISIBLE);
            } else {//单游戏第一次异常退出显示不结算title
                ImageLoader.with(activity).load(R.drawable.pic_finished_congratulation).into(ivCenterPic);
                tvGoldDesc.setVisibility(View.GONE);
            }

        } else {//重复游戏
            ImageLoader.with(activity).load(R.drawable.pic_finished_again_replace).into(ivCenterPic);
            tvGoldDesc.setVisibility(View.GONE);
        }
        // The timer starts here and a new one is made on every `show`; `release` cancels the one
        // currently held.
        countDown(entranceFromGeneralPage);
        //重玩按钮赋值
        tvPlayAgain.setText("再玩一次");
        tvPlayAgain.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_replay, 0, 0, 0);
        tvPlayAgain.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The view is hidden even with no listener, but the timer is cancelled and
                // `isReplay` set only when a listener exists.
                AQGameTransitView.this.setVisibility(GONE);
                if (iClickListener != null) {
                    // Cancels the countdown so its `onFinish` cannot auto-click the continue
                    // button after the user chose to replay.
                    release();
                    isReplay = true;
                    iClickListener.replay();
                }
            }
        });

        tvGoHome.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Cancels the timer first, because `onFinish` also lands here through
                // `performClick` and must not trigger a second `jump`.
                release();
                jump(entranceFromGeneralPage);
            }
        });
    }

    private void jump(boolean entranceFromGeneralPage) {
        // An empty queue means no next game. Coming from the general page finishes the activity;
        // otherwise the report opens only if a URL was set, and with no URL nothing happens.
        if (XesEmptyUtils.isEmpty(mGameList)) {//没有下一关
            //回到首页
            if (entranceFromGeneralPage) {
                activity.finish();
            } else {
                //游玩报告界面
                if (!TextUtils.isEmpty(mReportUrl)) {
                    Action action = new Action();
                    action.setAct("2");
                    action.setTarget("browser");
                    action.setUrl(mReportUrl);
                    MoudleActionMgr.start(action, activity, null, 10086);
                }

            }
        } else {
            // Uses `peek`, not `poll`: the game stays at the head until the following `show`
            // removes it after it is played.
            AQPracticeBean.GameBean game = mGameList.peek();
            if (game != null) {
                this.setVisibility(GONE);
                if (iClickListener != null) {
                    // Cleared so the `show` after this game polls it off the queue.
                    isReplay = false;
                    iClickListener.next(game);
                }
            }
        }
    }

    /**
     * Repeat calls do nothing once `mTimer` is null.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void countDown(boolean entranceFromGeneralPage) {
        StringBuilder countDown = new StringBuilder();

        // Runs for 6000 ms and ticks every 1000 ms; the seconds shown are whole seconds truncated
        // down, so 5400 ms left shows "5s ".
        mTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // One builder is reused for every tick, so it is emptied before each new label is
                // written.
                countDown.delete(0, countDown.length());
                countDown.append(millisUntilFinished / 1000).append("s ");
                // Uses the same empty-queue and entrance test as `jump`, so the label names what
                // the automatic click will do.
                if (XesEmptyUtils.isEmpty(mGameList)) {
                    if (entranceFromGeneralPage) {
                        countDown.append("回到首页");
                    } else {
                        countDown.append("查看报告");
                    }
                } else if ("1".equals(gradeId)
                        || "24".equals(gradeId)
                        || "25".equals(gradeId)) {
                    countDown.append("下个挑战");
                } else {
                    countDown.append("下个练习");
                }
                tvGoHome.setText(countDown);
            }

            @Override
            public void onFinish() {
                // Clicks the continue button, which runs its listener just as a tap would, and so
                // runs `release` and `jump`.
                tvGoHome.performClick();
            }
        };
        mTimer.start();
    }

    /**
     * `next` gets the peeked head of the queue, and `replay` is called after the view is hidden
     * and the timer cancelled.
     */
    public interface IClickListener {
        void next(AQPracticeBean.GameBean gameBean);

        void replay();
    }
}
