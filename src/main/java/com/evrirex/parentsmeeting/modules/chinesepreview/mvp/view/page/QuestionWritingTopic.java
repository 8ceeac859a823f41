/*
 * Runs a handwriting question for one character: it reads the stroke data for that character, lets
 * the child write it on a HandWriteView, sends the strokes to OCR scoring, submits the result and
 * then shows a stroke-by-stroke analysis. initView parses the data and wires the writing view.
 * onShow plays the prompt audio. The view's finish callback then drives callOcrRequest,
 * questionResult, submitAnswer and questionAnalysis in that order. An OCR or submit failure opens
 * the retry dialog instead. The fields set by questionResult are read later by submitAnswer and
 * showAnalysisContent, and isDestroyed checks stop async callbacks from touching a page that is
 * already gone.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicResource;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitData;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.parentsmeeting.modules.chinesepreview.ocr.OcrRequestBuilder;
import com.evrirex.parentsmeeting.modules.chinesepreview.ocr.OcrRequestListener;
import com.evrirex.parentsmeeting.modules.chinesepreview.ocr.OcrRequestResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.ChiPreviewDialog;
import com.evrirex.ui.widget.chinese.FontStrokeView;
import com.evrirex.ui.widget.chinese.HandWriteView;
import com.evrirex.ui.widget.chinese.font.FontParser;
import com.evrirex.ui.widget.chinese.font.FontStroke;
import com.evrirex.ui.widget.chinese.font.PathData;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

import java.util.List;

import org.json.JSONArray;

/**
 * 书写题：手写汉字，经 OCR 评测后提交答案并展示笔画解析
 */
public class QuestionWritingTopic extends BaseTopicPage {
    public QuestionWritingTopic(Context context, ChiPreviewContainer viewContainer, TopicContent dataInfo, UnityControlerPreview unityController, TopicController topicController) {
        super(context, viewContainer, dataInfo, unityController, topicController);
        // mContext is only usable once the super constructor has stored it, so the player lookup
        // has to come after that call.
        mAudioPlayerManager = AudioPlayerManager.get(mContext);
    }

    /**
     * Set in bindView and used across the whole flow: it supplies the written paths, is locked
     * during a request and is hidden once the analysis is shown.
     */
    private HandWriteView handWriteView;
    /**
     * Parsed from the first resource in bindData and stays null if parsing fails; it feeds both
     * the writing guide and the analysis view.
     */
    private List<FontStroke> strokeList;
    private String rightAnswer;
    //字的笔顺是否正确
    private boolean fontRight;
    //字是否正确
    private boolean tessRight;
    //评测得分
    private int saveScore;
    //错误笔顺
    private int errorStroke;
    /**
     * fontString is never written or read in this class.
     */
    private String fontString;
    /**
     * Kept by questionResult so that submitAnswer can send its response field.
     */
    private OcrRequestResult mResultEntity;

    @Override
    protected View initView() {
        View inflateView = mViewContainer.inflateComponent(mViewContainer.getFlMainContent(), R.layout.layout_question_writing);
        // Data is parsed before the view is bound, so a missing answer or stroke list can already
        // move on to the next topic.
        bindData();
        bindView(inflateView);
        return inflateView;
    }

    private void bindView(View view) {
        handWriteView = (HandWriteView) view.findViewById(R.id.chipv_question_write_handwriting);
        handWriteView.setOnWriteListener(new OnWriteListenerImpl());
        handWriteView.setDelayTime(2000);
    }

