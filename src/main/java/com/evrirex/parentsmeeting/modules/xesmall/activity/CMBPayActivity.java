/*
 * Runs one payment through the cmbapi SDK and reports the outcome to the activity that started it.
 * start passes a JSON string under the "signTip" extra. onCreate shows a transparent view, reads
 * the appId, request data and jump URLs from that JSON, creates the CMBApi and sends a request.
 * Every exit goes through setIntents, which sets result code CMB_RESPONSE_CODE with "respCode" and
 * "respMsg" extras and finishes. The answer comes either from onResp or from a local failure,
 * which reports -1.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.xesmall.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招行App支付
 * <p>
 * app 特殊跳转需要单独处理返回
 *
 */
public class CMBPayActivity extends XesBaseActivity implements CMBEventHandler {
    public static int CMB_REQUEST_CODE = 564;
    public static int CMB_RESPONSE_CODE = 100235;

    private static String PAY_DATA_SIGN = "signTip";
    private String appId;
    private String jsonRequestData;
    private String h5Url;
    private String cmbJumpUrl;// js跳转地址
    private String method;// pay

    /**
     * Set true on each onResume and cleared whenever the SDK hands back an intent. A later
     * onResume that finds it still true means the user came back without a result.
     */
    private boolean isFinish = false;// 是否支付结束

    private CMBApi cmbApi;

    public static void start(Activity context, String json) {
        Intent intent = new Intent();
        intent.setClass(context, CMBPayActivity.class);
        intent.putExtra(PAY_DATA_SIGN, json);
        // Callers must match CMB_REQUEST_CODE in onActivityResult and read the outcome from result
        // code CMB_RESPONSE_CODE, not RESULT_OK.
        context.startActivityForResult(intent, CMB_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout view = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        setContentView(view);

        getIntents();
        // 初始化cmbApi（传入appID）
        if (TextUtils.isEmpty(appId)) {
            // If the JSON has no appId, a fixed id chosen by AppConfig.DEBUG is used instead.
            if (AppConfig.DEBUG) {// 测试包
                appId = "CMB_DEBUG_APP_ID";
            } else {// 生产包
                appId = "CMB_RELEASE_APP_ID";
            }
        }
        cmbApi = CMBApiFactory.createCMBAPI(this, appId);
        //获取Intent，并进行处理
        cmbApi.handleIntent(getIntent(), this);
        cmbPay();
    }

    /**
     * 获取意图传递参数
     */
    private void getIntents() {
        String payDataSign = getIntent().getStringExtra(PAY_DATA_SIGN);
        // With no payload, the activity finishes at once with the failure result.
        if (TextUtils.isEmpty(payDataSign)) {
            setIntents();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(payDataSign);
            // optString returns "" for absent keys, so the empty checks in cmbPay cover missing
            // fields. A parse error leaves the fields null, and those checks catch that too.
            appId = jsonObject.optString("appId");
            jsonRequestData = jsonObject.optString("jsonRequestData");
            cmbJumpUrl = jsonObject.optString("CMBJumpUrl");
            h5Url = jsonObject.optString("h5Url");
            method = jsonObject.optString("method");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 招行 app 支付
     */
    private void cmbPay() {
        try {
            if (TextUtils.isEmpty(jsonRequestData)) {
                setIntents();// 生成支付失败
                return;
            }
            // A request needs request data plus at least one of the H5 URL or the jump URL;
            // without them it fails locally.
            if (TextUtils.isEmpty(h5Url) && TextUtils.isEmpty(cmbJumpUrl)) {
                setIntents();// 生成支付失败
                return;
            }

            // 调用支付接口（CMBRequest成员说明请查阅API文档）
            CMBRequest request = new CMBRequest();
            // Example: jsonRequestData {"a":1} is sent as "charset=utf-8&jsonRequestData={"a":1}",
            // with no URL encoding.
            request.requestData = "charset=utf-8&jsonRequestData=" + jsonRequestData;
            request.CMBJumpAppUrl = cmbJumpUrl;
            request.CMBH5Url = h5Url;
            // An empty method from the JSON defaults to "pay".
            request.method = TextUtils.isEmpty(method) ? "pay" : method;
            request.isShowNavigationBar = true;
            cmbApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            setIntents();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.d("CMBPayActivity onResume");
        // Trace: the first onResume finds false and only sets the flag. When the user comes back
        // from the payment screen, onNewIntent or onActivityResult runs first and clears it. A
        // plain return leaves it true, and this branch then finishes with -1.
        if (isFinish) {
            // 支付结束
            setIntents();
        }
        isFinish = true;// 推向后台会回调方法
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFinish = false;// 重新唤起重置
        setIntent(intent);
        //获取Intent，并进行处理
        if (cmbApi != null) {
            cmbApi.handleIntent(intent, this);
        }
        logger.d("CMBPayActivity onNewIntent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isFinish = false;// 重新唤起重置
        //设置onActivityResult中获取Intent，并进行处理
        if (cmbApi != null) {
            cmbApi.handleIntent(data, this);
        }
        logger.d("CMBPayActivity onActivityResult");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the API that CMBApiFactory created in onCreate.
        CMBApiFactory.destroyCMBAPI();
    }

    //实现CMBEventHandler接口，在onResp中对招商银行返回的结果进行处理
    @Override
    public void onResp(CMBResponse resp) {
        logger.d("CMBPayActivity onResp");
        // The SDK's respCode and respMsg are passed to the caller unchanged.
        setIntents(resp.respCode, resp.respMsg);
    }

    /**
     * 支付失败
     */
    private void setIntents() {
        setIntents(-1, "支付失败");
    }

    /**
     * 返回支付结果
     *
     * @param respCode 支付结果
     * @param respMsg  支付消息提示
     */
    private void setIntents(int respCode, String respMsg) {
        Intent intent = new Intent();
        intent.putExtra("respCode", respCode);
        intent.putExtra("respMsg", respMsg);
        setResult(CMB_RESPONSE_CODE, intent);
        finish();
    }

    @Override
    public void setDefaultPadWindowBackgroud() {
        super.setDefaultPadWindowBackgroud();
    }
}
