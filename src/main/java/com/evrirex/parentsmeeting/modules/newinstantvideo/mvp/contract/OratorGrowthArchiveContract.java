/*
 * Declares a growth-archive screen's contract. Presenter fetches growth records, treasure info and
 * a certification, opens a treasure box, and answers three calls synchronously: whether the
 * certification tip shows, setting that tip state, and whether records are shareable. onNetFailure
 * is View's only failure callback without a treasure argument.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationCertification;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationReword;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTreasure;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTreasureInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorOrationRecords;

public interface OratorGrowthArchiveContract {
    interface View{
        void onGetGrowthDataSuccess(OratorOrationRecords growthData);
        void onNetFailure(String errorMessage);
        void onGetTreasureDataSuccess(OrationTreasureInfo treasureInfo);
        /**
         * The OrationTreasure passed to getCertification or openTreasureBox is also a parameter of
         * these callbacks, so the view can tell which treasure a result belongs to.
         */
        void getCertificationFailure(String errorMessage, OrationTreasure treasure);
        void getCertificationSuccess(OrationCertification certification, OrationTreasure treasure);
        void openTreasureSuccess(OrationReword reword, OrationTreasure treasure);
        void openTreasureFailure(String errorMessage, OrationTreasure treasure);
    }

    interface Presenter{
        void getGrowthData(String token, String planToken, String subject);
        /**
         * subject is an int here but a String in getGrowthData and openTreasureBox.
         */
        void getTreasure(String token, String planToken, int subject);
        void getCertification(String planId, String plan_project, String certificateId, OrationTreasure treasure);
        void openTreasureBox(String token, String planToken, String grade, String subject, OrationTreasure treasure);
        /**
         * Answered by return value rather than through a View callback, as are the two methods
         * below.
         */
        boolean checkCertificationTipShow();
        void updateCertificationTipState(boolean state);
        boolean shareable(OratorOrationRecords data);
    }
}
