package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.text.Html;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EvalutePageContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookPagesEntity;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;

import java.io.File;
import java.util.List;

/**
 * Scores the child's reading of one book page. The recording is kept in the book's record folder
 * and its path and the score are written into the page entity, so the reading screen can submit
 * them with the book. Results that arrive after onDestroy are dropped.
 */
public class EvalutePagePresenter implements EvalutePageContract.Presenter {

    private EvalutePageContract.View mView;
    private String mEvaText = "";
    private String mFinalAudioPath = "";

    public EvalutePagePresenter(EvalutePageContract.View view) {
        this.mView = view;
    }

    /**
     * @param pageIndex index of the page in the book's page list
     */
    @Override
    public void evalute(SpeechManagerDelegate speechManager, final EnglishBookListEntity bookListEntity, String revertString,
                        final int pageIndex) {
        if (speechManager == null || TextUtils.isEmpty(revertString)) {
            if (mView != null) {
                mView.speechError();
            }
            return;
        }
        // The page text may carry markup; the engine gets the plain words on one line.
        mEvaText = Html.fromHtml(revertString).toString().replaceAll("\\s+", " ").trim();
        File dir;
        if (bookListEntity != null && !TextUtils.isEmpty(bookListEntity.getLocalBookUrl())) {
            dir = new File(bookListEntity.getLocalBookUrl(), "record");
        } else {
            dir = new File(ContextManager.getApplication().getCacheDir(), "englishbook_record");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFinalAudioPath = new File(dir, "p" + (pageIndex + 1) + "_" + System.currentTimeMillis() + ".mp3").getAbsolutePath();

        SpeechParam param = new SpeechParam();
        param.setBusinessType("Picture_book");
        param.setEnglish(true);
        param.setStrEvaluator(mEvaText);
        param.setLocalPath(mFinalAudioPath);
        param.setVad_pause_sec("5");
        param.setVad_max_sec(String.valueOf(Math.max(30, mEvaText.split(" ").length * 2)));
        speechManager.startSpeechLib(param, new EvaluatorDelegateListener() {
            @Override
            public void onBeginOfSpeech() {
                if (mView != null) {
                    mView.speechBegin();
                }
            }

            @Override
            public void onVolumeUpdate(int volume) {
            }

            @Override
            public void onResult(String resultJson) {
                onEvaluated(resultJson, bookListEntity, pageIndex);
            }
        });
    }

    private void onEvaluated(String resultJson, EnglishBookListEntity book, int pageIndex) {
        ResultEntityDelegate result = JsonUtil.GsonToBean(resultJson, ResultEntityDelegate.class);
        if (result != null && result.getStatus() == ResultEntityDelegate.EVALUATOR_ING) {
            return;
        }
        if (mView == null) {
            return;
        }
        mView.speechEnd();
        if (result == null || result.getStatus() != ResultEntityDelegate.SUCCESS) {
            mView.speechError();
            return;
        }
        int score = result.getScore();
        if (score <= 0) {
            // Nothing usable was read.
            mView.speechRefuse();
            return;
        }
        List<EnglishBookPagesEntity> pages = book == null ? null : book.getEnglishBookPagesEntityList();
        if (pages != null && pageIndex >= 0 && pageIndex < pages.size()) {
            EnglishBookPagesEntity page = pages.get(pageIndex);
            page.setTotalScore(score);
            page.myVoicePath = mFinalAudioPath;
        }
        mView.showScore(score);
        mView.wordChangeColor(score, result);
        mView.speechSuccess(score);
    }

    @Override
    public void stopEvalute(SpeechManagerDelegate speechManager) {
        if (speechManager != null) {
            speechManager.stop();
        }
    }

    /**
     * Plain text given to the engine by the last evalute call.
     */
    @Override
    public String getEvaText() {
        return mEvaText;
    }

    /**
     * Recording of the last evalute call.
     */
    @Override
    public String getFinalAudioPath() {
        return mFinalAudioPath;
    }

    public void onDestroy() {
        mView = null;
    }
}
