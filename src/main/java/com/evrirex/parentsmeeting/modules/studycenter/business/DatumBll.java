/*
 * Fetches a course's datum list and a handout entry, and reports them through
 * AbstractBusinessDataCallBack. getDatumData requests the list; when isMinterface is set, it
 * chains into getMaterialInfo, which puts a handout folder at the top depending on the server's
 * showStatus. A null list passed along marks that the first request failed, so the second request
 * can still deliver a list or report failure. getMaterialList loads the handout's contents, and
 * requestDatumClick reports a click.
 */
package com.evrirex.parentsmeeting.modules.studycenter.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.DatumEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.http.DatumHttpManager;
import com.evrirex.parentsmeeting.modules.studycenter.http.DatumParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatumBll extends BaseBll {

    private DatumHttpManager mHttpManager;
    private DatumParser mHttpResponseParser;

    public DatumBll(Context context) {
        super(context);
        mHttpManager = new DatumHttpManager(mContext);
        mHttpResponseParser = new DatumParser();
    }

    /**
     * main 资料
     * 资料列表
     */
    public void getDatumData(final boolean isMinterface,
            final int max, final String courseId, final String folderId, final String stucouId, final String sort,
            final boolean isRefresh, final int type, final DataLoadEntity mDataLoadEntityMain, final AbstractBusinessDataCallBack callBack) {
        // userName from the app info is sent with the course, folder, sort and page size.
        String userName = AppBll.getInstance().getAppInfoEntity().getUserName();
        if (mDataLoadEntityMain != null) {
            postDataLoadEvent(mDataLoadEntityMain.beginLoading());
            // With a folderId the empty tip uses the folder-specific text; without one it uses the
            // general datum text.
            if (!TextUtils.isEmpty(folderId)) {
                mDataLoadEntityMain.setDataIsEmptyTip(R.string.sc_group_folder_no_data);
            } else {
                mDataLoadEntityMain.setDataIsEmptyTip(R.string.sc_group_datum_no_data);
            }
        }
        // max is sent as a string, so 20 becomes "20".
        mHttpManager.getDatumList(courseId, stucouId, folderId, sort, max + "", userName, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                List<DatumEntity> entities = mHttpResponseParser.getDatumListParser(responseEntity);
                if (!isMinterface) {
                    // BaseBll's isEmpty is given the list and the loading entity. When it reports
                    // empty, the callback receives a new empty list instead of entities.
                    if (!isEmpty(entities, mDataLoadEntityMain)) {
                        callBack.onDataSucess(isRefresh, entities);
                    } else {
                        callBack.onDataSucess(isRefresh, new ArrayList<DatumEntity>());
                    }
                } else {
                    // Replaced with an empty list so that getMaterialInfo treats the datum request
                    // as successful but empty, not failed.
                    if (entities == null) {
                        entities = new ArrayList<>();
                    }
                    getMaterialInfo(entities, courseId, stucouId, type, isRefresh, mDataLoadEntityMain, callBack);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Without isMinterface a failure ends here. The callback gets code 0 and an empty
                // message, while the real message goes to the loading view.
                if (!isMinterface) {
                    callBack.onDataFail(0, "");
                    if (mDataLoadEntityMain != null) {
                        postDataLoadEvent(mDataLoadEntityMain.webDataError(msg));
                    }
                } else {
                    // Passing null tells getMaterialInfo that the datum request failed, so the
                    // handout can still be shown on its own.
                    getMaterialInfo(null, courseId, stucouId, type, isRefresh, mDataLoadEntityMain, callBack);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (!isMinterface) {
                    callBack.onDataFail(0, "");
                    if (mDataLoadEntityMain != null) {
                        postDataLoadEvent(mDataLoadEntityMain.webDataError(responseEntity.getErrorMsg()));
                    }
                } else {
                    getMaterialInfo(null, courseId, stucouId, type, isRefresh, mDataLoadEntityMain, callBack);
                }
            }
        });
    }

    /**
     * Requests the handout status and merges it with datumList. A null datumList means the earlier
     * request failed. In that case a failure here is reported as failure, while a non-null list is
     * still delivered. Example: the datum request returned 0 items and this request fails, so the
     * callback gets the empty list. If the datum request failed too, the callback gets
     * onDataFail(0, msg).
     */
    public void getMaterialInfo(final List<DatumEntity> datumList, final String courseId, String stucouId, int type,
            final boolean isRefresh, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        mHttpManager.getMaterialInfo(courseId, stucouId, type, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // When datumList is not null, the handout is inserted into that same list object
                // rather than into a copy.
                List<DatumEntity> temp = datumList;
                if (temp == null) {
                    temp = new ArrayList<>();
                }
                // 讲义入口
                DatumEntity datumEntity = new DatumEntity();
                datumEntity.setDatumType(3);
                datumEntity.setDatumStatus(((JSONObject) responseEntity.getJsonObject()).optString("showStatus"));
                datumEntity.setDatumTitle("讲义");
                datumEntity.setIsFolder(1);
                // A status of "0" leaves the handout out; any other value puts it first, at index
                // 0.
                if (!"0".equals(datumEntity.getDatumStatus())) {
                    temp.add(0, datumEntity);
                }
                // The result of isEmpty is ignored here; the callback receives temp even when it
                // is empty.
                isEmpty(temp, dataLoadEntity);
                callBack.onDataSucess(isRefresh, temp);
            }


            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (datumList == null) {
                    if (dataLoadEntity != null) {
                        postDataLoadEvent(dataLoadEntity.webDataError(msg));
                    }
                    callBack.onDataFail(0, msg);
                } else {
                    isEmpty(datumList, dataLoadEntity);
                    callBack.onDataSucess(isRefresh, datumList);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (datumList == null) {
                    if (dataLoadEntity != null) {
                        postDataLoadEvent(dataLoadEntity.webDataError(responseEntity.getErrorMsg()));
                    }
                    callBack.onDataFail(0, responseEntity.getErrorMsg());
                } else {
                    isEmpty(datumList, dataLoadEntity);
                    callBack.onDataSucess(isRefresh, datumList);
                }
            }
        });
    }

    /**
     * main
     * 解析讲义
     *
     * @param courseId
     */
    public void getMaterialList(String courseId, final int type, final DataLoadEntity dataLoadEntity,
            final AbstractBusinessDataCallBack callBack) {
        // dataLoadEntity is used without a null check, so callers must pass one.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttpManager.getMaterialList(courseId, type, new HttpCallBack(dataLoadEntity, false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response body must be a JSON array, and the parser builds entries according
                // to type.
                List<DatumEntity> datumList = mHttpResponseParser.parseMaterial(type, (JSONArray) responseEntity.getJsonObject());
                isEmpty(datumList, dataLoadEntity);
                callBack.onDataSucess(datumList);
            }

            // Both error paths only run the base handling with dataLoadEntity, and the callback is
            // not called.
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
     * 资料点击统计
     *
     * @param mId
     */
    public void requestDatumClick(String mId) {
        // There is no callback: the click report is sent and its result is not handled here.
        mHttpManager.requestDatumClick(mId);
    }
}
