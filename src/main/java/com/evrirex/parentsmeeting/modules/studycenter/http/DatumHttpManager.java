/*
 * Posts study-material requests: paged group datum listings in two request shapes, material info
 * and material lists split by subject, and a click record. Each method builds fresh
 * HttpRequestParams and calls the inherited sendPost with an endpoint constant. In the material
 * methods, subjectId 3 selects the science endpoints with stuId and stuCouId, and any other value
 * selects the liberal-arts endpoints.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;

public class DatumHttpManager extends BaseHttpBusiness {

    public DatumHttpManager(Context context) {
        super(context);
    }

    /**
     * 学习资料列表(组资料)
     *
     * @param courseId
     * @param stuCouId
     * @param folderId
     * @param pageSize
     * @param curpage
     * @param cacheName
     */
    public void getDatumList(String courseId, String stuCouId, String folderId,
                             String pageSize, String curpage, String cacheName,
                             HttpCallBack callBack) {

        // curpage is sent under the key page, and cacheName under username.
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("courseId", courseId);
        param.addBodyParam("stuCouId", stuCouId);
        param.addBodyParam("pageSize", pageSize);
        param.addBodyParam("page", curpage);
        param.addBodyParam("username", cacheName);
        // folderId is added only when non-empty, so null or an empty string leaves the field out
        // instead of sending an empty value.
        if (!TextUtils.isEmpty(folderId)) {
            param.addBodyParam("folderId", folderId);
        }
        sendPost(StudyCenterConfig.URL_GROUP_DATUM_LIST, param, callBack);
    }

    public void getDatumListNew(String rid, String space_id, String fid,
                                String perpage, String curpage, String username, HttpCallBack callBack) {
        // Paging uses other keys here (rid, space_id, perpage, curpage), and unlike getDatumList
        // the session id is attached.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("rid", rid);
        requestParams.addBodyParam("space_id", space_id);
        requestParams.addBodyParam("perpage",perpage);
        requestParams.addBodyParam("curpage",curpage);
        requestParams.addBodyParam("username", username);
        if (!TextUtils.isEmpty(fid)) {
            requestParams.addBodyParam("fid", fid);
        }
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(StudyCenterConfig.URL_NEW_GROUP_DATUM_LIST, requestParams, callBack);
    }

    public void getMaterialInfo(String liveId, String stuCourseId, int subjectId, HttpCallBack callBack) {

        HttpRequestParams param = new HttpRequestParams();
        // e.g. subjectId 3 posts stuId plus stuCouId to the science URL, while subjectId 1 posts
        // courseId (taken from liveId) and stuCourseId to the liberal-arts URL.
        boolean isScience = subjectId == 3;
        if (!isScience) {
            // The liveId argument is sent under the key courseId.
            param.addBodyParam("courseId", liveId);
            param.addBodyParam("stuCourseId", stuCourseId);
            sendPost(StudyCenterConfig.URL_LIBARTS_MATERIAL_INFO, param, callBack);
        } else {
            param.addBodyParam("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
            // For science the stuCourseId argument is sent under the key stuCouId.
            param.addBodyParam("stuCouId", stuCourseId);
            sendPost(StudyCenterConfig.URL_SCIENCE_MATERIAL_INFO, param, callBack);
        }
    }

    public void getMaterialList(String stuCourseId, int subjectId, HttpCallBack callBack) {

        HttpRequestParams param = new HttpRequestParams();
        // Same subject split as getMaterialInfo, with the science branch tested first.
        if (subjectId == 3) {
            param.addBodyParam("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
            param.addBodyParam("stuCouId", stuCourseId);
            sendPost(StudyCenterConfig.URL_SCIENCE_MATERIAL_LIST, param, callBack);
        } else {
            param.addBodyParam("stuCourseId", stuCourseId);
            sendPost(StudyCenterConfig.URL_LIBARTS_MATERIAL_LIST, param, callBack);
        }

    }

    /**
     * 记录点击资料表
     *
     * @param datumId
     */
    public void requestDatumClick(String datumId) {
        HttpRequestParams param = new HttpRequestParams();
        param.addBodyParam("datumId", datumId);
        // A null callback is passed, so this call hands no result back to the caller.
        sendPost(StudyCenterConfig.URL_DATUM_CLICK, param, null);
    }
}
