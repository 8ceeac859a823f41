/*
 * Lays out a code field and a request button in one horizontal row, and keeps the button enabled
 * only while the phone is marked complete and no countdown runs. Button taps and the completeness
 * of the typed code both go to a single listener. The host marks the phone with enableAuthCodeView
 * or disAbleAuthCodeView and calls startCountDow once a code was sent. After each such change,
 * updateGetCodeView re-derives the button's state and color from the two flags.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SMS code input with its "get code" button. The button is usable only while the phone number is
 * complete (enableAuthCodeView) and no countdown runs; after a code was sent it counts down 60
 * seconds before it can ask again.
 */
public class AuthCodeLayout extends LinearLayout {

    /**
     * The length filter caps the field at this many characters, and the code counts as complete
     * only at exactly this length.
     */
    private static final int CODE_LENGTH = 6;
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private EditText mCodeEdit;
    private TextView mGetCodeView;
    private CountDownTimer mCountDownTimer;
    private boolean mCounting;
    private boolean mPhoneValid;
    /**
     * A single object gets both the button taps (through its OnClickListener side) and the
     * completeness reports. While it is null, both are dropped.
     */
    private AuthCodeViewStateListener mListener;

    /**
     * onClick: the "get code" button was tapped; onInputCodeChange: whether the typed code is
     * complete, after each change.
     */
    public interface AuthCodeViewStateListener extends View.OnClickListener {
        void onInputCodeChange(boolean valid);
    }

    public AuthCodeLayout(Context context) {
        this(context, null);
    }

    public AuthCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so the child views are built exactly once however
     * the layout is created.
     */
    public AuthCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        mCodeEdit = new EditText(context);
        mCodeEdit.setBackground(null);
        mCodeEdit.setSingleLine(true);
        mCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCodeEdit.setHint("请输入验证码");
        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // Called after every edit, deletions included. For example, typing the sixth
                    // digit reports true, and deleting one reports false again.
                    mListener.onInputCodeChange(s.length() == CODE_LENGTH);
                }
            }
        });
        // Zero width with weight 1 lets the field take all the room the button leaves.
        addView(mCodeEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mGetCodeView = new TextView(context);
        mGetCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mGetCodeView.setText("获取验证码");
        mGetCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        addView(mGetCodeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both flags start false, so the button begins disabled until the phone is marked
        // complete.
        updateGetCodeView();
    }

    public void setAuthCodeViewListener(AuthCodeViewStateListener listener) {
        this.mListener = listener;
    }

    /**
     * The phone number is complete: the button may ask for a code (unless counting down).
     */
    public void enableAuthCodeView() {
        mPhoneValid = true;
        updateGetCodeView();
    }

    public void disAbleAuthCodeView() {
        mPhoneValid = false;
        updateGetCodeView();
    }

    public String getAuthCode() {
        return mCodeEdit.getText().toString().trim();
    }

    /**
     * A code was sent: the button waits 60 seconds, showing the seconds left, then can ask again.
     */
    public void startCountDow() {
        // Cancelling the running timer keeps two countdowns from writing the button text at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Set before the timer starts, so the updateGetCodeView call at the end disables the
        // button for the whole countdown.
        mCounting = true;
        mCodeEdit.requestFocus();
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 45300 ms shows 45.
                mGetCodeView.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                mCounting = false;
                mGetCodeView.setText("重新获取");
                // Re-enables the button only if the phone is still marked complete at that moment.
                updateGetCodeView();
            }
        };
        mCountDownTimer.start();
        updateGetCodeView();
    }

    private void updateGetCodeView() {
        boolean enabled = mPhoneValid && !mCounting;
        mGetCodeView.setEnabled(enabled);
        mGetCodeView.setTextColor(enabled ? Color.parseColor("#F93834") : Color.parseColor("#A2AAB8"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer when the view leaves the window. If it was still counting, onFinish is
        // run by hand, so the counting flag is cleared and the button shows its retry label,
        // enabled when the phone is complete, if the view is attached again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            if (mCounting) {
                mCountDownTimer.onFinish();
            }
        }
    }
}
