/*
 * Runs a text input panel held in the given layout, made of a content box, a length counter and a
 * send button, with the kpswitch panel root handling the switch between keyboard and panel. The
 * constructor looks up the views and wires the listeners only when the layout is non-null, so
 * every other method needs that layout. init sets the length limit and resets the counter. show
 * and hint switch between a visible, focused panel and a hidden, emptied one. A keyboard listener
 * attached shortly after construction hides the panel when the keyboard closes while the panel is
 * open, and onDestroy hides the panel and detaches that listener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.softkeyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class SoftKeyboardH5 implements SoftKeyboardAction {

    /**
     * Fallback limit that init uses when it is given zero or a negative value.
     */
    private static final int MAX_INPUT = 40;
    private final View mInputLayout;
    private final Context mContext;
    private final OnInputCompleteListener mCompleteListener;

    private Button mSubmit;
    private EditText mEtContent;
    private TextView mTvCount;
    private KPSwitchFSPanelLinearLayout mSwitchFSPanelLinearLayout;
    private int mMaxTextLength;
    /**
     * True only between showEtView(true) and showEtView(false). The keyboard listener checks it,
     * so a keyboard closing while the panel is already hidden does nothing.
     */
    private boolean isOperationKeyboard;
    /**
     * Set by the delayed attach in setListener and cleared by onDestroy. It is null until that
     * post has run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardLayoutListener;

    /**
     * The context is cast to Activity when the keyboard listener is attached and detached, so it
     * must be an Activity.
     */
    public SoftKeyboardH5(View mInputLayout, Context context, OnInputCompleteListener listener) {
        this.mInputLayout = mInputLayout;
        this.mContext = context;
        this.mCompleteListener = listener;
        initView();
    }

    private void initView() {
        if (mInputLayout != null) {
            mSubmit = mInputLayout.findViewById(R.id.bt_message_send);
            mEtContent = mInputLayout.findViewById(R.id.et_message_content);
            mTvCount = mInputLayout.findViewById(R.id.tv_input_words_count);
            mSwitchFSPanelLinearLayout = mInputLayout.findViewById(R.id.rl_message_panelroot);
            initEdit();
            setListener();
        }
    }

    private void setListener() {
        // Sends the raw, untrimmed text. The panel is hidden only when a listener exists, and
        // hiding also empties the box.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete(mEtContent.getText().toString());
                    hint();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件,防止继续向下传递
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The attach runs 10 ms later on the layout's queue rather than in the constructor, so no
        // keyboard listener exists until then.
        mInputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyboardLayoutListener = KeyboardUtil.attach((Activity) mContext, mSwitchFSPanelLinearLayout,
                        new KeyboardUtil.OnKeyboardShowingListener() {
                            @Override
                            public void onKeyboardShowing(boolean isShowing) {
                                // Only a keyboard closing while the panel is open hides it.
                                // Because showEtView(false) clears the flag before hiding the
                                // keyboard, the close it triggers does not call hint again.
                                if (!isShowing) {
                                    if (isOperationKeyboard) {
                                        hint();
                                    }
                                }
                            }
                        });
            }
        }, 10);
    }

    @Override
    public void init(int w) {
        // Zero or a negative value falls back to MAX_INPUT: init(0) gives 40 and init(20) gives
        // 20.
        mMaxTextLength = w <= 0 ? MAX_INPUT : w;
        // Replaces any earlier filters. LengthFilter caps the raw character count, including the
        // spaces the counter ignores.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxTextLength)});
        // Redraws the counter so it shows the new limit before anything is typed.
        resetCount();
    }

    @Override
    public void show() {
        // Opens the panel only when it is not already visible, so repeated calls do not show the
        // keyboard again.
        if (mContext != null) {
            if (mInputLayout != null) {
                if (mInputLayout.getVisibility() != View.VISIBLE) {
                    showEtView(true);
                }
            }
        }
    }

    @Override
    public void hint() {
        if (mContext != null) {
            // Does nothing when the panel is already gone, so onDestroy and repeated hides do not
            // clear the text or touch the keyboard again.
            if (mInputLayout != null && mInputLayout.getVisibility() != View.GONE) {
                showEtView(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Hides first, so the text is cleared and the keyboard closed before the listener is
        // removed.
        hint();
        if (mKeyboardLayoutListener != null) {
            KeyboardUtil.detach((Activity) mContext, mKeyboardLayoutListener);
            mKeyboardLayoutListener = null;
        }
    }

    private void initEdit() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts on every edit, including the setText("") done on hiding.
                updateInputWordNum();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateInputWordNum() {
        // Counts the trimmed text, so whitespace-only input counts as empty and leaves send
        // disabled.
        String content = mEtContent.getText().toString().trim();
        if (content.length() > 0) {
            int curCount = content.length();
            String color = "" + curCount;
            SpannableString sp = new SpannableString("(" + color + "/" + mMaxTextLength + ")");
            // With 12 characters and a limit of 40 the text is "(12/40)". The span runs from index
            // 1 to 1 + 2 = 3, which colours only the digits after the bracket.
            sp.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.COLOR_EB002A)), 1, 1 + color.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCount.setText(sp);
            mSubmit.setEnabled(true);
        } else {
            resetCount();
        }
    }

    private void resetCount() {
        mTvCount.setTextColor(mContext.getColor(R.color.CLOLR_ADB4BE));
        // Always shows the fixed "00", for example "(00/40)", and replaces the coloured span with
        // plain text.
        mTvCount.setText("(00/" + mMaxTextLength + ")");
        mEtContent.setMaxEms(mMaxTextLength);
        // Send stays disabled until updateInputWordNum sees non-blank text.
        mSubmit.setEnabled(false);
    }

    private void showEtView(boolean show) {
        if (show) {
            // The flag is set before the keyboard opens, so the keyboard listener treats the panel
            // as open.
            isOperationKeyboard = true;
            mInputLayout.setVisibility(View.VISIBLE);
            KPSwitchConflictUtil.showKeyboard(mSwitchFSPanelLinearLayout, mEtContent);
        } else {
            isOperationKeyboard = false;
            // Emptying the box runs the text watcher, which resets the counter and disables send
            // for the next opening.
            mEtContent.setText("");
            mEtContent.clearFocus();
            mInputLayout.setVisibility(View.GONE);
            KPSwitchConflictUtil.hidePanelAndKeyboard(mSwitchFSPanelLinearLayout);
        }
    }
}
