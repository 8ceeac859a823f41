/*
 * Reports OCPC conversion events to a backend through OcpcHttpManager, and reads
 * install-attribution values from outside sources. The getOpenInstallData overloads ask
 * OpenInstall for the install channel and data, then pass them to apiOcpcReportData. That method
 * skips a type already marked as reported, sends once, and after each failure posts itself again
 * on the main handler, up to five attempts. getTrackId and getReferrer read rows from an
 * app-market content provider into mShareDataManager, the store inherited from BaseBll.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.sharebusiness.http.OcpcHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;

import org.json.JSONObject;

/**
 * @description OCPC业务数据打包上报
 */
public class OcpcBll extends BaseBll {

    /**
     * Event type codes passed as the type argument; each one also ends its own reported-flag key,
     * so a success for one type does not block the others.
     */
    public static final String SOURCE_TYPE_ACTIVATE = "1"; /* 激活 */
    public static final String SOURCE_TYPE_REGISTER = "2"; /* 注册 */
    public static final String SOURCE_TYPE_FIRST_LOGIN = "3";/* 首次登录 */
    public static final String SOURCE_TYPE_BUY = "4"; /* 转化 */
    public static final String SOURCE_TYPE_WAKEUP = "5"; /* 唤醒 */

    private final OcpcHttpManager ocpcHttpManager;

    public OcpcBll(Context context) {
        super(context);
        ocpcHttpManager = new OcpcHttpManager(context);

    }

    /**
     * api上报
     *
     * @param type
     * @param channel_code
     * @param data
     * @param isUserData
     */
    public void apiOcpcReportData(final String type, final String channel_code, final String data, final int isUserData) {

        // A first attempt: isRepeatUpload false makes the already-reported check run, and count 0
        // starts the retry counter.
        apiOcpcReportData(type, channel_code, data, false, isUserData, 0);
    }

