/*
 * Holds one role play's test and its progress: the roles, the dialogue lines that point back to
 * their roles, and the countdown and result figures. The three collections are final and created
 * empty, so they are never null. Their getters hand out the live list and map, so callers add to
 * them in place. lstRoleInfo and mapRoleHeadInfo are separate objects, so a head added to one is
 * not in the other unless it is added there too. RolePlayDrive later writes classmates' scores and
 * recordings into the lines, and sets result when a submit succeeds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity;

import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.evrirex.common.http.ResponseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One role play: its roles (heads), its dialogue (one message a line, in reading order), the
 * countdown and, after submitting, the result.
 */
public class RolePlayerEntity {

    private String testId;
    /** 0 live, 1 playback. */
    private int isLive;
    private long countDownSecond;
    private int pullDZCount;
    /**
     * Set to true by RolePlayDrive's submit callback on the entity the repository returns.
     */
    private boolean result;
    private double selfValidSpeechTime;
    private int rightLabel;
    private int effectLevel;
    private int goldCount;
    private int energy;
    private RoleResultEntity roleResultEntity;
    private ResponseEntity responseEntity;
    private final List<RolePlayerHead> lstRoleInfo = new ArrayList<>();
    /**
     * Keyed by role name; since it is a HashMap, a second head with the same name replaces the
     * first.
     */
    private final Map<String, RolePlayerHead> mapRoleHeadInfo = new HashMap<>();
    /**
     * RolePlayDrive bounds-checks each classmate message's index against this list's size, and an
     * empty list makes showPager fail the test.
     */
    private final List<RolePlayerMessage> lstRolePlayerMessage = new ArrayList<>();

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public int getIsLive() {
        return isLive;
    }

    /**
     * RolePlayDrive passes 1 when the open was for playback, else 0.
     */
    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public long getCountDownSecond() {
        return countDownSecond;
    }

    public void setCountDownSecond(long countDownSecond) {
        this.countDownSecond = countDownSecond;
    }

    public int getPullDZCount() {
        return pullDZCount;
    }

    public void setPullDZCount(int pullDZCount) {
        this.pullDZCount = pullDZCount;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSelfValidSpeechTime(double selfValidSpeechTime) {
        this.selfValidSpeechTime = selfValidSpeechTime;
    }

    public void setRightLabel(int rightLabel) {
        this.rightLabel = rightLabel;
    }

    public void setEffectLevel(int effectLevel) {
        this.effectLevel = effectLevel;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setRoleResultEntity(RoleResultEntity roleResultEntity) {
        this.roleResultEntity = roleResultEntity;
    }

    public void setResponseEntity(ResponseEntity responseEntity) {
        this.responseEntity = responseEntity;
    }

    /** The roles, in the order they are shown. */
    public List<RolePlayerHead> getLstRoleInfo() {
        return lstRoleInfo;
    }

    /** The roles by role name. */
    public Map<String, RolePlayerHead> getMapRoleHeadInfo() {
        return mapRoleHeadInfo;
    }

    public List<RolePlayerMessage> getLstRolePlayerMessage() {
        return lstRolePlayerMessage;
    }

    /** One role and who plays it. */
    public static class RolePlayerHead {
        private int roleId;
        private String roleName;
        private String nickName;
        private String headImg;
        private String stuId;
        private String ircNickName;
        /**
         * selfRole and robot together decide in RolePlayDrive.showPager whether the student has a
         * live partner; selfRole alone picks the role name that is submitted.
         */
        private boolean selfRole;
        private boolean robot;

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getIrcNickName() {
            return ircNickName;
        }

        public void setIrcNickName(String ircNickName) {
            this.ircNickName = ircNickName;
        }

        public boolean isSelfRole() {
            return selfRole;
        }

        public void setSelfRole(boolean selfRole) {
            this.selfRole = selfRole;
        }

        public boolean isRobot() {
            return robot;
        }

        public void setRobot(boolean robot) {
            this.robot = robot;
        }
    }

    /** One line of the dialogue and, for the student's own lines, its evaluation. */
    public static class RolePlayerMessage {
        /**
         * Set only by the constructor, like readMsg, maxReadTime and position; each line holds a
         * reference to its head object.
         */
        private RolePlayerHead rolePlayer;
        private String readMsg;
        private int maxReadTime;
        private int position;
        /** 2 being read, 3 read, 4 evaluated, 6 stopped. */
        private int msgStatus;
        private int stars;
        /**
         * speechScore, fluency and accuracy are overwritten from a classmate's read-end message,
         * which supplies totalScore, fluency and accuracy; missing keys give 0.
         */
        private int speechScore;
        private int fluency;
        private int accuracy;
        private int level;
        private double selfValidSpeechTime;
        /**
         * Set from the content field of a classmate's upload-success message.
         */
        private String webVoiceUrl;
        /**
         * Null until set.
         */
        private List<PhoneScoreDelegate> lstPhoneScore;

        public RolePlayerMessage(RolePlayerHead rolePlayer, String readMsg, int maxReadTime, int position) {
            this.rolePlayer = rolePlayer;
            this.readMsg = readMsg;
            this.maxReadTime = maxReadTime;
            this.position = position;
        }

        public RolePlayerHead getRolePlayer() {
            return rolePlayer;
        }

        public String getReadMsg() {
            return readMsg;
        }

        public int getMaxReadTime() {
            return maxReadTime;
        }

        public int getPosition() {
            return position;
        }

        public int getMsgStatus() {
            return msgStatus;
        }

        public void setMsgStatus(int msgStatus) {
            this.msgStatus = msgStatus;
        }

        public int getStars() {
            return stars;
        }

        public int getSpeechScore() {
            return speechScore;
        }

        public void setSpeechScore(int speechScore) {
            this.speechScore = speechScore;
        }

        public int getFluency() {
            return fluency;
        }

        public void setFluency(int fluency) {
            this.fluency = fluency;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getSelfValidSpeechTime() {
            return selfValidSpeechTime;
        }

        public void setSelfValidSpeechTime(double selfValidSpeechTime) {
            this.selfValidSpeechTime = selfValidSpeechTime;
        }

        public String getWebVoiceUrl() {
            return webVoiceUrl;
        }

        public void setWebVoiceUrl(String webVoiceUrl) {
            this.webVoiceUrl = webVoiceUrl;
        }

        public List<PhoneScoreDelegate> getLstPhoneScore() {
            return lstPhoneScore;
        }

        public void setLstPhoneScore(List<PhoneScoreDelegate> lstPhoneScore) {
            this.lstPhoneScore = lstPhoneScore;
        }
    }

    /** The submitted role play's score. */
    public static class RoleResultEntity {
        private int score;

        public void setScore(int score) {
            this.score = score;
        }
    }
}
