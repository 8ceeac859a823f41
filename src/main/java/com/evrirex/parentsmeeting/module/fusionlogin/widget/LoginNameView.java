/*
 * Compound input row for a login name. It inflates an EditText with a clear icon and tells
 * OnLoginStatusChangeListener whether the text is non-empty and when the user clears it. The text
 * watcher and the focus listener both call showHideIvClear, which reads the shared editHasFocus
 * flag, so the icon shows only while the field is focused and holds text. setText, setSelection
 * and getUserName give callers direct access to the field's content.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.module.fusionlogin.R;

public class LoginNameView extends LinearLayout implements View.OnClickListener {

    private ImageView ivClearEt;

    private OnLoginStatusChangeListener loginStatusChangeListener;

    /**
     * 用户名输入框
     */
    private EditText etLoginName;

    private final Context context;

    private boolean editHasFocus;

    public LoginNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before initViews so that the first showHideIvClear call hides the icon.
        editHasFocus = false;
        this.context = context;
        initViews();
    }

    public LoginNameView(Context context) {
        this(context, null);
    }

    public LoginNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {

        // Attaches the layout to this LinearLayout; the two ids looked up below must exist in it,
        // or the listener calls that follow fail on null.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_login_name_view, this, true);

        etLoginName = rootView.findViewById(R.id.et_login_name);
        etLoginName.addTextChangedListener(loginTextWatcher);

        ivClearEt = rootView.findViewById(R.id.iv_login_clear_input);
        ivClearEt.setOnClickListener(this);

        etLoginName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editHasFocus = hasFocus;
                showHideIvClear();
            }
        });

        showHideIvClear();
    }

    public void setLoginStatusChangeListener(OnLoginStatusChangeListener loginStatusChangeListener) {
        this.loginStatusChangeListener = loginStatusChangeListener;
    }

    public void setText(String loginName) {
        // Null and empty input are both written as an empty string, which still runs the watcher
        // and reports the status.
        if (TextUtils.isEmpty(loginName)) {
            loginName = "";
        }
        etLoginName.setText(loginName);
    }

    public void setSelection() {
        // Moves the cursor past the last character.
        etLoginName.setSelection(getUserName().length());
    }

    public String getUserName() {
        return etLoginName.getText().toString();
    }

    public void showHideIvClear() {
        if (etLoginName.getText().length() == 0 || !editHasFocus) {
            ivClearEt.setVisibility(View.GONE);
        } else {
            ivClearEt.setVisibility(View.VISIBLE);
        }
    }

    TextWatcher loginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            showHideIvClear();
            if (loginStatusChangeListener != null) {
                String etPhoneString = editable.toString();
                // check is true for empty text, so onLoginNameStatus(true) means at least one
                // character: typing "a" reports true, and deleting it reports false.
                boolean check = TextUtils.isEmpty(etPhoneString) || etPhoneString.length() <= 0;
                loginStatusChangeListener.onLoginNameStatus(!check);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_login_clear_input) {
            // setText("") runs the watcher first, which reports onLoginNameStatus(false), and only
            // then is onClearLoginName called.
            etLoginName.setText("");
            ivClearEt.setVisibility(View.GONE);

            if (loginStatusChangeListener != null) {
                loginStatusChangeListener.onClearLoginName();
            }

        }
        // Runs for every click, not only on the clear icon, and passes the view to the Sensors
        // analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnLoginStatusChangeListener {
        void onLoginNameStatus(boolean canSubmit);

        void onClearLoginName();
    }

}
