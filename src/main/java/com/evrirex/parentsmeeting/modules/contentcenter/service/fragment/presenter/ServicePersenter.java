/*
 * Turns the community screen's server responses into display-ready entities and hands them to the
 * listeners passed in. Each request method gathers login and selection state, calls
 * ServiceHttpManager, and in the callback maps the JSON with JsonUtil before reporting. The work
 * feed and the topic list pad their result lists with marker entries of viewType 2 and 3. The feed
 * clears the shared isRequestingFeed flag once a success or error response is handled. The config
 * request also pulls banner and service-tool sections out of an ad JSON string embedded in the
 * response.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.writerlog.XesWriterLog;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.ReqWorkListListener;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.ReqsListener;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.TopicResqLis;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.RspWorkInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity.BannerTool;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity.ServiceTool;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.CommWorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.WorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.http.ServiceHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.interf.StarLikeListener;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicePersenter {

    /**
     * One HTTP helper per presenter, created with the presenter's Context.
     */
    final ServiceHttpManager serviceHttpManager;

    /**
     * Volatile, so a write made in a response callback is seen by other threads that read it.
     * requestWorkList sets it back to false after handling a success or an error response; nothing
     * in this class sets it to true.
     */
    public volatile boolean isRequestingFeed = false;

    private ReentrantLock lock = new ReentrantLock();

    private ReentrantLock topicLock = new ReentrantLock();

    public ServicePersenter(Context context) {
        serviceHttpManager = new ServiceHttpManager(context);
    }

    /**
     * Logged-out users are sent as student id "0". Grade, province and business line come from the
     * current selection and the SDK config, and are converted to numbers in getServiceInfo.
     */
    public void requestSerInfo(final ReqsListener reqsListener) {
        String stuId = "0";
        if (AppBll.getInstance().isAlreadyLogin()) {
            stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        }

        serviceHttpManager.getServiceInfo(XesGradeUtils.getSelectGradeId(), stuId,
                XesProvinceUtils.getSelectProvinceId(), SDKInfo.businessLineId, getHomeUserType(), new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // The raw JSON is used twice: Gson maps the whole object onto RspWorkInfo,
                        // then parseAdData fills the service and banner tools from the same object
                        // before the listener sees the result.
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        RspWorkInfo rspWorkInfo = JsonUtil.GsonToBean(jsonObject.toString(), RspWorkInfo.class);
                        parseAdData(jsonObject, rspWorkInfo);
                        Log.d("nettest", "onPmSuccess: " + jsonObject);
                        reqsListener.onSuccess(rspWorkInfo);
                    }

                    // Both transport failures and server error responses reach the listener as a
                    // bare onFailed with no message.
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        reqsListener.onFailed();
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        reqsListener.onFailed();
                    }
                });
    }

    /**
     * 作品
     *
     * @param columnId
     * @param reqsListener
     */
    public void requestWorkList(final String from, final SmartRefreshLayout smartRefreshLayout, final int offset, int columnId, String sort, int isSchoolmate, final ReqWorkListListener reqsListener) {
        // Logs the caller tag, offset and column before sending. The outer try only catches
        // exceptions thrown out of the getCommInfo call itself; those are printed and the listener
        // is not told.
        XesWriterLog.d("断点位置开始请求", " from : " + from + " offset : " + offset + " columnId : " + columnId);
        try {
            serviceHttpManager.getCommInfo(offset, columnId, sort, isSchoolmate, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    CommWorkEntity rspWorkEntity = null;
                    // The finally clears isRequestingFeed even when parsing or the listener
                    // throws, so a malformed response does not leave the flag set.
                    try {
                        JSONObject obj = (JSONObject) responseEntity.getJsonObject();
                        rspWorkEntity = JsonUtil.GsonToBean(obj.toString(), CommWorkEntity.class);
                        // An empty or missing list is padded with a viewType 2 entry. Example: a
                        // first page (offset 0) that returns no items and offset 0 ends as
                        // [viewType 2]. A later page requested at offset 20 that returns no items
                        // and offset 0 has that entry removed and gets parseWorkData's viewType 3
                        // entry, ending as [viewType 3].
                        if (rspWorkEntity == null || rspWorkEntity.getList() == null || rspWorkEntity.getList().size() == 0) {
                            if (rspWorkEntity == null) {
                                rspWorkEntity = new CommWorkEntity();
                            }
                            // A null list is replaced by a new ArrayList before the marker is
                            // added, so this branch never hands the listener a null list.
                            if (rspWorkEntity.getList() == null) {
                                rspWorkEntity.setList(new ArrayList<WorkEntity>());
                                WorkEntity entity = new WorkEntity();
                                entity.setViewType(2);
                                rspWorkEntity.getList().add(entity);
                            } else {
                                WorkEntity entity = new WorkEntity();
                                entity.setViewType(2);
                                rspWorkEntity.getList().add(entity);
                            }

                            // A response offset of 0 is treated as the end of the data. The size
                            // guard always passes here because the marker was just added.
                            if (rspWorkEntity.getOffset() == 0 && offset != 0) {//加载更多时去掉空状态，改加没有更多的标志
                                if (rspWorkEntity.getList().size() > 0) {
                                    rspWorkEntity.getList().remove(rspWorkEntity.getList().size() - 1);
                                    parseWorkData(rspWorkEntity);
                                }
                            }
                            //这个分支设置最终的数据
                            reqsListener.onSuccess(rspWorkEntity);
                        } else {
                            // Non-empty pages keep their items, and parseWorkData appends a
                            // viewType 3 entry only when the response offset is 0; for example, 10
                            // items with offset 0 become 11 entries.
                            parseWorkData(rspWorkEntity);
                            //这个分支设置最终的数据
                            reqsListener.onSuccess(rspWorkEntity);
                        }
                    } finally {
                        XesWriterLog.d("释放锁，结束请求", "---");
                        isRequestingFeed = false;
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    reqsListener.onFailed(msg);
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    // The finally clears the flag even if the listener throws.
                    try {
                        reqsListener.onFailed(responseEntity.getErrorMsg());
                    } finally {
                        isRequestingFeed = false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * offset 为 0 时，在集合最后加上没有更多的标志
     */
    private void parseWorkData(CommWorkEntity rspWorkEntity) {
        // Decides by the response's offset, not the requested one. It needs a non-null list, which
        // every caller ensures before calling.
        if (rspWorkEntity.getOffset() == 0) {
            if (rspWorkEntity.getList().size() >= 0) {
                WorkEntity entity = new WorkEntity();
                entity.setViewType(3);
                rspWorkEntity.getList().add(entity);
            }
        }
    }


    /**
     * Uses the same padding rules as requestWorkList, including the requested offset for the
     * load-more check, but reads and writes no shared flag.
     */
    public void requestTopicList(final int offset, int topicId, String sort, final String justConfig, final TopicResqLis topicResqLis) {
        serviceHttpManager.getTopicList(offset, topicId, sort, justConfig, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The cast assumes the response body is a JSON object. Any exception from the cast
                // or from the listener escapes onPmSuccess, which is declared to throw.
                CommWorkEntity commWorkEntity = JsonUtil.GsonToBean(((JSONObject) responseEntity.getJsonObject()).toString(), CommWorkEntity.class);
                if (commWorkEntity == null || commWorkEntity.getList() == null || commWorkEntity.getList().size() == 0) {
                    if (commWorkEntity == null) {
                        commWorkEntity = new CommWorkEntity();
                    }
                    if (commWorkEntity.getList() == null) {
                        commWorkEntity.setList(new ArrayList<WorkEntity>());
                        WorkEntity entity = new WorkEntity();
                        entity.setViewType(2);
                        commWorkEntity.getList().add(entity);
                    } else {
                        WorkEntity entity = new WorkEntity();
                        entity.setViewType(2);
                        commWorkEntity.getList().add(entity);
                    }
                    if (commWorkEntity.getOffset() == 0 && offset != 0) {//加载更多时去掉空状态，改加没有更多的标志
                        if (commWorkEntity.getList().size() > 0) {
                            commWorkEntity.getList().remove(commWorkEntity.getList().size() - 1);
                            parseWorkData(commWorkEntity);
                        }
                    }
                    //这个分支设置最终的数据
                    topicResqLis.onSuccess(commWorkEntity);
                } else {
                    parseWorkData(commWorkEntity);
                    //这个分支设置最终的数据
                    topicResqLis.onSuccess(commWorkEntity);

                }

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A justConfig of exactly "1" routes failures to onConfigFailed; any other value,
                // null included, goes to onDataFailed.
                if (TextUtils.equals(justConfig, "1")) {
                    topicResqLis.onConfigFailed(msg);
                } else {
                    topicResqLis.onDataFailed(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (TextUtils.equals(justConfig, "1")) {
                    topicResqLis.onConfigFailed(responseEntity.getErrorMsg());
                } else {
                    topicResqLis.onDataFailed(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param objectId
     */
    public void requestLikeStar(String objectId, int dsStatus, int objectCreateTime, final StarLikeListener starLikeListener) {
        // Logged-out users are passed as student id "0".
        String stuId = "0";
        if (AppBll.getInstance().isAlreadyLogin()) {
            stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        }

        serviceHttpManager.toLikeStar(stuId, objectId, dsStatus, objectCreateTime,
                new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // The response body is not read; any success response is reported as the
                        // string "ok".
                        starLikeListener.onSuccess("ok");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {

                        super.onPmFailure(error, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {

                        super.onPmError(responseEntity);
                    }
                });
    }

    /**
     * The ad config arrives as a string field that holds JSON, so it is parsed a second time
     * before data.sectionList is walked. A section with templateId 701 becomes the ServiceTool and
     * one with 703 becomes the BannerTool. Other ids are skipped, including a missing id, which
     * optInt reads as 0, and a repeated id overwrites the earlier one. A missing key throws
     * JSONException, which ends the loop but keeps any tools already set.
     */
    private void parseAdData(JSONObject jsonObject, RspWorkInfo rspWorkInfo) {
        // 服务 banner 广告
        try {
            String app_service_ad = jsonObject.getString("app_service_ad");
            JSONObject serObj = new JSONObject(app_service_ad);
            JSONObject value = serObj.getJSONObject("data");
            JSONArray sectionList = value.getJSONArray("sectionList");
            for (int i = 0; i < sectionList.length(); i++) {
                JSONObject jObj = sectionList.getJSONObject(i);
                if (jObj.optInt("templateId") == 701) {
                    ServiceTool serviceTool = JsonUtil.GsonToBean(jObj.toString(), ServiceTool.class);
                    rspWorkInfo.setServiceTool(serviceTool);
                } else if (jObj.optInt("templateId") == 703) {
                    BannerTool bannerTool = JsonUtil.GsonToBean(jObj.toString(), BannerTool.class);
                    parseBuryData(bannerTool);
                    rspWorkInfo.setBannerTool(bannerTool);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the first item's clickId and showId onto every main image in that item's message. The
     * chained null and size checks guard each step of that path, and an empty image list is left
     * as it is.
     */
    private void parseBuryData(BannerTool bannerTool) {
        if (bannerTool != null && bannerTool.getItemList() != null && bannerTool.getItemList().size() > 0
                && bannerTool.getItemList().get(0).getItemMsg() != null && bannerTool.getItemList().get(0).getItemMsg().getMainImgList() != null) {

            for (int i = 0; i < bannerTool.getItemList().get(0).getItemMsg().getMainImgList().size(); i++) {
                bannerTool.getItemList().get(0).getItemMsg().getMainImgList().get(i).setClickId(bannerTool.getItemList().get(0).getClickId());
                bannerTool.getItemList().get(0).getItemMsg().getMainImgList().get(i).setShowId(bannerTool.getItemList().get(0).getShowId());
            }
        }
    }


    /**
     * 获取用户类型
     */
    public static String getHomeUserType() {
        // Reads the user type cached for each student under a key made of a fixed prefix plus the
        // student id; student 123 uses the prefix followed by 123. Returns an empty string when
        // logged out or when nothing non-empty is stored.
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return "";
        }
        String shareDataKey = "sp_nine_home_user_type" + UserBll.getInstance().getMyUserInfoEntity().getStuId();
        String shareDataValue = ShareDataManager.getInstance().getString(shareDataKey, "", 2);
        if (!TextUtils.isEmpty(shareDataValue)) {
            return shareDataValue;

        }
        return "";
    }
}
