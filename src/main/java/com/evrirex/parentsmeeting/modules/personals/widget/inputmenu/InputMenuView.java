/*
 * Stacks the primary bar above a panel container holding the voice and picture panels, and
 * showPanel makes one of them visible at a time. The input in use is tracked by mInputMenuType, by
 * isKeyBoardVisible (set only in the keyboard observer's update) and by the container's
 * visibility; isExpend combines the last two. The listener is told of layout changes and of flips
 * of the expanded state. Holding the voice button drives AudioRecordPlayer, and a stopped
 * recording reaches onVoiceRecorded, which applies the length limits and either sends the local
 * file or uploads it first. Keyboard changes arrive through update once setMeasureLinearLayout
 * registers this view, and onDestroy unregisters it and releases the recorder.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.voicecard.AudioRecordPlayer;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.voicecard.OnLongPressStatusListener;

/**
 * Chat input of the private message screen: the primary bar (text field, send, voice, emoji and
 * picture buttons) and below it one expandable panel at a time: the soft keyboard, the hold-to-talk
 * voice panel or the picture panel. Texts go out through onTxtSendClick; a voice recording is
 * checked against the InputMenu length limits, uploaded when voiceOssUpload is on, and goes out
 * through onVoiceSend with its url and length in seconds. The emoji button opens the keyboard: no
 * emoji panel ships with the app.
 */
public class InputMenuView extends LinearLayout implements KeyBoardObserver {

    /** The soft keyboard is (or was last) open. */
    public static final int INPUTMENU_TYEP_SOFTKEYBOARD = 0;
    /** The voice panel is open. */
    public static final int INPUTMENU_TYPE_VOICE = 1;
    /** The picture panel is open. */
    public static final int INPUTMENU_TYPE_PIC = 2;

    private final InputPrimaryMenu mPrimaryMenu;
    private final FrameLayout mPanelContainer;
    private final View mVoicePanel;
    private final TextView tvVoiceButton;
    private final InputMenuExpandPicView mPicPanel;
    /**
     * Panel height used when no keyboard height is known or the InputMenu does not ask for it:
     * 250dp.
     */
    private final int mDefaultPanelHeight;
    /**
     * May stay null; the voice limits then default to 1..60 seconds, recordings are not uploaded,
     * input length is not capped and panels use the default height.
     */
    private InputMenu mInputMenu;
    private OnInputMenuListener mListener;
    private MeasureRelativeLayout mMeasureLayout;
    private AudioRecordPlayer mRecordPlayer;
    /**
     * The last chosen input; hideInputMenu leaves it unchanged, so it can name a panel that is
     * already closed.
     */
    private int mInputMenuType = INPUTMENU_TYEP_SOFTKEYBOARD;
    private boolean isKeyBoardVisible;
    /**
     * Height from the last update with the keyboard visible; 0 until the keyboard has opened once.
     */
    private int mKeyBoardHeight;

    public InputMenuView(Context context) {
        this(context, null);
    }

    public InputMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDefaultPanelHeight = XesDensityUtils.dp2px(250);

        mPrimaryMenu = new InputPrimaryMenu(context);
        addView(mPrimaryMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPanelContainer = new FrameLayout(context);
        mPanelContainer.setVisibility(GONE);
        // The container starts hidden at the default height; showPanel sets its height each time
        // it opens.
        addView(mPanelContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDefaultPanelHeight));

