/*
 * Chat input view with voice support. initViews binds the text and voice views and colours the
 * waveform. showInput always opens in text mode with focus and keyboard. hideInput stops speech
 * recognition, pending main-thread callbacks and the waveform, saves the typed text and hides each
 * part before delegating to the base. onDestroy also calls hideInput, so the same teardown runs
 * when the plugin is destroyed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

public class ChatMessageVoiceInputView extends BaseMessageVoiceInputView {

    public ChatMessageVoiceInputView(Context context,
                                     IMsgProvider msgProvider) {
        super(context, msgProvider);
    }

    @Override
    protected int[] getMsgExpressRes() {
        // A new two-element array is built on every call, unlike the cached arrays of the other
        // input views.
        return new int[]{R.drawable.live_business_ps_hotwrod_btn_grey, R.drawable.live_business_msg_ps_keyboard_icon_grey};
    }

    @Override
    public void initViews() {
        super.initViews();
        btnMessageSwitch = findViewById(R.id.btn_live_business_ps_message_switch);
        rlMessageTextContent = findViewById(R.id.rl_live_business_ps_text_message_content);
        clMessageVoiceContent = findViewById(R.id.cl_live_business_ps_voice_message_content);
        tvMessageVoiceContent = findViewById(R.id.tv_live_business_ps_voicechat_content);
        tvMessageVoiceCount = findViewById(R.id.tv_live_business_ps_voicechat_word_count);
        vwvVoiceChatWave = findViewById(R.id.vwv_live_business_ps_voicechat_wave);

        // The content box here has the cl_ id from the voice layout, not the rl_ id used by the
        // text-only views.
        rlMessageContent = findViewById(R.id.cl_live_business_message_content2);
        mEtContent = findViewById(R.id.et_live_business_message_content);
        mIvExpress = findViewById(R.id.bt_live_business_message_express);
        mBtnSend = findViewById(R.id.bt_live_business_message_send);
        tvInputCount = findViewById(R.id.live_business_tv_input_words_count);
        switchFSPanelLinearLayout = findViewById(R.id.rl_live_business_message_panelroot);
        ivExpressionCancle = findViewById(R.id.iv_live_business_message_expression_cancle);
        viewBlank = findViewById(R.id.v_blank);
        // The eight wave line colours share one RGB value. The first and last use a lower alpha
        // (0x33) than the six in between (0xcc).
        vwvVoiceChatWave.setLineColors(new int[]{0x33e02727, 0xcce02727, 0xcce02727, 0xcce02727, 0xcce02727,
                0xcce02727, 0xcce02727, 0x33e02727});
        initExpressionView();
    }


    @Override
    protected void hideInput() {
        // All teardown in this block runs only while the input box is visible. The panel and
        // keyboard calls after the block run on every call.
        if (rlMessageContent.getVisibility() != View.GONE) {
            // Both recognisers are cancelled and the four posted runnables removed, so none of
            // them fires after the box is hidden.
            if (speechUtils != null) {
                speechUtils.cancel();
            }
            if (speechManager != null) {
                speechManager.cancel();
            }
            if (mHintRunnable != null) {
                LiveMainHandler.removeCallbacks(mHintRunnable);
            }
            if (mNorecogRunnable != null) {
                LiveMainHandler.removeCallbacks(mNorecogRunnable);
            }
            if (mNovoiceRunnable != null) {
                LiveMainHandler.removeCallbacks(mNovoiceRunnable);
            }
            if (voiceInputRunnable != null) {
                LiveMainHandler.removeCallbacks(voiceInputRunnable);
            }
            // A recognition still in progress also gets setVolumeHalf(false), and the speaking and
            // done flags are flipped so later checks see it as finished.
            if (isRecogSpeeking) {
                setVolumeHalf(false);
                isSpeekDone = true;
                isRecogSpeeking = false;
            }
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The InputMethodManager is null-checked here, unlike in the text-only input views.
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
            }
            rlMessageContent.setVisibility(View.GONE);
            viewBlank.setVisibility(View.GONE);
            // The typed text is copied into mMsgContent as the box closes; the edit field itself
            // is not cleared here.
            mMsgContent = mEtContent.getText().toString();
            rlMessageTextContent.setVisibility(View.GONE);
            clMessageVoiceContent.setVisibility(View.GONE);
            vwvVoiceChatWave.stopRecord();
            vwvVoiceChatWave.setVisibility(View.GONE);
        }
        if (switchFSPanelLinearLayout.getVisibility() != View.GONE) {
            switchFSPanelLinearLayout.setVisibility(View.GONE);
            // mSwitchToPanel is cleared only when the panel was actually visible.
            mSwitchToPanel = false;
        }
        // This runs on every call, after the views are hidden; the base hideInput then finishes
        // the teardown.
        KPSwitchConflictUtil.hidePanelAndKeyboard(switchFSPanelLinearLayout);
        super.hideInput();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ps_msg_voice_input;
    }

    @Override
    public void showInput(boolean isShow) {
        if (isShow) {

            uploadInputBoxClick();
            // Text mode is the starting state. The switch button's background is reset, only the
            // text content is shown, and the edit field takes focus before the keyboard opens.
            btnMessageSwitch.setBackgroundResource(R.drawable.live_business_msg_ps_voice_btn_enable_grey);
            rlMessageContent.setVisibility(View.VISIBLE);
            viewBlank.setVisibility(View.VISIBLE);
            rlMessageTextContent.setVisibility(View.VISIBLE);
            mEtContent.requestFocus();
            updateInputwrodsNum(mEtContent.getText());
            KPSwitchConflictUtil.showKeyboard(switchFSPanelLinearLayout, mEtContent);
        } else {
            hideInput();
        }
    }

    @Override
    public void onDestroy() {
        // hideInput runs after the base teardown, so speech recognition and posted callbacks are
        // stopped when the view is destroyed.
        super.onDestroy();
        hideInput();
    }
}
