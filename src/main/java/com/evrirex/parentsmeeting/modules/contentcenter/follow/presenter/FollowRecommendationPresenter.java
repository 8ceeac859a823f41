/*
 * Loads the tab layout for the follow-recommendation screen and passes it to a weakly held view.
 * refreshData reads the selected grade and province, stores them for getGradeId and getProvinceId,
 * and sends them through FollowHttpManager. A successful response is parsed as a template list,
 * and its first entity reaches the view only if it has items; otherwise the view is told the data
 * is empty. attachView must come before refreshData, and each callback looks the view up again and
 * stops if it is gone.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.presenter;

import android.content.Context;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.http.FollowHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.mvp.FollowContact;
import com.evrirex.parentsmeeting.modules.contentcenter.template.ParseFilter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.tablayout.TabLayoutDataParse;
import com.evrirex.parentsmeeting.modules.contentcenter.template.tablayout.TabLayoutEntity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class FollowRecommendationPresenter implements FollowContact.FollowPresenter {
    /**
     * Null before attachView and after detachView; because the reference is weak, the view can be
     * collected while a request is still running.
     */
    private WeakReference<FollowContact.FollowView> viewReference;

    private Context context;

    private Logger logger = new Logger(FollowRecommendationPresenter.class.getSimpleName()) {};

    private FollowHttpManager httpManager;

    /**
     * 当前的 数据解析器，解析通用的 template 结构
     */
    private TabLayoutDataParse parser;

    public FollowRecommendationPresenter(Context context) {
        this.context = context;
        httpManager = new FollowHttpManager(context);
        parser = new TabLayoutDataParse();
    }

    @Override
    public void refreshData(boolean showLoading) {
        // Without an attached view, the method returns before it shows loading or sends any
        // request.
        FollowContact.FollowView view = getView();
        if (view == null) {
            return;
        }
        if (showLoading && view != null) {
            view.showLoading();
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        // Grade and province are read fresh on each call, so a new selection takes effect on the
        // next refresh; the fields hold the values of the latest request even before its response
        // arrives.
        gradeId = XesGradeUtils.getSelectGradeId();
        provinceId = XesProvinceUtils.getSelectProvinceId();
        requestParams.addBodyParam("gradeId", gradeId);
        requestParams.addBodyParam("provinceId", provinceId);

        httpManager.getRecommendationTab(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Looks up the view again so a detached view is neither updated nor kept alive.
                FollowContact.FollowView view = getView();
                if (view == null) {
                    return;
                }
                if (showLoading) {
                    view.hideLoading();
                }
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                List<TemplateEntity> templateEntities = null;
                try {
                    // The filter answers 1 only for template type 103 and -1 for any other type;
                    // parseTemplateList decides what it does with each answer.
                    templateEntities = Template.parseTemplateList(jsonObject, new ParseFilter() {
                        @Override
                        public int accept(int type) {
                            if (type == 103) {
                                return 1;
                            }
                            return -1;
                        }
                    });
                } catch (Exception e) {
                    // A parse error is only logged; templateEntities stays null, and the code
                    // below reports empty data.
                    logger.e(e.getMessage());
                }

                TabLayoutEntity entity = null;
                if (XesEmptyUtils.isNotEmpty(templateEntities)) {
                    // Only the first entity is read, as a TabLayoutEntity; any later entities are
                    // ignored.
                    entity = (TabLayoutEntity) templateEntities.get(0);
                }
                // A missing entity and an entity with an empty item list both report empty data,
                // not a failure.
                if (entity != null && XesEmptyUtils.isNotEmpty(entity.getItemList())) {
                    view.onLoadDataSucceed(entity);
                } else {
                    view.onDataIsEmpty();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Base-class handling runs first; the view is then checked again, because the
                // response can arrive after detachView.
                super.onPmFailure(error, msg);
                FollowContact.FollowView view = getView();
                if (view == null) {
                    return;
                }
                if (showLoading) {
                    view.hideLoading();
                }
                view.onLoadDataFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Server-side errors take the same path as transport failures, using the error
                // message carried in the response entity.
                super.onPmError(responseEntity);
                FollowContact.FollowView view = getView();
                if (view == null) {
                    return;
                }
                if (showLoading) {
                    view.hideLoading();
                }
                view.onLoadDataFailure(responseEntity.getErrorMsg());
            }
        }, requestParams);
    }


    @Override
    public void attachView(FollowContact.FollowView view) {
        viewReference = new WeakReference<FollowContact.FollowView>(view);
    }

    @Override
    public void detachView() {
        if (viewReference != null) {
            // Once the reference is cleared, callbacks from requests still running find no view
            // and return.
            viewReference.clear();
            viewReference = null;
        }
    }

    @Override
    public void onDestroy() {
        this.context = null;
    }

    @Override
    public FollowContact.FollowView getView() {
        if (viewReference != null) {
            return viewReference.get();
        } else {
            return null;
        }
    }

    /**
     * Set by refreshData and null until refreshData first gets past its view check.
     */
    String provinceId;
    String gradeId;

    @Override
    public String getGradeId() {
        return gradeId;
    }

    @Override
    public String getProvinceId() {
        return provinceId;
    }
}
