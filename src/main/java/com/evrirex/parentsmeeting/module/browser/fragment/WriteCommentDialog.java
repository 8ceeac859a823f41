package com.evrirex.parentsmeeting.module.browser.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.browser.entity.CommentMessage;
import com.evrirex.parentsmeeting.module.browser.listener.CommentCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Input at the bottom of a page for writing a comment, by text or by voice (held down to
 * record, uploaded on release). The written comment goes to the CommentCallBack with the
 * page's JSON; an unsent text is kept per resource and offered again next time.
 */
public class WriteCommentDialog {

    /** Shorter voice messages are dropped. */
    private static final long MIN_VOICE_MILLIS = 1000;
    /** Unsent texts by resource id. */
    private static final Map<String, String> DRAFTS = new HashMap<>();

    private final Context mContext;
    private final Dialog mDialog;
    private EditText mEditText;
    private TextView mVoiceButton;
    private Button mSwitchButton;
    private Button mSendButton;
    private CommentCallBack mCommentCallBack;
    private WriteVoiceListener mVoiceListener;
    private String mResourceId = "";
    private String mJson;
    private int mMaxLength;
    private boolean mVoiceMode;
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    private long mVoiceStart;

    public WriteCommentDialog(Context context) {
        this.mContext = context;
        this.mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(buildContent());
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                onDialogDismissed();
            }
        });
    }

    public WriteCommentDialog setCommentCallBack(CommentCallBack commentCallBack) {
        this.mCommentCallBack = commentCallBack;
        return this;
    }

    public WriteCommentDialog setVoiceListener(WriteVoiceListener voiceListener) {
        this.mVoiceListener = voiceListener;
        return this;
    }

    /**
     * The page's resource the comments are for; its unsent text is kept under it.
     */
    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId == null ? "" : resourceId;
    }

    /**
     * @param size most characters a comment may have; 0 or less for no limit
     */
    public void initApp(int size) {
        this.mMaxLength = size;
    }

    /**
     * The page's JSON that goes back with the comment.
     */
    public void setJson(String json) {
        this.mJson = json;
    }

    public void showByInput() {
        setVoiceMode(false);
        show();
        mEditText.requestFocus();
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    public void showByVoice() {
        setVoiceMode(true);
        show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The page's screen left the front: a recording in progress is dropped.
     */
    public void activityPause() {
        cancelRecording();
    }

    public void activityDestroy() {
        cancelRecording();
        dismiss();
    }

    private void show() {
        String draft = DRAFTS.get(mResourceId);
        mEditText.setText(draft == null ? "" : draft);
        mEditText.setSelection(mEditText.getText().length());
        mDialog.show();
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(12), dp(8), dp(12), dp(8));

        mSwitchButton = new Button(mContext);
        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!mVoiceMode);
            }
        });
        root.addView(mSwitchButton);

        mEditText = new EditText(mContext);
        mEditText.setHint("写评论...");
        mEditText.setMaxLines(4);
        root.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mVoiceButton = new TextView(mContext);
        mVoiceButton.setText("按住说话");
        mVoiceButton.setGravity(Gravity.CENTER);
        mVoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mVoiceButton.setPadding(0, dp(10), 0, dp(10));
        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_UP:
                        finishRecording();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        cancelRecording();
                        return true;
                    default:
                        return true;
                }
            }
        });
        root.addView(mVoiceButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mSendButton = new Button(mContext);
        mSendButton.setText("发送");
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        root.addView(mSendButton);
        return root;
    }

    private void setVoiceMode(boolean voiceMode) {
        if (mVoiceMode && !voiceMode && mVoiceListener != null) {
            mVoiceListener.onVoiceQuite();
        }
        mVoiceMode = voiceMode;
        mSwitchButton.setText(voiceMode ? "键盘" : "语音");
        mEditText.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
        mSendButton.setVisibility(voiceMode ? View.GONE : View.VISIBLE);
        mVoiceButton.setVisibility(voiceMode ? View.VISIBLE : View.GONE);
    }

    private void sendText() {
        String text = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mMaxLength > 0 && text.length() > mMaxLength) {
            if (mCommentCallBack != null) {
                CommentMessage tooLong = new CommentMessage();
                tooLong.content = "最多输入" + mMaxLength + "字";
                tooLong.json = mJson;
                mCommentCallBack.onWriteMessageTooLength(tooLong);
            }
            return;
        }
        CommentMessage message = new CommentMessage();
        message.send_comment = text;
        message.json = mJson;
        DRAFTS.remove(mResourceId);
        mEditText.setText("");
        if (mCommentCallBack != null) {
            mCommentCallBack.onWriteMessage(message);
        }
        dismiss();
    }

    private void startRecording() {
        cancelRecording();
        File dir = new File(mContext.getCacheDir(), "comment_voice");
        dir.mkdirs();
        mVoiceFile = new File(dir, System.currentTimeMillis() + ".m4a");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mVoiceFile.getPath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            XesToastUtils.showToast("录音失败");
            return;
        }
        mVoiceStart = System.currentTimeMillis();
        mVoiceButton.setText("松开发送");
        if (mVoiceListener != null) {
            mVoiceListener.onVoiceStart();
        }
    }

    private void finishRecording() {
        if (mRecorder == null) {
            return;
        }
        final long duration = System.currentTimeMillis() - mVoiceStart;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        mVoiceButton.setText("按住说话");
        if (!stopped || duration < MIN_VOICE_MILLIS) {
            XesToastUtils.showToast("说话时间太短");
            deleteVoiceFile();
            return;
        }
        uploadVoice(mVoiceFile, duration);
    }

    private void cancelRecording() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // Nothing was recorded yet.
            }
            releaseRecorder();
            deleteVoiceFile();
            mVoiceButton.setText("按住说话");
        }
    }

    private void uploadVoice(final File file, final long duration) {
        CloudUploadEntity entity = new CloudUploadEntity();
        entity.setFilePath(file.getPath());
        entity.setType(2);
        entity.setCloudPath(CloudDir.READERS);
        new XesCloudUploadBusiness(mContext).asyncUpload(entity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int currentSize) {
            }

            @Override
            public void onSuccess(final XesCloudResult result) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommentMessage message = new CommentMessage();
                        message.voiceUrl = result.getHttpPath();
                        message.voiceTime = duration;
                        message.json = mJson;
                        if (mCommentCallBack != null) {
                            mCommentCallBack.onWriteMessage(message);
                        }
                        file.delete();
                        dismiss();
                    }
                });
            }

            @Override
            public void onError(XesCloudResult result) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        XesToastUtils.showToast("语音发送失败，请重试");
                    }
                });
            }
        });
    }

    private void onDialogDismissed() {
        cancelRecording();
        String text = mEditText.getText().toString();
        if (!TextUtils.isEmpty(text.trim())) {
            DRAFTS.put(mResourceId, text);
            if (mCommentCallBack != null) {
                mCommentCallBack.onDissmissCacheMessage(text);
            }
        } else {
            DRAFTS.remove(mResourceId);
        }
        if (mVoiceListener != null) {
            mVoiceListener.onDismiss();
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void deleteVoiceFile() {
        if (mVoiceFile != null) {
            mVoiceFile.delete();
            mVoiceFile = null;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
