/*
 * Follows the teacher's roll call in a 1v6 class from room messages. onMessage tracks whether the
 * roll call is open and, while it is, passes each picked student id to showSelected. showSelected
 * replaces any shown pager with one built from that student's RTC status and turns on their audio
 * stream. Closing the roll call, or destroying this bll, tears the pager down through
 * removeRollSpeechPager, which also resets selectStuId so the next pick is shown again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.bll;

import android.graphics.Rect;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClassDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.pager.Group1v6RollSpeechPager;

import org.json.JSONObject;

/**
 * Roll-call speech in a 1v6 (small / quality) class: while the teacher's roll call is open
 * ("3v3_appointed_speech" pub), the student the teacher picks ("10137" selectStuId) speaks; the
 * picked student's video shows in the roll-speech view (view level "roll_speech") and their audio is
 * heard. Closing the roll call removes the view and hands the frame back to the class.
 */
public class Group1v6RollSpeechBll extends BaseGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {

    private final GroupClassDriver mInteractiveHost;
    private final DLLoggerToDebug mLogtf;
    /**
     * Last pub value acted on. A repeated open or close message is ignored by comparing against
     * it, and "10137" picks count only while it is true.
     */
    private boolean rollSpeechOpen;
    private String interactId;
    /**
     * Id of the student shown now. 0 means none, and a pick of the same id is skipped.
     */
    private long selectStuId;
    private Group1v6RollSpeechPager mRollSpeechPager;

    public Group1v6RollSpeechBll(GroupClassDriver pluginDriver, IGroupClassFrameView iGroupClassView, String logtag,
                                 String initModuleJsonStr, ILiveRoomProvider provider, GroupClassDriver interactiveHost) {
        super(pluginDriver, iGroupClassView, logtag, initModuleJsonStr, provider);
        mInteractiveHost = interactiveHost;
        mLogtf = new DLLoggerToDebug(provider.getDLLogger(), "group1v6RollSpeech");
    }

    /**
     * type selects the message kind and message is its JSON body. Parse errors and any other
     * exception are only logged, and state is left unchanged.
     */
    public void onMessage(String type, String message) {
        try {
            JSONObject json = new JSONObject(message);
            if ("3v3_appointed_speech".equals(type)) {
                JSONObject roll = json.optJSONObject("3v3_appointed_speech");
                if (roll == null) {
                    return;
                }
                boolean pub = roll.optBoolean("pub");
                // Only a change of pub acts, so two open messages in a row do not report the
                // business as interactive twice.
                if (pub == rollSpeechOpen) {
                    return;
                }
                interactId = roll.optString("interactId");
                rollSpeechOpen = pub;
                if (pub) {
                    GroupClassActionBridge.businessInteractive(getClass(), true);
                } else {
                    closeRollSpeech();
                }
            } else if ("10137".equals(type) && rollSpeechOpen) {
                showSelected(json.optLong("selectStuId"));
            }
        } catch (Exception e) {
            mLogtf.d("onMessage " + type + " : " + e);
        }
    }

    private void showSelected(long stuId) {
        // A missing selectStuId reads as 0 through optLong and is ignored, as is a second pick of
        // the student already shown.
        if (stuId == 0 || stuId == selectStuId) {
            return;
        }
        // The old pager goes before the new one is built, so at most one is held.
        // removeRollSpeechPager zeroes selectStuId, which is why the new id is stored after it.
        removeRollSpeechPager();
        selectStuId = stuId;
        GroupClassUserRtcStatus status = getUserRtcStatus(stuId);
        // With no RTC status the id stays recorded and no pager is made, so a repeat of the same
        // pick is still skipped.
        if (status == null) {
            return;
        }
        // The top edge of the chat anchor, or 0 when there is none, is passed to the pager.
        Rect chat = mLiveRoomProvider.getAnchorPointViewRect("chat_message");
        mRollSpeechPager = new Group1v6RollSpeechPager(mLiveRoomProvider, status, mLogtf, chat == null ? 0 : chat.top,
                Group1v6RollSpeechPager.RollType.ROLL_SPEECH_LIVE, mRtcRoom, mDriver, mInitModuleJsonStr);
        if (mRtcRoom != null) {
            mRtcRoom.enableAudioNetStream(stuId, true);
        }
        mRollSpeechPager.initAudioAndVideoState();
    }

    private void removeRollSpeechPager() {
        if (mRollSpeechPager != null) {
            mRollSpeechPager.hideView();
            mRollSpeechPager.onDestroy();
            mLiveRoomProvider.removeView(mRollSpeechPager);
            mRollSpeechPager = null;
        }
        // Reset even when there was no pager, so the same student can be picked again after a
        // close.
        selectStuId = 0;
    }

    /**
     * The pager is removed first. Then the business is reported as no longer interactive and the
     * frame as inactive, and last the host drops its interactive bll.
     */
    private void closeRollSpeech() {
        removeRollSpeechPager();
        GroupClassActionBridge.businessInteractive(getClass(), false);
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        if (mInteractiveHost != null) {
            mInteractiveHost.destroyInteractiveBll();
        }
    }

    /**
     * Removes the pager but sends none of the reports that closeRollSpeech sends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeRollSpeechPager();
    }
}
