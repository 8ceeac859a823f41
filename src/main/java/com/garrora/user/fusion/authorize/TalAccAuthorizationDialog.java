/*
 * Shows a dialog that asks the user to grant login authorization to another app, then sends the
 * user back to that app. The constructor measures the status bar, builds the views and at once
 * posts the request's encrypted data to an auth-status endpoint while a loading overlay hides the
 * content. If the server says the app is already authorized, the dialog closes, the listener is
 * told and an intent opens the caller's return URL with the auth code; otherwise the consent
 * content is shown. Agreeing posts to an agree endpoint and takes the same success path, but its
 * failures only toast and keep the dialog open.
 */
package com.garrora.user.fusion.authorize;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccAuthorizationConfig;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.listener.TalAccAuthorizationListener;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.OnMultiClickListener;

/**
 * 登录授权弹窗
 */
public class TalAccAuthorizationDialog extends Dialog {

    private Context mContext;
    private TextView tvClose;
    private TextView tvRefuse;
    private TextView tvAgree;
    private ImageView ivIcon;
    private TextView tvName;
    private RelativeLayout rlLoading;
    private ImageView imageChoose;
    private ConstraintLayout clContent;
    TalAccAuthorizationConfig talAccAuthorizationConfig;
    TalAccAuthorizationListener listener;
    private volatile int ori;
    private int appBarHeight;//状态栏高度
    /**
     * Supplies encryptedData for both posts, and the return URL, extra query content and intent
     * action for the jump back.
     */
    TalAccReq.SendAuthReq req;

