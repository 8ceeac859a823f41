/*
 * Builds the chat input bar from a layout resource: a text field plus send, emoji, voice and
 * picture buttons, whose taps go to one OnInputPrimaryMenuListener. A single debounced click
 * handler routes each tap by view id. A text watcher enables send only when the trimmed text is
 * non-empty, and it swaps the field's background when the line count crosses between one line and
 * several. setInputMenu supplies the InputMenu whose maxInputLength caps typed text and drafts,
 * and whose sendClearInputNow decides whether sending empties the field. Until it is set, drafts
 * are cut at 1000 characters and the field is never cleared on send.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.contentcommon.view.LimitEditText;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.personals.R;

/**
 * GL 聊天输入框管理
 * @see com.evrirex.parentsmeeting.modules.personals.widget.inputmenu.InputMenu
 */
public class InputPrimaryMenu extends RelativeLayout {
    /** 发送 */
    private TextView tvSend;
    /** 输入框 */
    private LimitEditText etInput;
    /** 发送图片 */
    private ImageView mIvSelectPic;
    /** 表情切换 */
    private ImageView ivEmoji;
    /** 切换语音/键盘 */
    private ImageView ivVoice;
    /** EditText 外层 */
    private RelativeLayout rlEditRoot;
    /** InputMenu 管理 */
    private InputMenu mInputMenu;
    /** 回调监听 */
    private OnInputPrimaryMenuListener mOnInputPrimaryMenuListener;
    /** 是否在回车换行下，输入框的背景切换 */
    private boolean isMutiLineText;

    public InputPrimaryMenu(Context context) {
        this(context, null);
    }

