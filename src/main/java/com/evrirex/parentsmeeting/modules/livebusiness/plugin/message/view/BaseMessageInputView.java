/*
 * Implements the chat input bar of a live plugin view: an EditText with a send button, a "(n/max)"
 * character counter, an emoji panel and switching between the soft keyboard and that panel. The
 * constructor stores the message provider, subscribes to its chat-status LiveData and wires the
 * listeners; keyboard attachment runs 10 ms later on the main handler. Typed text goes through
 * sendMsg, which trims it and either publishes plugin events during video playback or hands it to
 * sendIRCMsg. sendIRCMsg checks for blank text, mute, open chat and a 5000 ms interval, then sends
 * through the SendMsg callback or the provider. mChatStatus is shared state: the observer
 * refreshes it and every send check reads it, while onDestroy removes the keyboard listener and
 * the observer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiLengthFilter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.ChatStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveExPressionEditData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IInputMessageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.log.ChatLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.viewmodel.StatusData;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VerticalImageSpan;
import com.evrirex.parentsmeeting.widget.expressionView.ExpressionView;
import com.evrirex.parentsmeeting.widget.expressionView.adapter.ExpressionListAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the two expression-button icons and the hideInput behaviour. mBtnSend and
 * mEtContent must already be non-null when the constructor reaches initListener, because both are
 * dereferenced there without checks.
 */
public abstract class BaseMessageInputView extends BaseLivePluginView implements IInputMessageAction {
    protected View rlMessageContent;
    protected View viewBlank;
    protected EditText mEtContent;
    protected Button mBtnSend;
    protected ImageView mIvExpress;
    protected TextView tvInputCount;
    protected ExpressionView mExpressionView;
    protected KPSwitchFSPanelLinearLayout switchFSPanelLinearLayout;
    protected IMsgProvider mProvider;
    protected ChatStatusEntity mChatStatus;
    protected Observer<StatusData<ChatStatusEntity>> dataObserver;
    protected KeyboardUtil.OnKeyboardShowingListener keyboardShowingListener;
    /**
     * Returned by KeyboardUtil.attach and kept only so onDestroy can detach it. It stays null
     * until the delayed task in initKeyBoard has run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * 表情取消按钮
     */
    protected ImageView ivExpressionCancle;
    /**
     * Updated from the keyboard-showing callback after the layout has already been adjusted for
     * the new state.
     */
    protected boolean keyboardShowing = false;
    //输入字数的颜色
    protected int mNumColor = 0xFF5B4837;
    /**
     * 输入字数的最大值
     */
    private int maxInputLen = 40;
    /**
     * 当前输入框字数的颜色
     */
    protected int mCurNumColor = 0xFFEB002A;
    /**
     * 初始的输入框数字颜色
     */
    protected int mInitNumColor = 0xFFADB4BE;
    @LiveRegionType
    protected String mRegion;
    /**
     * 是否播放的是未来视频
     */
    private boolean isFutureVideoPlay = false;
    private int mSkinType;
    /**
     * Height of the panel container, recorded the first time the keyboard shows. Zero means not
     * yet recorded; once set, it is used to bring a shrunken emoji panel back to keyboard height.
     */
    private int measuredHeight = 0;//定义一个键盘高度

    /**
     * The provider is set before initListener so that the status observer is registered and
     * mChatStatus is filled before any listener can fire. The context must be both an Activity and
     * a LifecycleOwner, since later code casts it to each.
     */
    public BaseMessageInputView(Context context, IMsgProvider msgProvider) {
        super(context);
        setMsgProvider(msgProvider);
        initListener();
    }

    /**
     * Index 0 is the icon shown while the keyboard or text mode is active, and index 1 the icon
     * shown while the emoji panel is open, so the array needs at least two entries.
     */
    protected abstract int[] getMsgExpressRes();

    /**
     * Called on a blank-area touch, on a status change, after a video-mode send and after a
     * successful chat send.
     */
    protected abstract void hideInput();

    @Override
    public void initData() {
        super.initData();

    }

