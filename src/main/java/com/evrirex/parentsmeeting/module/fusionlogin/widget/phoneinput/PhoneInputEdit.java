/*
 * Lays out a calling-code label and a number field in one row. Tapping the label opens a drop-down
 * of the supported codes, and choosing one swaps the formatting filter. Every edit of the field
 * and every code change goes through applyFilter: the current PhoneInputFilter strips and groups
 * the digits, the field text is replaced when it differs, and the filter's completeness goes to
 * the valid callback. mPhoneCode and mFilter change together in setCountriesCode, so the shown
 * code, the digit grouping and the region code from getPhonePrefix stay matched.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget.phoneinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Phone number input with its country code in front. Tapping the code opens a list of the
 * supported codes; the chosen code's PhoneInputFilter groups the digits with spaces and says when
 * the number is complete, which is reported to the PhoneInputValidCallback on every change.
 */
public class PhoneInputEdit extends LinearLayout {

    /** Calling codes and the filters of their numbers, in the order the list shows them. */
    private static final String[] CODES = {MainlandInputFilter.CODE_NUMBER, TWinputFilter.CODE_NUMBER};

    private TextView mCodeView;
    private EditText mNumberEdit;
    private PopupWindow mCodePopup;

    /**
     * Starts on the mainland code and filter, which match each other. Apart from these initial
     * values, only setCountriesCode changes the pair.
     */
    private String mPhoneCode = MainlandInputFilter.CODE_NUMBER;
    private PhoneInputFilter mFilter = new MainlandInputFilter();
    /**
     * True while applyFilter writes the formatted text back into the field.
     */
    private boolean mFormatting;

    private PhoneInputValidCallback mValidCallback;
    private PopuShowCallback mPopuShowCallback;

    /**
     * Told after each change of the number whether it is complete.
     */
    public interface PhoneInputValidCallback {
        void onValid(boolean isValid);
    }

    /**
     * Told when the list of country codes opens (true) and closes (false).
     */
    public interface PopuShowCallback {
        void onShow(boolean isShown);
    }

    public PhoneInputEdit(Context context) {
        this(context, null);
    }

