/*
 * Ties the English word test screen to its presenter. The presenter scores a voice result and
 * uploads the word record; the view learns the upload's outcome through a success callback
 * carrying a ResponseEntity, or a failure callback carrying a message.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import android.content.Context;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog.HomeWorkPaperTestUploadingDialog;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.util.List;

public interface EnglishWordTestAnswerContract {

    interface View extends BaseView {

        void uploadEnglishWordRecordSuccess(int requestCode, ResponseEntity responseEntity);

        void uploadEnglishWordRecordFailure(int requestCode, String msg);

    }

    interface Presenter {

        /**
         * Returns an int score derived from two strings; no range for the score is fixed by this
         * interface.
         */
        int getVoiceScore(String str, String content);


        /**
         * Takes the uploading dialog so the presenter can work with it during the upload.
         * requestCode also appears in both view callbacks, so the view can match a result to its
         * call.
         */
        void uploadEnglishWordRecordHttpManager(Context context, HomeWorkPaperTestUploadingDialog mDialog,
                                                int requestCode, String commitStatus, String homeworkUrl, List<QuestionEntity> questionEntities,
                                                String wordTestPlanType, String qid, String classId);
    }

}
