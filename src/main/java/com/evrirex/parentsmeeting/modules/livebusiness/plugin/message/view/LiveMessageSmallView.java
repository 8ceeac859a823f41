/*
 * Drives the small-class live chat bar: an input hint, an emoji hot-word button with its popup, a
 * hand-raise button, and a strip of up to three quick emoji with a second popup for the remaining
 * ones. Its message-adding and display overrides are empty. updateStatus reads the shared chat
 * status and either mutes input with a matching hint or enables it. When chat is open, it swaps
 * between the plain hot-word strip and the interaction strip using paired spring slide animations,
 * whose end listeners finish each swap. Interaction mode starts after a 200 ms delay and ends at
 * once. Each send starts a five-second countdown that disables input. Hand-raise requests go
 * through SmallHandUp, and their results go to HandUpView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.HandUpOpt;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotItemClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.QualityHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.ThreeHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.HandUpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.SmallHandUp;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.HandUpView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 小班直播消息View
 */
public class LiveMessageSmallView extends BaseLiveMsgShowView {
    private LinearLayout liveBusinessLlHotWord;
    private ConstraintLayout liveBusinessClHotWord;
    private ConstraintLayout liveBusinessClMoreHotWord;
    /**
     * Whether chat input is currently allowed; setInputState keeps it current. changeInteract and
     * the slide-out end listener read it to decide whether the interaction strip may appear.
     */
    boolean enableMsg = true;
    /**
     * Image views of the quick emoji buttons, filled once when the strip is first built, so that
     * enableMoreMsg and disableMoreMsg can dim or restore them all together.
     */
    ArrayList<ImageView> imageViews = new ArrayList<>();
    private int lastFilterType;
    private boolean lastOpenChat = true;

    private ImageView ivHotword;
    private ImageView ivHandUp;
    private TextView ivInput;
    private ImageView ivHotwordMore;
    protected PopupWindow mCommonWordMoreWindow;
    private int mPopWinOffXMore;
    private int mPopWinOffYMore;
    protected RecyclerView.Adapter mHotWordMoreAdapter;
    protected RecyclerView rvCommonMoreWord;
    private SmallHandUp smallHandUp;
    private HandUpView handUpView;
    /**
     * Current interaction mode as last set by setOnInteract. The animation end listeners read it
     * when a slide finishes, so they follow the latest mode even if it changed mid-animation.
     */
    private boolean isInteract = false;
    private String TAG = "LiveMessageQualityView";

    public LiveMessageSmallView(
            Context context, IMsgProvider liveMessager, ArrayList<LiveMsgEntity> mTopKeepItems) {
        super(context, liveMessager, mTopKeepItems);
        Resources res = context.getResources();
        // Index 0 holds the colour for the user's own name, 1 and 2 the colour for other names,
        // and 3 the colour for system entries.
        nameColors[0] = res.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE);
        nameColors[1] = res.getColor(R.color.COLOR_MSG_TYPE_PS_OTHER);
        nameColors[2] = res.getColor(R.color.COLOR_MSG_TYPE_PS_OTHER);
        nameColors[3] = res.getColor(R.color.COLOR_MSG_TYPE_PS_SYS);

        initHotWord();

        // 28 dp below the resting position is the hidden spot for both strips, and zero is the
        // resting spot. The animations bind to the containers found in initViews, so those fields
        // must already hold views here.
        float hiddenOffset = XesDensityUtils.dp2px(28);
        hotSpringAnimationOut = new SpringAnimation(liveBusinessClHotWord, DynamicAnimation.TRANSLATION_Y, hiddenOffset);
        hotSpringAnimationOut.getSpring().setStiffness(256f);
        hotSpringAnimationOut.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        hotSpringAnimationOut.setStartVelocity(0);
        float visibleOffset = 0;
        hotSpringAnimationIn = new SpringAnimation(liveBusinessClHotWord, DynamicAnimation.TRANSLATION_Y, visibleOffset);
        hotSpringAnimationIn.getSpring().setStiffness(256f);
        hotSpringAnimationIn.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        hotSpringAnimationIn.setStartVelocity(0);

