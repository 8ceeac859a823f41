/*
 * Builds JSON POST bodies for the study report service and sends them through one HttpUtils,
 * passing the raw HTTP code and body to the caller's callback. Only one instance exists, made
 * lazily by the synchronized getInstance. Each body starts with appId, userId, clientId and token.
 * The book-list, report-list and trend methods take the token from AccountUtil and send nothing
 * when it is empty, while the heartbeat and switch calls take the token from the caller. On each
 * call the host is picked from SDKConfig.ENV. When input is invalid, these methods log and return
 * without calling the callback.
 */
package com.lanvara.sdk.study;

import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.SDKConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PicBookManager {
    /**
     * 报表查询的type取值
     */
    public static final String LIST_TYPE_POINT_READ = "point-reading";
    /**
     * Sent unchanged as the "type" field of report-list and trend requests.
     */
    public static final String LIST_TYPE_FOLLOW_READ = "follow-reading";
    private final static String tag = PicBookManager.class.getSimpleName();
    /**
     * One HttpUtils for all requests made through the singleton.
     */
    private HttpUtils httpUtils;
    private static PicBookManager instance = null;
    private PicBookManager(){
        httpUtils = new HttpUtils();
    }

    /**
     * synchronized so that callers on different threads reaching the null check together still end
     * up with a single instance.
     */
    public static synchronized PicBookManager getInstance(){
        if (null == instance){
            instance = new PicBookManager();
        }
        return instance;
    }

    /**
     * Returns null instead of throwing when the stored token is empty or building fails. Callers
     * check for null and return without posting or calling their callback.
     */
    private static JSONObject buildBaseJson(String appId, String userId, String clientId){
        try {
            String token = AccountUtil.getToken();
            if (TextUtils.isEmpty(token)){
                Log.e(tag, "[fetchPicBookList] token is empty.");
                return null;
            }
            return buildBaseJson(appId, userId, clientId, token);
        }catch (Exception e){
            Log.e(tag, "[prepareRequest] err="+e.toString());
            return null;
        }
    }

    /** The same four fields, with a token that the caller passes in. */
    private static JSONObject buildBaseJson(String appId, String userId, String clientId, String token) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("userId", userId);
        jsonObject.put("clientId", clientId);
        jsonObject.put("token", token);
        return jsonObject;
    }

    /**
     * SDKConfig.ENV is read on every call. A value of 2 picks the https address and any other
     * value picks the second one, so changing ENV at run time affects later requests.
     */
    private static String buildReportListUrl(){
        if (SDKConfig.ENV == 2) {
            return "https://api.bookreport.example/interact/report/list";
        } else {
            return "http://test-api.bookreport.example/interact/report/list";
        }
    }

    private static String buildBookListUrl(){
        if (SDKConfig.ENV == 2) {
            return "https://api.bookreport.example/interact/report/book-list";
        } else {
            return "http://test-api.bookreport.example/interact/report/book-list";
        }
    }

    /**
     * The paging overload of the book-list request. The body has the account fields plus from and
     * size.
     */
    public void fetchPicBookList(String appId, String userId, String clientId, int from, int size, HttpUtils.HttpResponeseCallback responeseCallback){
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responeseCallback == null) {
            Log.w(tag, "[fetchPicBookList] input param is invalid. appId="+appId+" userId="+userId+" clientId"+clientId+" from="+from+" size="+size+" responeseCallback="+responeseCallback);
            return;
        }
        String url = buildBookListUrl();
        try {
            JSONObject jsonObject = buildBaseJson(appId, userId, clientId);
            // No token means no request, and responeseCallback is not called either.
            if (null == jsonObject){
                return;
            }
            jsonObject.put("from", from);
            jsonObject.put("size", size);
            String json = jsonObject.toString();
            Log.d(tag, "url="+url);
            // The HTTP code and body reach the caller only through responeseCallback.
            httpUtils.asyncPost(url, json, responeseCallback);
        }catch (Exception e){

        }
    }

    /**
     * The date overload of the book-list request. It posts to the same address as the paging
     * overload but sends start and end instead of from and size.
     */
    public void fetchPicBookList(String appId, String userId, String clientId, String datestart, String dateEnd, HttpUtils.HttpResponeseCallback responeseCallback){
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responeseCallback == null) {
            Log.w(tag, "[fetchPicBookList] input param is invalid. appId="+appId+" userId="+userId+" clientId"+clientId+" startDate="+datestart+" endDate="+dateEnd+" responeseCallback="+responeseCallback);
            return;
        }
        String url = buildBookListUrl();
        try {
            JSONObject jsonObject = buildBaseJson(appId, userId, clientId);
            if (null == jsonObject){
                return;
            }
            jsonObject.put("start", datestart);
            jsonObject.put("end", dateEnd);
            String json = jsonObject.toString();
            Log.d(tag, "url="+url);
            httpUtils.asyncPost(url, json, responeseCallback);
        }catch (Exception e){

        }
    }

    /**
     * The paging overload of the report-list request. The body has type, withDetail, from and
     * size. TodayReportManager calls it with from 0 and size 1.
     */
    public void fetchReportList(String appId, String userId, String clientId, String type, int withDetail, int from, int size, HttpUtils.HttpResponeseCallback responeseCallback){
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responeseCallback == null) {
            Log.w(tag, "[fetchPicBookList] input param is invalid. appId="+appId+" userId="+userId+" clientId"+clientId+" from="+from+" size="+size+" responeseCallback="+responeseCallback);
            return;
        }
        String url = buildReportListUrl();
        try {
            JSONObject jsonObject = buildBaseJson(appId, userId, clientId);
            if (null == jsonObject){
                return;
            }
            jsonObject.put("type", type);
            jsonObject.put("withDetail", withDetail);
            jsonObject.put("from", from);
            jsonObject.put("size", size);
            String json = jsonObject.toString();
            Log.d(tag, "[fetchReportList] url="+url);
            httpUtils.asyncPost(url, json, responeseCallback);
        }catch (Exception e){

        }

    }

    /**
     * The date overload of the report-list request. Its body has type, withDetail, start and end.
     */
    public void fetchReportList(String appId, String userId, String clientId, String type, int withDetail, String startDate, String endDate, HttpUtils.HttpResponeseCallback responeseCallback){
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responeseCallback == null) {
            Log.w(tag, "[fetchPicBookList] input param is invalid. appId="+appId+" userId="+userId+" clientId"+clientId+" withDetail="+withDetail+" startDate="+startDate+" endDate="+endDate+" responeseCallback="+responeseCallback);
            return;
        }
        String url = buildReportListUrl();
        try {
            JSONObject jsonObject = buildBaseJson(appId, userId, clientId);
            if (null == jsonObject){
                return;
            }
            jsonObject.put("type", type);
            jsonObject.put("withDetail", withDetail);
            jsonObject.put("start", startDate);
            jsonObject.put("end", endDate);
            String json = jsonObject.toString();
            Log.d(tag, "url="+url);
            httpUtils.asyncPost(url, json, responeseCallback);
        }catch (Exception e){

        }
    }

    /**
     * 一次性拉取一段日期内的趋势
     * <pre>
     *  type取值示例：
     *      duration --- 阅读绘本时长
     *      pic-book --- 绘本阅读情况
     *      point-reading --- 点读情况
     * </pre>
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param responeseCallback 结束后回调
     */
    public void fetchReportTrend(String appId, String userId, String clientId, String type, String startDate, String endDate, HttpUtils.HttpResponeseCallback responeseCallback){
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responeseCallback == null) {
            Log.w(tag, "[fetchPicBookList] input param is invalid. appId="+appId+" userId="+userId+" clientId"+clientId+" startDate="+startDate+" endDate="+endDate+" responeseCallback="+responeseCallback);
            return;
        }
        // Chosen inline by the same ENV rule as the URL helpers above.
        String url = "";
        if (SDKConfig.ENV == 2) {
            url = "https://api.bookreport.example/interact/report/trend";
        } else {
            url = "http://test-api.bookreport.example/interact/report/trend";
        }
        try {
            JSONObject jsonObject = buildBaseJson(appId, userId, clientId);
            if (null == jsonObject){
                return;
            }
            jsonObject.put("type", type);
            jsonObject.put("start", startDate);
            jsonObject.put("end", endDate);
            String json = jsonObject.toString();
            Log.d(tag, "url="+url);
            httpUtils.asyncPost(url, json, responeseCallback);
        }catch (Exception e){

        }
    }

    /**
     * 发送心跳数据给到后台
     */
    public void sendHeartbeat(String appId, String userId, String clientId, String token, HttpUtils.HttpResponeseCallback responeseCallback){
        // Unlike the report methods, the token is a parameter here, and an empty token is rejected
        // along with the ids.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(token) || responeseCallback == null) {
            Log.w(tag, "[sendHeartbeat] param is invalid.");
            return;
        }
        String url = "";
        if (SDKConfig.ENV == 2) {
            url = "https://api.bookreport.example/interact/push/sync-heartbeat";
        } else {
            url = "http://test-api.bookreport.example/interact/push/sync-heartbeat";
        }
        try {
            // The caller's token is the one that gets sent, not the one stored in AccountUtil.
            JSONObject jsonObject = buildBaseJson(appId, userId, clientId, token);
            // No null check is needed because the four-argument builder always returns a new
            // object or throws.
            String json = jsonObject.toString();
            Log.d(tag, "[sendHeartbeat] url="+url);
            httpUtils.asyncPost(url, json, responeseCallback);
        }catch (Exception e){
            Log.w(tag, "[sendHeartbeat] err="+e.toString());
        }
    }

    /**
     * 设置开关
     * @param enable true => 开启; false => 关闭
     */
    public void syncSwitch(String appId, String userId, String clientId, String token, boolean enable, HttpUtils.HttpResponeseCallback responeseCallback){
        // Any empty id or token, or a null callback, logs and returns without posting.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(token) || responeseCallback == null) {
            Log.w(tag, "[syncSwitch] param is invalid.");
            return;
        }
        if (TextUtils.isEmpty(token)){
            Log.e(tag, "[syncSwitch] token is empty.");
            responeseCallback.onFail("token is empty");
            return;
        }
        String url = "";
        if (SDKConfig.ENV == 2) {
            url = "https://api.bookreport.example/interact/push/sync-switch";
        } else {
            url = "http://test-api.bookreport.example/interact/push/sync-switch";
        }
        try {
            JSONObject jsonObject = buildBaseJson(appId, userId, clientId, token);
            // The flag is sent as a number. For example, true gives "enable":1 in the body.
            jsonObject.put("enable", enable?1:0);
            String json = jsonObject.toString();
            Log.d(tag, "[syncSwitch] url="+url);
            httpUtils.asyncPost(url, json, responeseCallback);
        }catch (Exception e){
            Log.w(tag, "[syncSwitch] err="+e.toString());
        }
    }
}
