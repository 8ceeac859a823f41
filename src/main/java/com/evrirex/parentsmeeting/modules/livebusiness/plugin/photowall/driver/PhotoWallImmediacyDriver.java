/*
 * Driver variant that builds a PhotoWallImmediacyBll and handles "photo_wall" notices for class
 * and "photo_wall_f" notices for training, reading the open flag from "state" instead of "pub".
 * Other message types fall through to the parent handler. Two flags remember an open that was
 * skipped because the user had already submitted, so the matching close still posts a question
 * close event through QuestionActionBridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.bll.PhotoWallImmediacyBll;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoWallImmediacyDriver extends PhotoWallDriver {
    /**
     * Set when an open was skipped for an already-submitted interaction, separately for class and
     * training. Each is cleared once the following close posts its close event.
     */
    private boolean lastpubClass;
    private boolean lastpubTrain;
    public PhotoWallImmediacyDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void createBll() {
        // Supplies the immediacy Bll, so createPhotoWallBll in the parent wires up this type.
        photoWallBll = new PhotoWallImmediacyBll(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider);
    }
    @Override
    public void onMessage(String type, String message) {
        switch (type) {
            case "photo_wall":
                try {
                    // Class notices are ignored in training mode, and any nonzero loadType is
                    // ignored as well.
                    if (isInTraningMode()) {
                        break;
                    }
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject jsonStatus = jsonObject.optJSONObject(type);
                    if (jsonStatus != null) {
                        boolean b = jsonStatus.optBoolean("state");
                        int loadType = jsonStatus.optInt("loadType");
                        if (loadType != 0) {
                            break;
                        }
                        String interactId = jsonStatus.optString("interactId");
                        // The start is skipped without any dispatch; the flag lets the later close
                        // still post a close event.
                        if (b && checkUserSubmit(interactId)) {
                            lastpubClass = true;
                            break;
                        }
                        int order = jsonStatus.optInt("time");
                        int unlockGoldNum = jsonStatus.optInt("gold");
                        boolean isLocal = jsonObject.optBoolean("local_init_topic");
                        //新拍照
                        dispatchNoticeTopic(interactId, b, order, unlockGoldNum, -1, -1, null, false, isLocal, "in-class");
                        // Example: an open for submitted "A" sets lastpubClass, then the later
                        // close dispatches a stop, posts the close event and clears the flag. A
                        // close that follows no skipped open posts nothing.
                        if (lastpubClass && !b) {
                            lastpubClass = false;
                            QuestionActionBridge.questionCloseEvent(getClass(), "photo_wall", interactId, false, isLocal);
                        }
                    }
                } catch (Exception e) {
                    LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                }
                break;
            case "photo_wall_f":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject jsonStatus = jsonObject.optJSONObject(type);
                    if (jsonStatus != null) {
                        boolean b = jsonStatus.optBoolean("state");
                        // 非训练模式下只处理训练中拍照的关闭消息
                        if (!isInTraningMode()) {
                            // Outside training mode, only a close is handled, and only while an
                            // existing Bll is in "in-training" mode, so a training session can
                            // still be shut down after the room leaves training.
                            if (b || photoWallBll == null || !"in-training".equals(photoWallBll.getMode())) {
                                break;
                            }
                        }
                        int loadType = jsonStatus.optInt("loadType");
                        if (loadType != 0) {
                            break;
                        }
                        String interactId = jsonStatus.optString("interactId");
                        // Same skip as the class branch, tracked in lastpubTrain.
                        if (b && checkUserSubmit(interactId)) {
                            lastpubTrain = true;
                            break;
                        }
                        // Training notices carry no courseware data, so -1 and null are passed and
                        // the mode is fixed to "in-training".
                        int order = jsonStatus.optInt("time");
                        int unlockGoldNum = jsonStatus.optInt("gold");
                        boolean isLocal = jsonObject.optBoolean("local_init_topic");
                        //新拍照
                        dispatchNoticeTopic(interactId, b, order, unlockGoldNum, /*coursewareId*/ -1, /*packageId*/ -1, null, false, isLocal, "in-training");
                        if (lastpubTrain && !b) {
                            lastpubTrain = false;
                            QuestionActionBridge.questionCloseEvent(getClass(), "photo_wall", interactId, false, isLocal);
                        }
                    }
                } catch (JSONException e) {
                    LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                }
                break;
            default:
                // Delegating keeps the parent's "photo_to_answer" and "mode" handling for this
                // driver.
                super.onMessage(type, message);
                break;
        }
    }
}