    public TalAccAuthorizationDialog(Context context, TalAccAuthorizationConfig config, TalAccReq.SendAuthReq req, TalAccAuthorizationListener listener) {
        super(context, R.style.TalAccDefault);
        mContext = context;
        talAccAuthorizationConfig = config;
        this.listener = listener;
        ori = context.getResources().getConfiguration().orientation;
        this.req = req;
        // Below KitKat appBarHeight stays 0, so the close button's top padding is just the 16dp
        // base.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏字体颜色
            TalDeviceUtils.setLightStatusBar(getWindow(), true);
            appBarHeight = TalDeviceUtils.getStatusBarHeight(mContext);
            // Falls back to 20dp when the measured status bar height comes back as 0.
            if (appBarHeight == 0) {
                appBarHeight = TalDeviceUtils.Dp2Px(context, 20);
            }
        }
        // setCancelable(false) also blocks the back key, so the dialog closes only through quit().
        setCancelable(false);//点击外部不可关闭
        // initView must run before initData, because initData calls loading(), which needs
        // rlLoading found in initView.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.tal_acc_authorization);
        int padding = TalDeviceUtils.Dp2Px(mContext, 16);
        // Pushes the close label below the status bar; for example, a 48px bar plus 16dp at
        // density 2 gives 48 + 32 = 80px.
        int topPadding = appBarHeight + TalDeviceUtils.Dp2Px(mContext, 16);
        int rightPadding = padding;
        int bottomPadding = padding;
        rlLoading = findViewById(R.id.rl_loading);
        clContent = findViewById(R.id.cl_content);
        tvClose = findViewById(R.id.tv_dialog_tal_acc_close);
        tvClose.setPadding(padding,topPadding,rightPadding,bottomPadding);
        tvClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                // Closing here reports nothing to the listener.
                quit();
            }
        });
        tvRefuse = findViewById(R.id.tv_dialog_tal_acc_refuse);
        tvRefuse.setTextColor(talAccAuthorizationConfig.getButtonColorPrimary());
        // Refuse uses a fixed light grey fill with primary-coloured text, while agree uses the
        // primary fill; both turn the configured radius from dp into pixels.
        tvRefuse.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(Color.parseColor("#f5f5f5"), TalDeviceUtils.Dp2Px(mContext, talAccAuthorizationConfig.getButtonRadius())));
        tvRefuse.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                quit();
            }
        });
        tvAgree = findViewById(R.id.tv_dialog_tal_acc_agree);
        tvAgree.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(talAccAuthorizationConfig.getButtonColorPrimary(), TalDeviceUtils.Dp2Px(mContext, talAccAuthorizationConfig.getButtonRadius())));
        tvAgree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View v) {
                agreeAuthRequest();
            }
        });
        imageChoose = findViewById(R.id.image_tal_acc_authorization_choose);
        // setImageTintList exists only from API 21, so older devices keep the icon's own colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageChoose.setImageTintList(ColorStateList.valueOf(talAccAuthorizationConfig.getButtonColorPrimary()));
        }
        ivIcon = findViewById(R.id.image_tal_acc_authorization_icon);
        tvName = findViewById(R.id.text_tal_acc_authorization_name);
    }

    private void initData() {
        loading(true);
        TalHttpRequestParams params = new TalHttpRequestParams();
        // The field is sent only when non-empty; a null or empty value posts only the default
        // parameters.
        if (!TextUtils.isEmpty(req.encryptedData)) {
            params.addBodyParam("encrypted_data", req.encryptedData);
        }
        TalAccApiCallBack callBack = new TalAccApiCallBack<TalAccResp.AuthStatusResp>() {
            @Override
            public void onSuccess(TalAccResp.AuthStatusResp authStatusResp) {
                loading(false);
                // Only the value 1 counts as authorized; any other value reveals the consent
                // content, which stayed hidden behind the loading overlay until now.
                if (authStatusResp.getAuthorized() == 1) {
                    quit();
                    listener.onAuthSuccess();
                    jumpBackToOtherApp(authStatusResp);
                } else {
                    clContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                loading(false);
                // A failed status check closes the dialog and reports through onOpenAuthFail,
                // unlike a failed agree, which leaves the dialog open.
                quit();
                listener.onOpenAuthFail(error);
            }
        };
        // The data class given here matches the callback's AuthStatusResp type.
        TalAccCallBackImp callBackImp = new TalAccCallBackImp(callBack).setDataClass(TalAccResp.AuthStatusResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_STATUS(), params, callBackImp);
    }

    private void jumpBackToOtherApp(TalAccResp.AuthStatusResp authStatusResp) {
        try {
            String encrypted_data = "encrypted_data=" + authStatusResp.getAuth_code();
            String backJumpUrl;
            if (TextUtils.isEmpty(req.backAPPContent)) {
                backJumpUrl = req.backAPPUrl + "?" + encrypted_data;
            } else {
                backJumpUrl = req.backAPPUrl + "?" + encrypted_data + "&" + req.backAPPContent;
            }
            // Logs only the base URL, not the URL that carries the auth code.
            TalAccLoggerFactory.getLogger("TalFusion").i("jumpurl==" + req.backAPPUrl);
            Intent openBackAPPIt = new Intent(req.backAPPAction, Uri.parse(backJumpUrl));
            // mContext need not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            openBackAPPIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//跳转APP需要添加
            mContext.startActivity(openBackAPPIt);
        } catch (Exception e) {
            Toast.makeText(mContext, "没有匹配的APP，请下载安装", Toast.LENGTH_SHORT).show();
        }
    }

    private void agreeAuthRequest() {
        loading(true);
        TalHttpRequestParams params = new TalHttpRequestParams();
        if (!TextUtils.isEmpty(req.encryptedData)) {
            params.addBodyParam("encrypted_data", req.encryptedData);
        }
        TalAccApiCallBack callBack = new TalAccApiCallBack<TalAccResp.AuthStatusResp>() {
            @Override
            public void onSuccess(TalAccResp.AuthStatusResp authStatusResp) {
                loading(false);
                if (authStatusResp.getAuthorized() == 1) {
                    quit();
                    listener.onAuthSuccess();
                    jumpBackToOtherApp(authStatusResp);
                } else {
                    // A non-authorized reply here keeps the dialog open with the content visible,
                    // so the user can tap agree again.
                    TalAccToastUtil.showToast(mContext, "授权失败");
                }
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                loading(false);
                // Shows the server's message and keeps the dialog open for another try.
                TalAccToastUtil.showToast(mContext, error.getMsg());
            }
        };
        TalAccCallBackImp callBackImp = new TalAccCallBackImp(callBack).setDataClass(TalAccResp.AuthStatusResp.class);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_AUTH_AGREE(), params, callBackImp);
    }

    /**
     * Shows or removes the overlay that covers the content during each request.
     */
    public void loading(boolean needShow) {
        rlLoading.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    public void quit() {
        // Skips dismiss when the dialog is already hidden, so repeated calls from clicks and
        // callbacks do nothing.
        if (!isShowing()) {
            return;
        }
        dismiss();
    }
}