        moreHotSpringAnimationOut = new SpringAnimation(liveBusinessClMoreHotWord, DynamicAnimation.TRANSLATION_Y, hiddenOffset);
        moreHotSpringAnimationOut.getSpring().setStiffness(256f);
        moreHotSpringAnimationOut.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        moreHotSpringAnimationOut.setStartVelocity(0);
        moreHotSpringAnimationIn = new SpringAnimation(liveBusinessClMoreHotWord, DynamicAnimation.TRANSLATION_Y, visibleOffset);
        moreHotSpringAnimationIn.getSpring().setStiffness(256f);
        moreHotSpringAnimationIn.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        moreHotSpringAnimationIn.setStartVelocity(0);
        // Runs after the plain strip has slid out. In interaction mode with chat enabled, it hides
        // the plain strip and slides the interaction strip in. If chat was disabled meanwhile, the
        // plain strip is put back in place. Outside interaction mode, the plain strip is restored
        // and the interaction strip hidden.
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
        // Runs after the interaction strip has slid out. If interaction has ended, the plain strip
        // is shown and slides back in. Otherwise the interaction strip is reset to rest and stays
        // visible, which undoes a slide that the mode no longer calls for.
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

    public void setSmallHandUp(SmallHandUp smallHandUp) {
        this.smallHandUp = smallHandUp;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivHotword = (ImageView) findViewById(R.id.live_business_iv_hot_word);
        ivHandUp = (ImageView) findViewById(R.id.live_business_iv_hand_up);
        ivHotwordMore = (ImageView) findViewById(R.id.live_business_iv_hot_word_more);
        ivInput = (TextView) findViewById(R.id.live_business_iv_msg_input);
        liveBusinessLlHotWord = (LinearLayout) findViewById(R.id.live_business_ll_hot_word);
        liveBusinessClHotWord = (ConstraintLayout) findViewById(R.id.live_business_cl_hot_word);
        liveBusinessClMoreHotWord = (ConstraintLayout) findViewById(R.id.live_business_cl_hot_word_more);
        // HandUpView keeps the hand-raise button's own state; the click handler and onRecHandUp
        // below depend on it.
        handUpView = new HandUpView(ivHandUp);
    }

    /**
     * Builds a button that toggles interaction mode on each click. Its label is set to the mode
     * that results from the click.
     */
    public Button getTestBt() {
        Button bt = new Button(mContext);
        bt.setText("非互动");
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInteract) {
                    bt.setText("非互动");
                    setOnInteract(false);
                } else {
                    bt.setText("互动");
                    setOnInteract(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return bt;
    }

    @Override
    public void setOnInteract(boolean isInteract) {
        this.isInteract = isInteract;
        if (isInteract) {
            LiveMainHandler.postDelayed(interactRun, 200);
        } else {
            LiveMainHandler.removeCallbacks(interactRun);
            changeNoInteract();
            updateStatus();
        }
    }

    Runnable interactRun = new Runnable() {
        @Override
        public void run() {
            changeInteract();
        }
    };

    /**
     * Does nothing while chat is disabled. Otherwise it shows the plain strip and starts its
     * slide-out, and the end listener then brings the interaction strip in.
     * moreHotSpringAnimationOut is cancelled first so its end listener cannot fight this swap. The
     * hot-word popup is also closed.
     */
    private void changeInteract() {
        if (!enableMsg) {
            return;
        }
        if (hotSpringAnimationOut != null && moreHotSpringAnimationOut != null) {
            liveBusinessClHotWord.setVisibility(View.VISIBLE);
            liveBusinessClMoreHotWord.setVisibility(View.GONE);
            moreHotSpringAnimationOut.cancel();
            hotSpringAnimationOut.start();
        } else {
            liveBusinessClMoreHotWord.setVisibility(View.VISIBLE);
            liveBusinessClHotWord.setVisibility(View.GONE);
        }
        if (mCommonWordWindow != null && mCommonWordWindow.isShowing()) {
            mCommonWordWindow.dismiss();
        }
        // The quick emoji row is built only when it has no children, so repeated entries into
        // interaction mode reuse it. Only indices 0 to 2 of mHotWordRes get a button; the rest
        // appear in the popup built by initHotWordMoreAdapter.
        if (liveBusinessLlHotWord.getChildCount() == 0) {
            for (int i = 0; i < mHotWordRes.size(); i++) {
                if (i < 3) {
                    EmojiBean emoji = mHotWordRes.get(i);
                    Bitmap bitmap = EmojiHelper.getImageBitmap(emoji.name);
                    RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_live_business_quality_msg_hot, liveBusinessLlHotWord, false);
                    ImageView ivHotWord = (ImageView) view.findViewById(R.id.iv_item_live_business_hot_word);
                    ivHotWord.setImageBitmap(bitmap);
                    imageViews.add(ivHotWord);
                    liveBusinessLlHotWord.addView(view);
                    // A tap dims the quick emoji and disables the more button for 5000 ms before
                    // sending the emoji text. For example, tapping at time t sends right away and
                    // restores full opacity at t + 5 s.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disableMoreMsg();
                            AppMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enableMoreMsg();
                                }
                            }, 5000);
                            buildMsgAndSend(emoji.text);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Restores the quick emoji row and the more button after the five-second pause; 255 is full
     * image opacity.
     */
    private void enableMoreMsg() {
        ivHotwordMore.setEnabled(true);
        liveBusinessLlHotWord.setEnabled(true);
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageAlpha(255);
        }
    }

