/*
 * Wraps each recite-module server endpoint in a method that sends the request through one
 * ChineseReciteHttp instance and turns the JSON reply into fastjson-parsed entities or plain
 * strings for an AbstractBusinessDataCallBack. Methods that take a DataLoadEntity post a
 * begin-loading event before the request and a web-success event after the callback has run.
 * Submitting a result takes two steps: uploadAudio uploads the local recording through a lazily
 * created cloud upload client, unless the result already has a URL. It stores the returned path on
 * the result, then commitTask posts the score and the serialized result and broadcasts a commit
 * event on the default EventBus.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.business;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.parentsmeeting.modules.chineserecite.entity.ChineseReciteCollectEntity;
import com.evrirex.parentsmeeting.modules.chineserecite.entity.ChineseReciteDetailEntity;
import com.evrirex.parentsmeeting.modules.chineserecite.entity.ChineseReciteEntity;
import com.evrirex.parentsmeeting.modules.chineserecite.entity.ChineseReciteEvent;
import com.evrirex.parentsmeeting.modules.chineserecite.entity.ChineseReciteResultEntity;
import com.evrirex.parentsmeeting.modules.chineserecite.entity.ChineseReciteRoadEntity;
import com.evrirex.parentsmeeting.modules.chineserecite.http.ChineseReciteHttp;
import com.evrirex.parentsmeeting.modules.chineserecite.utils.ChineseReciteUtil;
import com.evrirex.parentsmeeting.modules.chineserecite.widget.filter.ChineseFilterItem;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 背古诗网络请求类
 *
 */
public class ChineseReciteBll extends BaseBll {
    /**
     * Built from the same context in the constructor; every request method in this class goes
     * through it.
     */
    private ChineseReciteHttp mHttp;

    public ChineseReciteBll(Context context) {
        super(context);
        mHttp = new ChineseReciteHttp(context);
    }

