/*
 * Shows the voice-enabled chat panel: the message list, the text input, a hot-word popup, a "mark
 * as unknown" button and a voice-input button. The constructor overwrites four inherited name
 * colours, and initMsgRecycleView sets this layout's message colours, with no icons. The voice
 * button is enabled together with the text input, but it is disabled again when the answer status
 * is 2. It is hidden whenever the unknown button is shown. initViews fills the view fields that
 * initListener and the other methods depend on, so it must run first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotItemClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.PsThreeHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IVoiceInputMessageAction;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 语音聊天 展示
 */
public class LiveMessageVoiceView extends BaseLiveMsgShowView {

    private TextView tvInput;
    ///热词
    private ImageView ivHotword;
    ///标为不会
    private ImageView ivUnknow;

    private RecyclerView rvMessage;
    private ThreeMsgAdapter mMsgAdapter;

    private View vTop;
    private View vGap;
    private ImageView ivVoice;

    public LiveMessageVoiceView(Context context, IMsgProvider iMsgProvider, ArrayList<LiveMsgEntity> entities) {
        super(context, iMsgProvider, entities);
        // This runs after the base constructor, so it overrides whatever name colours that set. It
        // needs nameColors to hold at least four entries.
        Resources resources = context.getResources();
        nameColors[0] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE);
        nameColors[1] = resources.getColor(R.color.COLOR_MSG_PS_CONTENT);
        nameColors[2] = resources.getColor(R.color.COLOR_MSG_PS_CONTENT);
        nameColors[3] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_SYS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ps_msg_layout_new;
    }

    @Override
    public void initViews() {
        super.initViews();
        vTop = findViewById(R.id.v_live_business_message_top);
        vGap = findViewById(R.id.v_live_business_message_gap);
        vGap.setVisibility(View.INVISIBLE);
        rvMessage = findViewById(R.id.rv_live_business_message);
        ivHotword = findViewById(R.id.live_business_tv_hot_word);
        ivUnknow = findViewById(R.id.live_business_iv_mark_unknow);
        ivVoice = findViewById(R.id.live_business_iv_voice_word);
        tvInput = findViewById(R.id.live_business_tv_msg_input);
    }

    @Override
    protected void initMsgRecycleView() {
        msgColors = new int[]{Color.rgb(0x99, 0x99, 0x99), Color.rgb(0x33, 0x33, 0x33), Color.rgb(0x33, 0x33, 0x33)};
        // Passing null for the icon map means no per-type icons are supplied in this layout.
        mMsgAdapter = new ThreeMsgAdapter(liveMessageEntities, nameColors, msgColors, null);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvMessage.setAdapter(mMsgAdapter);
        // Jumps to the newest entry only when there are at least two messages.
        if (liveMessageEntities.size() > 1) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }


    @Override
    public void initListener() {
        ivHotword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on first use, then toggled open or closed on later taps.
                if (mCommonWordWindow == null) {
                    initCommonWord();
                }

                if (mCommonWordWindow.isShowing()) {
                    mCommonWordWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    ivHotword.getLocationInWindow(location);
                    // 需要手动测量PopupWindow的宽高，右边缘与控件右边缘对齐
                    int offX = location[0] - mCommonWordWindow.getContentView().getMeasuredWidth() + ivHotword
                            .getMeasuredWidth() + XesDensityUtils.dp2px(5);
                    int offY = location[1] - mCommonWordWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(3);//上方展示
                    mPopWinOffX = offX;
                    mPopWinOffY = offY;
                    mCommonWordWindow.showAtLocation(ivHotword, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // isTouch stays true from DOWN until UP/CANCEL and suppresses auto-scroll in displayMsg.
        // Returning false keeps normal scrolling.
        rvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouch = false;
                }
                return false;
            }
        });

        tvInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });

        ivVoice.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mInputAction != null) {
                    // Voice input opens only when the input action also implements
                    // IVoiceInputMessageAction; otherwise the tap is ignored.
                    if (mInputAction instanceof IVoiceInputMessageAction) {
                        ((IVoiceInputMessageAction) mInputAction).showVoiceInput(true);
                    }
                }
            }
        });

        if (ivUnknow != null) {
            ivUnknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageActionBridge.markUnknownClick(LiveMessageVoiceView.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected int getHotLayout() {
        return R.layout.live_business_ps_hotword_popwindow_layout_new;
    }

    @Override
    protected void initHotWordAdapter() {
        // Sends the tapped item's text. The popup closes only if buildMsgAndSend returns true, so
        // a failed send leaves it open.
        mHotWordAdapter = new PsThreeHotWordAdapter(mHotWordRes, new HotItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                final String msg = mHotWordRes.get(pos).text;
                if (buildMsgAndSend(msg, true)) {
                    mCommonWordWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected void displayMsg(LiveMsgEntity entity) {
        // Before initMsgRecycleView the adapter is null and only the list changes. After a
        // refresh, the list follows the newest message unless a finger is on it.
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void removeMessage(final long id) {
        // After the base removal, a main-thread pass drops every entry whose id is greater than
        // the given id. Equal and smaller ids stay, and the whole list is then redrawn.
        super.removeMessage(id);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (liveMessageEntities != null && mMsgAdapter != null) {
                    Iterator<LiveMsgEntity> it = liveMessageEntities.iterator();
                    while (it.hasNext()) {
                        LiveMsgEntity entity = it.next();
                        if (entity.getId() > id) {
                            it.remove();
                        }
                    }
                    mMsgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void switchChatFilter(int currentStatus) {
        SpannableStringBuilder spannableString;
        if (currentStatus == 1) {
            spannableString = new SpannableStringBuilder("只看老师");
            uploadSwitchToLecturer(true);
        } else {
            spannableString = new SpannableStringBuilder("关闭只看老师");
            uploadSwitchToLecturer(false);
        }
        // Here the notice is added directly, with no handleSysMsg call before it.
        addMessage(new LiveMsgEntity(3, "系统通知", spannableString));
    }

    @Override
    protected void setInputState(boolean enable, String msg) {
        // Only the input and hot-word views are checked, and ivVoice is used below without a
        // check.
        if (tvInput == null || ivHotword == null) {
            return;
        }

        tvInput.setText(msg);
        tvInput.setEnabled(enable);

        ivHotword.setEnabled(enable);
        ivVoice.setEnabled(enable);
        // The voice icon is enabled first, then disabled again right away if the answer status is
        // 2, so that order decides its final state.
        if (enable) {
            tvInput.setTextColor(mContext.getResources().getColor(R.color.COLOR_CC975D));
            ivHotword.setAlpha(1.0f);
            ivVoice.setAlpha(1.0f);
            if (mChatStatus.getAnswerQuestionStatus() == 2) {
                //答题状态为2时禁用语音输入
                disableVoiceInput(true);
            }
        } else {
            // When disabled, any open input is closed, the icons are dimmed to 60%, and the hint
            // text switches to a lighter colour.
            if (mInputAction != null) {
                mInputAction.showInput(false);
            }
            ivHotword.setAlpha(0.6f);
            ivVoice.setAlpha(0.6f);
            tvInput.setTextColor(mContext.getResources().getColor(R.color.COLOR_66CC975D));
        }
    }

    @Override
    protected void disableVoiceInput(boolean disabled) {
        // Dims the voice icon to 60% when disabled and stops it taking taps; re-enabling restores
        // full opacity.
        if (ivVoice != null) {
            ivVoice.setAlpha(disabled ? 0.6f : 1.0f);
            ivVoice.setEnabled(!disabled);
        }
    }

    @Override
    public void setTopHeight(int top) {
        // The gap becomes visible for any positive height and is not hidden again here; the spacer
        // takes the given height.
        if (top > 0) {
            vGap.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vTop.getLayoutParams();
        params.height = top;
        vTop.setLayoutParams(params);
    }

    @Override
    public void showUnknow(boolean show) {
        super.showUnknow(show);
        if (ivUnknow != null) {
            ivUnknow.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                showUnknowTips(ivUnknow);
            }
        }
        // The voice button is shown exactly when the unknown button is hidden, so the two never
        // appear together.
        if (ivVoice != null) {
            ivVoice.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

}