    /**
     * api上报，失败后延时重试
     *
     * @param type
     * @param channel_code
     * @param data
     * @param isRepeatUpload
     * @param isUserData
     * @param count
     */
    public void apiOcpcReportData(final String type, final String channel_code, final String data, final boolean isRepeatUpload, final int isUserData, final int count) {

        // The flag key is per type, and a nonzero value (1 after a successful upload) ends the
        // call before any request. Retries keep the caller's isRepeatUpload, so a retry of a first
        // attempt repeats this check.
        if (!isRepeatUpload) {
            int reporyState = mShareDataManager.getInt("sp_ocpo_openinstall_cache_type_" + type, 0, isUserData);
            if (reporyState != 0) {
                return;
            }
        }

        // With both channel and data empty nothing is sent and no flag is written, so a later call
        // with values can still report.
        if (TextUtils.isEmpty(channel_code) && TextUtils.isEmpty(data)) {
            return;
        }

        // Attempt number of this call: count 0 gives 1. Retries pass count = mCount, so calls run
        // with mCount 1 to 5, and a retry is scheduled only while mCount is below 5. That gives at
        // most five requests, about 20 seconds apart.
        final int mCount = (count + 1);
        ocpcHttpManager.apiOcpcReportData(channel_code, data, type, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Marks this type as reported, so later non-repeat calls return at the flag check.
                mShareDataManager.put("sp_ocpo_openinstall_cache_type_" + type, 1, 2);//1已经上传成功
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                logger.d("api Ocpo report data count = " + mCount);
                if (mCount < 5) {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            apiOcpcReportData(type, channel_code, data, isRepeatUpload, isUserData, mCount);
                        }
                    }, 20 * 1000);
                }
            }

            @Override
            public void onPmFailure(Throwable throwable, String s) {
                super.onPmFailure(throwable, s);
                logger.d("api Ocpo report data count = " + mCount);
                if (mCount < 5) {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            apiOcpcReportData(type, channel_code, data, isRepeatUpload, isUserData, mCount);
                        }
                    }, 20 * 1000);
                }
            }
        });
    }


    /**
     * 获取openinstall安装数据并上报
     */
    public void getOpenInstallData() {
        // Defaults to type "1" (SOURCE_TYPE_ACTIVATE) and store scope 2.
        getOpenInstallData("1", 2);
    }

    /**
     * 获取openinstall安装数据并上报
     */
    public void getOpenInstallData(final String type) {
        getOpenInstallData(type, 2);
    }

    /**
     * 获取openinstall安装数据并上报
     *
     * @param type
     * @param isUserData
     */
    public void getOpenInstallData(final String type, final int isUserData) {
        // OpenInstall hands its result to onInstall. The channel and data become the report
        // payload, and the report is dropped when both are empty.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                String channel = appData.getChannel();
                String installData = appData.getData();
                logger.d("open install " + "getInstall : installData = " + appData.toString());
                apiOcpcReportData(type, channel, installData, isUserData);
            }
        });
    }

    /**
     * 渠道包
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Row read by getReferrer; PROVIDER_URI above is the row read by getTrackId, and the index
     * constants below pick columns.
     */
    private static final String PROVIDER_ADVERT_URI = "content://com.huawei.appmarket.commondata/item/14";

    /**
     * Package name sent as the only selection argument of the track-id query.
     */
    private static final String TEST_PACKAGE_NAME = "com.evrirex.parentsmeeting";
    private static final int COLUMN = 0;
    private static final int INDEX_REFERRER = 0;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_START_DOWNLOAD_TIME = 2;
    private static final int INDEX_TRACKID = 4;

    public void getTrackId() {
        Cursor cursor = null;
        try {
            String registerTrackId = mShareDataManager.getString("xes_common_huawei_split_package_register_channel_key", "", 2);
            // Any stored non-empty value, "-1" included, skips the query, so the provider is asked
            // only while the key is empty.
            if ("-1".equals(registerTrackId)
                    || !TextUtils.isEmpty(registerTrackId)) {
                return;
            }
            final Uri channelUri = Uri.parse(PROVIDER_URI);
            cursor = ContextManager.getContext().getContentResolver().query(channelUri, null, null, new String[]{TEST_PACKAGE_NAME}, null);
            String trackId = null;
            String callback = null;
            if (cursor != null) {
                // If the cursor has no rows, the reads below throw and the catch ends the method
                // without storing anything. Invalid JSON in column 4 does the same, so no track id
                // is stored either.
                cursor.moveToFirst();
                // Column 4 is read only when the row has at least five columns; otherwise callback
                // stays null and only the track id is kept.
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    String trackJson = cursor.getString(INDEX_TRACKID);
                    logger.d("trackJson=" + trackJson);
                    callback = new JSONObject(trackJson).optString("callback", "");
                }
                trackId = cursor.getString(COLUMN);
                logger.d("trackId=" + trackId);
            }
            if (!TextUtils.isEmpty(trackId)) {
                mShareDataManager.put("xes_common_huawei_split_package_register_channel_key", trackId, 2);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "xes_common_huawei_split_package_register_channel_key", "trackId:" + trackId);
            }
            if (!TextUtils.isEmpty(callback)) {
                mShareDataManager.put("xes_common_huawei_split_package_register_callback_key", callback, 2);
            }
            UmsAgentManager.systemLog(mContext, "deferredtrackid", "trackId:" + trackId + " callBack:" + callback);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path after the query, including exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 获取外部传递过来的深度链接
     */
    public String getReferrer() {
        // Stores the first column of the advert row as the deep-link URL. The method returns null
        // on every path, so the stored key is where the value ends up.
        Cursor cursor = null;
        try {
            final Uri channelUri = Uri.parse(PROVIDER_ADVERT_URI);
            cursor = mContext.getContentResolver().query(channelUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String referrer = cursor.getString(INDEX_REFERRER);
                mShareDataManager.put("xes_common_huawei_deep_link_url", referrer, 2);
                UmsAgentManager.systemLog(mContext, "deferredDeeplinkv1", cursor.getString(INDEX_REFERRER));
            } else {
                UmsAgentManager.systemLog(mContext, "deferredDeeplink", "deferredDeeplink is null");
            }
        } catch (Exception e) {
            UmsAgentManager.systemLog(mContext, "deferredDeeplink", "deferredDeeplink is " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


}
