/*
 * Opens a comment-writing dialog for a BrowserActivity, configured from JSON parameters. Written
 * messages and voice start and stop are forwarded to the activity's keyboard callbacks. If the
 * dialog is dismissed without a message being sent, the activity gets error code 100. A lifecycle
 * observer passes resume, pause and destroy to the dialog and is removed when the dialog is
 * dismissed.
 */
package com.evrirex.contentcommon.Utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.contentcommon.entity.CommentMessage;
import com.evrirex.contentcommon.fragment.BrowserCommentCallBack;
import com.evrirex.contentcommon.fragment.WriteCommentDialog;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.browser.fragment.WriteVoiceListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WriteCommentUtils {

    /**
     * Static, so it is shared by every dialog. It is reset on each open, set once a non-empty
     * message is forwarded, and read on dismissal to decide whether to report the error.
     */
    private static boolean isSend = false;

    /**
     * Does nothing unless the context is a BrowserActivity. The keys commentId, placeHolder,
     * canRecord and type fall back to an empty string or 0 when missing.
     */
    public static void openComment(Context context, JSONObject jsonObject) {
        try {
            isSend = false;
            if (!(context instanceof BrowserActivity)) {
                return;
            }
            WeakReference weakReference = new WeakReference(context);
            if (weakReference.get() == null) {
                return;
            }

            final BrowserActivity activity = (BrowserActivity) weakReference.get();
            String commentId = jsonObject.optString("commentId");
            String placeHolder = jsonObject.optString("placeHolder");
            int canRecord = jsonObject.optInt("canRecord");
            //1 时优先语音输入，其余优先文字输入
            int type = jsonObject.optInt("type");
            // A one-slot array lets the callback built before the observer exists read the
            // observer assigned later, since anonymous classes can only capture effectively final
            // locals.
            final LifecycleObserver[] observerHolder = new LifecycleObserver[1];



            WriteCommentDialog writeCommentDialog = new WriteCommentDialog(context)
                    .setCommentCallBack(new BrowserCommentCallBack(activity.areaWebView.getWvBrowser()) {
                        @Override
                        public void onWriteMessage(CommentMessage commentMessage) {
                            if (activity == null || commentMessage == null) {
                                return;
                            }
                            // A message counts as sent if it has a file path, text or a non-zero
                            // face id. For example, empty text, no file and faceId 0 forward
                            // nothing and leave isSend false.
                            if (!TextUtils.isEmpty(commentMessage.filePath) || !TextUtils.isEmpty(commentMessage.send_comment) || commentMessage.emojiBean.faceId != 0) {
                                isSend = true;
                                activity.getKeyboardCallBack(commentMessage.filePath, commentId, commentMessage.send_comment, String.valueOf(commentMessage.emojiBean.faceId), 0);
                            }
                        }

                        @Override
                        public void onWriteMessageTooLength(CommentMessage commentMessage) {
                            super.onWriteMessageTooLength(commentMessage);
                        }

                        @Override
                        public void onDissmissCacheMessage(String commentMessage) {
                            super.onDissmissCacheMessage(commentMessage);
                            // Unhooks the lifecycle observer so a dismissed dialog is no longer
                            // driven by the activity. The slot is still null if no observer was
                            // added.
                            if (observerHolder[0] != null && context instanceof FragmentActivity) {
                                ((FragmentActivity) context).getLifecycle().removeObserver(observerHolder[0]);
                            }
                            if (activity != null) {
                                // Error 100 is reported only when nothing was forwarded during
                                // this dialog.
                                if (isSend == false) {
                                    activity.getKeyboardErrorCallBack(100);
                                }
                            }
                        }
                    }).showEmoji();
                // JSONObject.quote escapes and wraps the placeholder, so a placeholder such as Say
                // "hi" becomes "Say \"hi\"" and keeps the JSON valid.
                String jsonStr = "{\"used\":{\"from\":\"\",\"placeholder\":" + JSONObject.quote(placeHolder) + "}}";
                writeCommentDialog.setJson(jsonStr);
                // canRecord is inserted as a bare number; for example, 1 gives {"isShow":1}.
                String initstr = "{\"isShow\":" + canRecord + "}";
                writeCommentDialog.setInitResult(new JSONObject(initstr));
                writeCommentDialog.setVoiceListener(new WriteVoiceListener() {
                    @Override
                    public void onVoiceStart() {
                        if (activity != null) {
                            // Empty fields with a final flag of 1 signal that voice input started;
                            // the quit callback sends the same call with 0.
                            activity.getKeyboardCallBack("", "", "", "", 1);
                        }
                    }

                    @Override
                    public void onVoiceQuite() {
                        if (activity != null) {
                            activity.getKeyboardCallBack("", "", "", "", 0);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });


                // Only type 1 opens in voice mode; any other value, including a missing key read
                // as 0, opens text input.
                boolean isShowVoice = type == 1;
                if (isShowVoice) {
                    writeCommentDialog.showByVoice();
                } else {
                    writeCommentDialog.showByInput();
                }

            // With a context that is not a FragmentActivity, no lifecycle forwarding happens and
            // the observer slot stays null.
            if (context instanceof FragmentActivity) {
                FragmentActivity mContext = (FragmentActivity) context;

                // The assignment inside the call stores the observer so the dismissal callback can
                // remove it.
                mContext.getLifecycle().addObserver(observerHolder[0] = new LifecycleObserver() {

                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    public void onResume() {
                        if (writeCommentDialog != null) {
                            writeCommentDialog.onResume(mContext);
                        }
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    public void onPause() {
                        if (writeCommentDialog != null) {
                            writeCommentDialog.activityPause();
                        }
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        // On destroy the dialog is dismissed first and then told the activity is
                        // gone.
                        if (writeCommentDialog != null) {
                            writeCommentDialog.dismiss();
                            writeCommentDialog.activityDestroy();
                        }
                    }
                });
            }
        }catch (Exception e) {
                // Any exception, such as a null jsonObject, is printed and swallowed, so the
                // caller gets no signal and no dialog appears.
                e.printStackTrace();
            }
    }
}
