/*
 * Pairs a presenter, which loads submitted homework info from a Context, a DataLoadEntity and a
 * Bundle, with a view. The view receives an int correction flag, the question list and the student
 * name, a failure message, or ranking data as title, rank, type and list.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

/**
 * <p>
 * 描述：契约类
 */
public interface AlreadySubmitFragmentContract {

    interface Presenter {

        void getHomeworkInfo(Context context, DataLoadEntity loadEntity, Bundle bundle);
    }

    interface View {

        void getHomeworkInfoSuccess(int isCorrect, List<QuestionEntity> questionEntities, String stuName);

        void getHomeworkInfoFailure(String msg);

        void getRankSuccess(String title, int rank, String type, List<TopRankingEntity> Entities);

    }
}
