/*
 * Declares the main orator screen's contract. Presenter loads tasks, videos, treasure info and a
 * plan topic, fetches a video score, and syncs or submits behavior records. All its methods return
 * void, so results come back only through View methods such as updateTasks, updateVideo,
 * loadMoreVideo or syncVideoScore. The four loading requests take a DataLoadEntity; the score and
 * behavior calls do not.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.HeadMagicState;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTask;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTaskTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTasks;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTreasureInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideos;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorAqiuBehaviors;
import com.evrirex.ui.dataload.DataLoadEntity;

public interface OratorMainContract{
    interface View{
        void updateMagicSpaceState(HeadMagicState state);
        void updateVideo(OrationVideos orationVideos);
        void updateTasks(OrationTasks orationTasks, DataLoadEntity dataLoadEntity);
        void updateTreasureState(OrationTreasureInfo treasureInfo);
        void getPlanTopicSuccess(OrationTaskTopic topic);
        void getPlanTopicFailure(String errorMessage);
        /**
         * Paging results arrive here, with their own failure callback loadMoreFail, apart from
         * updateVideo.
         */
        void loadMoreVideo(OrationVideos item);
        void loadMoreFail(String errorMessage);
        void syncVideoScore(OrationScore score);
        void refreshFail(String errorMessage);
        void onSyncAqiuBehaviorSuccess(OratorAqiuBehaviors behaviors);
        void onSyncAqiuBehaviorFailure(String errorMessage);
        void onSubmitAqiuBehaviorSuccess(String message);
        void onSubmitAqiuBehaviorFailure(String errorMessage);
    }

    interface Presenter{
        void getOrationTasks(String planId, String token, String subject, DataLoadEntity dataLoadEntity);
        /**
         * itemSize is passed next to two plan ids, planId and new_planId; both are Strings, so
         * mixing them up still compiles.
         */
        void getOrationVideos(String planId, String token, String subject, int itemSize, String new_planId, DataLoadEntity dataLoadEntity);
        /**
         * subject is an int here but a String in getOrationTasks and getOrationVideos.
         */
        void getTreasureInfo(String planId, String token, int subject, DataLoadEntity dataLoadEntity);
        void getPlanTopic(String token, OrationTask orationTask, DataLoadEntity dataLoadEntity);
        void getVideoScore(String videoId, String planToken, String token);
        void syncAqiuBehaviors(String token, String studentId, String planToken);
        /**
         * behaviorInfo is passed as a single String; its format is set by the caller.
         */
        void submitAqiuBehavior(String token, String studentId, String videoId, String behaviorInfo, String planToken);
    }
}
