/*
 * Text chat input view on top of the base input view. initViews binds the layout's views into
 * inherited fields, showInput reveals the blank view, the input box and the keyboard, and
 * hideInput dismisses the keyboard, the box and the expression panel. Its drawable and layout ids
 * come from the livebasics module's R class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

public class ChatMessageInputView extends BaseMessageInputView {
    private int[] mExpressResArray;

    public ChatMessageInputView(Context context, IMsgProvider frameLayout) {
        super(context, frameLayout);
    }

    @Override
    protected int[] getMsgExpressRes() {
        // The array is built once and reused; its two drawables are always returned in this order.
        if (mExpressResArray == null) {
            mExpressResArray = new int[]{R.drawable.live_business_hotwrod_btn, R.drawable.live_business_chat_keyboard_sanfenping_gaozhong};
        }
        return mExpressResArray;
    }

    @Override
    protected void hideInput() {
        // Hiding the keyboard and the views runs only while the box is showing, so repeat calls
        // skip it.
        if (rlMessageContent.getVisibility() != View.GONE) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
            rlMessageContent.setVisibility(View.GONE);
            viewBlank.setVisibility(View.GONE);
        }
        // The panel is checked on its own, so it is hidden even when the box was already gone.
        if (switchFSPanelLinearLayout.getVisibility() != View.GONE) {
            switchFSPanelLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ms_msg_input;
    }

    @Override
    public void initViews() {
        // The base initViews runs first. initExpressionView runs last, after every field it might
        // read has been bound.
        super.initViews();
        rlMessageContent = findViewById(R.id.rl_live_business_message_content2);
        mEtContent = findViewById(R.id.et_live_business_message_content);
        mIvExpress = findViewById(R.id.bt_live_business_message_express);
        mBtnSend = findViewById(R.id.bt_live_business_message_send);
        tvInputCount = findViewById(R.id.live_business_tv_input_words_count);
        switchFSPanelLinearLayout = findViewById(R.id.rl_live_business_message_panelroot);
        ivExpressionCancle = findViewById(R.id.iv_live_business_message_expression_cancle);
        viewBlank = findViewById(R.id.v_blank);
        initExpressionView();
    }

    @Override
    public void showInput(boolean isShow) {
        if (isShow) {
            uploadInputBoxClick();
            viewBlank.setVisibility(View.VISIBLE);
            rlMessageContent.setVisibility(View.VISIBLE);
            // The word counter is refreshed from the text still in the edit field before the
            // keyboard opens.
            updateInputwrodsNum(mEtContent.getText());
            KPSwitchConflictUtil.showKeyboard(switchFSPanelLinearLayout, mEtContent);
        } else {
            hideInput();
        }
    }
}
