/*
 * Extends the per-user RTC status with group-class state: the student's honor record, speaking
 * flags, a link-mic code and an RTC uid. Replacing the honor record compares its gold with the
 * previous record and logs any drop through GoldLog before the new record is stored. reset clears
 * only the two active-speech flags.
 */
package com.evrirex.base.live.rtc.data;

import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.core.user.UserRTCStatusAbs;

import javax.annotation.Nullable;

public class GroupClassUserRtcStatus extends UserRTCStatus {

    GroupHonorStudent groupHonorStudent;

    //是否准备发言
    private boolean isReadySpeak = false;
    //是否真正开始发言中
    private boolean isSpeak = false;
    //说完下一个是否发言
    private boolean isNextSpeak = false;
    //是否连麦
    private int linkMic = 0;

    private long rtcUid;

    public GroupClassUserRtcStatus() {
    }

    public GroupClassUserRtcStatus(UserRTCStatusAbs item) {
        super(item);
    }

    @Nullable
    public GroupHonorStudent getGroupHonorStudent() {
        return groupHonorStudent;
    }

    /**
     * Logs only when both the old and new records exist and the new gold is lower. For example,
     * old gold 20 and new gold 15 sends setErrorGold with the stuId from the new record, then 20
     * with the old hash and where, then 15 with the new ones. The new record is stored in every
     * case, null included.
     */
    public void setGroupHonorStudent(GroupHonorStudent groupHonorStudent) {
        GroupHonorStudent groupHonorStudentOld = this.groupHonorStudent;
        if (groupHonorStudentOld != null && groupHonorStudent != null) {
            int oldgold = groupHonorStudentOld.getGold();
            int oldHashCode = groupHonorStudentOld.hashCode();
            String oldWhere = groupHonorStudentOld.getWhere();
            int gold = groupHonorStudent.getGold();
            int hashCode = groupHonorStudent.hashCode();
            String where = groupHonorStudent.getWhere();
            if (gold < oldgold) {
                GoldLog.setErrorGold(groupHonorStudent.getStuId(), oldgold, oldHashCode, oldWhere, gold, hashCode, where);
            }
        }
        this.groupHonorStudent = groupHonorStudent;
    }

    public long getRtcUid() {
        return rtcUid;
    }

    public void setRtcUid(long rtcUid) {
        this.rtcUid = rtcUid;
    }

    public boolean isNextSpeak() {
        return isNextSpeak;
    }

    public void setNextSpeak(boolean nextSpeak) {
        isNextSpeak = nextSpeak;
    }

    public boolean isSpeak() {
        return isSpeak;
    }

    public void setSpeak(boolean speak) {
        isSpeak = speak;
    }

    public boolean isReadySpeak() {
        return isReadySpeak;
    }

    public void setReadySpeak(boolean readySpeak) {
        isReadySpeak = readySpeak;
    }

    public int getLinkMic() {
        return linkMic;
    }

    /**
     * Only the code 2 counts as linked. getLinkMic returns the raw int for any other code.
     */
    public boolean isLinkMic() {
        return linkMic == 2;
    }

    public void setLinkMic(int linkMic) {
        this.linkMic = linkMic;
    }


    /**
     * True when the inherited teacher video value is 0. The audio check below uses the same rule.
     */
    public boolean isTeacherMuteVideo() {
        return getTeacherMuteVideo() == 0;
    }

    public boolean isTeacherMuteAudio() {
        return getTeacherMuteAudio() == 0;
    }

    @Override
    public String toString() {
        return "GroupClassUserRtcStatus{" + "groupHonorStudent=" + groupHonorStudent + ", isReadySpeak=" + isReadySpeak + ", isSpeak=" + isSpeak + ", isNextSpeak=" + isNextSpeak + ", linkMic=" + linkMic + ", rtcUid=" + rtcUid + ", super=" + super.toString() + '}';
    }

    @Override
    public void reset() {
        // The super state is reset first. isReadySpeak, linkMic, rtcUid and the honor record keep
        // their values through a reset.
        super.reset();
        this.isSpeak = false;
        this.isNextSpeak = false;
    }


}
