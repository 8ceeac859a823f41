/*
 * The presenter requests objective homework questions with a Context, a DataLoadEntity and a
 * parameter map. The view, a BaseView, gets one of three outcomes, a question list, an empty
 * result or a failure, each through its own callback.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;
import java.util.Map;

public interface HomeworkPaperTestAnswerContract {

    interface View extends BaseView {

        void getHomeWorkObjectiveHttpManagerSuccess(List<QuestionEntity> questionEntities);

        void getHomeWorkObjectiveHttpManagerEmpty();

        void getHomeWorkObjectiveHttpManagerSuccessFailure();

    }

    interface Presenter {

        void getHomeWorkObjectiveHttpManager(Context context, DataLoadEntity loadEntity, Map<String, Object> map);

    }
}