    private void bindData() {
        // Only the first resource is used. With an empty list nothing is parsed here, and onShow
        // moves on to the next topic instead.
        if (mDataInfo.getTopicResource().size() != 0) {
            String json = JsonUtil.toJson(mDataInfo.getTopicResource().get(0).getStrokesContent());
            UmsAgentManager.umsAgentDebug(mContext, "PreviewWritingTag=", json);
            if (json != null) {
                try {
                    // A parse exception is only printed, which leaves strokeList null and triggers
                    // the skip below.
                    strokeList = FontParser.getFontStrokes(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rightAnswer = mDataInfo.getTopicResource().get(0).getText();
            // Either value is required: rightAnswer is the text sent to OCR and strokeList drives
            // both views, so the topic is skipped when one is missing.
            if(rightAnswer == null || strokeList == null){
                mTopicController.next();
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (mDataInfo.getTopicResource().size() == 0) {
            mTopicController.next();
            return;
        }
        mViewContainer.addMainScreenComponent(mView);
        handWriteView.setFontStrokes(strokeList);
        // Uses the first resource's audio URL when it is non-empty and otherwise falls back to the
        // bundled clip under the key "BHTJSY".
        String audioPath = XesEmptyUtils.isNotEmpty(mDataInfo.getTopicResource()) && !TextUtils.isEmpty(mDataInfo.getTopicResource().get(0).getAudioUrl()) ? mDataInfo.getTopicResource().get(0).getAudioUrl() : mLocalResMap.getAudioPath("BHTJSY");
        mAudioPlayerManager.start(audioPath, new PlayerCallback() {
            @Override
            public void onPlaying(Object tag, AudioPlayerManager playerManager) {
                // The mouth action is passed the flag true while the prompt plays; on completion
                // and on error the same follow-up action runs, so the animation moves on either
                // way.
                mUnityController.playAction("onTheMouth", true);
            }

            @Override
            public void onCompletion(Object tag, AudioPlayerManager playerManager) {
                mUnityController.playAction("A_YW_DOG_XKXZ");
            }

            @Override
            public void onError(String err, Object tag, AudioPlayerManager playerManager) {
                mUnityController.playAction("A_YW_DOG_XKXZ");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewContainer.removeComponent(mView);
    }

    //题目回答正确或错误的分析
    private void questionResult(OcrRequestResult mResultEntity) {
        // Maps the OCR status onto the two flags. Status 1 sets both true, -1 sets only fontRight,
        // and any other value, such as 0, sets both false.
        if (mResultEntity.status == 1) {
            fontRight = true;
            tessRight = true;
        } else if (mResultEntity.status == -1) {
            fontRight = true;
            tessRight = false;
        } else {
            fontRight = false;
            tessRight = false;
        }
        saveScore = mResultEntity.norScore;
        // The reported stroke value is lowered by one before it reaches FontStrokeView, so a
        // reported 3 is stored as 2.
        errorStroke = mResultEntity.errorStroke - 1;
        this.mResultEntity = mResultEntity;
        submitAnswer();
    }

    //笔画解析
    private void questionAnalysis(TopicSubmitResult result) {
        // A submit status of "15" picks the clip under the key "BHTZQ"; any other status,
        // including null, picks "BHTCW".
        String audioName = "15".equals(result.getStatus()) ? "BHTZQ" : "BHTCW";
        mAudioPlayerManager.start(mLocalResMap.getAudioPath(audioName), new PlayerCallback() {
            @Override
            public void onPlaying(Object tag, AudioPlayerManager playerManager) {
                super.onPlaying(tag, playerManager);
                mUnityController.playAction("A_YW_DOG_XKXZ");
            }

            @Override
            public void onCompletion(Object tag, AudioPlayerManager playerManager) {
                mUnityController.playDefault();
            }
        });
        // Hides the writing area before the analysis and controls are shown, so only one of the
        // two is visible.
        showQuestionContent(false);
        showAnalysisContent();
        showControlInterface();
    }

    private void showQuestionContent(boolean isVisible) {
        handWriteView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private ViewGroup viewRootAnalysis;

    private void showAnalysisContent() {
        // The analysis root is looked up once and then reused on later calls.
        if (viewRootAnalysis == null) {
            viewRootAnalysis = mView.findViewById(R.id.layout_question_writing_analysis_root);
        }
        viewRootAnalysis.setVisibility(View.VISIBLE);
        FontStrokeView strokeView = mView.findViewById(R.id.sv_chipv_fontStrokeView);
        strokeView.setFontStrokes(strokeList, errorStroke);
        if (!fontRight) {
            // Stroke colour override, an opaque ARGB value, applied only when fontRight is false.
            strokeView.setRightColor(0xFFEA575D);
        }
    }

    public class OnWriteListenerImpl extends HandWriteView.SimpleListener {
        @Override
        public void onHandWriteFinish() {
            callOcrRequest();
        }
    }

    //从OCR拿结果
    private void callOcrRequest() {
        // Returns silently when the page is destroyed or nothing has been written, so the loading
        // indicator is not shown in either case.
        if (isDestroyed) {
            return;
        }
        List<PathData> pathDatas = handWriteView.getPathDatas();
        if (pathDatas.size() < 1) {
            return;
        }
        mTopicController.showLoading(true);
        // Writing stays locked while the request runs, so the strokes sent cannot change; only the
        // cancel button of the retry dialog unlocks it.
        handWriteView.setAllowHandWrite(false);
        JSONArray lineJSobjs = new JSONArray();
        // Each stroke becomes one flat array of alternating x and y values truncated to int. For
        // example, two strokes of two points each give [[10,20,15,25],[30,40,31,41]].
        for (int i = 0; i < pathDatas.size(); i++) {
            PathData pathData = pathDatas.get(i);
            int length = pathData.length();
            JSONArray XYJSobjs = new JSONArray();
            for (int j = 0; j < length; j++) {
                int x = (int) pathData.x(j);
                int y = (int) pathData.y(j);
                XYJSobjs.put(x);
                XYJSobjs.put(y);
            }
            lineJSobjs.put(XYJSobjs);

        }
        String strokes = lineJSobjs.toString();
        String text = rightAnswer;
        // Student id plus the current milliseconds, so each attempt gets its own id, such as
        // id_1700000000000.
        String challengeId = UserBll.getInstance().getMyUserInfoEntity().getStuId()+"_"+ System.currentTimeMillis();
        // The measured size of the view is sent together with the pixel coordinates taken from it.
        int canvasWidth = handWriteView.getMeasuredWidth();
        int canvasHeight = handWriteView.getMeasuredHeight();
        OcrRequestBuilder builder = new OcrRequestBuilder(text, challengeId, 1, canvasWidth, canvasHeight, strokes);
        builder.execute(new OcrRequestListener() {
            @Override
            public void onRequestSuccess(OcrRequestResult resultEntity) {
                mTopicController.showLoading(false);
                questionResult(resultEntity);
            }

            @Override
            public void onRequestFailure() {
                mTopicController.showLoading(false);
                // A failure only hides the loading indicator and leaves the decision to the user
                // through the dialog.
                retryOrcRequest();
            }
        });

    }

    private void retryOrcRequest() {
        // Both OCR failures and submit failures end up here, so a retry always redoes OCR and then
        // submits again.
        ChiPreviewDialog previewDialog = new ChiPreviewDialog(mContext, 1);
        previewDialog.initInfo(mContext.getResources().getString(R.string.chipv_submit_error_text));
        previewDialog.setVerifyBtnListener(v -> {
            // Retry resends the same paths, which are still locked.
            callOcrRequest();
        });
        previewDialog.setCancelBtnListener(v -> {
            // Cancel discards the attempt and unlocks the board, so the next finished drawing
            // starts a new request.
            handWriteView.clearPaths();
            handWriteView.setAllowHandWrite(true);
        });
        previewDialog.setCancelDrawable(R.drawable.selector_chi_preview_cancel);
        previewDialog.setVerifyDrawable(R.drawable.selector_chi_preview_retry);
        previewDialog.showDialog();
    }

    //提交答案
    private void submitAnswer() {
        if (isDestroyed) {
            return;
        }
        mUnityController.playDefault();
        TopicSubmitData submitData = new TopicSubmitData();
        // The raw OCR response is sent as the answer, so questionResult must have stored
        // mResultEntity first.
        submitData.setAnswer(mResultEntity.response);
        submitData.setTestId(mDataInfo.getId());
        // Step is sent as a string, for example 3 becomes "3".
        submitData.setStep(mDataInfo.getStep() + "");
        submitData.setSource(mDataInfo.getSource());
        submitData.setQuestionType(mDataInfo.getQuestionType());
        BaseTopicPage.TopicSubmitCallback mTopicSubmit = new BaseTopicPage.TopicSubmitCallback() {
            @Override
            public void onSuccess(TopicSubmitResult submitResult) {
                // The submit reply may arrive after the page is destroyed, so both callbacks check
                // isDestroyed before touching views or dialogs.
                if (isDestroyed){
                    return;
                }
                questionAnalysis(submitResult);
            }

            @Override
            public void onFailure(String err) {
                if (isDestroyed) {
                    return;
                }
                retryOrcRequest();
            }
        };
        mTopicController.submitAnswer(0, submitData, mTopicSubmit);
    }
}
