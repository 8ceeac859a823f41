/*
 * Password entry field with a clear button and a show/hide toggle, built from one inflated layout.
 * At setup it attaches a space-stripping input filter and a text watcher. On every text change the
 * watcher updates the clear button and tells an optional listener whether the text has at least
 * eight characters. Focus is tracked in a field, so the clear button shows only while the field is
 * focused and non-empty. The toggle's mode is kept as a string tag on the eye icon.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.module.fusionlogin.R;

/**
 * 设置密码的view
 */
public class SettingPwdView extends LinearLayout implements View.OnClickListener {

    /**
     * These are stored as the eye icon's tag; the tag, not the current transformation method,
     * decides what the next eye click does.
     */
    private static final String TYPE_SHOW_PWD = "show";
    private static final String TYPE_HIDE_PWD = "hide";

    private Context context;
    private EditText etPwdNumber;
    private ImageView ivClearEt;
    private ImageView ivShowPwd;
    private OnPwdStatusChangeListener pwdStatusChangeListener;

    public interface OnPwdStatusChangeListener {
        void onPwdStatus(boolean legal);
    }

    public SettingPwdView(Context context) {
        this(context, null);
    }

    public SettingPwdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        // The text watcher and the space filter are field initializers, which run before the
        // constructor body calls this method, so both exist here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_setting_password_view, this, true);
        etPwdNumber = inflate.findViewById(R.id.et_login_type_pwd_number);
        etPwdNumber.addTextChangedListener(pwdTextWatcher);

        ivClearEt = inflate.findViewById(R.id.iv_login_clear_input);
        ivClearEt.setOnClickListener(this);

        ivShowPwd = inflate.findViewById(R.id.iv_login_show_pwd);
        ivShowPwd.setOnClickListener(this);
        // The field starts masked, with tag and masking set together, so the first eye click
        // switches to plain text.
        ivShowPwd.setTag(TYPE_HIDE_PWD);
        etPwdNumber.setTypeface(Typeface.DEFAULT);
        etPwdNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // setFilters replaces the whole filter array, so setMaxLength sets this space filter
        // again together with the length filter.
        etPwdNumber.setFilters(new InputFilter[]{noSpaceFilter});
        etPwdNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editHasFocus = hasFocus;
                showHideIvClear();
            }
        });
        showHideIvClear();
    }

    /**
     * Focus is recorded here because the watcher path has no focus information of its own.
     */
    private boolean editHasFocus = false;


    public void showHideIvClear() {
        // Example: text "ab" with focus shows the button; the same text without focus, or empty
        // text with focus, hides it.
        if (etPwdNumber.getText().length() != 0 && editHasFocus) {
            ivClearEt.setVisibility(View.VISIBLE);
        } else {
            ivClearEt.setVisibility(View.GONE);
        }
    }

    public void setHintText(String hintText) {
        if (TextUtils.isEmpty(hintText)) {
            hintText = "";
        }
        etPwdNumber.setHint(hintText);
    }

    /**
     * Null becomes empty text. Setting text runs the watcher just as typing does, so any listener
     * is notified.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        etPwdNumber.setText(text);
    }

    /**
     * Example: setMaxLength(16) accepts at most 16 characters, and spaces and newlines are still
     * stripped.
     */
    public void setMaxLength(int maxLength) {
        etPwdNumber.setFilters(new InputFilter[]{noSpaceFilter, new InputFilter.LengthFilter(maxLength)});
    }

    public void setSelection() {
        etPwdNumber.setSelection(getPassword().length());
    }


    public void showIvShowPwd() {
        ivShowPwd.setVisibility(View.VISIBLE);
    }

    public void hideIvShowPwd() {
        ivShowPwd.setVisibility(View.GONE);
    }

    /**
     * This unmasks the text without touching the eye icon or its tag, so the next eye click still
     * acts on the tag's value.
     */
    public void setHideReturnsTransformationMethod() {
        etPwdNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public void setPwdStatusChangeListener(OnPwdStatusChangeListener pwdStatusChangeListener) {
        this.pwdStatusChangeListener = pwdStatusChangeListener;
    }

    public String getPassword() {
        return etPwdNumber.getText().toString();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_login_clear_input) {
            // Clearing runs the watcher, which also hides the button and reports false to any
            // listener.
            etPwdNumber.setText("");
            ivClearEt.setVisibility(View.GONE);
        } else if (id == R.id.iv_login_show_pwd) {
            // A tag of hide means the text is masked, so this branch unmasks it and shows the
            // open-eye icon; the else branch masks it again.
            if (TYPE_HIDE_PWD.equals(ivShowPwd.getTag())) {
                ivShowPwd.setTag(TYPE_SHOW_PWD);
                ivShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.sign_eyeon_icon));
                etPwdNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ivShowPwd.setTag(TYPE_HIDE_PWD);
                ivShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.sign_eyeoff_icon));
                etPwdNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // This puts the cursor back at the end of the text after the transformation switch.
            etPwdNumber.setSelection(etPwdNumber.getText().length());
        }
        // Each click, on either view, is reported to the Sensors Data auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 屏蔽空格输入
     */
    public InputFilter noSpaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Spaces and newlines are removed from the inserted chunk. Returning null keeps the
            // source as typed when it holds neither.
            String text = source.subSequence(start, end).toString();
            // Example: pasting "ab c" inserts "abc"; only the inserted range is inspected, never
            // the text already in dest.
            if (text.contains(" ") || text.contains("\n")) {
                return text.replace(" ", "").replace("\n", "");
            } else {
                return null;
            }
        }
    };

    TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            showHideIvClear();
            if (pwdStatusChangeListener != null) {
                String password = editable.toString();
                boolean legal = false;
                // Only length decides the result: "1234567" gives false and "12345678" gives true.
                if (!TextUtils.isEmpty(password) && password.length() >= 8) {
                    //符合要求
                    legal = true;
                }
                pwdStatusChangeListener.onPwdStatus(legal);
            }
        }
    };

}