    public PhoneInputEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneInputEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        mCodeView = new TextView(context);
        mCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCodeView.setTextColor(Color.parseColor("#212831"));
        mCodeView.setPadding(0, 0, dp(12), 0);
        mCodeView.setText("+" + mPhoneCode);
        mCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodePopup();
            }
        });
        addView(mCodeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mNumberEdit = new EditText(context);
        mNumberEdit.setBackground(null);
        mNumberEdit.setSingleLine(true);
        mNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mNumberEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mNumberEdit.setHint("请输入手机号");
        mNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in applyFilter fires this watcher again. The flag stops that nested
                // pass, so each edit is formatted once and reported once.
                if (mFormatting) {
                    return;
                }
                applyFilter();
            }
        });
        addView(mNumberEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Formats the typed text with the current filter and reports whether it is complete.
     */
    private void applyFilter() {
        String origin = mNumberEdit.getText().toString();
        // The filter records completeness during this call, so the isValid() call below describes
        // this very text.
        String formatted = mFilter.onFilter(origin);
        // The text is written back only when formatting changed it, so the cursor is left alone on
        // edits the filter keeps as they are. When the text is rewritten, the cursor goes to the
        // end.
        if (!TextUtils.equals(origin, formatted)) {
            mFormatting = true;
            mNumberEdit.setText(formatted);
            mNumberEdit.setSelection(formatted.length());
            mFormatting = false;
        }
        if (mValidCallback != null) {
            mValidCallback.onValid(mFilter.isValid());
        }
    }

    private void showCodePopup() {
        // A new list and a new popup are built on every tap, with one row per entry of CODES, in
        // that order.
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (final String code : CODES) {
            TextView item = new TextView(getContext());
            item.setText("+" + code);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(dp(16), dp(10), dp(16), dp(10));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen code is applied before the popup closes. The dismiss listener
                    // then reports the list as closed.
                    setCountriesCode(code);
                    mCodePopup.dismiss();
                }
            });
            list.addView(item);
        }
        // The last argument makes the popup focusable. With the background drawable set, a touch
        // outside closes it, and that also goes through the dismiss listener.
        mCodePopup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mCodePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopuShowCallback != null) {
                    mPopuShowCallback.onShow(false);
                }
            }
        });
        // The callback hears true only after the popup is on screen.
        mCodePopup.showAsDropDown(mCodeView);
        if (mPopuShowCallback != null) {
            mPopuShowCallback.onShow(true);
        }
    }

    /**
     * Selects the country by its calling code ("86", "+886" ...). An unsupported code is ignored.
     */
    public void setCountriesCode(String code) {
        if (code == null) {
            return;
        }
        // A leading "+" is dropped, so "+86" and "86" both select the mainland filter.
        String number = code.startsWith("+") ? code.substring(1) : code;
        PhoneInputFilter filter;
        if (MainlandInputFilter.CODE_NUMBER.equals(number)) {
            filter = new MainlandInputFilter();
        } else if (TWinputFilter.CODE_NUMBER.equals(number)) {
            filter = new TWinputFilter();
        } else {
            // An unknown code leaves the code, the filter and the text untouched, and nothing is
            // reported.
            return;
        }
        mPhoneCode = number;
        mFilter = filter;
        mCodeView.setText("+" + number);
        // The text already typed is reformatted at once by the new filter, and its completeness
        // under that filter is reported.
        applyFilter();
    }

    public void setValidCallback(PhoneInputValidCallback callback) {
        this.mValidCallback = callback;
    }

    public void setPopuShowCallback(PopuShowCallback callback) {
        this.mPopuShowCallback = callback;
    }

    /**
     * Puts a number in the field (formatted as if typed).
     */
    public void setPhoneNumber(String number) {
        // setText fires the watcher, which formats the number and reports its completeness. The
        // cursor is then put at the end of the formatted text.
        mNumberEdit.setText(number);
        mNumberEdit.setSelection(mNumberEdit.getText().length());
    }

    /**
     * The typed number without the spaces of its formatting.
     */
    public String getPhoneNumber() {
        // "138 0013 8000" gives "13800138000".
        return mNumberEdit.getText().toString().replace(" ", "");
    }

    /**
     * The calling code of the chosen country, without "+", e.g. "86".
     */
    public String getPhoneCode() {
        return mPhoneCode;
    }

    /**
     * Region code of the chosen country, e.g. "CN".
     */
    public String getPhonePrefix() {
        return mFilter.getPhonePrefix();
    }

    public boolean isValid() {
        // Checks the field's current text directly, not the flag from the last onFilter call.
        return mFilter.isValid(mNumberEdit.getText().toString());
    }

    private int dp(int value) {
        // For example, dp(12) on a screen with density 2 gives 24 px; the cast truncates any
        // fraction toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Mainland numbers: 11 digits shown as "138 0013 8000".
     */
    private static class MainlandInputFilter implements PhoneInputFilter {
        static final String CODE_NUMBER = "86";
        static final String CODE_NAME = "CN";
        private static final int DIGITS = 11;
        /** Digit counts after which a space goes. */
        private static final int[] GROUPS = {3, 7};
        /**
         * Completeness of the text given to the last onFilter call. It stays false until onFilter
         * first runs.
         */
        private boolean isValid;

        @Override
        public String onFilter(String origin) {
            StringBuilder digits = new StringBuilder();
            // Anything that is not an ASCII digit is dropped, and digits past the eleventh are
            // ignored. So pasting a longer string keeps its first 11 digits.
            for (char c : origin.toCharArray()) {
                if (c >= '0' && c <= '9' && digits.length() < DIGITS) {
                    digits.append(c);
                }
            }
            StringBuilder text = new StringBuilder();
            int group = 0;
            for (int i = 0; i < digits.length(); i++) {
                text.append(digits.charAt(i));
                // A space follows the 3rd and 7th digits, but never the last digit typed so far.
                // So "138" stays "138", "1380" becomes "138 0", and the formatted text never ends
                // with a space.
                if (group < GROUPS.length && i == GROUPS[group] - 1 && i != digits.length() - 1) {
                    text.append(' ');
                    group++;
                }
            }
            // Computed from the digits kept, so "138 0013 8000" is complete and "138 0013 800" is
            // not.
            isValid = digits.length() == DIGITS;
            return text.toString();
        }

        @Override
        public boolean isValid() {
            return isValid;
        }

        @Override
        public boolean isValid(String originText) {
            // Only spaces are removed before counting, so "138 0013 8000" counts as 11 digits and
            // is complete. Null or empty text is not complete.
            return !TextUtils.isEmpty(originText) && originText.replace(" ", "").length() == DIGITS;
        }

        @Override
        public String getPhonePrefix() {
            return CODE_NAME;
        }
    }
}
