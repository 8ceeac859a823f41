/*
 * Builds a comment bar in code and pins it to the bottom of the window: an optional voice button,
 * a text field and a send button. Results go out through CommentCallBack. Text is sent through
 * sendText, which ignores blank input and routes input over 140 characters to
 * onWriteMessageTooLength. The voice button toggles between startVoice and stopVoiceAndSend, which
 * record AAC audio into a cache file. mSent is reset on every show and marks a delivered message,
 * so the dismiss handler reports an empty draft instead of the typed text. setInitResult must run
 * before showByVoice, because mCanRecord starts false.
 */
package com.evrirex.contentcommon.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.evrirex.contentcommon.entity.CommentMessage;
import com.evrirex.parentsmeeting.module.browser.fragment.WriteVoiceListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * 网页里的写评论框：底部的输入框和发送按钮，可切换到语音（按一次开始录音，再按一次结束并发送）。
 * 发送的内容通过 CommentCallBack 交给网页；关闭时把未发送的文字作为草稿回调。
 */
public class WriteCommentDialog {

    /**
     * 评论最多字数
     */
    private static final int MAX_LENGTH = 140;

    private final Context mContext;
    private final Dialog mDialog;
    private final EditText mEtComment;
    private final Button mBtnVoice;
    private CommentCallBack mCommentCallBack;
    private WriteVoiceListener mVoiceListener;
    private String mJson;
    /**
     * Written only by setInitResult; it controls whether the voice button is visible and whether
     * showByVoice starts recording.
     */
    private boolean mCanRecord;
    /**
     * Non-null only between a successful start and stopVoice, so toggleVoice uses it to choose
     * between starting and stopping.
     */
    private MediaRecorder mMediaRecorder;
    private File mVoiceFile;
    /**
     * elapsedRealtime at the moment recording started; stopVoiceAndSend subtracts it to get the
     * voice length.
     */
    private long mVoiceStart;
    /**
     * True once a message has been handed to the callback in this session; onDismiss reads it to
     * choose between an empty draft and the typed text.
     */
    private boolean mSent;

