/*
 * Builds its whole layout in code and shows it as a full-width dialog at the bottom of the screen.
 * Touch phases on the record button drive AudioRecordPlayer. The player's record listener stores
 * the finished path and duration and refreshes the buttons through runOnUi. upload() sends the
 * stored file through XesCloudUploadBusiness and passes a VoiceItemEntity to the send listener.
 * mRecordPath, mRecordDuration and isUploading are the state these paths share; updateButtons
 * reads them to enable listening and sending. The expected order is newInstance, then
 * setOnVoiceCardSendListener, then showDialog.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.voicecard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVoiceCardEntity;

/**
 * Bottom dialog in which the student answers a teacher's voice card: hold the button to record
 * (slide away to cancel), listen to the recording, then send it. Sending uploads the recording and
 * hands its url and length (seconds) to the send listener; the caller closes the dialog once the
 * answer is delivered.
 */
public class MsgVoiceCardDialog {
    /**
     * Builds the views, is checked for isFinishing before showing, and gives the application
     * context for the upload.
     */
    private final Activity mActivity;
    /**
     * Only teacherContent reads it, and it may be null.
     */
    private final MsgItemEntity mMsgItemEntity;
    private final Dialog mDialog;
    /**
     * Assigned before createContentView runs, because updateButtons at the end of that method
     * already asks it whether it is recording.
     */
    private final AudioRecordPlayer mRecordPlayer;
    /**
     * tvRecord, tvPlay and tvSend are assigned inside createContentView during the constructor,
     * before the record listener is attached, so the callbacks never find them null.
     */
    private TextView tvRecord;
    private TextView tvPlay;
    private TextView tvSend;
    /**
     * Null until a recording stops; onStart clears it, so a recording in progress can never be
     * listened to or sent.
     */
    private String mRecordPath;
    /**
     * Whole seconds, at least 1 once a recording has stopped.
     */
    private int mRecordDuration;
    /**
     * Set by upload and cleared on either upload outcome; while it is true, sending stays
     * disabled.
     */
    private boolean isUploading;
    /**
     * May stay null; a successful upload then only re-enables the button.
     */
    private OnVoiceCardSendListener mOnVoiceCardSendListener;

    /**
     * The constructor is private, so this is the only way to build the dialog.
     */
    public static MsgVoiceCardDialog newInstance(Activity activity, MsgItemEntity msgItemEntity) {
        return new MsgVoiceCardDialog(activity, msgItemEntity);
    }

    private MsgVoiceCardDialog(Activity activity, MsgItemEntity msgItemEntity) {
        this.mActivity = activity;
        this.mMsgItemEntity = msgItemEntity;
        this.mRecordPlayer = new AudioRecordPlayer(activity);
        this.mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // createContentView must run before the record listener below, because it creates the
        // buttons that the callbacks and updateButtons use.
        mDialog.setContentView(createContentView());
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrapped height, so the content sits as a sheet along the bottom
            // edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The dialog is used once; closing it releases the recorder and the player.
        mDialog.setOnDismissListener(dialog -> mRecordPlayer.release());
        // Each callback does its view work through runOnUi, so labels and buttons change only in
        // tasks posted to AppMainHandler.
        mRecordPlayer.setOnRecordListener(new AudioRecordPlayer.OnRecordListener() {
            @Override
            public void onStart(AudioRecordPlayer.RecordItem item) {
                // The previous recording is dropped as soon as a new one starts, which disables
                // listening and sending.
                mRecordPath = null;
                mRecordDuration = 0;
                runOnUi(() -> updateButtons());
            }

            @Override
            public void onStop(AudioRecordPlayer.RecordItem item) {
                mRecordPath = item.voiceRecordPath;
                // Floored at 1: a recording the player reports as 0 seconds is sent as 1 second.
                mRecordDuration = Math.max(mRecordPlayer.getRecordDuration(), 1);
                runOnUi(() -> {
                    tvRecord.setText("按住重新录制");
                    updateButtons();
                });
            }

            @Override
            public void onCancel() {
                // The earlier recording, already cleared in onStart, is not restored, so listening
                // and sending stay off after a cancelled re-record.
                runOnUi(() -> {
                    tvRecord.setText("按住录音");
                    updateButtons();
                });
            }

            @Override
            public void onTimer(int duration) {
                runOnUi(() -> tvRecord.setText("录音中 " + duration + "\""));
            }

            @Override
            public void onError(AudioRecordPlayer.RecordItem item) {
                // Same reset as a cancel, plus a toast pointing at the microphone permission.
                runOnUi(() -> {
                    XesToastUtils.showToast("录音失败，请检查麦克风权限");
                    tvRecord.setText("按住录音");
                    updateButtons();
                });
            }
        });
    }

