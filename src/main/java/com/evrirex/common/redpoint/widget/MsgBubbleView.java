/*
 * Shows a floating message bubble with text, an optional icon, an action button and an arrow
 * pointing at a badge, fed with ObserverData. setData shows a message only while the view is
 * hidden, the data is marked to show and its msgId differs from the last shown one; it then
 * reports the display to DigitRedPointMsgManager, fills the views and, once the view has a width,
 * plays the enter animation and starts the auto-close countdown. Closing goes through
 * checkCancelBubble, which closes at once for clicks and otherwise plays the exit animation first,
 * then cancelBubble, which stops the timer, hides the view, tells the manager and fires the
 * listener. The overridden setVisibility keeps isVisibility and the background in step with the
 * real visibility.
 */
package com.evrirex.common.redpoint.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.redpoint.MsgScaleAnimation;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.base.R;

/**
 * 实现全局气泡提示。
 */
public class MsgBubbleView extends RelativeLayout {
     /**
     * 气泡开始展示和结束展示时的状态
     */
    public static int BUBBLE_STATE_START_SHOW = 1;
    /**
     * Both values reach OnBubbleShowStateListener: the start value from setData, the end value
     * from the private cancelBubble.
     */
    public static int BUBBLE_STATE_END_SHOW = 2;
    /**
     * 是否支持平板
     */
    private boolean supportPad = true;
    /**
     * 气泡数据源
     */
    private ObserverData mData;
    /**
     * 展示气泡文字的TextView
     */
    private TextView tvMsgBubbleText;
    /**
     * 展示气泡前面图标
     */
    private ImageView ivBubbleIcon;
    /**
     * 手动关闭气泡
     */
    private ImageView ivBubbleClose;
    /**
     * 手动关闭气泡
     */
    private View ivBubbleCloseHot;
    /**
     * 跳往详情页按钮
     */
    private TextView tvGoto;
    /**
     * 箭头图片
     */
    private ImageView msgBubbleArrow;
    /**
     * 半透明气泡的背景
     */
    private LinearLayout llCommonMsgBubble;
    /**
     * 箭头距离左侧距离，用来指向角标
     */
    private int dArrMarginLeft;
    /**
     * 箭头距离右侧距离，用来指向角标
     */
    private int dArrMarginRight;
    /**
     * 自己自定义的偏移值
     */
    private int dx;
    /**
     * 记录当前气泡的是否可见
     */
    private boolean isVisibility;
    /**
     * 箭头的宽度
     */
    private int arrowWidth;
    /**
     * 用来关闭气泡的计时器
     */
    private CountDownTimer countDownTimer;
    /**
     * 最后一次展示的消息ID
     */
    private String lastMsgId;
    /**
     * 气泡状态回调
     */
    private OnBubbleShowStateListener mOnBubbleShowStateListener;
    /**
     * 动画缩放基点大小
     */
    private float pivotXValue;

    /**
     * Guards the exit animation's end callback so one exit animation closes the bubble only once,
     * even if its end is reported twice.
     */
    private boolean animEnd = false;
    public MsgBubbleView(Context context) {
        this(context, null);
    }