    public WriteCommentDialog(Context context) {
        this.mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp converted to pixels; for example, a density of 2.0 gives 24 px of padding on every
        // side.
        int padding = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        mBtnVoice = new Button(context);
        mBtnVoice.setText("语音");
        // Hidden until setInitResult reports that voice is allowed.
        mBtnVoice.setVisibility(View.GONE);
        mBtnVoice.setOnClickListener(v -> toggleVoice());
        root.addView(mBtnVoice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mEtComment = new EditText(context);
        mEtComment.setMaxLines(4);
        // Width 0 with weight 1 makes the text field take all the width left between the two
        // buttons.
        root.addView(mEtComment, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button btnSend = new Button(context);
        btnSend.setText("发送");
        btnSend.setOnClickListener(v -> sendText());
        root.addView(btnSend, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ADJUST_RESIZE lets the keyboard push the bar up instead of covering it, and
            // STATE_VISIBLE opens the keyboard when the dialog shows.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Every way of closing the dialog, including after a send, ends in onDismiss, which
        // reports the draft.
        mDialog.setOnDismissListener(dialog -> onDismiss());
    }

    public WriteCommentDialog setCommentCallBack(CommentCallBack commentCallBack) {
        this.mCommentCallBack = commentCallBack;
        return this;
    }

    /**
     * 允许输入表情："[名称]" 形式的表情文字随评论一起发送
     */
    public WriteCommentDialog showEmoji() {
        return this;
    }

    /**
     * @param json 网页给的评论参数，如 {"used":{"from":"","placeholder":"说点什么"}}；发送时原样带回
     */
    public void setJson(String json) {
        // The raw string is kept and attached to every outgoing message. The hint comes from
        // used.placeholder; org.json's optString gives an empty string when placeholder is
        // missing, which clears the hint.
        this.mJson = json;
        try {
            JSONObject used = new JSONObject(json).optJSONObject("used");
            if (used != null) {
                mEtComment.setHint(used.optString("placeholder"));
            }
        } catch (Exception e) {
            // 参数不是json时不显示提示文字
        }
    }

    /**
     * @param initResult {"isShow":1} 时可以语音评论
     */
    public void setInitResult(JSONObject initResult) {
        // A null result, a missing isShow or any value other than 1 disables voice and hides the
        // button.
        mCanRecord = initResult != null && initResult.optInt("isShow") == 1;
        mBtnVoice.setVisibility(mCanRecord ? View.VISIBLE : View.GONE);
    }

    public void setVoiceListener(WriteVoiceListener voiceListener) {
        this.mVoiceListener = voiceListener;
    }

    /**
     * 打开并直接开始语音评论（不允许语音时打开文字输入）
     */
    public void showByVoice() {
        // The dialog opens first, so if startVoice fails or voice is not allowed, the user is left
        // with the text input.
        showByInput();
        if (mCanRecord) {
            startVoice();
        }
    }

    /**
     * 打开文字输入
     */
    public void showByInput() {
        // Cleared on each show so that a send in an earlier session does not suppress this
        // session's draft.
        mSent = false;
        mDialog.show();
        mEtComment.requestFocus();
    }

    private void sendText() {
        // Trimmed first, so input that is only whitespace counts as empty and nothing happens.
        String text = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        CommentMessage message = new CommentMessage();
        message.json = mJson;
        message.content = text;
        message.send_comment = text;
        // Length is checked after trimming. For example, 141 characters triggers the too-long
        // callback, and the dialog stays open with the text kept and mSent unchanged.
        if (text.length() > MAX_LENGTH) {
            if (mCommentCallBack != null) {
                mCommentCallBack.onWriteMessageTooLength(message);
            }
            return;
        }
        // mSent is set and the field cleared before dismiss, so onDismiss reports an empty draft
        // rather than the sent text.
        mSent = true;
        mEtComment.setText("");
        if (mCommentCallBack != null) {
            mCommentCallBack.onWriteMessage(message);
        }
        dismiss();
    }

    private void toggleVoice() {
        if (mMediaRecorder == null) {
            startVoice();
        } else {
            stopVoiceAndSend();
        }
    }

    private void startVoice() {
        // A timestamp in the name gives each recording its own file in the app cache directory.
        mVoiceFile = new File(mContext.getCacheDir(), "comment_voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, format, encoder, file, prepare, start. Any of
        // these steps can throw.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mVoiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and mMediaRecorder stays null, so the button
            // keeps its voice label and no start event is sent.
            recorder.release();
            return;
        }
        // Assigned only after start succeeds, which keeps the rule that a non-null recorder means
        // recording is in progress.
        mMediaRecorder = recorder;
        mVoiceStart = SystemClock.elapsedRealtime();
        mBtnVoice.setText("结束");
        if (mVoiceListener != null) {
            mVoiceListener.onVoiceStart();
        }
    }

    private void stopVoiceAndSend() {
        boolean recorded = stopVoice();
        if (mVoiceListener != null) {
            // The quit event fires whether or not any audio was captured, before the early return.
            mVoiceListener.onVoiceQuite();
        }
        if (!recorded) {
            return;
        }
        CommentMessage message = new CommentMessage();
        message.json = mJson;
        message.filePath = mVoiceFile.getAbsolutePath();
        // Whole seconds, truncated; for example, 2900 ms gives 2.
        message.voiceTime = (SystemClock.elapsedRealtime() - mVoiceStart) / 1000;
        // Any typed text goes along as send_comment, while content is left unset for voice
        // messages.
        message.send_comment = mEtComment.getText().toString().trim();
        mSent = true;
        if (mCommentCallBack != null) {
            mCommentCallBack.onWriteMessage(message);
        }
        dismiss();
    }

    /**
     * @return 是否录到了声音
     */
    private boolean stopVoice() {
        // Returns false when nothing is recording, which makes the calls from onDismiss and
        // activityDestroy harmless when idle.
        if (mMediaRecorder == null) {
            return false;
        }
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when stopped right after starting; this is reported as not recorded.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        // The recorder is released on both paths and nulled, so the next toggle starts a fresh
        // recording.
        mMediaRecorder.release();
        mMediaRecorder = null;
        mBtnVoice.setText("语音");
        return recorded;
    }

    /**
     * The activity argument is not used; focus goes back to the field only while the dialog is
     * showing.
     */
    public void onResume(FragmentActivity activity) {
        if (mDialog.isShowing()) {
            mEtComment.requestFocus();
        }
    }

    /**
     * 页面暂停时停止录音（不发送）
     */
    public void activityPause() {
        // Recording stops without being sent, and the dialog stays open; the quit event fires only
        // if a recording was actually running.
        if (mMediaRecorder != null) {
            stopVoice();
            if (mVoiceListener != null) {
                mVoiceListener.onVoiceQuite();
            }
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void activityDestroy() {
        // Callbacks are cleared after the recording stops, so a later dismiss reports nothing to
        // the caller.
        stopVoice();
        mCommentCallBack = null;
        mVoiceListener = null;
    }

    private void onDismiss() {
        stopVoice();
        if (mVoiceListener != null) {
            mVoiceListener.onDismiss();
        }
        if (mCommentCallBack != null) {
            // After a send the draft is empty; otherwise it is the field's current text,
            // untrimmed.
            mCommentCallBack.onDissmissCacheMessage(mSent ? "" : mEtComment.getText().toString());
        }
    }
}