    public void setOnVoiceCardSendListener(OnVoiceCardSendListener listener) {
        this.mOnVoiceCardSendListener = listener;
    }

    public void showDialog() {
        // The dialog is not shown over an activity that is finishing.
        if (!mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void cancelDialog() {
        if (mDialog.isShowing()) {
            // Dismissing runs the release set in the constructor, so the player cannot be used
            // afterwards.
            mDialog.dismiss();
        }
    }

    /**
     * Vertical stack: the teacher's text, the 48dp record button, then a row in which listen and
     * send share the width equally (width 0, weight 1).
     */
    private View createContentView() {
        int padding = XesDensityUtils.dp2px(20);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        float radius = XesDensityUtils.dp2px(12);
        // The radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded by 12dp and the bottom sits flat on the screen edge.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        root.setBackground(background);

        TextView tvContent = new TextView(mActivity);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvContent.setTextColor(Color.parseColor("#FF212831"));
        tvContent.setText(teacherContent());
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvRecord = createButton("按住录音");
        LinearLayout.LayoutParams recordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(48));
        recordParams.topMargin = padding;
        root.addView(tvRecord, recordParams);
        tvRecord.setOnTouchListener(new OnLongPressStatusListener(mActivity, tvRecord) {
            @Override
            public void onTouchPressed() {
                mRecordPlayer.startRecord();
            }

            @Override
            public void onTouchPressing() {
                mRecordPlayer.setEnableInterceptorTimerCallback(false);
            }

            @Override
            public void onTouchPreCancel() {
                mRecordPlayer.setEnableInterceptorTimerCallback(true);
                tvRecord.setText("松开手指，取消录音");
            }

            @Override
            public void onTouchFinish(int resultCode) {
                // A release after an error or cancel has already ended recording is ignored.
                if (!mRecordPlayer.isRecording()) {
                    return;
                }
                // A press that is too short is cancelled rather than stopped, so onCancel runs
                // instead of onStop and no path is stored.
                if (resultCode == LONG_PRESSED_RESULT_CODE_TIME_TOO_SHORT) {
                    XesToastUtils.showToast("说话时间太短");
                    mRecordPlayer.cancelRecord();
                } else {
                    mRecordPlayer.stopRecord();
                }
            }

            @Override
            public void onTouchCancel() {
                if (mRecordPlayer.isRecording()) {
                    mRecordPlayer.cancelRecord();
                }
            }
        });

        LinearLayout actions = new LinearLayout(mActivity);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        tvPlay = createButton("试听");
        // One button toggles playback: a click while playing stops it, otherwise it plays the
        // stored recording.
        tvPlay.setOnClickListener(v -> {
            if (mRecordPlayer.isPlaying()) {
                mRecordPlayer.stopPlayRecord();
            } else {
                mRecordPlayer.playRecord();
            }
        });
        tvSend = createButton("发送");
        tvSend.setOnClickListener(v -> upload());
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(0, XesDensityUtils.dp2px(44), 1);
        playParams.rightMargin = padding / 2;
        actions.addView(tvPlay, playParams);
        actions.addView(tvSend, new LinearLayout.LayoutParams(0, XesDensityUtils.dp2px(44), 1));
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.topMargin = padding / 2;
        root.addView(actions, actionParams);
        // Both action buttons start disabled, because no recording path exists yet.
        updateButtons();
        return root;
    }

    private TextView createButton(String text) {
        TextView button = new TextView(mActivity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFE02727"));
        // 22dp is half of the 44dp action-button height, which gives those buttons fully round
        // ends.
        background.setCornerRadius(XesDensityUtils.dp2px(22));
        button.setBackground(background);
        return button;
    }

    private String teacherContent() {
        // Null-safe at each level; any missing link or empty content falls back to the fixed
        // prompt.
        MsgVoiceCardEntity voiceCardEntity = mMsgItemEntity == null ? null : mMsgItemEntity.getVoiceCardEntity();
        if (voiceCardEntity != null && voiceCardEntity.teacherData != null && !TextUtils.isEmpty(voiceCardEntity.teacherData.content)) {
            return voiceCardEntity.teacherData.content;
        }
        return "按住下方按钮，录下你的回答";
    }

    /**
     * Listening and sending need a finished recording; nothing is sent twice at once.
     */
    private void updateButtons() {
        // A path alone is not enough: while a new recording runs, listening and sending stay off.
        boolean hasRecord = !TextUtils.isEmpty(mRecordPath) && !mRecordPlayer.isRecording();
        tvPlay.setEnabled(hasRecord);
        tvPlay.setAlpha(hasRecord ? 1f : 0.4f);
        tvSend.setEnabled(hasRecord && !isUploading);
        tvSend.setAlpha(hasRecord && !isUploading ? 1f : 0.4f);
    }

    private void upload() {
        // The guard repeats the button state, so even an extra click during upload sends nothing
        // twice.
        if (TextUtils.isEmpty(mRecordPath) || isUploading) {
            return;
        }
        isUploading = true;
        updateButtons();
        // Playback is stopped before the file is handed to the upload.
        mRecordPlayer.stopPlayRecord();
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(mRecordPath);
        uploadEntity.setType(2);
        uploadEntity.setCloudPath(CloudDir.CLOUD_TEST);
        // The duration is taken now, together with the path in uploadEntity, so a re-record during
        // the upload cannot change what is reported.
        final int duration = mRecordDuration;
        new XesCloudUploadBusiness(mActivity.getApplicationContext()).asyncUpload(uploadEntity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int percent) {
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                runOnUi(() -> {
                    isUploading = false;
                    updateButtons();
                    // A null result re-enables the button but delivers nothing and shows no toast.
                    if (result != null && mOnVoiceCardSendListener != null) {
                        VoiceItemEntity itemEntity = new VoiceItemEntity();
                        itemEntity.httpPath = result.getHttpPath();
                        itemEntity.duration = duration;
                        // The dialog stays open here; closing it is left to the listener's owner.
                        mOnVoiceCardSendListener.onVoiceCardSend(itemEntity);
                    }
                });
            }

            @Override
            public void onError(XesCloudResult result) {
                // After a failure the same recording can be sent again, because mRecordPath is
                // kept.
                runOnUi(() -> {
                    isUploading = false;
                    updateButtons();
                    XesToastUtils.showToast("发送失败，请重试");
                });
            }
        });
    }

    private void runOnUi(Runnable runnable) {
        // Always posted, even when already on the main thread, so the work runs after the current
        // task.
        AppMainHandler.post(runnable);
    }

    /**
     * The uploaded answer: its url and its length in seconds.
     */
    public static class VoiceItemEntity {
        /**
         * Taken from XesCloudResult.getHttpPath on a successful upload.
         */
        public String httpPath;
        public int duration;
    }

    /**
     * Called once for each successful upload that returns a non-null result, from a task posted to
     * AppMainHandler.
     */
    public interface OnVoiceCardSendListener {
        void onVoiceCardSend(VoiceItemEntity voiceItemEntity);
    }
}
