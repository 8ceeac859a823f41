package com.evrirex.parentsmeeting.modules.personals.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.personals.activity.event.PersonalsEvent;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edits one profile field, chosen by the "editType" extra: "nickName", "realName" or
 * "passport". Saving sends it to the account service; once the change is accepted the screen
 * returns RESULT_OK with the value under "nickName" or "realName" (the passport is stored in the
 * local profile). A nickname goes through review, so the local profile keeps the old one until
 * the review passes.
 */
public class SettingMineInfoActivity extends XesBaseActivity {
    private static final String TYPE_NICK_NAME = "nickName";
    private static final String TYPE_REAL_NAME = "realName";
    private static final String TYPE_PASSPORT = "passport";
    private static final int MAX_LENGTH = 16;

    private String mEditType;
    private EditText etContent;
    private PersonalBll mPersonalBll;
    private DataLoadEntity mDataLoadEntity;
    private String mSubmitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditType = getIntent().getStringExtra("editType");
        if (!TYPE_NICK_NAME.equals(mEditType) && !TYPE_REAL_NAME.equals(mEditType) && !TYPE_PASSPORT.equals(mEditType)) {
            finish();
            return;
        }
        mPersonalBll = new PersonalBll(this);
        setContentView(createContentView());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private String title() {
        if (TYPE_NICK_NAME.equals(mEditType)) {
            return "修改昵称";
        }
        if (TYPE_REAL_NAME.equals(mEditType)) {
            return "修改真实姓名";
        }
        return "设置通行证号";
    }

    private String currentValue() {
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        if (TYPE_NICK_NAME.equals(mEditType)) {
            return user.getNickName();
        }
        if (TYPE_REAL_NAME.equals(mEditType)) {
            return user.getRealName();
        }
        return user.getTalName();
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
        tvTitle.setText(title());
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#FF212831"));
        TextView tvSave = createTextButton("保存");
        tvSave.setOnClickListener(v -> save());
        titleBar.addView(tvBack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleBar.addView(tvSave, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(44)));

        etContent = new EditText(this);
        etContent.setSingleLine(true);
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TYPE_PASSPORT.equals(mEditType) ? 20 : MAX_LENGTH)});
        String value = currentValue();
        if (!TextUtils.isEmpty(value)) {
            etContent.setText(value);
            etContent.setSelection(etContent.getText().length());
        }
        content.addView(etContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        String tips = getIntent().getStringExtra("realNameModTips");
        if (TYPE_REAL_NAME.equals(mEditType) && !TextUtils.isEmpty(tips)) {
            TextView tvTips = new TextView(this);
            tvTips.setText(tips);
            tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvTips.setTextColor(Color.parseColor("#FF8E9199"));
            content.addView(tvTips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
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

    private void save() {
        String value = etContent.getText() == null ? "" : etContent.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            XesToastUtils.showToast("内容不能为空");
            return;
        }
        if (TextUtils.equals(value, currentValue())) {
            finish();
            return;
        }
        mSubmitted = value;
        if (TYPE_PASSPORT.equals(mEditType)) {
            mPersonalBll.editPassPort(value, mDataLoadEntity);
        } else {
            mPersonalBll.editUserInfo(value, mEditType, mDataLoadEntity);
        }
    }

    /**
     * The account service accepted the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PersonalsEvent.OnEditUserInfoSuccessEvent event) {
        if (mSubmitted == null) {
            return;
        }
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        Intent data = new Intent();
        if (TYPE_REAL_NAME.equals(mEditType)) {
            user.setRealName(mSubmitted);
            UserBll.getInstance().saveMyUserInfoEntity(user);
            data.putExtra("realName", mSubmitted);
        } else if (TYPE_PASSPORT.equals(mEditType)) {
            user.setTalName(mSubmitted);
            user.setTalNameEditAble(false);
            UserBll.getInstance().saveMyUserInfoEntity(user);
            data.putExtra("passport", mSubmitted);
        } else {
            data.putExtra("nickName", mSubmitted);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