        LinearLayout voicePanel = new LinearLayout(context);
        voicePanel.setGravity(Gravity.CENTER);
        tvVoiceButton = new TextView(context);
        tvVoiceButton.setText("按住 说话");
        tvVoiceButton.setGravity(Gravity.CENTER);
        tvVoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvVoiceButton.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#FFE02727"));
        tvVoiceButton.setBackground(background);
        // The hold-to-talk button is a 110dp red circle centred in the voice panel.
        int buttonSize = XesDensityUtils.dp2px(110);
        voicePanel.addView(tvVoiceButton, new LayoutParams(buttonSize, buttonSize));
        mVoicePanel = voicePanel;
        mPanelContainer.addView(mVoicePanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPicPanel = new InputMenuExpandPicView(context);
        mPanelContainer.addView(mPicPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The listeners are set last because they use tvVoiceButton, mPanelContainer and the
        // panels built above.
        initPrimaryMenu();
        initVoicePanel(context);
    }

    private void initPrimaryMenu() {
        mPrimaryMenu.setOnInputPrimaryMenuListener(new InputPrimaryMenu.OnInputPrimaryMenuListener() {
            @Override
            public void onEmojiMenuClick() {
                showInputMenu();
            }

            @Override
            public void onVoiceMenuClick() {
                // The voice button toggles. With the voice panel showing it goes back to the
                // keyboard, otherwise it opens the voice panel; switchVoice gets true when the
                // keyboard is chosen.
                boolean showKeyboard = mInputMenuType == INPUTMENU_TYPE_VOICE && mPanelContainer.getVisibility() == VISIBLE;
                if (showKeyboard) {
                    showInputMenu();
                } else {
                    showPanel(INPUTMENU_TYPE_VOICE);
                }
                if (mListener != null) {
                    mListener.switchVoice(showKeyboard);
                }
            }

            @Override
            public void onSendClick(String content) {
                // Blank input, including whitespace only, is dropped without calling the listener;
                // the text field is not cleared here.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    return;
                }
                if (mListener != null) {
                    mListener.onTxtSendClick(content);
                }
            }

            @Override
            public void onSelectPicClick() {
                // A second tap on the picture button closes the open picture panel; in any other
                // state it opens that panel.
                if (mInputMenuType == INPUTMENU_TYPE_PIC && mPanelContainer.getVisibility() == VISIBLE) {
                    hideInputMenu();
                } else {
                    showPanel(INPUTMENU_TYPE_PIC);
                }
            }
        });
    }

    private void initVoicePanel(Context context) {
        mRecordPlayer = new AudioRecordPlayer(context);
        mRecordPlayer.setOnRecordListener(new AudioRecordPlayer.OnRecordListener() {
            @Override
            public void onStart(AudioRecordPlayer.RecordItem item) {
                // Recorder callbacks change the label only through AppMainHandler posts, so the
                // view is touched on the main thread whichever thread the recorder calls from.
                AppMainHandler.post(() -> tvVoiceButton.setText("松开 发送"));
                if (mListener != null) {
                    mListener.onVoiceStart();
                }
            }

            @Override
            public void onStop(AudioRecordPlayer.RecordItem item) {
                // The duration is read at the moment recording stops and carried into the posted
                // task together with the item's file path.
                final int duration = mRecordPlayer.getRecordDuration();
                AppMainHandler.post(() -> {
                    tvVoiceButton.setText("按住 说话");
                    onVoiceRecorded(item.voiceRecordPath, duration);
                });
            }

            @Override
            public void onCancel() {
                AppMainHandler.post(() -> tvVoiceButton.setText("按住 说话"));
                if (mListener != null) {
                    mListener.onVoiceCancel();
                }
            }

            @Override
            public void onTimer(int duration) {
                // While recording, the label shows the elapsed seconds followed by a double-quote
                // mark.
                AppMainHandler.post(() -> tvVoiceButton.setText(duration + "\""));
            }

            @Override
            public void onError(AudioRecordPlayer.RecordItem item) {
                AppMainHandler.post(() -> {
                    tvVoiceButton.setText("按住 说话");
                    // On failure the label is reset and a toast is shown; the listener is not
                    // told.
                    XesToastUtils.showToast("录音失败，请检查麦克风权限");
                });
            }
        });
        tvVoiceButton.setOnTouchListener(new OnLongPressStatusListener(context, tvVoiceButton) {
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
                tvVoiceButton.setText("松开 取消");
            }

            @Override
            public void onTouchFinish(int resultCode) {
                // Release and cancel do nothing when no recording is running, for example after a
                // start that failed.
                if (!mRecordPlayer.isRecording()) {
                    return;
                }
                // A press that the touch listener rates as too short is cancelled with a toast;
                // any other release stops the recording so it can be sent.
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
    }

    /**
     * Checks the length against the InputMenu limits, then hands the recording on, uploaded first
     * when voiceOssUpload is on.
     */
    private void onVoiceRecorded(String path, int duration) {
        // Without an InputMenu the limits are 1 to 60 seconds.
        int min = mInputMenu == null ? 1 : mInputMenu.getVoiceLenghtMin();
        int max = mInputMenu == null ? 60 : mInputMenu.getVoiceLenghtMax();
        // A missing file or a recording under the minimum is dropped. With min 1, a 0-second
        // recording gives a toast and onVoiceCancel.
        if (TextUtils.isEmpty(path) || duration < min) {
            XesToastUtils.showToast("说话时间太短");
            if (mListener != null) {
                mListener.onVoiceCancel();
            }
            return;
        }
        // Longer recordings are still sent, with their length capped: 75 seconds with max 60 is
        // reported as 60.
        final int length = Math.min(duration, max);
        if (mInputMenu == null || !mInputMenu.isVoiceOssUpload()) {
            if (mListener != null) {
                // onVoiceComplete comes before onVoiceSend; without upload, the local path is the
                // address that gets sent.
                mListener.onVoiceComplete(path);
                mListener.onVoiceSend(path, length, "");
            }
            return;
        }
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(path);
        uploadEntity.setType(2);
        uploadEntity.setCloudPath(CloudDir.CLOUD_TEST);
        new XesCloudUploadBusiness(getContext().getApplicationContext()).asyncUpload(uploadEntity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int percent) {
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                // Only a non-null result is sent, with the uploaded file's http path instead of
                // the local one and the capped length computed above.
                if (mListener != null && result != null) {
                    mListener.onVoiceComplete(path);
                    mListener.onVoiceSend(result.getHttpPath(), length, "");
                }
            }

            @Override
            public void onError(XesCloudResult result) {
                // A failed upload only shows a toast; the listener gets neither a send nor a
                // cancel.
                AppMainHandler.post(() -> XesToastUtils.showToast("语音发送失败，请重试"));
            }
        });
    }