    /**
     * Parses the whole response body into a ChineseReciteEntity. A transport failure reaches the
     * callback as onDataFail with code 0.
     */
    public void getCollections(String gradeId, final DataLoadEntity dataLoadEntity,
                               final AbstractBusinessDataCallBack callBack) {
        // Posted before the request starts; the same DataLoadEntity is also passed to the
        // HttpCallBack constructor.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttp.requestCollections(gradeId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ChineseReciteEntity entity = JSON.parseObject(responseEntity.getJsonObject().toString(),
                        ChineseReciteEntity.class);
                callBack.onDataSucess(entity);
                isEmpty(entity.getSetinfo());
                // Comes after the callback, so it is not posted when parsing or the callback
                // throws.
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * Builds a grouped filter list with no loading events. For example, [{name:"A",
     * gradeList:[{gradeId:"1",gradeName:"G1"},{gradeId:"2",gradeName:"G2"}]}] becomes [[header A,
     * G1(id 1), G2(id 2)]]. A null or empty array still delivers an empty outer list.
     */
    public void getGrades(final AbstractBusinessDataCallBack callBack) {
        mHttp.requestGrades(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The body of this endpoint must be a JSON array; any other type makes the cast
                // throw.
                JSONArray arr = (JSONArray) responseEntity.getJsonObject();
                ArrayList<ArrayList<ChineseFilterItem>> result = new ArrayList<>();
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        ArrayList<ChineseFilterItem> categoryItems = new ArrayList<>();
                        result.add(categoryItems);
                        ChineseFilterItem categoryItem = new ChineseFilterItem();
                        // Each group starts with a header item flagged as title, which carries the
                        // group name but no id.
                        categoryItem.setTitle(true);
                        categoryItem.setName(arr.getJSONObject(i).optString("name"));
                        categoryItems.add(categoryItem);
                        // getJSONArray throws JSONException when a group has no "gradeList", so
                        // every group needs that key; an empty list leaves the group with only its
                        // header.
                        JSONArray gradeArr = arr.getJSONObject(i).getJSONArray("gradeList");
                        if (gradeArr != null && gradeArr.length() > 0) {
                            for (int j = 0; j < gradeArr.length(); j++) {
                                ChineseFilterItem item = new ChineseFilterItem();
                                // optString yields "" when a key is absent, so items can end up
                                // with empty ids or names.
                                item.setId(gradeArr.getJSONObject(j).optString("gradeId"));
                                item.setName(gradeArr.getJSONObject(j).optString("gradeName"));
                                categoryItems.add(item);
                            }
                        }
                    }
                }
                callBack.onDataSucess(result);
            }
        });
    }

    /**
     * Parses the task list of one task set into a ChineseReciteCollectEntity.
     */
    public void getPoems(String taskSetId, final DataLoadEntity dataLoadEntity,
                         final AbstractBusinessDataCallBack callBack) {
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttp.requestPoems(taskSetId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ChineseReciteCollectEntity entity = JSON.parseObject(responseEntity.getJsonObject().toString(),
                        ChineseReciteCollectEntity.class);
                callBack.onDataSucess(entity);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }
        });
    }

    /**
     * The body is an object whose "data" and "growroad" members are parsed separately; the
     * callback receives the result entity first and the road entity second.
     */
    public void getResult(String taskId, final DataLoadEntity dataLoadEntity,
                                   final AbstractBusinessDataCallBack callBack) {
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttp.requestReciteResult(taskId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                // optString returns the nested object as JSON text, which fastjson then parses
                // into the entity class.
                ChineseReciteResultEntity result = JSON.parseObject(json.optString("data"), ChineseReciteResultEntity.class);
                ChineseReciteRoadEntity roadEntity = JSON.parseObject(json.optString("growroad"), ChineseReciteRoadEntity.class);
                callBack.onDataSucess(result, roadEntity);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }
        });
    }

    /**
     * Delivers four values in this order: the most recent result, the road entity, the nickname
     * and then the avatar URL.
     */
    public void getGrowRoad(final DataLoadEntity dataLoadEntity,
                                         final AbstractBusinessDataCallBack callBack) {
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttp.requestReciteGrowRoad(new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                ChineseReciteResultEntity result = null;
                // Each parse has its own guard, so a malformed "recently" still lets the road and
                // student info through, with null passed for the part that failed.
                try {
                    result = JSON.parseObject(json.optString("recently"), ChineseReciteResultEntity.class);
                }catch (Exception e) {
                    e.printStackTrace();
                }

                ChineseReciteRoadEntity roadEntity = null;
                try {
                    roadEntity = JSON.parseObject(json.optString("growroad"), ChineseReciteRoadEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Note that the callback takes the nickname before the image, the reverse of the
                // order in which they are read here.
                JSONObject lang = json.optJSONObject("stuinfo");
                String headImg = lang.optString("img");
                String title = lang.optString("nickname");
                callBack.onDataSucess(result, roadEntity, title, headImg);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }
        });
    }

    /**
     * Has no DataLoadEntity. Both failure paths report code 0, and the error path passes the
     * server's error message.
     */
    public void getDetail(String taskId, final AbstractBusinessDataCallBack callBack) {
        mHttp.requestDetail(taskId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                ChineseReciteDetailEntity entity = JSON.parseObject(json.toString(),
                        ChineseReciteDetailEntity.class);
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Passes title, description and share URL, each "" when missing from the response.
     */
    public void getResultShareInfo(String recordId, final DataLoadEntity dataLoadEntity,
                                   final AbstractBusinessDataCallBack callBack) {
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttp.requestResultShareInfo(recordId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                String title = json.optString("title");
                String desc = json.optString("description");
                String url = json.optString("shareUrl");
                callBack.onDataSucess(title, desc, url);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }
        });
    }

    /**
     * Same response shape as getResultShareInfo, but it needs no record id.
     */
    public void getGrowRoadShareInfo(final DataLoadEntity dataLoadEntity,
                                     final AbstractBusinessDataCallBack callBack) {
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttp.requestGrowRoadShareInfo(new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                String title = json.optString("title");
                String desc = json.optString("description");
                String url = json.optString("shareUrl");
                callBack.onDataSucess(title, desc, url);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }
        });
    }

    /**
     * Sends the score as a decimal string and the whole result serialized by fastjson, including
     * any URL set by the upload. On success, the callback is notified with no arguments before the
     * event is posted.
     */
    private void commitTask(final String taskId, final ChineseReciteResultEntity resultEntity,
                            final AbstractBusinessDataCallBack callBack) {
        // String concatenation formats the score, so a score of 85 is sent as "85".
        mHttp.commitTask(taskId, "" + resultEntity.getScore(),
                JSON.toJSONString(resultEntity), new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callBack.onDataSucess();
                // Carries the task id and the same score string that was submitted, so any
                // subscriber sees what the server accepted.
                EventBus.getDefault().post(new ChineseReciteEvent.OnCommitEvent(taskId,
                        "" + resultEntity.getScore()));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Created on the first upload that needs it and reused for later uploads by this instance.
     */
    private XesCloudUploadBusiness mUploadBusiness;

    /**
     * When resultEntity already has a non-empty URL, the upload is skipped and the result is
     * committed directly. After a successful upload sets the URL, calling this again after a
     * failed commit does not upload the file a second time.
     */
    public void uploadAudio(String localUrl, final String taskId, final ChineseReciteResultEntity resultEntity,
                            final AbstractBusinessDataCallBack callBack) {
        if (!TextUtils.isEmpty(resultEntity.getUrl())) {
            commitTask(taskId, resultEntity, callBack);
            return;
        }
        if (mUploadBusiness == null) {
            mUploadBusiness = new XesCloudUploadBusiness(mContext);
        }
        CloudUploadEntity entity = new CloudUploadEntity();
        entity.setFilePath(localUrl);
        entity.setCloudPath(CloudDir.CHINESE_RECITE);
        entity.setType(2);
        mUploadBusiness.asyncUpload(entity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int percent) {
                // Progress is only logged; the callback is not told about it.
                ChineseReciteUtil.logger("upload:" + percent);
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                // Writes the uploaded path onto the caller's entity before committing, so the
                // serialized result sent to the server includes it.
                resultEntity.setUrl(result.getHttpPath());
                commitTask(taskId, resultEntity, callBack);
            }

            @Override
            public void onError(XesCloudResult result) {
                // Upload errors use code -1, which separates them from commit failures, reported
                // with 0.
                callBack.onDataFail(-1, result.getErrorMsg());
            }
        });
    }

    private Toast mToast;
    private TextView tvToast;
}
