/*
 * Declares a lecture screen's contract: Presenter fetches a topic by category and a page of videos
 * from beginPos, and View gets success and failure callbacks for the topic, the video list and a
 * video refresh.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideos;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

public interface OrationLectureContract {
    interface View{
        void onGetTopicSuccess(OrationTopic topic);
        void onGetTopicFailure(String errorMessage);
        /**
         * Items are typed Object, so the list can mix entry types and each one must be checked
         * with instanceof before use.
         */
        void onGetVideoSuccess(List<Object> items);
        void onGetVideoFailure(String errorMessage);
        void onRefreshVideoSuccess(OrationVideos videos);
        void onRefreshVideoFailure(String errorMessage);
    }

    interface Presenter{
        void getLectureTopic(String token, String category, DataLoadEntity dataLoadEntity);
        void getLectureVideo(String planId, String planToken, String subject, String token, int beginPos, DataLoadEntity dataLoadEntity);
    }
}
