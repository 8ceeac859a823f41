/*
 * Runs a chat panel with a scrolling message list, an input hint, and two emoji hot-word bars, and
 * switches between the bars when an interactive mode is toggled. setOnInteract drives the switch:
 * entering fades the list out and, after 200 ms, slides the main bar down so its end listener can
 * swap in the second bar; leaving reverses this and calls updateStatus. updateStatus reads
 * mChatStatus to decide muting, and setInputState applies that decision to the input hint and the
 * emoji button. Each send starts CountRun, which displays the 5-second cooldown that checkSendMsg
 * also enforces. Two lazily built popups offer the full hot-word list and the hot words after the
 * first three.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotItemClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.QualityHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.ThreeHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息视图
 */
public class LiveMessageQualityView extends BaseLiveMessageView {

    /**
     * Grid inside mCommonWordMoreWindow; it is bound only in initCommonWordMore, so it stays null
     * until the more button is first tapped.
     */
    protected RecyclerView rvCommonMoreWord;
    /**
     * Icons of the quick hot-word buttons created by changeInteract; enableMoreMsg and
     * disableMoreMsg change their alpha together. It is filled only while the quick row is empty,
     * so it gains no duplicates across mode switches.
     */
    ArrayList<ImageView> imageViews = new ArrayList<>();
    protected ConstraintLayout liveBusinessClHotWord;
    protected LinearLayout liveBusinessLlHotWord;
    protected ConstraintLayout liveBusinessClMoreHotWord;
    protected ImageView ivHotwordMore;
    protected TextView ivInput;
    protected ImageView ivHotword;
    protected ThreeMsgAdapter mMsgAdapter;
    /**
     * Built by initHotWordMoreAdapter from the hot words after the first three.
     */
    protected RecyclerView.Adapter mHotWordMoreAdapter;
    /**
     * Created on the first send and then reused; removeCountRunCallback stops its ticks but keeps
     * the instance, so a non-null value only means a send has happened.
     */
    private CountRun countRun;
    protected boolean lastOpenChat = true;
    /**
     * Set true at the end of every updateStatus call.
     */
    protected boolean hasInit;
    /**
     * Whether chatting is currently allowed. setInputState writes it, and updateStatus forces it
     * true in the unmuted branch; changeInteract and the main bar's end listener read it to decide
     * whether the second bar may appear.
     */
    protected boolean enableMsg = true;
    /**
     * Current mode set by setOnInteract. The spring end listeners read it when they fire, so a
     * mode change during an animation changes where that animation's hand-off lands.
     */
    protected boolean isInteract = false;
    /**
     * Filter type from the previous switchChatFilter call, used to announce leaving the
     * teacher-only filter (type 1).
     */
    protected int lastFilterType;
    /**
     * Reassigned in the constructor to the runtime class name, so subclasses log under their own
     * name.
     */
    protected String TAG = LiveMessageQualityView.class.getSimpleName();
    /**
     * Posted 200 ms after entering interactive mode so the message list fade-out starts first;
     * removed when leaving the mode or when input becomes disabled.
     */
    Runnable interactRun = new Runnable() {
        @Override
        public void run() {
            changeInteract();
        }
    };
    /**
     * Popup opened by ivHotwordMore listing the hot words from index 3 on.
     */
    protected PopupWindow mCommonWordMoreWindow;
    /**
     * Window coordinates last used to show mCommonWordMoreWindow, computed in the more button's
     * click handler.
     */
    protected int mPopWinOffXMore, mPopWinOffYMore;