    public InputPrimaryMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPrimaryMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Each shorter constructor funnels here, so inflation and listener setup run once whichever
     * constructor the framework calls.
     */
    public InputPrimaryMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isMutiLineText = false;
        init(context);
    }

    /**
     * Child lookups must finish before initListener runs, because initListener attaches the text
     * watcher to etInput.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_primary_input_menu, this);
        mIvSelectPic = (ImageView) findViewById(R.id.ivPic);
        mIvSelectPic.setOnClickListener(mUnDoubleClickListener);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvSend.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {

            }
        });
        tvSend.setOnClickListener(mUnDoubleClickListener);
        ivEmoji = (ImageView) findViewById(R.id.ivEmoji);
        ivEmoji.setOnClickListener(mUnDoubleClickListener);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        ivVoice.setOnClickListener(mUnDoubleClickListener);
        rlEditRoot = (RelativeLayout) findViewById(R.id.rlEditRoot);
        etInput = (LimitEditText) findViewById(R.id.etInput);

        initListener();
    }

    /**
     * Shared by all four buttons and dispatched on the clicked view's id; with no listener set,
     * taps on the emoji, voice and picture buttons do nothing.
     */
    private OnUnDoubleClickListener mUnDoubleClickListener = new OnUnDoubleClickListener() {

        @Override
        public void onUnDoubleClick(View v) {
            if (v.getId() == R.id.tvSend) {
                // The field is read before the optional clear, so sendClearInputNow() only decides
                // whether the field is emptied, not the content passed to onSendClick.
                String content = (etInput != null && etInput.getText() != null) ? etInput.getText().toString() : null;
                if (etInput != null && mInputMenu != null) {
                    if (mInputMenu.sendClearInputNow()) {
                        etInput.setText("");
                    }
                }
                // Null content (no field or no text) skips the callback, but an empty string is
                // still passed on.
                if (mOnInputPrimaryMenuListener != null && content != null) {
                    mOnInputPrimaryMenuListener.onSendClick(content);
                }
            } else if (v.getId() == R.id.ivEmoji) {
                if (mOnInputPrimaryMenuListener != null) {
                    mOnInputPrimaryMenuListener.onEmojiMenuClick();
                }
            } else if (v.getId() == R.id.ivVoice) {
                if (mOnInputPrimaryMenuListener != null) {
                    mOnInputPrimaryMenuListener.onVoiceMenuClick();
                }
            } else if (v.getId() == R.id.ivPic) {
                if (mOnInputPrimaryMenuListener != null) {
                    mOnInputPrimaryMenuListener.onSelectPicClick();
                }
            }
        }

    };

    private void initListener() {
        // Only afterTextChanged does real work; the other two callbacks just log.
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Loger.d("onTextChanged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Loger.d("beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Loger.d("afterTextChanged length:" + (s == null ? 0 : s.length()));
                textChange(s);
            }
        });
    }

    /**
     * Example: text "   " trims to empty, so send is disabled and the method returns before the
     * line check, leaving the previous background in place.
     */
    private void textChange(Editable s) {
        if (s == null || tvSend == null || etInput == null || rlEditRoot == null) {
            return;
        }
        String txt = s.toString().trim();
        if (TextUtils.isEmpty(txt)) {
            tvSend.setEnabled(false);
            return;
        } else {
            int length = txt.length();
            tvSend.setEnabled(length > 0);
        }

        /** 根据 EditText 的行数，切换背景 */
        int lineCount = etInput.getLineCount();
        // Example: the text wraps onto a second line, so lineCount is 2 while the flag is false;
        // the multi-line background is set once. Deleting back to one line restores the
        // single-line background.
        if (lineCount == 1 && isMutiLineText) {
            // 单行文本
            isMutiLineText = false;
            rlEditRoot.setBackgroundResource(R.drawable.shap_bg_input_menu_primary_edittext);
        } else if (lineCount > 1 && !isMutiLineText) {
            // 多行文本
            isMutiLineText = true;
            rlEditRoot.setBackgroundResource(R.drawable.shap_bg_input_menu_primary_edittext_nutiline);
        }
    }

    /**
     * Returns the live field, so callers can change the text and filters that textChange and
     * setInputMenu also manage.
     */
    public LimitEditText getInputEditTextView() {
        return etInput;
    }

    /**
     * Disabling always applies, but enabling holds only while the field has text. Unlike
     * textChange, this tests the untrimmed text, so a field holding only spaces lets send be
     * enabled.
     */
    public void setSendViewEnable(boolean enable) {
        if (tvSend == null || etInput == null) {
            return;
        }
        if (!enable) {
            tvSend.setEnabled(false);
        } else {
            if (TextUtils.isEmpty(etInput.getText())) {
                tvSend.setEnabled(false);
            } else {
                tvSend.setEnabled(true);
            }
        }
    }

    /**
     * 设置语音图标背景
     * @param isSelect
     */
    public void setVoiceViewSelect(boolean isSelect) {
        if (ivVoice != null) {
            ivVoice.setSelected(isSelect);
        }
    }

    /**
     * 设置表情图标背景
     * @param isSelect
     */
    public void setEmojiViewSelect(boolean isSelect) {
        if (ivEmoji != null) {
            ivEmoji.setSelected(isSelect);
        }
    }

    /**
     * 设置输入框草稿
     * @param draft
     */
    public void setDraft(String draft) {
        if (etInput == null) {
            return;
        }
        // A null or empty draft leaves the field untouched. Example: with a limit of 1000, a
        // 1200-character draft keeps characters 0 to 999. setText fires the text watcher, so the
        // send state follows the new text. The cursor then moves to the end and the field takes
        // focus before the keyboard helper is called.
        if (!TextUtils.isEmpty(draft)) {
            int maxInputLength = 1000;
            if (mInputMenu != null) {
                maxInputLength = mInputMenu.maxInputLength();
            }
            if (draft.length() > maxInputLength) {
                draft = draft.substring(0, maxInputLength);
            }
            etInput.setText(draft);
            etInput.setSelection(draft.length());
            etInput.requestFocus();

            KeyBoardUtils.showKeyboard(etInput);
        }
    }

    public void setOnInputPrimaryMenuListener(OnInputPrimaryMenuListener onInputPrimaryMenuListener) {
        mOnInputPrimaryMenuListener = onInputPrimaryMenuListener;
    }

    public void setDefaultHintText(String text) {
        if (etInput != null) {
            etInput.setHint(text);
        }
    }

    /**
     * A null menu is stored but leaves earlier limits in place.
     */
    public void setInputMenu(InputMenu inputMenu) {
        mInputMenu = inputMenu;

        if (mInputMenu != null && etInput != null) {
            etInput.setMaxInpuLenght(inputMenu.maxInputLength());

            // 设置输入框最大长度
            etInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(mInputMenu.maxInputLength())
            });
        }
    }


    /**
     * One callback for each button of the shared click handler; onSendClick receives the text as
     * it was read before any clearing.
     */
    public interface OnInputPrimaryMenuListener {
        /**
         * 切换 emoji
         */
        void onEmojiMenuClick();

        /**
         * 切换语音
         */
        void onVoiceMenuClick();

        /**
         * 发送
         * @param content
         */
        void onSendClick(String content);

        /**
         * 选择图片
         */
        void onSelectPicClick();
    }
}
