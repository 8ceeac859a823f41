/*
 * Read-only facade over an EnterConfig that forwards most getters unchanged and adapts a few: the
 * protocol text becomes an int and the IRC room list becomes a JSON array string. A null config is
 * replaced by an empty EnterConfig, so every getter works without null checks and returns that
 * object's defaults, for example isFinishCourse true and numeric fields 0. setTeamIrcRooms is the
 * one write path, and it changes the shared EnterConfig itself.
 */
package com.evrirex.base.live.framework.http.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EnterConfigProxy {
    private EnterConfig enterConfig;

    public EnterConfigProxy(EnterConfig config) {
        if (config == null) {
            config = new EnterConfig();
        }
        this.enterConfig = config;
    }

    public String getAppId() {
        return enterConfig.getAppId();
    }

    public String getAppKey() {
        return enterConfig.getAppKey();
    }

    public String getStuIrcId() {
        return enterConfig.getStuIrcId();
    }

    public List<String> getIrcRooms() {
        return enterConfig.getIrcRooms();
    }

    public String getTutorIsRtc() {
        return enterConfig.getTutorIsRtc();
    }

    public String getBeforeClassFileId() {
        return enterConfig.getBeforeClassFileId();
    }

    public String getAfterClassFileId() {
        return enterConfig.getAfterClassFileId();
    }

    public String getFileId() {
        return enterConfig.getFileId();
    }

    public int getProtocol() {
        // TextUtils.isEmpty covers both null and "", so a missing protocol maps to 0 instead of
        // failing.
        if (TextUtils.isEmpty(enterConfig.getProtocol())) {
            return 0;
        }
        // Parses decimal text and unboxes it to an int: "2" gives 2 and "-1" gives -1, while text
        // such as " 2" or "2.0" throws NumberFormatException to the caller.
        return Integer.valueOf(enterConfig.getProtocol());
    }

    public String getMainTeacherVideo() {
        return enterConfig.getMainTeacherVideo();
    }

    public String getCounselorTeacherVideo() {
        return enterConfig.getCounselorTeacherVideo();
    }

    public String getMainTeacherVideoSD() {
        return enterConfig.getMainTeacherVideoSD();
    }

    public String getCounselorTeacherVideoSD() {
        return enterConfig.getCounselorTeacherVideoSD();
    }

    public int getSkinType() {
        return enterConfig.getSkinType();
    }

    public int getIrcSwitch() {
        return enterConfig.getIrcSwitch();
    }

    public String getFollowType() {
        return enterConfig.getFollowType();
    }

    public int getVideoContentMode() {
        return enterConfig.getVideoContentMode();
    }

    public UrlConfig getUrlConfig() {
        return enterConfig.getUrlConfig();
    }

    public Reseeding getReseeding() {
        return enterConfig.getReseeding();
    }

    public String getVideoFile() {
        return enterConfig.getVideoFile();
    }

    public ArrayList<String> getVideoPath() {
        return enterConfig.getVideoPath();
    }

    public EnterXeslide getXeslide() {
        return enterConfig.getXeslide();
    }

    public String getWaterMark() {
        return enterConfig.getWaterMark();
    }

    public String getDuration() {
        return enterConfig.getDuration();
    }

    public String getIrcNick() {
        return enterConfig.getIrcNick();
    }

    public String getIrcRoomsJson() {
        // A null list and an empty list both give the empty string rather than "[]", so callers
        // cannot tell which case occurred.
        if (getIrcRooms() == null || getIrcRooms().size() < 1) {
            return "";
        }
        // Builds the array from the list's elements in order; for rooms "a" and "b" the result is
        // ["a","b"].
        JSONArray jsonArray = new JSONArray(getIrcRooms());
        return jsonArray.toString();
    }

    public int getIrcUseKV() {
        return enterConfig.getIrcUseKV();
    }

    public int getPlayProgress() {
        return enterConfig.getPlayProgress();
    }

    public boolean isFinishCourse() {
        return enterConfig.isFinishCourse();
    }

    public long getLeftTime() {
        return enterConfig.getLeftTime();
    }

    public String getTeamIrcRooms() {
        return enterConfig.getTeamIrcRooms();
    }


    /**
     * Writes through to the wrapped config, so anything else holding the same EnterConfig sees the
     * new rooms.
     */
    public void setTeamIrcRooms(String teamIrcRooms) {
        enterConfig.setTeamIrcRooms(teamIrcRooms);
    }

    public boolean isThirdVideoLive() {
        return enterConfig.isThirdVideoLive();
    }

    public int getStrategyType() {
        return enterConfig.getStrategyType();
    }


}
