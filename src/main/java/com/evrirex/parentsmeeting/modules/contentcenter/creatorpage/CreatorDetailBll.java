/*
 * Wraps the creator page's HTTP calls on HomeHttpManager and turns each raw response into entities
 * for an AbstractBusinessDataCallBack. Each request method passes a subclass of the inner
 * CallBack, whose onPmSuccess parses the JSON and calls onDataSucess. CallBack maps onPmFailure to
 * status -1 and onPmError to the response's own status and message. The business card request
 * instead goes through ShareCardViewModel and drives a view directly.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailEvaluationEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorListItemEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.FollowContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.mvp.share.ShareBusinessCardContract;
import com.evrirex.parentsmeeting.modules.contentcenter.mvp.share.ShareBusinessCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.mvp.share.ShareCardViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests of a creator's ("未来号") page: the header information, the dynamics page by page with
 * their filters, the courses, the evaluations and the share poster. Results go to the callbacks as
 * parsed entities; a failure reports the response status and message.
 */
public class CreatorDetailBll extends BaseBll {

    /**
     * One manager per instance, built from the same context and shared by every request.
     */
    private final HomeHttpManager homeHttpManager;

    public CreatorDetailBll(Context context) {
        super(context);
        homeHttpManager = new HomeHttpManager(context);
    }

    /**
     * Success gives the CreatorDetailInfoEntity.
     */
    public void getCreatorBaseInfo(int creatorId, int teacherId, final AbstractBusinessDataCallBack callBack) {
        homeHttpManager.getCreatorBaseInfo(creatorId, teacherId, new CallBack(callBack) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The whole JSON body is mapped to the entity. An exception from parsing
                // propagates out of onPmSuccess before onDataSucess is called.
                CreatorDetailInfoEntity entity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), CreatorDetailInfoEntity.class);
                callBack.onDataSucess(entity);
            }
        });
    }

    /**
     * Success gives the page's cards (List of TemplateEntity) and the filters of the dynamics (List
     * of FollowContentCardEntity.CategoryBean, empty when the response has none).
     */
    public void getCreatorDynamic(String creatorId, String categoryId, int page, final AbstractBusinessDataCallBack callBack) {
        homeHttpManager.getCreatorDynamic(creatorId, categoryId, page, new CallBack(callBack) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The cast accepts a null body, and the next lines guard against it for the
                // categories. parseTemplateList receives the object as it is.
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                List<TemplateEntity> cards = Template.parseTemplateList(jsonObject, null);
                JSONArray categoryArray = jsonObject == null ? null : jsonObject.optJSONArray("category");
                // A missing category array passes null, not an empty list. For example, a response
                // with only cards yields (cards, null).
                List<FollowContentCardEntity.CategoryBean> categories = categoryArray == null ? null
                        : JsonUtil.jsonToList(categoryArray.toString(), FollowContentCardEntity.CategoryBean.class);
                // Two values: objData[0] holds the cards and objData[1] the categories.
                callBack.onDataSucess(cards, categories);
            }
        });
    }

    /**
     * Success gives the CreatorListItemEntity of the page.
     */
    public void getCreatorCourse(String teacherId, String creatorId, int page, final AbstractBusinessDataCallBack callBack) {
        homeHttpManager.getCreatorCourse(teacherId, creatorId, page, new CallBack(callBack) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CreatorListItemEntity entity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), CreatorListItemEntity.class);
                callBack.onDataSucess(entity);
            }
        });
    }

    /**
     * Success gives the CreatorDetailEvaluationEntity of the teacher.
     */
    public void getCreatorEvaluation(String teacherId, final AbstractBusinessDataCallBack callBack) {
        homeHttpManager.getCreatorEvaluate(teacherId, new CallBack(callBack) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CreatorDetailEvaluationEntity entity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), CreatorDetailEvaluationEntity.class);
                callBack.onDataSucess(entity);
            }
        });
    }

    /**
     * Loads the creator's share poster for the page, which then opens the share panel.
     */
    public void getBusniessCard(String creatorId, final ShareBusinessCardContract.IActivityBusinessCardView<ShareBusinessCardEntity> view) {
        // Loading is shown before the request, and both outcomes hide it before showing the poster
        // or the error.
        view.showLoading();
        // A new ShareCardViewModel is used per call, with the shared homeHttpManager doing the
        // request.
        new ShareCardViewModel().getBusinessCard(homeHttpManager, creatorId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                view.hideLoading();
                // objData[0] is cast to ShareBusinessCardEntity; any other type there throws
                // ClassCastException.
                view.showView((ShareBusinessCardEntity) objData[0]);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                view.hideLoading();
                view.showLoadError();
            }
        });
    }

    /**
     * Reports failures and errors of a request to the page's callback.
     */
    private abstract static class CallBack extends HttpCallBack {
        private final AbstractBusinessDataCallBack callBack;

        CallBack(AbstractBusinessDataCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onPmFailure(Throwable error, String msg) {
            // The Throwable is dropped. Only the message goes on, with -1 as the status.
            callBack.onDataFail(-1, msg);
        }

        @Override
        public void onPmError(ResponseEntity responseEntity) {
            // Errors returned in the response keep their own status code and message.
            callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
        }
    }
}