    protected void initListener() {
        mBtnSend.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                sendMsg();
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // The counter and the send button's enabled state are recomputed on every edit,
                // including clears done by setText("").
                updateInputwrodsNum(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter press delivers ACTION_DOWN and then ACTION_UP. DOWN fails this
                // test and reaches the send branch below; UP is consumed here, so one press sends
                // exactly once.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    senMsgByActionSend();
                    return true;
                }
                return false;
            }
        });
        // Only wired if a subclass set this view before the constructor ran. Feeding a synthetic
        // DEL key to the EditText removes what lies before the cursor, as the keyboard's backspace
        // would, so an emoji span is handled like any other text.
        if (ivExpressionCancle != null) {
            ivExpressionCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEtContent.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (viewBlank != null) {
            // Returning false lets the touch keep propagating to views underneath after the input
            // is hidden.
            viewBlank.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput();
                    return false;
                }
            });
        }
        initKeyBoard();
    }

    protected void initKeyBoard() {
        // Deferred by 10 ms on the main handler. If onDestroy runs before this task,
        // keyboardLayoutListener is still null and nothing is detached.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //keyboard
                keyboardLayoutListener = KeyboardUtil.attach((Activity) mContext, switchFSPanelLinearLayout, new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        relayoutInputView(isShowing, true);
                        keyboardShowing = isShowing;
                        if (keyboardShowing) {
                            if (mIvExpress != null) {
                                mIvExpress.setImageResource(getMsgExpressRes()[0]);
                            }
                        }
                    }
                });
                // KPSwitchConflictUtil toggles between the soft keyboard and
                // switchFSPanelLinearLayout when mIvExpress is tapped. switchToPanel is true when
                // the emoji panel is being shown.
                KPSwitchConflictUtil.attach(switchFSPanelLinearLayout, mIvExpress, mEtContent, new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        if (switchToPanel) {
                            uploadEmojiLog();
                            relayoutInputView(switchToPanel, true);
                            if (mIvExpress != null) {
                                mIvExpress.setImageResource(getMsgExpressRes()[1]);
                            }
                            // Clearing focus while the panel is open, and requesting it when
                            // switching back, keeps the keyboard and the panel from being shown
                            // together.
                            mEtContent.clearFocus();
                        } else {
                            if (mIvExpress != null) {
                                mIvExpress.setImageResource(getMsgExpressRes()[0]);
                            }
                            mEtContent.requestFocus();
                        }
                    }
                });
            }
        }, 10);
    }

    /**
     * Either docks rlMessageContent over the region's anchor rectangle (input closed, panel GONE)
     * or zeroes its margins (keyboard or panel up). Example: bgRect right=1000, bottom=600 and
     * anchorRect left=100, right=900, bottom=500 give margins left 100, right 100, bottom 100. The
     * animated flag is not read.
     */
    protected void relayoutInputView(final boolean isShowing, final boolean animated) {
        // Assumes the parent is a ConstraintLayout; otherwise this cast throws ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlMessageContent.getLayoutParams();
        Rect anchorRect = mProvider.getAnchorPointViewRect(mRegion);
        Rect bgRect = mProvider.getAnchorPointViewRect("all");
        int leftMargin = params.leftMargin;
        int rightMargin = params.rightMargin;
        int bottomMargin = params.bottomMargin;

        if (isShowing) {
            //如果是弹起状态，第1次存储键盘的高度。
            if (measuredHeight == 0) {
                // Only the first showing is recorded, so later keyboard height changes do not
                // replace the stored value.
                measuredHeight = switchFSPanelLinearLayout.getMeasuredHeight();
            }
        } else {
            //键盘隐藏
            if (switchFSPanelLinearLayout.getVisibility() != View.VISIBLE) {
                if (!isShowing && switchFSPanelLinearLayout.getVisibility() == View.GONE) {
                    params.leftMargin = anchorRect.left;
                    params.rightMargin = bgRect.right - anchorRect.right;
                    params.bottomMargin = bgRect.bottom - anchorRect.bottom;
                    rlMessageContent.setLayoutParams(params);
                }
                return;
            } else if (measuredHeight > 0 && switchFSPanelLinearLayout.getMeasuredHeight() < measuredHeight) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) switchFSPanelLinearLayout.getLayoutParams();
                lp.height = measuredHeight;
                switchFSPanelLinearLayout.setLayoutParams(lp);
            }
        }
        // Layout params are reassigned only when some margin is non-zero, which avoids a needless
        // layout pass.
        if (leftMargin != 0 || rightMargin != 0 || bottomMargin != 0) {
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            rlMessageContent.setLayoutParams(params);
        }
    }

    /**
     * 初始化表情包数据
     *
     */
    public void initExpressionView() {
        // Fixes the limit at 40 and replaces any earlier filter, including one set by
        // setMaxInputLen. Call setMaxInputLen after this method for any other limit.
        mEtContent.setFilters(new InputFilter[]{new EmojiLengthFilter(40)});
        mExpressionView = new ExpressionView(mContext, findViewById(R.id.layout_live_business_chat_expression), mEtContent,
                new LiveExPressionEditData()) {
            @Override
            public void clickGridItem(int position, int imageKeyLen, String msg, int imageKeyIndex, String imageKey, int bitmapwidth, int bitmapHeight) {
                // A null bitmap means the key has no image, and the tap does nothing.
                Bitmap bitmap = EmojiHelper.getImageBitmap(msg);
                if (bitmap != null) {
                    EditText editText = BaseMessageInputView.this.mEtContent;
                    // The image is scaled to a square 1.5 times the text size, e.g. text size 32
                    // px gives 48×48.
                    VerticalImageSpan verticalImageSpan = new VerticalImageSpan(BaseMessageInputView.this.mContext, Bitmap.createScaledBitmap(bitmap, (int) (editText.getTextSize() * 1.5), (int) (editText.getTextSize() * 1.5), true));
                    // The span covers the whole imageKey text, so the editable stores the key
                    // string while the image is drawn in its place.
                    SpannableString spannableString = new SpannableString(imageKey);
                    spannableString.setSpan(verticalImageSpan, 0, imageKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // An emoji is inserted at the cursor only while the counted length is below
                    // the maximum input length; otherwise the tap is ignored.
                    if (EmojiHelper.getTextLength(editText.getText()) < maxInputLen) {
                        Editable editable = editText.getEditableText();
                        int start = editText.getSelectionStart();
                        editable.insert(start, spannableString);
                    }
                }
            }
        };
        // The adapter is built from the pages the ExpressionView holds and loaded before the view
        // is shown.
        ExpressionListAdapter expressionPagerAdapter = new ExpressionListAdapter(mContext, mExpressionView.getExpressionAllInfoList(), mExpressionView);
        mExpressionView.loadPagerData(expressionPagerAdapter);
        mExpressionView.getExpressionViewPagerAdapter().notifyDataSetChanged();
        mExpressionView.show();
    }

    protected void setMsgProvider(IMsgProvider provider) {
        this.mProvider = provider;
        // Only status updates of type 3 act on the input: any non-zero answer-question status then
        // closes it. Every update replaces mChatStatus.
        dataObserver = new Observer<StatusData<ChatStatusEntity>>() {
            @Override
            public void onChanged(StatusData<ChatStatusEntity> entityStatusData) {
                mChatStatus = entityStatusData.getData();
                if (entityStatusData.getType() == 3) {
                    if (mChatStatus.getAnswerQuestionStatus() != 0) {
                        hideInput();
                    }
                }
            }
        };
        // A synchronous snapshot, so mChatStatus is not null before the first LiveData callback
        // arrives.
        mChatStatus = mProvider.getChatStatus().getStatus();
        // The observer is tied to the context's lifecycle and is also removed explicitly in
        // onDestroy.
        mProvider.getChatStatus().chatStatus.observe((LifecycleOwner) mContext, dataObserver);
    }

    /**
     * 是否播放的是未来视频
     *
     */
    public void setIsFutureVideoPlay(boolean futureVideoPlay) {
        isFutureVideoPlay = futureVideoPlay;
    }

    /**
     * 设置最大输入字数
     * @param maxInputLen
     */
    public void setMaxInputLen(int maxInputLen) {
        // Replaces every filter on the EditText with a single EmojiLengthFilter at the new limit.
        // The counter picks up the new maximum on the next edit.
        this.maxInputLen = maxInputLen;
        if (null != mEtContent) {
            mEtContent.setFilters(new InputFilter[]{new EmojiLengthFilter(maxInputLen)});
        }
    }

    /**
     * 输入框中文字数
     */
    protected void updateInputwrodsNum(CharSequence s) {
        // Length is counted by EmojiHelper rather than String.length, so the counter matches the
        // limit used for emoji insertion and sending.
        int len = EmojiHelper.getTextLength(s);
        String num = "" + len;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(num);
        sb.append("/").append(maxInputLen);
        sb.append(")");
        SpannableString spannableString = new SpannableString(sb.toString());
        if (len > 0) {
            tvInputCount.setTextColor(mNumColor);
            // FOREGROUND_COLOR
            spannableString.setSpan(new ForegroundColorSpan(mCurNumColor), 1, 1 + num.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvInputCount.setText(spannableString);
            // The send button is enabled only while the counted length is above zero.
            mBtnSend.setEnabled(true);
        } else {
            tvInputCount.setTextColor(mInitNumColor);
            tvInputCount.setText(sb.toString());
            mBtnSend.setEnabled(false);
        }
    }

    /**
     * 设备按回车键发消息
     */
    private void senMsgByActionSend() {
        sendMsg();
    }


    private SendMsg sendMsg;

    public void setSendMsg(SendMsg sendMsg) {
        this.sendMsg = sendMsg;
    }

    protected void sendMsg() {
        if (mEtContent != null) {
            Editable editable = mEtContent.getText();
            String strMsg = editable.toString();
            if (!TextUtils.isEmpty(strMsg)) {
                // If the counted length exceeds the limit, the excess count is cut from the end of
                // the string: counted 45 with limit 40 drops the last 5 characters.
                int textLength = EmojiHelper.getTextLength(editable);
                if (textLength > maxInputLen) {
                    strMsg = strMsg.substring(0, strMsg.length() - (textLength - maxInputLen));
                }
            }
            // 要发送的消息记录日志
            if (null != mProvider) {
                ChatLog.sendMessage(mProvider.getDLogger(), strMsg.trim());
            }
            // In video mode, status 3 also publishes the text to plugins listening for
            // getSendChatMessage; otherwise sendIRCMsg publishes it.
            if (isFutureVideoPlay && mChatStatus.getAnswerQuestionStatus() == 3) {
                PluginEventData pluginEventData = new PluginEventData(getClass(), "");
                pluginEventData.putString("message", strMsg.trim());
                PluginEventBus.onEvent("getSendChatMessage", pluginEventData);
            }
            // Video mode bypasses the mute, open-chat and interval checks in sendIRCMsg. It clears
            // the field and hides the input unconditionally.
            if (isFutureVideoPlay) {
                // 将输入框中的消息放到视频中
                PluginEventData pluginEventData = new PluginEventData(getClass(), "");
                pluginEventData.putString("message", strMsg.trim());
                PluginEventBus.onEvent("playTheVideoSendDanmu", pluginEventData);
                mEtContent.setText("");
                hideInput();
            } else {
                sendIRCMsg(strMsg.trim());// 去掉前后空格
            }
        }
    }

    /**
     * Returns true only when a message was handed on: always when the SendMsg callback is set,
     * otherwise whatever the provider returns. Blank text, mute, closed chat and a too-early
     * resend all return false.
     */
    protected boolean sendIRCMsg(String msg) {
        boolean canSend = false;
        // Whitespace-only text is not sent; instead a local system notice is added to the message
        // list as type 3.
        if (XesStringUtils.isSpace(msg)) {
            JSONObject message = buildLocalMsg("系统通知", "请输入有效信息！");
            mProvider.addMessage("", 3, message);
            return false;
        }
        if (mChatStatus.isDisable()) {
            BigLiveToast.showToast("你已被禁言!", true);
            return false;
        }
        if (mChatStatus.isOpenChat()) {
            // 开启了聊天
            if (System.currentTimeMillis() - mChatStatus.getLastSendTime() > 5000) {
                if (mChatStatus.getAnswerQuestionStatus() == 3) {
                    PluginEventData pluginEventData = new PluginEventData(getClass(), "");
                    pluginEventData.putString("message", msg);
                    PluginEventBus.onEvent("getSendChatMessage", pluginEventData);
                }

                Map<String, String> extraMsg = buildIRCExtraMsg();
                // A registered SendMsg callback takes precedence over the provider, and its send
                // is counted as successful.
                if (sendMsg != null) {
                    sendMsg.sendMessage(msg,getChatName(),extraMsg);
                    canSend = true;
                } else {
                    canSend = mProvider.sendMessage(msg, getChatName(), extraMsg);
                }
                // The send time is updated, and the field cleared, even when the provider's send
                // returned false.
                mProvider.getChatStatus().updateLastSendTime(System.currentTimeMillis());
                mEtContent.setText("");
                hideInput();
            } else {
                long sends = (5000 - System.currentTimeMillis() + mChatStatus.getLastSendTime()) / 1000;
                BigLiveToast.showToast((sends <= 0 ? 1 : sends) + "秒后才能再次发言", true);
            }
        } else {
            BigLiveToast.showToast("老师未开启聊天", true);
        }
        return canSend;
    }

    /**
     * The map is created only when there is an entry to add, so callers may receive null. A
     * rightLabel of 0 or less adds no "evenexc" entry, and a title id of "-1" is left out.
     */
    protected Map<String, String> buildIRCExtraMsg() {
        Map<String, String> extraMsg = null;
        int rightLabel = mChatStatus.getRightLabel();
        if (rightLabel > 0) {
            extraMsg = new HashMap<>();
            extraMsg.put("evenexc", String.valueOf(rightLabel));
        }
        String titleId = String.valueOf(mProvider.getStudentTitleId());
        if (!TextUtils.isEmpty(titleId) && !TextUtils.equals(titleId, "-1")) {
            if (extraMsg == null) {
                extraMsg = new HashMap<>();
            }
            extraMsg.put("titleId", titleId);
        }

        return addGroupId(extraMsg);
    }

    protected Map<String, String> addGroupId(Map<String, String> extraMsg) {
        // 按分组过滤时附带组id
        if (mProvider.getGroupId() != null && mChatStatus.getFilterType() == 2 && !TextUtils.isEmpty(mProvider.getGroupId())) {
            if (extraMsg == null) {
                extraMsg = new HashMap<>();
            }
            extraMsg.put("groupId", mProvider.getGroupId());
        }
        return extraMsg;
    }

    protected String getChatName() {
        return mChatStatus.getChatName();
    }

    /**
     * The name key is left out when name is empty. On a JSONException the trace is printed and the
     * partly filled object is still returned.
     */
    protected JSONObject buildLocalMsg(String name, String msg) {
        JSONObject message = new JSONObject();
        try {
            message.put("msg", msg);
            if (!XesStringUtils.isEmpty(name)) {
                message.put("name", name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    public CharSequence getInputText() {
        // Returns an empty string instead of null when there is no EditText.
        return mEtContent != null ? mEtContent.getText() : "";
    }

    public void setInputText(CharSequence text) {
        if (mEtContent != null) {
            mEtContent.setText(text);
        }
    }

    /**
     * The region key is passed to the provider to find the anchor rectangle used when docking the
     * input.
     */
    public void setmRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    protected void uploadEmojiLog() {
        if (null != mProvider) {
            ChatLog.emoji(mProvider.getDLogger());
        }
    }

    protected void uploadInputBoxClick() {
        if (null != mProvider) {
            ChatLog.InputBox(mProvider.getDLogger());
        }
    }

    /**
     * Safe to call when the delayed keyboard attach never ran, since the listener is null-checked.
     * Observer removal requires a non-null provider.
     */
    public void onDestroy() {
        if (keyboardLayoutListener != null) {
            KeyboardUtil.detach((Activity) mContext, keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        if (mProvider != null) {
            if (dataObserver != null)
                mProvider.getChatStatus().chatStatus.removeObserver(dataObserver);
        }
    }
}
