/*
 * Full-screen input panel for typing a custom tag. The constructor binds the views and listeners,
 * and onAddEditTextView resets the counter and opens the keyboard. As the user types, the text
 * watcher keeps a "(n/50)" counter current. A send action or the send button runs confirmEditText,
 * which reports non-empty text through onConfirmEditText and then closes the panel. Tapping the
 * background or the back icon closes it without reporting. onDestroy detaches the text watcher and
 * the keyboard layout listener attached in initView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.input.EmojiFilter;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

/**
 * 添加标签的自定义输入布局
 */
public class MarkV2EditTextView extends BaseLivePluginView {

    /**
     * 最大字符数
     */
    private static final int MAX_LENGTH = 50;

    // 输入字符数量的格式
    private static final String INPUT_TEXT_FORMAT = "(%d/%d)";

    private ImageView ivBack;

    private EditText editText;
    private TextView tvInputCount;
    private TextView tvSend;
    private RelativeLayout rlBgContainer;

    private KPSwitchFSPanelFrameLayout mKpsFramelayout;

    /**
     * Returned by KeyboardUtil.attach and kept so onDestroy can detach it; it stays null when
     * attach never ran.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    // 回调
    private CallBack mCallBack;

    public interface CallBack {
        // 确定编辑输入的文本
        void onConfirmEditText(String text);

        // 移除输入框
        void removeView();
    }

    public MarkV2EditTextView(Context context) {
        super(context);
        // mTextWatcher has a field initializer, so it is already set when initView registers it
        // here in the constructor.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.livebusiness_ywmark_customize_new;
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_livebusiness_ywmark_customize_back);
        editText = findViewById(R.id.et_livebusiness_ywmark_customize);
        tvInputCount = findViewById(R.id.tv_livebusiness_ywmark_keyboard_count);
        mKpsFramelayout = findViewById(R.id.kps_switch_layout_ywmark);
        tvSend = findViewById(R.id.tv_livebusiness_ywmark_send);
        rlBgContainer = findViewById(R.id.rl_livebusiness_ywmark_customize_container);
        rlBgContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeEditTextView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeEditTextView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches return false, which leaves the editor's default action handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    confirmEditText();
                    return false;
                }
                return false;
            }
        });
        // 设置输入限制
        editText.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(MAX_LENGTH)});
        // Removing the watcher before adding it keeps it from being registered twice.
        editText.removeTextChangedListener(mTextWatcher);
        editText.addTextChangedListener(mTextWatcher);

        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEditText();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Keyboard handling is attached on a posted runnable, and only when the context is an
        // Activity; otherwise mGlobalLayoutListener stays null.
        post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && mKpsFramelayout != null && editText != null && mContext instanceof Activity) {
                    mGlobalLayoutListener = KeyboardUtil.attach((Activity) mContext, mKpsFramelayout,
                            new KeyboardUtil.OnKeyboardShowingListener() {
                                @Override
                                public void onKeyboardShowing(boolean isShowing) {
                                    if (mKpsFramelayout == null) {
                                        return;
                                    }
                                    // The panel is visible only while the soft keyboard is
                                    // showing.
                                    mKpsFramelayout.setVisibility(isShowing ? View.VISIBLE : View.GONE);
                                }
                            });
                    KPSwitchConflictUtil.attach(mKpsFramelayout, null, editText);
                }
            }
        });
    }

    /**
     * 当点击自定义时调用，弹出键盘
     */
    public void onAddEditTextView() {
        if (tvInputCount != null) {
            // Shows "(0/50)" for a fresh edit.
            tvInputCount.setText(String.format(INPUT_TEXT_FORMAT, 0, MAX_LENGTH));
        }
        if (editText != null) {
            // The keyboard is opened later, on the edit text's queue, through the panel library so
            // that the panel and the keyboard stay in step.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (editText != null) {
                        KPSwitchConflictUtil.showKeyboard(mKpsFramelayout, editText);
                    }
                }
            }, 200);
        }
    }

    /**
     * 取消编辑
     */
    private void removeEditTextView() {
        if (editText != null) {
            // Clearing the text fires the watcher, which resets the counter to (0/50).
            editText.setText("");
            editText.clearFocus();
            KeyboardUtil.hideKeyboard(editText);
        }
        if (mCallBack != null) {
            mCallBack.removeView();
        }
    }

    /**
     * 编辑完成
     */
    private void confirmEditText() {
        String text = editText.getText().toString();
        // Only empty text is refused with a toast; whitespace-only text passes TextUtils.isEmpty
        // and is reported.
        if (TextUtils.isEmpty(text)) {
            BigLiveToast.showToast("输入内容为空");
            return;
        }
        // The text is reported before removeEditTextView clears the field and calls removeView.
        if (mCallBack != null) {
            mCallBack.onConfirmEditText(text);
        }
        removeEditTextView();
    }

    public void onDestroy() {
        if (editText != null) {
            editText.removeTextChangedListener(mTextWatcher);
        }
        // Detaches only if attach ran; setting the field to null turns a second onDestroy into a
        // no-op for this step.
        if (mGlobalLayoutListener != null && mContext instanceof Activity) {
            KeyboardUtil.detach((Activity) mContext, mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int textLength = 0;
            if (s != null && !TextUtils.isEmpty(s)) {
                // Counts UTF-16 chars, the same unit LengthFilter caps, so the counter tops out at
                // (50/50).
                textLength = s.length();
            }
            if (tvInputCount != null) {
                tvInputCount.setText(String.format(INPUT_TEXT_FORMAT, textLength, MAX_LENGTH));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

}
