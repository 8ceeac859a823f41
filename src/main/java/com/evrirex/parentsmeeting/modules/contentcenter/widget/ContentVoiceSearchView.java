/*
 * Builds the panel's views in code and wraps them in a focusable popup. show() resets the prompt,
 * asks for hot words, shows the popup and starts a recognition session. Recognizer results come to
 * onRecognizeResult. Partial text updates the shown text. A non-empty final result dismisses the
 * popup and passes the words on. An empty final result starts a new session while the popup is
 * open, and an error only shows a retry prompt. Every way of closing the popup goes through
 * onDismiss, which cancels the recognizer only while isRecognizing says a session is running.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.speech.bll.VoiceSearchBll;
import com.evrirex.parentsmeeting.modules.contentcenter.speech.entity.HotWordEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.speech.entity.SearchKeyWordEntity;
import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.ResultEntity;
import com.garrora.speech.speechrecognizer.SpeechParamEntity;
import com.garrora.speech.utils.SpeechUtils;

import java.io.File;
import java.util.List;

/**
 * Voice search panel: shown at the bottom of the window over the given view, it listens while
 * open, shows what it hears and, once a sentence is recognized, hands the words to the callback as
 * the search keyword (objData[0], a String). Hot words are offered as examples of what to say.
 */
public class ContentVoiceSearchView {

    /**
     * The hint lists at most this many hot words.
     */
    private static final int MAX_HINT_WORDS = 3;

    private final Context mContext;
    private final View mParent;
    private final PopupWindow mPopupWindow;
    private final TextView tvResult;
    private final TextView tvHotWords;
    private final VoiceSearchBll mVoiceSearchBll;
    private AbstractBusinessDataCallBack mRecognizeCallback;
    /**
     * True from the start of a session until its final success or error, or until stopRecognize;
     * it keeps cancel from reaching a session that has already ended.
     */
    private boolean isRecognizing;

    public ContentVoiceSearchView(Context context, View parent) {
        mContext = context;
        mParent = parent;
        mVoiceSearchBll = new VoiceSearchBll(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = XesDensityUtils.dp2px(24f);
        content.setPadding(padding, padding, padding, padding);

        tvResult = new TextView(context);
        tvResult.setTextSize(18);
        tvResult.setTextColor(Color.parseColor("#333333"));
        tvResult.setGravity(Gravity.CENTER);
        content.addView(tvResult, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvHotWords = new TextView(context);
        tvHotWords.setTextSize(13);
        tvHotWords.setTextColor(Color.parseColor("#999999"));
        tvHotWords.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams hotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hotParams.topMargin = XesDensityUtils.dp2px(12f);
        content.addView(tvHotWords, hotParams);

        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setTextSize(15);
        tvCancel.setTextColor(Color.parseColor("#666666"));
        tvCancel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = XesDensityUtils.dp2px(20f);
        content.addView(tvCancel, cancelParams);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Focusable, so the popup takes the back key; together with outside touch and the
        // background drawable below, both a tap outside and back close it.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancel, an outside tap, back and a successful result all end up here, so any of
                // them stops a running session.
                stopRecognize();
            }
        });
    }

    public void setRecgonizeCallback(AbstractBusinessDataCallBack callback) {
        mRecognizeCallback = callback;
    }

    public void show() {
        // A parent that is not attached to a window has no token to show the popup against, so
        // show does nothing then.
        if (mParent == null || mParent.getWindowToken() == null) {
            return;
        }
        tvResult.setText("请说出你想搜索的内容");
        loadHotWords();
        // The hot-word request goes out before the popup is shown, and its reply fills the hint
        // whenever it arrives. Until then the text from an earlier show stays.
        mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        startRecognize();
    }

    private void loadHotWords() {
        mVoiceSearchBll.getHotKeyword("", new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // Any reply whose first value is not a SearchKeyWordEntity, or that has no hot
                // words, leaves the hint as it was.
                if (objData == null || objData.length == 0 || !(objData[0] instanceof SearchKeyWordEntity)) {
                    return;
                }
                List<HotWordEntity> hotWords = ((SearchKeyWordEntity) objData[0]).getLstHotWord();
                if (hotWords == null || hotWords.isEmpty()) {
                    return;
                }
                // Four hot words A, B, C and D give "你可以说：A / B / C".
                StringBuilder hint = new StringBuilder("你可以说：");
                for (int i = 0; i < hotWords.size() && i < MAX_HINT_WORDS; i++) {
                    if (i > 0) {
                        hint.append(" / ");
                    }
                    hint.append(hotWords.get(i).getName());
                }
                tvHotWords.setText(hint.toString());
            }
        });
    }

    private void startRecognize() {
        SpeechParamEntity param = new SpeechParamEntity();
        param.setLang(0);
        param.setIsNeedRecord(0);
        // Each session gets its own file name in the cache directory, made from the current time,
        // so two sessions never share a path.
        param.setLocalSavePath(new File(mContext.getCacheDir(), "voice_search_" + System.currentTimeMillis()).getPath());
        // Set before startRecog, so a dismissal that comes while the session is starting still
        // cancels it.
        isRecognizing = true;
        SpeechUtils.getInstance(mContext).startRecog(param, new EvaluatorListener() {
            @Override
            public void onVolumeUpdate(int volume) {
            }

            @Override
            public void onBeginOfSpeech() {
                tvResult.setText("正在聆听…");
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                onRecognizeResult(resultEntity);
            }
        });
    }

    private void onRecognizeResult(ResultEntity resultEntity) {
        if (resultEntity == null) {
            return;
        }
        String words = resultEntity.getCurString();
        // A partial result replaces the shown text only when it has words, so the prompt never
        // goes blank.
        if (resultEntity.getStatus() == ResultEntity.EVALUATOR_ING) {
            if (!TextUtils.isEmpty(words)) {
                tvResult.setText(words);
            }
        } else if (resultEntity.getStatus() == ResultEntity.SUCCESS) {
            isRecognizing = false;
            // An empty final result starts a fresh session only while the popup is still open;
            // once it is closed nothing more happens.
            if (TextUtils.isEmpty(words)) {
                tvResult.setText("没有听清，请再说一遍");
                if (mPopupWindow.isShowing()) {
                    startRecognize();
                }
                return;
            }
            // isRecognizing is already false at this point, so the dismissal does not cancel a
            // session that has ended; the popup closes before the callback runs.
            mPopupWindow.dismiss();
            if (mRecognizeCallback != null) {
                mRecognizeCallback.onDataSucess(words);
            }
        } else if (resultEntity.getStatus() == ResultEntity.ERROR) {
            // After an error the popup stays open but listens no more until it is closed and shown
            // again.
            isRecognizing = false;
            tvResult.setText("没有听清，请再说一遍");
        }
    }

    private void stopRecognize() {
        // Only a running session is cancelled; after a final result or an error this does nothing.
        if (isRecognizing) {
            isRecognizing = false;
            SpeechUtils.getInstance(mContext).cancel();
        }
    }
}
