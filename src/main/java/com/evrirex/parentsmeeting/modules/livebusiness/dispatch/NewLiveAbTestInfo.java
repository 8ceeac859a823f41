/*
 * Holds the switches from the A/B test that decide whether a plan, user, pattern or app version
 * uses the new live room. It is a plain bean of getters and setters, except two getters that
 * compute: getUserOldLivePatterns strips two entries in debug builds, and getUserNewLivePatternsv2
 * picks the pattern list for an app version.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

import com.evrirex.common.config.AppConfig;

import java.util.List;

/**
 * 请求ab测，是否可以走新直播的model
 */

public class NewLiveAbTestInfo {
    //是否为新直播(true:新，false:老)
    private boolean isNewLive;
    //对所有用户都是新直播
    private boolean isALLUserNew;
    //用户为新直播的planid列表
    private List<String> userNewPlanLists;
    //用户为新直播的用户id列表
    private List<String> userNewLiveUserIds;

    //需要降级使用老版的用户id列表
    private List<String> userOldLiveUserIds;

    /**
     * Defaults to false.
     */
    private boolean isOpenBackUp = false;

    //需要使用新版直播的pattern id
    private List<String> userNewLivePatterns;

    //需要降级到老版直播的pattern id
    private List<String> userOldLivePatterns;


    //按版本区间划分的新直播pattern
    private List<UserNewLivePatternsInfo> userNewLivePatternsV2;

    /**
     * 新直播的app版本列表
     */
    private List<String> userNewLiveAppVersion;

    public boolean isNewLive() {
        return isNewLive;
    }

    public void setNewLive(boolean newlive) {
        isNewLive = newlive;
    }

    public boolean isALLUserNew() {
        return isALLUserNew;
    }

    public void setALLUserNew(boolean ALLUserNew) {
        isALLUserNew = ALLUserNew;
    }

    public List<String> getUserNewPlanLists() {
        return userNewPlanLists;
    }

    public void setUserNewPlanLists(List<String> userNewPlanLists) {
        this.userNewPlanLists = userNewPlanLists;
    }

    public List<String> getUserNewLiveUserIds() {
        return userNewLiveUserIds;
    }

    public void setUserNewLiveUserIds(List<String> userNewLiveUserIds) {
        this.userNewLiveUserIds = userNewLiveUserIds;
    }

    public boolean isOpenBackUp() {
        return isOpenBackUp;
    }

    public List<String> getUserNewLivePatterns() {
        return userNewLivePatterns;
    }

    public void setUserNewLivePatterns(List<String> userNewLivePatterns) {
        this.userNewLivePatterns = userNewLivePatterns;
    }

    public void setOpenBackUp(boolean openBackUp) {
        isOpenBackUp = openBackUp;
    }

    public List<String> getUserNewLiveAppVersion() {
        return userNewLiveAppVersion;
    }

    public void setUserNewLiveAppVersion(List<String> userNewLiveAppVersion) {
        this.userNewLiveAppVersion = userNewLiveAppVersion;
    }

    public List<String> getUserOldLiveUserIds() {
        return userOldLiveUserIds;
    }

    public void setUserOldLiveUserIds(List<String> userOldLiveUserIds) {
        this.userOldLiveUserIds = userOldLiveUserIds;
    }

    public List<String> getUserOldLivePatterns() {
        // In debug builds removes "7" and "10" from the stored list itself on every call, so later
        // readers see the shortened list; a null list is returned unchanged.
        if (AppConfig.DEBUG && userOldLivePatterns != null) {
            userOldLivePatterns.remove("7");
            userOldLivePatterns.remove("10");
        }
        return userOldLivePatterns;
    }

    public void setUserOldLivePatterns(List<String> userOldLivePatterns) {
        this.userOldLivePatterns = userOldLivePatterns;
    }

    public List<UserNewLivePatternsInfo> getUserNewLivePatternsV2() {
        return userNewLivePatternsV2;
    }

    public void setUserNewLivePatternsV2(List<UserNewLivePatternsInfo> userNewLivePatternsV2) {
        this.userNewLivePatternsV2 = userNewLivePatternsV2;
    }

    /**
     * Returns the parents list of the first range whose inclusive minVersion to maxVersion holds
     * version. Falls back to userNewLivePatterns when the range list is null or empty, version is
     * 0 or less, or no range matches. Example: ranges 100 to 199 and 200 to 299 with version 250
     * give the second range's list; version 300 gives the flat list.
     */
    public List<String> getUserNewLivePatternsv2(long version) {
        if (userNewLivePatternsV2 != null && !userNewLivePatternsV2.isEmpty()) {
            if (version > 0) {
                for (UserNewLivePatternsInfo userNewLivePatternsInfo : userNewLivePatternsV2) {
                    if (version >= userNewLivePatternsInfo.minVersion && version <= userNewLivePatternsInfo.maxVersion) {
                        return userNewLivePatternsInfo.parents;
                    }
                }
            }
        }
        return userNewLivePatterns;
    }

    /**
     * One app-version range; parents holds its pattern ids and is returned as is, even when null.
     */
    public static class UserNewLivePatternsInfo {
        public long minVersion;
        public long maxVersion;
        public List<String> parents;
    }

    /**
     * Prints only the two flags, the backup switch, the plan list and the new-live user ids; the
     * pattern, version and old-user lists are left out.
     */
    @Override
    public String toString() {
        return "NewLiveAbTestInfo{" +
                "isNewLive=" + isNewLive +
                ", isALLUserNew=" + isALLUserNew +
                ", userNewPlanLists=" + userNewPlanLists +
                ", isOpenBackUp=" + isOpenBackUp +
                ", userNewLiveUserIds=" + userNewLiveUserIds +
                '}';
    }
}