    public void setInputMenu(InputMenu inputMenu) {
        mInputMenu = inputMenu;
        mPrimaryMenu.setInputMenu(inputMenu);
    }

    public void setOnInputMenuListener(OnInputMenuListener listener) {
        mListener = listener;
    }

    /**
     * The layout whose measuring tells when the soft keyboard opens and closes.
     */
    public void setMeasureLinearLayout(MeasureRelativeLayout measureLayout) {
        // Unregisters from any previous layout first, so updates come from one layout only;
        // passing null just detaches.
        if (mMeasureLayout != null) {
            mMeasureLayout.getKeyBoardObservable().unRegister(this);
        }
        mMeasureLayout = measureLayout;
        if (mMeasureLayout != null) {
            mMeasureLayout.getKeyBoardObservable().register(this);
        }
    }

    @Override
    public void update(boolean keyBoardVisible, int keyBoardHeight) {
        boolean wasExpand = isExpend();
        isKeyBoardVisible = keyBoardVisible;
        // An opening keyboard replaces any panel, and its height is saved for panels that reuse
        // it. A closing keyboard changes nothing else, leaving the type and the panel as they
        // were.
        if (keyBoardVisible) {
            mKeyBoardHeight = keyBoardHeight;
            mInputMenuType = INPUTMENU_TYEP_SOFTKEYBOARD;
            mPanelContainer.setVisibility(GONE);
        }
        if (mListener != null) {
            mListener.onInputLayoutChange();
            // onInputExpand fires only on a change. A panel giving way to the keyboard keeps the
            // menu expanded, so only onInputLayoutChange is called.
            if (wasExpand != isExpend()) {
                mListener.onInputExpand(isExpend());
            }
        }
    }

    private void showPanel(int type) {
        // Read before the keyboard is hidden, so a switch from the keyboard to a panel counts as
        // already expanded and onInputExpand(true) is not sent.
        boolean wasExpand = isExpend();
        mInputMenuType = type;
        KeyBoardUtils.hideKeyboard(mPrimaryMenu.getInputEditTextView());
        mVoicePanel.setVisibility(type == INPUTMENU_TYPE_VOICE ? VISIBLE : GONE);
        mPicPanel.setVisibility(type == INPUTMENU_TYPE_PIC ? VISIBLE : GONE);
        // Panel height follows the InputMenu flag for this panel type. With the flag on and an
        // 800px keyboard seen earlier, the panel is 800px; otherwise it is 250dp.
        boolean useKeyboardHeight = mInputMenu != null
                && (type == INPUTMENU_TYPE_VOICE ? mInputMenu.voiceUseKeyboardHeight() : mInputMenu.picUseKeyboardHeight());
        ViewGroup.LayoutParams params = mPanelContainer.getLayoutParams();
        params.height = useKeyboardHeight && mKeyBoardHeight > 0 ? mKeyBoardHeight : mDefaultPanelHeight;
        mPanelContainer.setLayoutParams(params);
        mPanelContainer.setVisibility(VISIBLE);
        // The voice button shows as selected only while the voice panel is the one open.
        mPrimaryMenu.setVoiceViewSelect(type == INPUTMENU_TYPE_VOICE);
        if (mListener != null) {
            mListener.onInputLayoutChange();
            if (!wasExpand) {
                mListener.onInputExpand(true);
            }
        }
    }