    /**
     * The spring animations created here target liveBusinessClHotWord and
     * liveBusinessClMoreHotWord, so initViews must already have bound those views when this body
     * runs.
     */
    public LiveMessageQualityView(Context context, IMsgProvider iMsgProvider, ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(context, iMsgProvider, liveMessageEntities);
        TAG = getClass().getSimpleName();
        Resources resources = context.getResources();
        // Four name colours are taken from the mine, other, other and system colour resources;
        // indices 1 and 2 share one colour.
        nameColors[0] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE);
        nameColors[1] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_OTHER);
        nameColors[2] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_OTHER);
        nameColors[3] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_SYS);
        initHotWord();
        float startV = 0;
        // Out animations push a bar 28 dp down from its resting place, and in animations return it
        // to translation 0.
        int dp = XesDensityUtils.dp2px(28);
        hotSpringAnimationOut = new SpringAnimation(liveBusinessClHotWord, SpringAnimation.TRANSLATION_Y, dp);
        // Stiffness 256 with damping ratio 1.0 gives a critically damped spring, so the bar
        // settles without overshoot; all four bar springs and both fades use these values.
        hotSpringAnimationOut.getSpring().setStiffness(256f);
        hotSpringAnimationOut.getSpring().setDampingRatio(1.0f);
        hotSpringAnimationOut.setStartVelocity(startV);
        hotSpringAnimationIn = new SpringAnimation(liveBusinessClHotWord, SpringAnimation.TRANSLATION_Y, 0);
        hotSpringAnimationIn.getSpring().setStiffness(256f);
        hotSpringAnimationIn.getSpring().setDampingRatio(1.0f);
        hotSpringAnimationIn.setStartVelocity(startV);

        moreHotSpringAnimationOut = new SpringAnimation(liveBusinessClMoreHotWord, SpringAnimation.TRANSLATION_Y, dp);
        moreHotSpringAnimationOut.getSpring().setStiffness(256f);
        moreHotSpringAnimationOut.getSpring().setDampingRatio(1.0f);
        moreHotSpringAnimationOut.setStartVelocity(startV);
        moreHotSpringAnimationIn = new SpringAnimation(liveBusinessClMoreHotWord, SpringAnimation.TRANSLATION_Y, 0);
        moreHotSpringAnimationIn.getSpring().setStiffness(256f);
        moreHotSpringAnimationIn.getSpring().setDampingRatio(1.0f);
        moreHotSpringAnimationIn.setStartVelocity(startV);

        // Fires when the main bar stops sliding down, also when cancelled. In interactive mode
        // with chat enabled it hands over to the second bar and slides that bar in; in every other
        // case it snaps the main bar back to translation 0 so it is not left offset.
        hotSpringAnimationOut.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                XesLog.dt(TAG, "onAnimationEnd1:canceled=" + canceled + ",isInteract=" + isInteract + "," + enableMsg);
                if (mChatStatus != null) {
                    XesLog.dt(TAG, "onAnimationEnd1:AnswerQuestion=" + mChatStatus.getAnswerQuestionStatus());
                }
                if (isInteract) {
                    if (enableMsg) {
                        liveBusinessClHotWord.setVisibility(View.GONE);
                        liveBusinessClMoreHotWord.setVisibility(View.VISIBLE);
                        moreHotSpringAnimationIn.start();
                    } else {
                        // Chat was disabled while the bar was moving, so the main bar is restored
                        // instead of being swapped out.
                        liveBusinessClHotWord.setVisibility(View.VISIBLE);
                        liveBusinessClHotWord.setTranslationY(0);
                    }
                } else {
                    liveBusinessClHotWord.setVisibility(View.VISIBLE);
                    liveBusinessClHotWord.setTranslationY(0);
                    liveBusinessClMoreHotWord.setVisibility(View.GONE);
                }
            }
        });
        // Mirror of the listener above. When the second bar finishes sliding down in
        // non-interactive mode, the main bar is shown and slid back to 0 from its offset; if the
        // mode flipped back to interactive meanwhile, the second bar is reset in place.
        moreHotSpringAnimationOut.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                XesLog.dt(TAG, "onAnimationEnd2:canceled=" + canceled + ",isInteract=" + isInteract + "," + enableMsg);
                if (!isInteract) {
                    liveBusinessClHotWord.setVisibility(View.VISIBLE);
                    liveBusinessClMoreHotWord.setVisibility(View.GONE);
                    hotSpringAnimationIn.start();
                } else {
                    liveBusinessClHotWord.setVisibility(View.GONE);
                    liveBusinessClMoreHotWord.setTranslationY(0);
                    liveBusinessClMoreHotWord.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initViews() {
        // Binds the message list, both hot-word bars, the quick-word row and the input hint; the
        // constructor's springs and most methods here use these without null checks.
        super.initViews();
        rvMessage = (RecyclerView) findViewById(R.id.rv_live_business_message);
        ivHotword = (ImageView) findViewById(R.id.live_business_iv_hot_word);
        ivHotwordMore = (ImageView) findViewById(R.id.live_business_iv_hot_word_more);
        ivInput = (TextView) findViewById(R.id.live_business_iv_msg_input);
        liveBusinessLlHotWord = (LinearLayout) findViewById(R.id.live_business_ll_hot_word);
        liveBusinessClHotWord = (ConstraintLayout) findViewById(R.id.live_business_cl_hot_word);
        liveBusinessClMoreHotWord = (ConstraintLayout) findViewById(R.id.live_business_cl_hot_word_more);
    }

    /**
     * Chat list that is faded out in interactive mode; setTopHeight moves it through its top
     * margin.
     */
    protected RecyclerView rvMessage;

    /**
     * Builds a standalone button that flips interactive mode on each click and relabels itself
     * with the mode it just entered ("互动" interactive, "非互动" non-interactive). It starts labelled
     * non-interactive regardless of isInteract.
     */
    public Button getTestBt() {
        Button button = new Button(mContext);
        button.setText("非互动");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInteract) {
                    button.setText("非互动");
                    setOnInteract(false);
                } else {
                    button.setText("互动");
                    setOnInteract(true);
                }
                // Reports the click to the Sensors Data analytics helper once the action is done.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return button;
    }

    /**
     * Entering fades the list out at once and defers the bar swap by 200 ms through interactRun.
     * Leaving removes a pending interactRun, so toggling on and off within 200 ms never reaches
     * changeInteract. It then reverses the bars and re-applies the mute state through
     * updateStatus.
     */
    @Override
    public void setOnInteract(boolean isInteract) {
        this.isInteract = isInteract;
        if (isInteract) {
            fadeOut(rvMessage);
            LiveMainHandler.postDelayed(interactRun, 200);
        } else {
            LiveMainHandler.removeCallbacks(interactRun);
            changeNoInteract();
            updateStatus();
        }
    }

    /**
     * Does nothing while chat is disabled, which leaves the main bar in place. Otherwise it starts
     * the hand-off to the second bar and builds the quick-word row the first time.
     */
    private void changeInteract() {
        if (!enableMsg) {
            return;
        }
        // The constructor sets both animations, so normally the main bar is made visible, any
        // second-bar slide-out is cancelled, and the main bar slides down so its end listener can
        // reveal the second bar.
        if (hotSpringAnimationOut != null && moreHotSpringAnimationOut != null) {
            liveBusinessClHotWord.setVisibility(View.VISIBLE);
            liveBusinessClMoreHotWord.setVisibility(View.GONE);
            moreHotSpringAnimationOut.cancel();
            hotSpringAnimationOut.start();
        } else {
            liveBusinessClMoreHotWord.setVisibility(View.VISIBLE);
            liveBusinessClHotWord.setVisibility(View.GONE);
        }
        // The full hot-word popup is anchored to the main bar's button, so it is closed when that
        // bar leaves.
        if (mCommonWordWindow != null && mCommonWordWindow.isShowing()) {
            mCommonWordWindow.dismiss();
        }
        // Built only while the row is empty, so later switches reuse the first views. Only hot
        // words 0 to 2 get a quick button; the rest appear in the more popup.
        if (liveBusinessLlHotWord.getChildCount() == 0) {
            for (int i = 0; i < mHotWordRes.size(); i++) {
                if (i < 3) {
                    final EmojiBean emojiBean = mHotWordRes.get(i);
                    Bitmap bmp = EmojiHelper.getImageBitmap(emojiBean.name);
                    RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_live_business_quality_msg_hot, liveBusinessLlHotWord, false);
                    final ImageView iv = (ImageView) inflate.findViewById(R.id.iv_item_live_business_hot_word);
                    iv.setImageBitmap(bmp);
                    imageViews.add(iv);
                    addBusinessHotWordLayout(inflate);
                    // A quick tap sends the word's text at once and dims every quick icon through
                    // disableMoreMsg. A delayed enableMoreMsg on the main handler restores them 5
                    // seconds later.
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disableMoreMsg();
                            AppMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enableMoreMsg();
                                }
                            }, 5000);
                            buildMsgAndSend(emojiBean.text);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /*
      以等权重添加热词子 view
     */
    protected void addBusinessHotWordLayout(View child) {
        // With weight 1 on each wrap_content child, the row's spare width is split evenly among
        // the quick buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        liveBusinessLlHotWord.addView(child, layoutParams);
    }

    /**
     * Restores full icon opacity (255) and re-enables the more button and the quick row.
     */
    private void enableMoreMsg() {
        ivHotwordMore.setEnabled(true);
        liveBusinessLlHotWord.setEnabled(true);
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageAlpha(255);
        }
    }

    private void disableMoreMsg() {
        ivHotwordMore.setEnabled(false);
        liveBusinessLlHotWord.setEnabled(false);
        for (int i = 0; i < imageViews.size(); i++) {
            // (int) (0.5f * 255) evaluates to 127, about half opacity.
            imageViews.get(i).setImageAlpha((int) (0.5f * 255));
        }
    }

    /**
     * Reverse hand-off: the second bar slides down and its end listener brings the main bar back
     * up. The more popup is closed, and the message list fades back in.
     */
    private void changeNoInteract() {
        if (hotSpringAnimationOut != null && moreHotSpringAnimationOut != null) {
            liveBusinessClMoreHotWord.setVisibility(View.VISIBLE);
            liveBusinessClHotWord.setVisibility(View.GONE);
            hotSpringAnimationOut.cancel();
            moreHotSpringAnimationOut.start();
        } else {
            liveBusinessClMoreHotWord.setVisibility(View.GONE);
            liveBusinessClHotWord.setVisibility(View.VISIBLE);
        }
        if (mCommonWordMoreWindow != null && mCommonWordMoreWindow.isShowing()) {
            mCommonWordMoreWindow.dismiss();
        }
        fadeIn(rvMessage);
    }

    protected SpringAnimation hotSpringAnimationOut;
    protected SpringAnimation hotSpringAnimationIn;
    protected SpringAnimation moreHotSpringAnimationOut;
    protected SpringAnimation moreHotSpringAnimationIn;

    @Override
    public int getLayoutId() {
        return R.layout.live_business_quality_msg_layout_v2;
    }

    @Override
    protected void initMsgRecycleView() {
        // The list runs top to bottom over the shared liveMessageEntities. With more than one
        // entry it jumps to the newest; with zero or one entry the top already shows everything.
        msgColors = new int[]{0xFF999999, 0xFF333333, 0xFF333333};
        mMsgAdapter = new ThreeMsgAdapter(liveMessageEntities, nameColors, msgColors, null);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvMessage.setAdapter(mMsgAdapter);
        if (liveMessageEntities.size() > 1) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void initListener() {
        ivHotword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked during the send cooldown, where checkSendMsg shows a toast instead. On
                // later taps the popup toggles between shown and dismissed.
                if (!checkSendMsg()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mCommonWordWindow == null) {
                    initCommonWord();
                }

                if (mCommonWordWindow.isShowing()) {
                    mCommonWordWindow.dismiss();
                } else {
                    // Example at density 2: icon at x 600 with width 40 and list width 500 gives
                    // popup width 520 and offX = 600 - 520 + 40 + 14 = 134, so the popup's right
                    // edge sits 7 dp past the icon's right edge.
                    int width = rvMessage.getWidth() + XesDensityUtils.dp2px(10);
                    mCommonWordWindow.setWidth(width);
                    int[] positions = new int[2];
                    ivHotword.getLocationInWindow(positions);
                    int offX = positions[0] - width + ivHotword.getWidth() + XesDensityUtils.dp2px(7);
                    // Uses the height measured in initCommonWord to place the popup above the
                    // icon, overlapping it by 5 dp.
                    int offY = positions[1] - mCommonWordWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(5);
                    mPopWinOffX = offX;
                    mPopWinOffY = offY;
                    mCommonWordWindow.showAtLocation(ivHotword, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivHotwordMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonWordMoreWindow == null) {
                    initCommonWordMore();
                }
                if (mCommonWordMoreWindow.isShowing()) {
                    mCommonWordMoreWindow.dismiss();
                } else {
                    int[] positions = new int[2];
                    ivHotwordMore.getLocationInWindow(positions);
                    // Centres the popup over the icon: with icon x 300 and width 40 and popup
                    // width 200, offX = 300 - (100 - 20) = 220, so both centres are at x 320.
                    int offX = positions[0] - (mCommonWordMoreWindow.getContentView().getMeasuredWidth() / 2 - ivHotwordMore.getWidth() / 2);
                    int offY = positions[1] - mCommonWordMoreWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(3);
                    mPopWinOffXMore = offX;
                    mPopWinOffYMore = offY;
                    mCommonWordMoreWindow.showAtLocation(ivHotwordMore, Gravity.NO_GRAVITY, mPopWinOffXMore, mPopWinOffYMore);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // isTouch stays true from finger down until up or cancel; returning false lets the
                // list still scroll normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouch = false;
                }
                return false;
            }
        });
        ivInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (!checkSendMsg()) {
                    return;
                }
                // The input panel opens only outside the cooldown and only when mInputAction has
                // been set.
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });
    }


    @Override
    public void setTopHeight(int height) {
        // Moves the message list down by height pixels; the cast requires the list's parent to be
        // a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rvMessage.getLayoutParams();
        layoutParams.topMargin = height;
        rvMessage.setLayoutParams(layoutParams);
    }

    @Override
    protected void displayMsg(LiveMsgEntity text) {
        // Redraws the whole list, then follows the newest message unless the user is holding the
        // list, so reading older messages is not interrupted.
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void refreshList() {
        // Same refresh-and-follow rule as displayMsg, applied after the base class refresh.
        super.refreshList();
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    protected int getHotLayout() {
        return super.getHotLayout();
    }

    @Override
    protected void initCommonWord() {
        // Builds the full hot-word popup: focusable, with a transparent background and outside
        // touches enabled, so a tap outside closes it.
        View contentView = View.inflate(mContext, R.layout.live_business_ps_hotword_popwindow_layout_3v3, null);
        mCommonWordWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mCommonWordWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCommonWordWindow.setOutsideTouchable(true);
        rvCommonWord = (RecyclerView) contentView.findViewById(R.id.live_business_lv_hotword);
        // Shows the hot words in two columns.
        rvCommonWord.setLayoutManager(new GridLayoutManager(mContext, 2));
        initHotWordAdapter();
        rvCommonWord.setAdapter(mHotWordAdapter);
        initHotRecycleView();
        // Measuring with unspecified size lets the click handler read the content's measured
        // height before the first show.
        contentView.measure(0, 0);
    }


    private void initCommonWordMore() {
        // Same construction as initCommonWord but with one column and only hot words from index 3
        // on; with three or fewer hot words the list is empty.
        View contentView = View.inflate(mContext, R.layout.live_business_ps_hotword_popwindow_layout_3v3, null);
        mCommonWordMoreWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mCommonWordMoreWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCommonWordMoreWindow.setOutsideTouchable(true);
        rvCommonMoreWord = (RecyclerView) contentView.findViewById(R.id.live_business_lv_hotword);
        rvCommonMoreWord.setLayoutManager(new GridLayoutManager(mContext, 1));
        initHotWordMoreAdapter();
        rvCommonMoreWord.setAdapter(mHotWordMoreAdapter);
        initHotRecycleViewMore();
        contentView.measure(0, 0);
    }


    @Override
    protected void initHotWordAdapter() {
        // A tap sends that word's text; the popup closes only when buildMsgAndSend reports
        // success, so a rejected send leaves it open.
        mHotWordAdapter = new QualityHotWordAdapter(mHotWordRes, new HotItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String msg = mHotWordRes.get(position).text;
                if (buildMsgAndSend(msg, true)) {
                    mCommonWordWindow.dismiss();
                }
            }
        });
    }

    private void initHotWordMoreAdapter() {
        // Copy taken when the popup is first built; positions index this copy, so position 0 is
        // hot word 3.
        final ArrayList<EmojiBean> list = new ArrayList<>();
        for (int i = 3; i < mHotWordRes.size(); i++) {
            list.add(mHotWordRes.get(i));
        }
        mHotWordMoreAdapter = new ThreeHotWordAdapter(list, new HotItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String msg = list.get(position).text;
                if (buildMsgAndSend(msg, true)) {
                    mCommonWordMoreWindow.dismiss();
                }

            }
        });
    }


    @Override
    protected void initHotRecycleView() {
        rvCommonWord.setBackgroundResource(R.drawable.live_business_quality_hotword_bg_v2);
        // The divider's right padding is 14 dp when the system display density is 2 or more,
        // otherwise 16 dp.
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, 0x19878E9A);
        recyclerViewDivider.setPadding(XesDensityUtils.dp2px(10), 0,
                XesDensityUtils.dp2px(Resources.getSystem().getDisplayMetrics().density >= 2 ? 14 : 16), 0);
        rvCommonWord.addItemDecoration(recyclerViewDivider);

    }

    private void initHotRecycleViewMore() {
        rvCommonMoreWord.setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg);
        // Uses the 3v3 background and a different divider argument from the main popup.
        rvCommonMoreWord.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2, 0x19878E9A));
    }

    @Override
    protected void switchChatFilter(int lastFilterType1) {
        // Posts system notices into the chat. Changing from 1 to 2 posts "关闭只看老师" (teacher-only
        // off) then "查看本组聊天消息" (group chat). Changing from 0 to 0 posts only "查看本班聊天消息" (class
        // chat), and does so again on each call.
        if (lastFilterType1 == 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder("只看老师");
            addMessage(new LiveMsgEntity(3, "系统通知", builder));
        } else {
            if (lastFilterType == 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder("关闭只看老师");
                addMessage(new LiveMsgEntity(3, "系统通知", builder));
            }
            String tip = "查看本班聊天消息";
            if (lastFilterType1 == 2) {
                tip = "查看本组聊天消息";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);
            addMessage(new LiveMsgEntity(3, "系统通知", builder));
        }
        lastFilterType = lastFilterType1;
    }

    @Override
    protected void setInputState(boolean enable, String hint) {
        // On a change from enabled to disabled, the pending mode switch is cancelled and the full
        // hot-word popup is closed.
        boolean old = this.enableMsg;
        this.enableMsg = enable;
        if (old && !enable) {
            XesLog.dt(TAG, "setInputState");
            LiveMainHandler.removeCallbacks(interactRun);
            if (mCommonWordWindow != null && mCommonWordWindow.isShowing()) {
                mCommonWordWindow.dismiss();
            }
        }
        if (ivInput != null && ivHotword != null) {
            // Views change only when the enabled state actually differs, so a second call with
            // false keeps the first hint; updateStatus therefore writes the all-mute hint itself
            // afterwards.
            if (ivInput.isEnabled() != enable) {
                ivInput.setEnabled(enable);
                ivHotword.setEnabled(enable);
                if (enable) {
                    ivInput.setText(hint);
                    ivInput.setTextColor(0xFF999999);
                    ivHotword.setAlpha(1);
                    ivHotword.setImageResource(R.drawable.live_business_msg_newmod_quality_expression_enable);
                    // When input is enabled and answer status is 2, voice input is also disabled;
                    // mChatStatus must be non-null here.
                    if (mChatStatus.getAnswerQuestionStatus() == 2) {
                        disableVoiceInput(true);
                    }
                } else {
                    ivInput.setText(hint);
                    ivInput.setTextColor(0xFF999999);
                    ivHotword.setAlpha(0.6f);
                    ivHotword.setImageResource(R.drawable.live_business_msg_newmod_quality_expression_disenable);
                }
            }
        }
    }

    /**
     * 根据聊天状态刷新输入框和热词区域
     */
    @Override
    protected void updateStatus() {
        // Checked in priority order: answer status 1 beats the teacher mute, which beats the
        // all-member mute, and chat is enabled only when none applies. Each muted branch stops the
        // countdown first, so a pending CountRun tick cannot overwrite the mute hint.
        if (mChatStatus.getAnswerQuestionStatus() == 1) {
            if (countRun != null) {
                removeCountRunCallback();
            }
            // Status 1 puts the main bar back at rest, whatever mode animation was running.
            liveBusinessClHotWord.setVisibility(View.VISIBLE);
            liveBusinessClHotWord.setTranslationY(0);
            liveBusinessClMoreHotWord.setVisibility(View.GONE);
            ivInput.setVisibility(View.VISIBLE);
            ivHotword.setVisibility(View.VISIBLE);
            if (mChatStatus.isQu()) {
                setInputState(false, "答题中禁言");
            } else {
                setInputState(false, "互动中禁言");
            }
        } else if (mChatStatus.isDisable()) {
            if (countRun != null) {
                removeCountRunCallback();
            }
            setInputState(false, "老师已禁言");
        } else if (!mChatStatus.isOpenChat()) {
            if (countRun != null) {
                removeCountRunCallback();
            }
            setInputState(false, "全员禁言");
            // Needed because setInputState leaves the text alone when input was already disabled.
            ivInput.setText("全员禁言");
        } else {
            // Set before changeInteract, which returns early while enableMsg is false.
            enableMsg = true;
            if (isInteract) {
                rvMessage.setVisibility(View.GONE);
                changeInteract();
            } else {
                changeNoInteract();
                setInputState(true, "说点什么");
            }
        }
        hasInit = true;
        XesLog.dt(TAG, "updateStatus:enableMsg=" + enableMsg + ",isInteract=" + isInteract + ",vs=" + liveBusinessClHotWord.getVisibility());
    }

    /**
     * Stopping the countdown also restores the enabled icon and the default hint while input is
     * enabled. Callers then apply their own mute state afterwards.
     */
    protected void removeCountRunCallback() {
        if (countRun != null) {
            LiveMainHandler.removeCallbacks(countRun);
            // A null ivInput is treated like an enabled one, so the icon and hint are still
            // restored.
            if (ivInput == null || ivInput.isEnabled()) {
                setHotWordResId(true);
            }
        }
    }

    //修改全员禁言，老师禁言和解禁时的图片和文字
    protected void setHotWordResId(boolean b) {
        if (ivHotword != null) {
            ivHotword.setImageResource(b ? R.drawable.live_business_msg_newmod_quality_expression_enable : R.drawable.live_business_msg_newmod_quality_expression_disenable);
        }
        if (ivInput != null) {
            // Only the enabled case rewrites the hint; with false the current text, such as a
            // countdown, is kept.
            if (b) {
                ivInput.setText("说点什么");
            }
        }
    }

    @Override
    public void onSendMessage(String user, String message, Map<String, String> header) {
        // Restarts the cooldown display on each send. Any pending tick is removed so only one
        // chain of CountRun posts exists, and the first tick is posted to run next on the main
        // handler.
        if (countRun == null) {
            countRun = new CountRun();
        } else {
            LiveMainHandler.removeCallbacks(countRun);
        }
        LiveMainHandler.post(countRun);
    }

    /**
     * Ticks once a second from mChatStatus.getLastSendTime(), which must already hold the new send
     * time.
     */
    private class CountRun implements Runnable {

        @Override
        public void run() {
            // Example: 1200 ms after a send, leftTime is 3800, and integer division gives 3 + 1,
            // shown as "4秒不可发言" (4 seconds before speaking). Ticks repeat until leftTime reaches 0
            // or less.
            long leftTime = (5000) - (System.currentTimeMillis() - mChatStatus.getLastSendTime());
            ivInput.setText(leftTime / 1000L + 1 + "秒不可发言");
            if (leftTime > 0) {
                setHotWordResId(false);
                LiveMainHandler.postDelayed(countRun, 1000);
            } else {
                if (ivInput.isEnabled()) {
                    ivInput.setText("说点什么");
                }
                // Cooldown over: the enabled icon and the default hint come back.
                setHotWordResId(true);
            }
        }
    }

    private boolean checkSendMsg() {
        // Example: 1200 ms after a send, 3800 / 1000 gives "3秒后才能再次发言". At 4300 ms, 700 / 1000 is
        // 0 and is raised to 1, so the toast never shows 0.
        if (System.currentTimeMillis() - mChatStatus.getLastSendTime() < ((5000))) {
            long m = ((5000) - System.currentTimeMillis() + mChatStatus.getLastSendTime()) / 1000L;
            if (m <= 0) {
                m = 1;
            }
            BigLiveToast.showToast(m + "秒后才能再次发言", true);
            return false;
        }
        return true;
    }

    /**
     * Latest fade-out, kept so fadeIn can cancel it.
     */
    private SpringAnimation fadeOutAnimation;

    public void fadeIn(final View view) {
        // Cancelling notifies the fade-out's end listener, which sets the view GONE. Visibility is
        // therefore set to VISIBLE only after the cancel.
        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
        }
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        SpringAnimation
                animation = new SpringAnimation(view, SpringAnimation.ALPHA, 1);
        animation.getSpring().setStiffness(256f);
        animation.getSpring().setDampingRatio(1.0f);
        animation.setStartVelocity(0);
        animation.start();
    }

    public void fadeOut(final View view) {
        // Always starts from full opacity. The view becomes GONE when the spring ends, so the
        // faded list stops taking touches.
        view.setAlpha(1);
        SpringAnimation animation = new SpringAnimation(view, SpringAnimation.ALPHA, 0);
        fadeOutAnimation = animation;
        animation.getSpring().setStiffness(256f);
        animation.getSpring().setDampingRatio(1.0f);
        animation.setStartVelocity(0);
        animation.start();
        // A listener added right after start is still notified, since the spring ends on a later
        // frame.
        animation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                view.setVisibility(View.GONE);
            }
        });
    }

}
