/*
 * Shows the optional step of the login flow where the user may enter a referrer's phone number. On
 * start it asks InviteReferrerBll for a discount text and a group id and shows the text when it
 * arrives. The phone input's validity callback enables the submit button, and submitting binds the
 * number with that group id. A successful bind and the skip link both advance
 * LoginProcessController and register a callback that closes this page. The back key is swallowed,
 * so the page is left through skip or a successful submit.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.business.InviteReferrerBll;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.InputMethodUtil;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LoginTitleBar;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;

public class InvitePersonActivity extends LoginBaseActivity implements View.OnClickListener, PhoneInputEdit
        .PhoneInputValidCallback {

    private LoginTitleBar ltbTitle;

    private TextView tvDiscountText;

    private PhoneInputEdit phoneInputEdit;

    private LogInTextView ltvBtn;

    private TextView tvSkip;

    /**
     * Group id from the referrer lookup; it stays null until that request succeeds and is sent to
     * the bind call as it stands.
     */
    private String sGroupId;

    /**
     * Marks this as the final step of the flow, which changes only the submit button's label.
     */
    private boolean isLastPage;

    private InviteReferrerBll inviteReferrerBll;

    /**
     * Label taken from the flow's process entity, used on the submit button of the last page.
     */
    private String mShowInfo;
    private DataLoadEntity dataLoadEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invite_person);
        EventBus.getDefault().register(this);
        dataLoadEntity = new DataLoadEntity(mContext);
        getIntents();
        initViews();
        initDatas();
    }



    @Override
    protected void onResume() {
        super.onResume();
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.fusionlogin_pv_089));
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.fusionlogin_pv_089));
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            isLastPage = intent.getBooleanExtra("isLastPage", false);
        }
        ProcessEntity processEntity = LoginProcessController.getInstance().getmProcessEntity();
        if (processEntity != null) {
            mShowInfo = processEntity.showInfo;
        }
    }

    private void initDatas() {
        // Hidden until the referrer text arrives; no failure handler is set, so the text stays
        // hidden if the lookup fails.
        tvDiscountText.setVisibility(View.GONE);
        inviteReferrerBll = new InviteReferrerBll(mContext);
        inviteReferrerBll.getRegReferrer(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // The callback delivers the display text at index 0 and the group id at index 1.
                String sText = (String) objData[0];
                sGroupId = (String) objData[1];
                tvDiscountText.setVisibility(View.VISIBLE);
                tvDiscountText.setText(sText);
            }
        });
    }

    private void initViews() {
        ltbTitle = findViewById(R.id.ltb_invite_person_title);
        ltbTitle.setLoginTitle(getString(R.string.text_invite_person));
        tvDiscountText = findViewById(R.id.tv_invite_discount_text);

        phoneInputEdit = findViewById(R.id.pie_invite_person);
        phoneInputEdit.setValidCallback(this);
        phoneInputEdit.setPopuShowCallback(new PhoneInputEdit.PopuShowCallback() {

            @Override
            public void onShow(boolean isShown) {
                if (isShown) {
                    InputMethodUtil.hideKeyboard(InvitePersonActivity.this);
                }
            }
        });

        // With login type 1 the stored country calling code is preset in the input, but only when
        // it is not empty.
        if (AppBll.getInstance().getLoginType() == 1) {
            //设置区号
            String sPhoneCode = AppBll.getInstance().getPhoneCode();
            if (!TextUtils.isEmpty(sPhoneCode)) {
                phoneInputEdit.setCountriesCode(sPhoneCode);
            }
        }

        ltvBtn = findViewById(R.id.tv_invite_person_btn);
        ltvBtn.setOnClickListener(this);
        // Disabled until onValid reports a valid number.
        ltvBtn.setEnabled(false);
        if (isLastPage) {
            // On the last page the flow's label is used, falling back to "完成" when it is empty;
            // otherwise the label is "下一步".
            ltvBtn.setText(!TextUtils.isEmpty(mShowInfo) ? mShowInfo : "完成");
        } else {
            ltvBtn.setText("下一步");
        }
        tvSkip = findViewById(R.id.tv_invite_skip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skip advances the flow exactly as a successful bind does, without sending any
                // number.
                onNext();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void onNext() {
        // The finish callback is registered before next() so the controller can close this page as
        // it moves on.
        LoginProcessController.getInstance().addPageFinishCallback(pageFinishCallback).next();
        XrsBury.clickBury(getResources().getString(R.string.fusionlogin_click_01_08_003));

    }

    /**
     * Closes this activity when the login flow controller calls finishPage.
     */
    private LoginProcessController.PageFinishCallback pageFinishCallback = new LoginProcessController
            .PageFinishCallback() {
        @Override
        public void finishPage() {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_invite_person_btn) {
            // Shows the loading state for the bind request; both the success and failure callbacks
            // end it.
            if (dataLoadEntity != null) {
                postDataLoadEvent(dataLoadEntity.beginLoading());
            }
            inviteReferrerBll.getInviteAppBind(phoneInputEdit.getPhoneNumber(), sGroupId, new
                    AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objData) {
                            Object objData2 = objData[0];
                            // A successful bind advances the flow and ends loading before the
                            // click event is recorded.
                            LoginProcessController.getInstance().addPageFinishCallback(pageFinishCallback).next();
                            if (dataLoadEntity != null) {
                                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                            }
                            XrsBury.clickBury(getResources().getString(R.string.fusionlogin_click_01_08_002));
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            super.onDataFail(errStatus, failMsg);
                            if (dataLoadEntity != null) {
                                // Failure also ends loading, through the same webDataSuccess event
                                // as success, and shows the server message only when it is not
                                // empty.
                                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                            }
                            if (!TextUtils.isEmpty(failMsg)) {
                                XesToastUtils.showToast(failMsg);
                            }
                        }
                    });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onValid(boolean isOk) {
        // Button state follows each validity report from the input.
        ltvBtn.setEnabled(isOk);
        String phone = phoneInputEdit.getPhoneNumber();
        if (phone != null) {
            // The event fires whenever a report arrives with exactly one character entered, such
            // as the first digit or after deleting back to one.
            if (phone.length() == 1) {
                XrsBury.clickBury(getResources().getString(R.string.fusionlogin_click_01_08_001));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for the back key consumes both its press and release, so the default back
        // handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
