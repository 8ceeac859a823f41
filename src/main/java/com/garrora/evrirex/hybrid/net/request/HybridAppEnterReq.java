/*
 * Fetches the preload configs for the app once the shared cache manager has finished setup.
 * requestData registers a setup callback. Inside it, when a product id is stored, it POSTs a
 * request bean to preloadAppConfigs and then notifies the web view manager that the app opened. On
 * success the callback records statistics, updates HybridSwitch from the result code and, if the
 * switch stays open, sets redirect support and passes the config list to the cache manager. On
 * failure it updates the switch and records statistics. staticReqData packages one statistics
 * record.
 */
package com.garrora.evrirex.hybrid.net.request;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsReqData;
import com.garrora.evrirex.hybrid.bean.HybridAppEnterParamBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridCacheManager;
import com.garrora.evrirex.hybrid.match.IHybridInitCallback;
import com.garrora.evrirex.hybrid.net.okhttp.HybridNetUtil;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridBaseNetReq;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridNetCallBack;
import com.garrora.evrirex.hybrid.statiatics.HybridStatistics;
import com.garrora.evrirex.hybrid.utils.HybridDeviceUtil;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;
import com.garrora.evrirex.hybrid.webkit.HybridWebState;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;
import com.evrirex.lib.cache.impl.CacheManager;

import java.util.List;

public class HybridAppEnterReq {

	public static void requestData() {
		HybridCacheManager.getInstance().setup(new IHybridInitCallback() {

			@Override
			public void initFinish() {
				// The request goes out only when a product id has been stored; without one,
				// neither the request nor the openApp notification happens.
				String product_id = CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4).getString("hybird_config_productId");
				if (!TextUtils.isEmpty("/program/preloadAppConfigs") && !TextUtils.isEmpty(product_id)) {
					final HybridAppEnterParamBean req = new HybridAppEnterParamBean();
					req.uid = HybridGlobalData.get().getUid();
					req.sdk_version = "1.0.19";
					req.productId = CacheManager.getSharePrefrenceCache("xes_notclear_sp", 4).getString("hybird_config_productId");
					req.apps = HybridCacheManager.getInstance().getAppsStr();
					// Device id is sent as an empty string when there is no app context.
					String device_id = HybridGlobalData.get().getAppContext() != null ? HybridDeviceUtil.getDeviceId(HybridGlobalData.get().getAppContext()) : "";
					req.device_id = device_id;
					// Start time for the duration reported in statistics on both success and
					// failure.
					final long startTime = System.currentTimeMillis();
					HybridNetUtil.getInstance().requestPost(HybridUrl.generateUrl("/program/preloadAppConfigs"),
							req.toJson(), new HybridNetCallBack<HybridBaseNetReq<List<HybridReqBean>>>() {

								@Override
								public void requestSuccess(HybridBaseNetReq<List<HybridReqBean>> reqBean) {
									// A null response records nothing and leaves the switch
									// unchanged.
									if (reqBean == null) {
										return;
									}

									staticReqData(HybridUrl.generateUrl("/program/preloadAppConfigs"), System.currentTimeMillis() - startTime, "success", HybridGsonUtils.toJson(reqBean), "", HybridGsonUtils.toJson(req));

									// The switch is updated from the code first; if it closes, the
									// config data is dropped and the redirect setting keeps its
									// old value.
									HybridSwitch.dealReqResultCode(reqBean.getCode());
									if (!HybridSwitch.isCanUse()) {
										HybridLogManager.i("hybrid switch:close,AppEnterReq");
										return;
									}
									// Any non-zero redirect_support turns redirect support on.
									HybridSwitch.setRedirectSupport(reqBean.getRedirect_support()==0?false:true);
									HybridLogManager.i("hybrid switch:open,AppEnterReq");
									if (reqBean.getData() != null && !reqBean.getData().isEmpty()) {
										HybridCacheManager.getInstance().dealReqData(reqBean.getData());
									}
								}

								@Override
								public void requestFailure(String errorCode, String message) {
									HybridLogManager.e("AppEnterReq error: code= " + errorCode + "; message=" + message);
									// A failure code also goes to the switch, and statistics are
									// recorded whatever the switch state.
									HybridSwitch.dealReqResultCode(errorCode);
									if (HybridSwitch.isCanUse()) {
										HybridLogManager.i("hybrid switch:open,AppEnterReq failure");
									}
									staticReqData(HybridUrl.generateUrl("/program/preloadAppConfigs"), System.currentTimeMillis() - startTime, "fail", message, errorCode, HybridGsonUtils.toJson(req));
								}
							});

					// Runs right after requestPost returns, without waiting for either callback.
					HybridWebViewManager.get().notify(HybridWebState.openApp());
				}
			}
		});

	}

	/**
	 * Fills a statistics record with the SDK version fixed at "1.0.19" and posts it; success calls
	 * pass an empty error code.
	 */
	public static void staticReqData(String chp_config_url, long chp_config_time_ms, String chp_status, String chp_config_msg, String chp_config_error_code, String chp_config_param) {
		TalStaticsReqData data = new TalStaticsReqData();
		data.chp_config_url = chp_config_url;
		data.chp_config_time_ms = chp_config_time_ms;
		data.chp_status = chp_status;
		data.chp_config_msg = chp_config_msg;
		data.chp_config_error_code = chp_config_error_code;
		data.chp_config_param = chp_config_param;
		data.chp_version = "1.0.19";
		HybridStatistics.postReqData(data);
	}

}
