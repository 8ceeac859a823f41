/*
 * Loads the template list for a course-difficulty screen through HomeHttpManager and passes the
 * outcome to a CourseDifficultyListView that is held only through a weak reference. The
 * constructor keeps the request filters, and fills in grade and province from the current global
 * selection when they are missing. attachView must be called before refreshData, or refreshData
 * returns without sending a request. Each request notifies the view exactly once, through either
 * onLoadDataSucceed or onLoadDataFailure, and calls hideLoading first when it called showLoading.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class CourseDifficultyListPresenter {

    /**
     * Null until attachView and again after detachView. Because it is weak, the presenter does not
     * keep the view alive.
     */
    private WeakReference<CourseDifficultyListView> viewReference;
    private Context                                 context;

    private HomeHttpManager homeHttpManager;

    private String channelId;
    private String gradeId;
    private String provinceId;
    private String columnId;
    private String versionId;
    private String type;
    private String params;

    public CourseDifficultyListPresenter(Context context, String channelId, String gradeId, String provinceId,
                                         String columnId, String versionId, String type, String params) {
        this.context = context;
        this.channelId = channelId;
        this.gradeId = gradeId;
        this.provinceId = provinceId;
        this.columnId = columnId;
        this.versionId = versionId;
        this.type = type;
        this.params = params;

        // TextUtils.isEmpty is true for both null and "", so either one falls back to the grade
        // currently selected in XesGradeUtils. The province check below follows the same rule.
        if (TextUtils.isEmpty(gradeId)) {
            this.gradeId = XesGradeUtils.getSelectGradeId();
        }

        if (TextUtils.isEmpty(provinceId)) {
            this.provinceId = XesProvinceUtils.getSelectProvinceId();
        }

        homeHttpManager = new HomeHttpManager(context);
    }

    public void attachView(CourseDifficultyListView view) {
        viewReference = new WeakReference<CourseDifficultyListView>(view);
    }

    /**
     * The view is read once here, and the anonymous callback keeps that instance. A detachView
     * after the request is sent therefore does not stop the callbacks from reaching this view.
     * showLoading decides whether the callbacks call hideLoading.
     */
    public void refreshData(final boolean showLoading) {
        final CourseDifficultyListView view = getView();
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading();
        }
        homeHttpManager.getCouseDifficultyList(gradeId, provinceId, channelId, columnId, versionId, type, "", params,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        if (showLoading) {
                            view.hideLoading();
                        }
                        // A null response, or a parse that gives a null or empty list, drops
                        // through to onLoadDataFailure with an empty message. Only a non-empty
                        // list reaches onLoadDataSucceed.
                        if (responseEntity != null) {
                            final List<TemplateEntity> templateList =
                                    Template.parseTemplateList((JSONObject) responseEntity.getJsonObject(), null);

                            if (XesEmptyUtils.isNotEmpty(templateList)) {
                                view.onLoadDataSucceed(templateList);
                                return;
                            }
                        }
                        view.onLoadDataFailure("");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        if (showLoading) {
                            view.hideLoading();
                        }
                        // The base HttpCallBack handling runs before the view is told. The failure
                        // message is passed on as is.
                        super.onPmFailure(error, msg);
                        view.onLoadDataFailure(msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        if (showLoading) {
                            view.hideLoading();
                        }
                        super.onPmError(responseEntity);
                        // For a server-side error, the message shown comes from the response
                        // entity instead of a throwable.
                        view.onLoadDataFailure(responseEntity.getErrorMsg());
                    }
                });
    }

    private CourseDifficultyListView getView() {
        return viewReference != null ? viewReference.get() : null;
    }

    /**
     * After this call, getView returns null, so any later refreshData is a no-op until attachView
     * is called again.
     */
    void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * Only the context reference is dropped. homeHttpManager and the view reference are left as
     * they are.
     */
    void onDestroy() {
        context = null;
    }
}