    /**
     * Dims the quick emoji to 127 of 255, about half opacity, and disables the more button and the
     * row container.
     */
    private void disableMoreMsg() {
        ivHotwordMore.setEnabled(false);
        liveBusinessLlHotWord.setEnabled(false);
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageAlpha(127);
        }
    }

    /**
     * Mirror of changeInteract. It shows the interaction strip and starts its slide-out, and the
     * end listener then brings the plain strip back. It also closes the popup of remaining emoji,
     * which belongs only to interaction mode.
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
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_small_msg_layout;
    }

    @Override
    protected void initMsgRecycleView() {
        // Only the message colours are set; no list view is configured in this override.
        msgColors = new int[]{0xFF999999, 0xFF333333, 0xFF333333};
    }

    public void setOpenHandUp(boolean enable) {
        handUpView.setOpenHandUp(enable);
    }

    /**
     * Feeds HandUpView a locally made entity whose receive time is 6000 ms before now. For
     * example, at elapsed 100000 ms the entity is stamped 94000.
     */
    public void onMyHandUp(int operateType) {
        long receiveTime = SystemClock.elapsedRealtime() - 6000;
        HandUpEntity handUp = new HandUpEntity();
        handUp.setOperateType(operateType);
        handUpView.onRecHandUp(handUp, receiveTime);
    }

    /**
     * A true value also makes the button visible. A false value does not hide it here.
     */
    public void setHasHandUp(boolean hasHand) {
        handUpView.setHasHandUp(hasHand);
        if (hasHand) {
            ivHandUp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {

        ivHotword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on first tap only and reused afterwards.
                if (mCommonWordWindow == null) {
                    initCommonWord();
                }
                if (mCommonWordWindow.isShowing()) {
                    mCommonWordWindow.dismiss();
                } else {
                    // The popup is 10 dp narrower than this view. Its right edge sits 2 dp past
                    // the icon's right edge, and its bottom sits 5 dp above the icon. Example:
                    // icon at x=350 px and 40 px wide, popup 390 px wide, 2 dp = 4 px, so x = 350
                    // − 390 + 40 + 4 = 4. The height comes from the measure call in
                    // initCommonWord.
                    int smallHotWordWidth = getWidth() - XesDensityUtils.dp2px(10);
                    mCommonWordWindow.setWidth(smallHotWordWidth);
                    int xy[] = new int[2];
                    ivHotword.getLocationInWindow(xy);
                    int x = (xy[0] - smallHotWordWidth) + ivHotword.getWidth() + XesDensityUtils.dp2px(2);
                    int y = xy[1] - mCommonWordWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(5);
                    mPopWinOffX = x;
                    mPopWinOffY = y;
                    mCommonWordWindow.showAtLocation(ivHotword, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivHotwordMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonWordMoreWindow == null) {
                    initCommonWordMore();
                }
                if (mCommonWordMoreWindow.isShowing()) {
                    mCommonWordMoreWindow.dismiss();
                } else {
                    int xy[] = new int[2];
                    ivHotwordMore.getLocationInWindow(xy);
                    // Centres the popup horizontally over the more icon. Example: icon at x=200
                    // and 40 px wide, popup 160 px wide, so x = 200 − (80 − 20) = 140. The popup
                    // sits 5 dp above the icon.
                    int x = xy[0] - (mCommonWordMoreWindow.getContentView().getMeasuredWidth() / 2 - ivHotwordMore.getWidth() / 2);
                    int y = xy[1] - mCommonWordMoreWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(5);
                    mPopWinOffXMore = x;
                    mPopWinOffYMore = y;
                    mCommonWordMoreWindow.showAtLocation(ivHotwordMore, Gravity.NO_GRAVITY, mPopWinOffXMore, mPopWinOffYMore);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The non-double-click listener filters rapid repeat taps before the input panel is
        // opened.
        ivInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });

        ivHandUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap raises the hand when HandUpView shows no own raised hand, and cancels
                // otherwise.
                final int operateType;
                if (!handUpView.isMyHandUp()) {
                    operateType = HandUpOpt.operateType_HAND;
                } else {
                    operateType = HandUpOpt.operateType_CANCEL;
                }
                if (operateType == HandUpOpt.operateType_HAND) {
                    // Raising is blocked for 3000 ms after the last recorded hand-up time, which
                    // this class sets only when a cancel succeeds. The toast shows the remaining
                    // whole seconds, at least 1. Example: last = 10000, now = 11500, so 1500 ms
                    // remain, shown as 1. At now = 12800, 200 ms remain; that divides to 0 and is
                    // shown as 1.
                    final long curTime = SystemClock.elapsedRealtime();
                    final int handUpShowTime = 3000;

                    long time = curTime - mChatStatus.getLastHandUpTime();
                    if (time <= handUpShowTime) {
                        time = handUpShowTime + mChatStatus.getLastHandUpTime() - curTime;
                        time = time / 1000;
                        if (time <= 0) {
                            time = 1;
                        }
                        BigLiveToast.showToast(time + "秒后再举手", true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                // The button is disabled with the inactive image while the request is pending, so
                // it cannot be sent twice.
                ivHandUp.setImageResource(R.drawable.live_business_msg_small_hand_disable);
                ivHandUp.setEnabled(false);
                if (smallHandUp != null) {
                    final int operateType_hand = operateType;
                    smallHandUp.onHandUp(operateType, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objects) {
                            // The callback's first argument must be a HandUpEntity. It reaches
                            // HandUpView with the local receive time. Only a successful cancel
                            // restarts the raise cooldown.
                            HandUpEntity handUp = (HandUpEntity) objects[0];
                            long receiveTime = SystemClock.elapsedRealtime();
                            onRecHandUp(handUp, receiveTime);
                            if (operateType_hand == HandUpOpt.operateType_HAND) {
                                BigLiveToast.showToast("等待老师邀请", true);
                            } else {
                                BigLiveToast.showToast("已取消举手", true);
                                mChatStatus.setLastHandUpTime(receiveTime);
                            }
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            // On failure the active image comes back, but the button is enabled
                            // only if hand raising is still open, and the server message is shown.
                            ivHandUp.setImageResource(R.drawable.live_business_msg_small_hand_able);
                            ivHandUp.setEnabled(handUpView.isOpenHandUp());
                            XesToastUtils.showToast(failMsg);
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg, int generalType) {
                            ivHandUp.setImageResource(R.drawable.live_business_msg_small_hand_able);
                            ivHandUp.setEnabled(handUpView.isOpenHandUp());
                            XesToastUtils.showToast(failMsg);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void onRecHandUp(HandUpEntity handUpEntity, long receiveTime) {
        handUpView.onRecHandUp(handUpEntity, receiveTime);

    }

    @Override
    public void addMessage(LiveMsgEntity msgEntity) {
    }

    @Override
    public void addMessage(JSONObject apiEvent) {
    }

    @Override
    public void refreshList() {
        super.refreshList();
    }

    @Override
    public void setTopHeight(int topHeight) {
    }

    @Override
    protected int getHotLayout() {
        return super.getHotLayout();
    }

    @Override
    protected void initCommonWord() {
        // wrap_content popup that takes focus. The transparent background together with
        // outside-touchable lets a tap outside close it. The two-column grid holds every hot word.
        // measure(0, 0) gives the content a measured size before its first show, which the click
        // listener needs to place it above the icon.
        View view = View.inflate(mContext, R.layout.live_business_ps_hotword_popwindow_layout_3v3, null);
        mCommonWordWindow = new PopupWindow(view, -2, -2, true);
        mCommonWordWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCommonWordWindow.setOutsideTouchable(true);
        rvCommonWord = (RecyclerView) view.findViewById(R.id.live_business_lv_hotword);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rvCommonWord.setLayoutManager(layoutManager);
        rvCommonWord.setPadding(0, 0, 0, 0);
        initHotWordAdapter();
        rvCommonWord.setAdapter(mHotWordAdapter);
        initHotRecycleView();
        view.measure(0, 0);
    }

    /**
     * Same popup setup as initCommonWord but with one column, listing only the emoji left out of
     * the inline row.
     */
    private void initCommonWordMore() {
        View view = View.inflate(mContext, R.layout.live_business_ps_hotword_popwindow_layout_3v3, null);
        mCommonWordMoreWindow = new PopupWindow(view, -2, -2, true);
        mCommonWordMoreWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCommonWordMoreWindow.setOutsideTouchable(true);
        rvCommonMoreWord = (RecyclerView) view.findViewById(R.id.live_business_lv_hotword);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        rvCommonMoreWord.setLayoutManager(layoutManager);
        rvCommonMoreWord.setPadding(0, 0, 0, 0);
        initHotWordMoreAdapter();
        rvCommonMoreWord.setAdapter(mHotWordMoreAdapter);
        initHotRecycleViewMore();
        view.measure(0, 0);
    }

    @Override
    protected void initHotWordAdapter() {
        // Uses the full hot-word list. The popup closes only when buildMsgAndSend reports success,
        // so a refused send leaves it open.
        mHotWordAdapter = new QualityHotWordAdapter(mHotWordRes, new HotItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                String content = mHotWordRes.get(pos).text;
                boolean success = buildMsgAndSend(content, true);
                if (success) {
                    mCommonWordWindow.dismiss();
                }
            }
        });
    }

    /**
     * Copies the items from index 3 onward, skipping the three shown inline. With three or fewer
     * hot words the list is empty. The copy is taken once, when the popup is first built.
     */
    private void initHotWordMoreAdapter() {
        ArrayList<EmojiBean> mHotWordRes2 = new ArrayList<>();
        for (int i = 3; i < mHotWordRes.size(); i++) {
            EmojiBean bean = mHotWordRes.get(i);
            mHotWordRes2.add(bean);
        }
        mHotWordMoreAdapter = new ThreeHotWordAdapter(mHotWordRes2, new HotItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                String content = mHotWordRes2.get(pos).text;
                boolean success = buildMsgAndSend(content, true);
                if (success) {
                    mCommonWordMoreWindow.dismiss();
                }
            }
        });
    }

    /**
     * 划分线配置
     */
    @Override
    protected void initHotRecycleView() {
        rvCommonWord.setBackgroundResource(R.drawable.live_business_quality_hotword_bg);
        // Adds a divider decoration to the two-column grid in the colour given here.
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(mContext, 0, 1, 0x19878E9A);
        rvCommonWord.addItemDecoration(itemDecoration);
    }

    private void initHotRecycleViewMore() {
        rvCommonMoreWord.setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg);
        // Divider for the one-column list of remaining emoji, in the same colour as the two-column
        // grid.
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(mContext, 0, 2, 0x19878E9A);
        rvCommonMoreWord.addItemDecoration(itemDecoration);
    }

    @Override
    protected void displayMsg(LiveMsgEntity msgEntity) {
    }

    /**
     * Posts system notices when the chat filter changes. Filter 1 means teacher-only. Leaving
     * filter 1 first posts the closing notice, then a notice for group chat (2) or class chat (any
     * other value). Example: switching from 1 to 2 posts two notices. lastFilterType starts at 0,
     * so a first switch to 3 posts one.
     */
    @Override
    protected void switchChatFilter(int filterType) {
        if (filterType == 1) {
            SpannableStringBuilder spanStr = new SpannableStringBuilder("只看老师");
            LiveMsgEntity msgEntity = new LiveMsgEntity(3, "系统通知", spanStr);
            handleSysMsg(msgEntity);
            addMessage(msgEntity);
        } else {
            if (lastFilterType == 1) {
                SpannableStringBuilder spanStr = new SpannableStringBuilder("关闭只看老师");
                LiveMsgEntity msgEntity = new LiveMsgEntity(3, "系统通知", spanStr);
                handleSysMsg(msgEntity);
                addMessage(msgEntity);
            }
            String text;
            if (filterType == 2) {
                text = "查看本组聊天消息";
            } else {
                text = "查看本班聊天消息";
            }
            SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
            LiveMsgEntity msgEntity = new LiveMsgEntity(3, "系统通知", spanStr);
            handleSysMsg(msgEntity);
            addMessage(msgEntity);
        }
        this.lastFilterType = filterType;
    }

    @Override
    protected void setInputState(boolean enable, String hintString) {
        // Only a change from enabled to disabled cancels a pending interaction entry and closes
        // the hot-word popup. Disabling again while already disabled skips this.
        boolean hasEnable = enableMsg;
        enableMsg = enable;
        if (hasEnable && !enableMsg) {
            XesLog.dt(TAG, "setInputState");
            LiveMainHandler.removeCallbacks(interactRun);
            if (mCommonWordWindow != null && mCommonWordWindow.isShowing()) {
                mCommonWordWindow.dismiss();
            }
        }
        if (ivInput == null || ivHotword == null) {
            return;
        }
        // Returns early when the input already has the requested state, so the hint is not
        // rewritten. For that reason updateStatus sets the text again after each disabling call.
        if (ivInput.isEnabled() == enable) {
            return;
        }
        ivInput.setEnabled(enable);
        ivHotword.setEnabled(enable);
        if (enable) {
            ivInput.setText(hintString);
            ivHotword.setAlpha(1.0f);
            ivHotword.setImageResource(R.drawable.live_business_msg_newmod_quality_expression_enable);
            // Answer status 2 also turns off voice input when typing is re-enabled.
            if (mChatStatus.getAnswerQuestionStatus() == 2) {
                disableVoiceInput(true);
            }
        } else {
            ivInput.setText(hintString);
            ivHotword.setAlpha(0.6f);
            ivHotword.setImageResource(R.drawable.live_business_msg_newmod_quality_expression_disenable);
        }
    }

    /**
     * Toggles the hot-word icon and the input together for the send countdown. The default hint is
     * restored only when enabling; while disabled, the countdown text stays.
     */
    protected void setHotWordResId(boolean enable) {
        if (ivHotword != null) {
            ivHotword.setEnabled(enable);
            ivHotword.setImageResource(enable ? R.drawable.live_business_msg_newmod_quality_expression_enable : R.drawable.live_business_msg_newmod_quality_expression_disenable);
        }
        if (ivInput != null) {
            ivInput.setEnabled(enable);
            if (enable) {
                ivInput.setText("说点什么");
            }
        }
    }


    @Override
    protected void updateStatus() {
        // Checks run in priority order: answering or interaction (status 1), then a mute by the
        // teacher, then closed chat, and only then an open input. Every muted branch stops the
        // send countdown so it cannot re-enable the input. Status 1 also resets the strips to the
        // plain one at rest.
        if (mChatStatus.getAnswerQuestionStatus() == 1) {
            if (countRun != null) {
                LiveMainHandler.removeCallbacks(countRun);
            }
            liveBusinessClHotWord.setVisibility(View.VISIBLE);
            liveBusinessClHotWord.setTranslationY(0);
            liveBusinessClMoreHotWord.setVisibility(View.GONE);
            ivInput.setVisibility(View.VISIBLE);
            ivHotword.setVisibility(View.VISIBLE);
            if (mChatStatus.isQu()) {
                setInputState(false, "答题中禁言");
                ivInput.setText("答题中禁言");
            } else {
                setInputState(false, "互动中禁言");
                ivInput.setText("互动中禁言");
            }
        } else if (mChatStatus.isDisable()) {
            if (countRun != null) {
                LiveMainHandler.removeCallbacks(countRun);
            }
            setInputState(false, "老师已禁言");
            ivInput.setText("老师已禁言");
        } else if (!mChatStatus.isOpenChat()) {
            if (countRun != null) {
                LiveMainHandler.removeCallbacks(countRun);
            }
            setInputState(false, "全员禁言");
            ivInput.setText("全员禁言");
        } else {
            // enableMsg is forced true before changeInteract, which would otherwise return at
            // once. In interaction mode setInputState is not called here.
            enableMsg = true;
            if (isInteract) {
                changeInteract();
            } else {
                changeNoInteract();
                setInputState(true, "说点什么");
            }

        }
        hasInit = true;
        XesLog.dt(TAG, "updateStatus:enableMsg=" + enableMsg + ",isInteract=" + isInteract + ",vs=" + liveBusinessClHotWord.getVisibility());
    }

    private SpringAnimation hotSpringAnimationOut;
    private SpringAnimation hotSpringAnimationIn;
    private SpringAnimation moreHotSpringAnimationOut;
    private SpringAnimation moreHotSpringAnimationIn;

    private boolean hasInit;

    @Override
    public void onSendMessage(String content, String receiverName, Map<String, String> extendMap) {
        // Each send restarts the countdown: a pending tick is removed and a new one is posted at
        // once, so only one chain of ticks runs.
        if (countRun == null) {
            countRun = new CountRun();
        } else {
            LiveMainHandler.removeCallbacks(countRun);
        }
        LiveMainHandler.post(countRun);
    }

    private CountRun countRun;

    private class CountRun implements Runnable {

        @Override
        public void run() {
            // Remaining wait is 5000 ms minus the wall-clock time since the last send, shown
            // rounded up to whole seconds. Example: 1200 ms after sending, 3800 remain, shown as
            // 4. While time is positive it re-posts itself every second. Once time reaches zero or
            // below, it unlocks input and the default hint replaces the countdown text.
            long time = 5000l - (System.currentTimeMillis() - mChatStatus.getLastSendTime());
            ivInput.setText((time / 1000l + 1) + "秒不可发言");
            if (time > 0) {
                setHotWordResId(false);
                LiveMainHandler.postDelayed(countRun, 1000);
            } else {
                setHotWordResId(true);
                if (ivInput.isEnabled()) {
                    ivInput.setText("说点什么");
                }
            }
        }
    }

    /**
     * Sets alpha to 0 and makes the view visible before the spring animates it to full opacity, so
     * it never appears at its old alpha.
     */
    public void fadeIn(View view) {
        //设置透明度为0
        view.setAlpha(0f);
        //显示View
        view.setVisibility(View.VISIBLE);
        SpringAnimation mSpringY = new SpringAnimation(view, DynamicAnimation.ALPHA, 1);
        mSpringY.getSpring().setStiffness(256f);
        mSpringY.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        mSpringY.setStartVelocity(0);
        mSpringY.start();
    }

    /**
     * The end listener is added right after start, before any frame runs, so it still fires. It
     * hides the view whether the fade finishes or is cancelled.
     */
    public void fadeOut(final View view) {
        //设置透明度为1
        view.setAlpha(1f);
        SpringAnimation mSpringY = new SpringAnimation(view, DynamicAnimation.ALPHA, 0f);
        mSpringY.getSpring().setStiffness(256f);
        mSpringY.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        mSpringY.setStartVelocity(0);
        mSpringY.start();
        //动画结束后隐藏View
        mSpringY.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                view.setVisibility(View.GONE);
            }
        });
    }

}
