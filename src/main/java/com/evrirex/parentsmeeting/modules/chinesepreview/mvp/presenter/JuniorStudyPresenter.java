/*
 * Submits one study item as an answer list through the inherited realSubmit, so results reach the
 * practice callback on the main thread.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter;

import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorPaperContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorAnswer;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorReqBody;

import java.util.ArrayList;
import java.util.List;

public class JuniorStudyPresenter extends JuniorPracticePresenter {

    public JuniorStudyPresenter(JuniorPaperContract.ViewCallback viewCallback) {
        super(viewCallback);
    }

    public void studySubmit(JuniorPreload.StudyBean.ListBean bean, JuniorReqBody body, String workBookId) {
        List<JuniorAnswer> answerList = new ArrayList<>();
        // A null bean leaves the list empty, and the empty list is still serialized and submitted.
        if (bean != null) {
            answerList = new ArrayList<>();
            JuniorAnswer answer = new JuniorAnswer();
            answer.setTestId(bean.getId());
            // Question type and step arrive as strings here and are converted to ints for
            // JuniorAnswer.
            answer.setQType(XesConvertUtils.stringToInt(bean.getQuestionType()));
            answer.setStep(XesConvertUtils.stringToInt(bean.getStep()));
            answerList.add(answer);
        }

        String answers = JsonUtil.toJson(answerList);
        realSubmit(body, answers, workBookId);
    }
}
