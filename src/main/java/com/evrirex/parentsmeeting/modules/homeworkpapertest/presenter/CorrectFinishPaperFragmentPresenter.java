/*
 * Drives the corrected-paper screen: fetches the corrected objective results, shows or hides the
 * wrong-question button from them, and fetches a shareable online test URL. getObjectiveInfo
 * parses the response into a paper entity and runs checkWrong on it before passing it to the view,
 * so the button state is set before the view receives the data. Failures on either request are
 * shown to the view as a toast.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.CorrectFinishPaperFragmentContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkObjectiveHttpResponseParser;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CorrectFinishPaperFragmentPresenter implements CorrectFinishPaperFragmentContract.Presenter {

    public CorrectFinishPaperFragmentContract.View mView;

    public CorrectFinishPaperFragmentPresenter(CorrectFinishPaperFragmentContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getObjectiveInfo(final Context context, Map<String, Object> httpParams, DataLoadEntity mDataLoadEntityMain) {
        // The load entity is posted in whatever state the caller left it; it is not switched to
        // loading or success here.
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntityMain));
        HomeWorkApis.getInstance(context).getHomeWorkObjectiveInfo(httpParams, new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                HomeWorkPaperTestEntity mHomeWorkPaperTestEntity = HomeWorkObjectiveHttpResponseParser.getInstance().parserHomeWorkCorrectedObjectiveInfo(responseEntity);
                // checkWrong runs first so the button is rendered before getObjectiveInfoSuccess;
                // both receive the same parsed entity, which may be null.
                checkWrong(context ,mHomeWorkPaperTestEntity);
                mView.getObjectiveInfoSuccess(mHomeWorkPaperTestEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mView.showToast(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 有错题时显示“查看错题”按钮，否则隐藏
     */
    private void checkWrong(Context context, HomeWorkPaperTestEntity homeWorkPaperTestEntity) {

        // A null parsed entity hides the button rather than failing.
        if (homeWorkPaperTestEntity == null) {
            mView.renderCorrectButton(View.GONE);
        } else {
            List<QuestionEntity> allQuestionList = homeWorkPaperTestEntity.getQuestionEntityList();
            // The business layer picks out the questions needing correction; the button shows only
            // when that list is non-null and non-empty, so 2 wrong of 10 gives VISIBLE and 0 of 10
            // gives GONE.
            List<QuestionEntity> wrongList = PaperTestObjectiveBll.getInstance(context)
                    .getQuestionCorrectionList(allQuestionList);
            if (wrongList != null && wrongList.size() > 0) {
                // 有错题
                mView.renderCorrectButton(View.VISIBLE);
            } else {
                // 无错题
                mView.renderCorrectButton(View.GONE);
            }
        }
    }

    @Override
    public void getRankList(Context context, Map<String, Object> params, DataLoadEntity mDataLoadEntityMain) {
    }

    @Override
    public void getOnlineTestUrl(final Context context, String onlineTestId) {
        HomeWorkApis.getInstance(context).getOnlineTestUrl(onlineTestId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                String url = "";
                if(responseEntity.getJsonObject().toString()==null || TextUtils.isEmpty(responseEntity.getJsonObject().toString())){

                }else {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    if(jsonObject!=null){
                        // getString throws when fixedUrl is absent, and an empty fixedUrl is
                        // dropped with no view call, so the view hears only of a non-empty URL.
                        url = jsonObject.getString("fixedUrl");
                        if(!TextUtils.isEmpty(url)){
                            mView.getShareUrlSuccess(url);
                        }
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base handlers run before the toast, so whatever they do for errors happens
                // first.
                super.onPmError(responseEntity);
                mView.showToast(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.showToast(msg);
            }
        });


    }

}