    /**
     * Focuses the text field and opens the soft keyboard; any panel closes.
     */
    public void showInputMenu() {
        // The listener is not called here; the observer's update reports the change once the
        // keyboard is up.
        mPanelContainer.setVisibility(GONE);
        mInputMenuType = INPUTMENU_TYEP_SOFTKEYBOARD;
        mPrimaryMenu.setVoiceViewSelect(false);
        KeyBoardUtils.showKeyboard(mPrimaryMenu.getInputEditTextView());
    }

    /**
     * Closes the keyboard and any panel.
     */
    public void hideInputMenu() {
        boolean wasExpand = isExpend();
        // isKeyBoardVisible is left to the observer's next update; onInputExpand(false) is sent
        // here when the keyboard or a panel was open.
        KeyBoardUtils.hideKeyboard(mPrimaryMenu.getInputEditTextView());
        mPanelContainer.setVisibility(GONE);
        mPrimaryMenu.setVoiceViewSelect(false);
        if (wasExpand && mListener != null) {
            mListener.onInputExpand(false);
        }
    }

    /**
     * Whether the keyboard or a panel is open below the bar.
     */
    public boolean isExpend() {
        return isKeyBoardVisible || mPanelContainer.getVisibility() == VISIBLE;
    }

    public int getInputMenuType() {
        return mInputMenuType;
    }

    /**
     * Closes what is open below the bar; false when nothing was open, so the screen handles back.
     */
    public boolean onBackPressed() {
        // Only an open panel counts: with just the soft keyboard up, this returns false.
        if (mPanelContainer.getVisibility() == VISIBLE) {
            hideInputMenu();
            return true;
        }
        return false;
    }

    public void clearInput() {
        if (mPrimaryMenu.getInputEditTextView() != null) {
            mPrimaryMenu.getInputEditTextView().setText("");
        }
    }

    public String getInputContent() {
        if (mPrimaryMenu.getInputEditTextView() == null) {
            return "";
        }
        Editable text = mPrimaryMenu.getInputEditTextView().getText();
        return text == null ? "" : text.toString();
    }

    /**
     * Puts content into the text field (replacing it when replace is true, appending otherwise) and
     * moves the cursor to its end.
     */
    public void addInputTextContent(String content, boolean replace) {
        if (content == null || mPrimaryMenu.getInputEditTextView() == null) {
            return;
        }
        String text = replace ? content : getInputContent() + content;
        // Without an InputMenu the limit is the text's own length, so nothing is cut. With a limit
        // of 100, 95 existing characters plus 10 appended are cut to the first 100.
        int max = mInputMenu == null ? text.length() : mInputMenu.maxInputLength();
        if (text.length() > max) {
            text = text.substring(0, max);
        }
        mPrimaryMenu.getInputEditTextView().setText(text);
        // The cursor goes after the last character so typing continues at the end.
        mPrimaryMenu.getInputEditTextView().setSelection(text.length());
    }

    public void setDraft(String draft) {
        mPrimaryMenu.setDraft(draft);
    }

    public void setDefaultHintText(String text) {
        mPrimaryMenu.setDefaultHintText(text);
    }

    public void setSendViewEnable(boolean enable) {
        mPrimaryMenu.setSendViewEnable(enable);
    }

    /**
     * The screen came back: an open panel stays, a keyboard that was open is shown again.
     */
    public void onResume(Activity activity) {
        // The keyboard is reopened only when it was the chosen input, was last seen open, and the
        // activity is not finishing.
        if (mInputMenuType == INPUTMENU_TYEP_SOFTKEYBOARD && isKeyBoardVisible && activity != null && !activity.isFinishing()) {
            KeyBoardUtils.showKeyboard(mPrimaryMenu.getInputEditTextView());
        }
    }

    public void onDestroy() {
        // Stops keyboard updates to this view and frees the recorder.
        if (mMeasureLayout != null) {
            mMeasureLayout.getKeyBoardObservable().unRegister(this);
        }
        if (mRecordPlayer != null) {
            mRecordPlayer.release();
        }
    }
}
