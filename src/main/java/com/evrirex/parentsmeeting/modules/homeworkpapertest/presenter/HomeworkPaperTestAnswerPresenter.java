/*
 * Fetches a homework's objective questions from the server and merges in answers the user saved
 * locally before handing the list to the view. Request parameters come from a map, and fill-blank
 * (type 1) and select (type 2) questions take their stored answers from PaperTestObjectiveBll,
 * keyed by plan, homework and question id. A null or empty parsed list goes to the empty callback,
 * while failures and server errors show a toast and then call the failure callback.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.HomeworkPaperTestAnswerContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkObjectiveHttpResponseParser;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;
import java.util.Map;

public class HomeworkPaperTestAnswerPresenter implements HomeworkPaperTestAnswerContract.Presenter {

    private HomeworkPaperTestAnswerContract.View mView;

    public HomeworkPaperTestAnswerPresenter(HomeworkPaperTestAnswerContract.View mView) {
        this.mView = mView;
    }


    /**
     * 客观题答案接口
     */
    @Override
    public void getHomeWorkObjectiveHttpManager(Context context, final DataLoadEntity mDataLoadEntity, Map<String, Object> map) {
        final String commitId = (String) map.get("commitId");
        final String homeworkId = (String) map.get("homeworkId");
        // planId is not sent with the request; it only keys the locally saved answers.
        final String planId = (String) map.get("planId");
        // homeworkStatus and isTest are unboxed to int, so the map must hold Integer values under
        // both keys or this line throws.
        final int homeworkStatus = (int) map.get("homeworkStatus");
        final int isTest = (int) map.get("isTest");
        final String courseId = (String) map.get("courseId");
        String tokenId = (String) map.get("tokenId");
        HomeWorkApis.getInstance(context).getHomeWorkObjectiveInfo(courseId, commitId, homeworkId, homeworkStatus, isTest, tokenId, new HttpCallBack(mDataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                List<QuestionEntity> questionEntityLists = HomeWorkObjectiveHttpResponseParser.getInstance().parserHomeWorkObjectiveInfo(responseEntity);
                if (questionEntityLists != null && questionEntityLists.size() > 0) {
                    // Local answers are merged before the view sees the list, so setUserAnswer is
                    // what delivers the success callback.
                    setUserAnswer(context, planId, homeworkId, questionEntityLists);
                } else {
                    mView.getHomeWorkObjectiveHttpManagerEmpty();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                mView.showToast(msg);
                mView.getHomeWorkObjectiveHttpManagerSuccessFailure();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mView.showToast(responseEntity.getErrorMsg());
                mView.getHomeWorkObjectiveHttpManagerSuccessFailure();
            }
        });
    }

    /**
     * 设置用户答案
     */
    private void setUserAnswer(Context context, String planId, String homeworkId, List<QuestionEntity> questionEntityLists) {
        for (int a = 0; a < questionEntityLists.size(); a++) {
            QuestionEntity questionEntity = questionEntityLists.get(a);
            switch (questionEntity.getType()) {
                case 1:
                    Map<String, String> userFillBlankAnswer = PaperTestObjectiveBll.getInstance(context).getFillUserAnswer(planId, homeworkId, questionEntity.getId());
                    // A saved answer replaces the question's answer only when it has at least one
                    // entry, and the question is then flagged as answered locally.
                    if(userFillBlankAnswer!=null&&userFillBlankAnswer.size()>0){
                        questionEntity.setUserFillBlankAnswer(userFillBlankAnswer);
                        questionEntity.setLocalAnswer(true);
                    }
                    break;
                case 2:
                    List<String> userSelectAnswer = PaperTestObjectiveBll.getInstance(context).getSelectUserAnswer(planId, homeworkId, questionEntity.getId());
                    if(userSelectAnswer!=null&&userSelectAnswer.size()>0){
                        questionEntity.setUserAnswer(userSelectAnswer);
                        questionEntity.setLocalAnswer(true);
                    }
                    break;
            }
        }
        // Called once, after every question has been visited, even when none had a saved answer.
        mView.getHomeWorkObjectiveHttpManagerSuccess(questionEntityLists);
    }


}
