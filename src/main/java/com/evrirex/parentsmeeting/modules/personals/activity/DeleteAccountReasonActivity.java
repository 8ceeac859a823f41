/*
 * Handles the final deletion step: it lists deletion reasons fetched from the server and lets the
 * user pick one. The confirm button stays disabled until the adapter reports a selection, and then
 * it opens a confirmation dialog. The dialog's deletion button sends the selected row's reason id
 * and other-reason text to the server. On success the page sets result 1, clears web cookies and
 * local session state, logs out and closes. A keyboard listener rearranges the list and hides the
 * confirm button while the keyboard is up.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardStateHelper;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.DeleteAccountReasonAdapter;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.List;

public class DeleteAccountReasonActivity extends BaseDeleteAccountActivity implements SoftKeyBoardStateHelper.OnSoftKeyBoardStateListener {

    private RecyclerView rvReason;
    private TextView tvMakeSure;

    private PersonalBll personalBll;
    /**
     * This stays null until the reason list loads. The selection callback, the dialog's deletion
     * button and the keyboard handlers all reach the selected row through it.
     */
    private DeleteAccountReasonAdapter adapter;

    private ConfirmAlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account_reason);

        initView();
        initEvent();
        initData();
    }

    private void initView(){
        mTitleBar = new AppTitleBar(this, "注销账号");
        mTitleBar.setTitleBackGround(Color.parseColor("#FFFFFF"));
        rvReason = findViewById(R.id.rv_reason);
        tvMakeSure = findViewById(R.id.tv_make_sure);
        rvReason.setLayoutManager(new LinearLayoutManager(this));
        // The dialog is built once here and reused for every confirm tap.
        alertDialog = new ConfirmAlertDialog(this,null,false,6);
        alertDialog.initInfo(null, "你确定已认真阅读注销条例，依旧继续注销该账号吗？");
        alertDialog.setContentTextColor(Color.parseColor("#333333"));
        // The cancel-side button carries the confirm-deletion text, and its listener performs the
        // deletion. The verify-side button carries the reconsider text and only closes the dialog.
        alertDialog.setCancelShowText("确定注销");
        alertDialog.setVerifyShowText("我再想想");
        // Registers this activity on the content root for keyboard show and hide events, which
        // keyBoardShow and keyBoardHide handle.
        SoftKeyBoardStateHelper.setListener(
                this.findViewById(android.R.id.content),DeleteAccountReasonActivity.this
        );
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);

        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }

    private void initEvent(){
        tvMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.showDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This must follow setOnClickListener, which makes the view clickable. The adapter
        // callback in initData re-enables the button once a reason is selected.
        tvMakeSure.setClickable(false);
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
                // The selected row supplies both the reason id and the other-reason text that are
                // sent to the server.
                DeleteAccountReasonAdapter.MyViewHolder holder = adapter.getCheckedHolder();
                if(holder.getEntity() != null){
                    personalBll.deleteAccount(holder.getEntity().getId(),
                            holder.getOtherReason(),new AbstractBusinessDataCallBack(){
                                @Override
                                public void onDataSucess(Object... objData) {
                                    stopLoading();
                                    // The result is set before logout, which ends with finish, so
                                    // the caller receives code 1 and closes in turn.
                                    setResult(1);
                                    logout();
                                }

                                @Override
                                public void onDataFail(int errStatus, String failMsg) {
                                    super.onDataFail(errStatus, failMsg);
                                    stopLoading();
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData(){
        startLoading();
        personalBll = new PersonalBll(this);
        personalBll.getDeleteAccountReason(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                stopLoading();
                // The adapter is created only once the reasons arrive, so until then tvMakeSure
                // stays disabled.
                List entities = (List) objData[0];
                adapter = new DeleteAccountReasonAdapter(DeleteAccountReasonActivity.this);
                adapter.setData(entities);
                adapter.setClickCallback(new DeleteAccountReasonAdapter.ClickCallBack() {
                    @Override
                    public void onItemClick(boolean isClicked) {
                        // When isClicked is true a reason is selected, and the button turns red
                        // with white text and becomes clickable. When it is false the button
                        // returns to grey and becomes unclickable.
                        if(isClicked){
                            tvMakeSure.setTextColor(Color.parseColor("#FFFFFF"));
                            tvMakeSure.setBackgroundResource(R.drawable.bg_corners_20_e02727);
                            // 可点击
                            tvMakeSure.setClickable(true);
                        }else {
                            tvMakeSure.setTextColor(Color.parseColor("#66999999"));
                            tvMakeSure.setBackgroundResource(R.drawable.bg_corners_20_1a999999);
                            //不可点击
                            tvMakeSure.setClickable(false);
                        }
                    }
                });
                rvReason.setAdapter(adapter);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                stopLoading();
            }
        });
    }

    private void logout() {
        // createInstance must come before CookieSyncManager.getInstance, which is used below to
        // flush the cookie changes.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        // Overwrites the cookie for the AppConfig.HTTP_TOUCH_HOST host after the session cookies
        // are removed.
        cookieManager.setCookie(AppConfig.HTTP_TOUCH_HOST, "");
        CookieSyncManager.getInstance().sync();

        //聊天服务退出埋点
        XesMobAgent.chatServiceStatistical(2);
        // Clears the digit red-point message manager and logs out through AppBll before this page
        // closes.
        DigitRedPointMsgManager.getInstance().clear();
        AppBll.getInstance().loginOut(0);
        finish();
    }

    @Override
    public void keyBoardShow(int height) {
        // The confirm button is hidden and the list's bottom margin shrinks from 100dp to 14dp, so
        // the list can use the space above the keyboard. If a row is selected, it is scrolled into
        // view.
        tvMakeSure.setVisibility(View.GONE);
        if (adapter.getCheckedHolder() != null) {
            rvReason.scrollToPosition(adapter.getCheckedHolder().getAdapterPosition());
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvReason.getLayoutParams();
        layoutParams.setMargins(dp2px(16),dp2px(18),dp2px(16),dp2px(14));
        rvReason.setLayoutParams(layoutParams);
    }

    @Override
    public void keyBoardHide(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvReason.getLayoutParams();
        layoutParams.setMargins(dp2px(16),dp2px(18),dp2px(16),dp2px(100));
        rvReason.setLayoutParams(layoutParams);
        // The margin is restored at once, but the button reappears only 300 ms later.
        tvMakeSure.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvMakeSure.setVisibility(View.VISIBLE);
            }
        },300);

    }

    private int dp2px(int dp){
        // Uses the system display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel. At density 2.625, 18dp gives 47.25 + 0.5 = 47.75, so 47 px, and 14dp
        // gives 36.75 + 0.5 = 37.25, so 37 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


}
