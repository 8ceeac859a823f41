/*
 * Defines the presenter–view pair for a finished correction screen. The presenter loads objective
 * info and a ranking list from request maps with a DataLoadEntity, and fetches an online-test URL
 * by id. The view, a BaseView, receives the paper entity, a share URL, ranking data, and a commit
 * status used to render the correct button.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：订正假分享code  Correct Finish Paper
 * 包含：
 * 3.客观题批改
 */
public interface CorrectFinishPaperFragmentContract {
    interface View extends BaseView {
        void getObjectiveInfoSuccess(HomeWorkPaperTestEntity homeWorkPaperTestEntity);

        void getShareUrlSuccess(String shareUrl);

        void getRankSuccess(String title, int rank, String type, List<TopRankingEntity> Entities);

        //获取练习按钮状态成功
        void renderCorrectButton(int commitStatus);

    }

    interface Presenter {

        void getObjectiveInfo(Context context, Map<String, Object> map, DataLoadEntity loadEntity);

        void getOnlineTestUrl(Context context, String id);

        /**
         * Ranking results return through getRankSuccess on the view, with the same title, rank,
         * type and list shape as in AlreadySubmitFragmentContract.
         */
        void getRankList(Context context, Map<String, Object> maps, DataLoadEntity loadEntity);
    }
}
