package com.evrirex.parentsmeeting.modules.personals.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.personals.activity.event.PersonalsEvent;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 问题反馈: the user describes a problem and may leave a phone number; the text goes to the
 * feedback service and the screen closes once it is received.
 */
public class FeedBackActivity extends XesBaseActivity {
    private static final int MAX_CONTENT_LENGTH = 500;
    /** Feedback type sent with a free-text problem report. */
    private static final int FEEDBACK_TYPE_ID = 0;
    private static final String FEEDBACK_TYPE_NAME = "问题反馈";

    private EditText etContent;
    private EditText etPhone;
    private DataLoadEntity mDataLoadEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }

    private View createContentView() {
        int padding = XesDensityUtils.dp2px(16);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        root.setBackgroundColor(Color.WHITE);
        root.setFitsSystemWindows(true);
        mDataLoadEntity = new DataLoadEntity(root.getId(), 1);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, 0, padding, padding);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvBack = createTextButton("取消");
        tvBack.setOnClickListener(v -> finish());
        TextView tvTitle = new TextView(this);
        tvTitle.setText("问题反馈");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#FF212831"));
        TextView tvSubmit = createTextButton("提交");
        tvSubmit.setOnClickListener(v -> submit());
        titleBar.addView(tvBack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleBar.addView(tvSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(44)));

        etContent = new EditText(this);
        etContent.setHint("请描述你遇到的问题");
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setMinLines(6);
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CONTENT_LENGTH)});
        content.addView(etContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        etPhone = new EditText(this);
        etPhone.setHint("联系电话（选填）");
        etPhone.setSingleLine(true);
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneParams.topMargin = padding;
        content.addView(etPhone, phoneParams);
        return root;
    }

    private TextView createTextButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#FFE02727"));
        int padding = XesDensityUtils.dp2px(8);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private void submit() {
        String content = etContent.getText() == null ? "" : etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            XesToastUtils.showToast("请描述你遇到的问题");
            return;
        }
        String phone = etPhone.getText() == null ? "" : etPhone.getText().toString().trim();
        // PersonalBll.feedBack hands its arguments on in the order of
        // PersonalHttpManager.feedback(phone, type_id, type_name, label_ids, files, content).
        new PersonalBll(this).feedBack(phone, FEEDBACK_TYPE_ID, FEEDBACK_TYPE_NAME, 0, new ArrayList<String>(), content,
                mDataLoadEntity, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        EventBus.getDefault().post(new PersonalsEvent.OnFeedBackSuccessEvent());
                        finish();
                    }
                });
    }
}