    public MsgBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 读取自定义属性.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DigitPointGroup);
        // Attributes come from the DigitPointGroup styleable; unset arrow margins default to 0,
        // which setArrowPostion reads as "not set".
        if (typedArray != null) {
            supportPad = typedArray.getBoolean(R.styleable.DigitPointGroup_dSupportPad, true);
            dArrMarginLeft = typedArray.getDimensionPixelSize(R.styleable.DigitPointGroup_dArrMarginLeft, 0);
            dArrMarginRight = typedArray.getDimensionPixelSize(R.styleable.DigitPointGroup_dArrMarginRight, 0);
            dx = typedArray.getDimensionPixelSize(R.styleable.DigitPointGroup_dx, 0);
            typedArray.recycle();
        }
        if (supportPad) {
            LayoutInflater.from(context).inflate(R.layout.view_redpoint_msg_bubble_support_pad, this);
            arrowWidth = (int) context.getResources().getDimension(R.dimen.xes_dp_value_8);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_redpoint_msg_bubble, this);
            // Example: 8 dp at density 2 gives 16 px, and the 4/5 step below makes it 16*4/5 = 12
            // px in integer math.
            arrowWidth = XesDensityUtils.dp2px(8f);
        }
        // 箭头宽度按4/5计算
        arrowWidth = arrowWidth * 4 / 5;
        tvMsgBubbleText = findViewById(R.id.tvMsgBubbleText);
        ivBubbleIcon = findViewById(R.id.ivBubbleIcon);
        ivBubbleClose = findViewById(R.id.ivBubbleClose);
        ivBubbleCloseHot = findViewById(R.id.ivBubbleCloseHot);
        tvGoto = findViewById(R.id.tvGoto);
        msgBubbleArrow = findViewById(R.id.msgBubbleArrow);
        llCommonMsgBubble = findViewById(R.id.llCommonMsgBubble);
    }

    public void setData(ObserverData data) {
        // A bubble already on screen is never replaced; the new data is dropped, not queued.
        if (getVisibility() == View.VISIBLE) {
            // 如果气泡正在展示，那么暂时不展示新的气泡：
            return;
        }
        // mData is set before the show checks, so data that is not shown still becomes the target
        // of later timer, cancel and forceGone calls.
        mData = data;
        if (mData == null) {
            setVisibility(GONE);
            return;
        }
        // lastMsgId starts null, so data with a null msgId is skipped until a non-null ID has been
        // shown; an equal msgId never shows twice in a row.
        if (mData.isShow && !TextUtils.equals(lastMsgId, mData.msgId)) {
            lastMsgId = mData.msgId;
            setVisibility(VISIBLE);
            // 气泡开始显示
            if (mOnBubbleShowStateListener != null) {
                mOnBubbleShowStateListener.onBubbleShowState(BUBBLE_STATE_START_SHOW);
            }
            // The display is reported to the manager through showSingleEvent and syncShowEvent
            // before the views are filled.
            DigitRedPointMsgManager.getInstance().showSingleEvent(mData);
            //同步数字红点的展示事件
            DigitRedPointMsgManager.getInstance().syncShowEvent(mData);
            setAlpha(1.0f);
            setBubble(mData);
            // 等待气泡自身宽度确定后再播放动画
            if (getWidth() > 0) {
                showBubbleAnim();
            } else {
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getWidth() > 0) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            showBubbleAnim();
                        }
                    }
                };
                getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
        }
    }

    private void showBubbleAnim() {
        // 展示消息气泡，展示时间为-1时不自动关闭
        startTimetCutDown();
        // The float cast avoids integer division; an arrow at left 150 px in a 300 px bubble gives
        // a pivot of 0.5, so the scale grows from the arrow.
        pivotXValue = (float) msgBubbleArrow.getLeft() / getWidth();
        MsgScaleAnimation msgScaleAnimation = new MsgScaleAnimation(getContext());
        msgScaleAnimation.msgBubbleEnterAnim(MsgBubbleView.this, pivotXValue, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation detaches it from the view.
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startTimetCutDown() {
        if (mData == null) {
            return;
        }
        // showTime -1 means no auto close; the close button that setBubble shows for that case
        // becomes the way to dismiss it.
        if (mData.showTime == -1) {
            return;
        }
        if (countDownTimer == null) {
            // showTime is in seconds and the tick interval equals the whole duration, so no useful
            // tick comes before the finish: 5 gives one 5000 ms countdown. The timer is reused
            // until stopTimer nulls it, so it keeps the duration it was built with.
            countDownTimer = new CountDownTimer(mData.showTime * 1000, mData.showTime * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                // Expiry closes through the exit-animation path and asks the manager to check for
                // another bubble.
                @Override
                public void onFinish() {
                    // 时间到达后，以非点击方式关闭气泡。
                    checkCancelBubble(false, true, 1);
                }
            };
        }
        // Attach and the enter animation may both start it; a second start must not add a second countdown.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void setBubble(ObserverData data) {
        tvMsgBubbleText.setText(data.txt);
        if (TextUtils.isEmpty(data.icon)) {
            ivBubbleIcon.setVisibility(GONE);
        } else {
            ivBubbleIcon.setVisibility(VISIBLE);
            // An empty icon URL hides the image instead of loading it.
            ImageLoader.with(getContext()).load(data.icon).into(ivBubbleIcon);
        }
        tvGoto.setText(data.btnTxt);
        // The bubble body and the button both lead to clickBubble with this data, then report the
        // click to the analytics auto-track helper.
        llCommonMsgBubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBubble(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvGoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBubble(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 如果设置为-1，那么不能自动消失，只能点击关闭或者点击后消失。
        if (data.showTime == -1) {
            ivBubbleClose.setVisibility(VISIBLE);
            ivBubbleCloseHot.setVisibility(VISIBLE);
            ivBubbleCloseHot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button skips the exit animation and passes location 2, while the
                    // other close paths pass 1.
                    cancelBubble(true, true, 2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ivBubbleClose.setVisibility(GONE);
            ivBubbleCloseHot.setVisibility(GONE);
        }
        setArrowPostion();
    }

    private void clickBubble(ObserverData data) {
        // Data without a URL ignores clicks, and the bubble stays up.
        if (data == null || TextUtils.isEmpty(data.url)) {
            // 点击时不处理
        } else {
            checkCancelBubble(true, true, 1);
            // The bubble is closed before navigating; the view's context must be an Activity,
            // otherwise the cast throws.
            StartPath.start((Activity) getContext(), data.url);
        }
    }

    /**
     * 设置箭头的位置。
     * dArrMarginRight 箭头距离右边的距离
     * dArrMarginLeft 箭头距离左边的距离
     * arrowWidth 箭头的宽度
     * dx 自定义角标跟随的偏移量
     */
    private void setArrowPostion() {
        RelativeLayout.LayoutParams params = (LayoutParams) msgBubbleArrow.getLayoutParams();
        // Exactly one side margin must be set; with both zero or both nonzero the arrow keeps the
        // position from its layout file. Example: a right margin of 40, dx 4 and arrowWidth 12
        // give a right margin of 32 px from the bubble's right edge.
        if (dArrMarginLeft == 0 && dArrMarginRight != 0) {
            // 设置箭头的位置
            params.addRule(ALIGN_RIGHT, llCommonMsgBubble.getId());
            params.setMargins(0, 0, dArrMarginRight + dx - arrowWidth, 0);
        } else if (dArrMarginLeft != 0 && dArrMarginRight == 0) {
            params.addRule(ALIGN_LEFT, llCommonMsgBubble.getId());
            params.setMargins(dArrMarginLeft + dx - arrowWidth, 0, 0, 0);
        }

        msgBubbleArrow.setLayoutParams(params);
    }

    /**
     * @param isClick         是否为点击节点
     * @param checkNextBubble true 检查是否存在其他数字角标,false 不检查是否存在其他数字角标
     * @param location        数字气泡的展示位置
     */
    private void checkCancelBubble(final boolean isClick, final boolean checkNextBubble, final int location) {
        if (isClick) {
            // 点击时直接关闭气泡，不播放退出动画。
            cancelBubble(isClick, checkNextBubble, location);
        } else {
            // Reset before each exit animation so that animation's end callback can run.
            animEnd = false;
            MsgScaleAnimation msgScaleAnimation = new MsgScaleAnimation(getContext());
            msgScaleAnimation.msgBubbleExitAnim(MsgBubbleView.this, pivotXValue, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(animEnd){return;}
                    animEnd = true;
                    clearAnimation();
                    // isClick is false on this path, so the manager is told this was an automatic
                    // close.
                    cancelBubble(isClick, checkNextBubble, location);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            // Nulling makes the next startTimetCutDown build a fresh timer from the then-current
            // showTime.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void cancelBubble(boolean isClick, boolean checkNextBubble, int location) {
        stopTimer();
        // Hiding first means any setData arriving afterwards is no longer blocked by its
        // visibility check.
        setVisibility(GONE);
        if (mData == null) {
            return;
        }
        DigitRedPointMsgManager.getInstance().cancel(location, false, isClick, checkNextBubble, mData);
        // Marking the data as not shown makes cancelBubble(String) ignore it afterwards.
        mData.isShow = false;
        // 气泡结束显示
        if (mOnBubbleShowStateListener != null) {
            mOnBubbleShowStateListener.onBubbleShowState(BUBBLE_STATE_END_SHOW);
        }
    }

    /**
     * 根据功能点来判断该bubble是否可以关闭。
     */
    public void cancelBubble(String functionId) {
        if (getVisibility() != VISIBLE) {
            // 如果气泡没有展示，不处理。
            return;
        }
        if (mData == null) {
            return;
        }
        if (!mData.isShow) {
            // 气泡设置为不展示时，不会关闭。
            return;
        }
        // Only this one function ID closes the bubble, through the exit animation and without
        // checking for a next bubble; every other ID is ignored, whatever mData.functionId holds.
        if (TextUtils.equals(functionId, "1004")) {
            // 更改气泡状态的时候，不检查气泡。
            checkCancelBubble(false, false, 1);
        }
    }

    /**
     * 功能点一致时强制隐藏气泡。
     */
    public void forceGone(String functionId) {
        if (mData == null) {
            return;
        }
        // Unlike cancelBubble, this hides without animation, manager call or listener call, and
        // leaves isShow unchanged.
        if (TextUtils.equals(functionId, mData.functionId)) {
            stopTimer();
            setVisibility(GONE);
        }
    }

    public interface OnBubbleShowStateListener {
        void onBubbleShowState(int state);
    }

    public boolean isVisibility() {
        // Mirrors the visibility tracked by setVisibility(int); setVisibility(boolean) changes
        // only this flag, not the view.
        return isVisibility;
    }

    public void setVisibility(boolean visibility) {
        isVisibility = visibility;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than GONE or INVISIBLE counts as visible.
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                isVisibility = false;
                break;
            case View.VISIBLE:
                isVisibility = true;
                break;
            default:
                isVisibility = true;
                break;
        }
        // Null until init has found the layout's views, hence the check; GONE drops the background
        // drawable and any other visibility restores it.
        if (llCommonMsgBubble != null) {
            if (visibility == GONE) {
                llCommonMsgBubble.setBackgroundResource(0);
            } else {
                llCommonMsgBubble.setBackgroundResource(R.drawable.bg_common_msg_bubble);
            }
        }
    }

    public void setDArrMarginRight(int dArrMarginRight) {
        // Only stored here; the arrow moves on the next setBubble, when setArrowPostion reads the
        // value.
        if (this.dArrMarginRight == dArrMarginRight) {
            return;
        }
        this.dArrMarginRight = dArrMarginRight;
    }

    public void setDArrMarginLeft(int dArrMarginLeft) {
        if (this.dArrMarginLeft == dArrMarginLeft) {
            return;
        }
        this.dArrMarginLeft = dArrMarginLeft;
    }

    public void setOnBubbleShowStateListener(OnBubbleShowStateListener onBubbleShowStateListener) {
        mOnBubbleShowStateListener = onBubbleShowStateListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching while a bubble is still showing restarts its countdown, which
        // onDetachedFromWindow had stopped.
        if (getVisibility() == VISIBLE && mData != null && mData.isShow) {
            startTimetCutDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the countdown from closing a bubble that is no longer on
        // screen.
        stopTimer();
        super.onDetachedFromWindow();
    }
}
