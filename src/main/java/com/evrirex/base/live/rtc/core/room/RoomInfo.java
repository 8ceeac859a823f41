/*
 * Mutable per-room record of the current user, RoomState, active flag and user count. It starts as
 * DEFAULT, inactive, with zero users, and the setters accept any value without checking
 * transitions or ranges.
 */
package com.evrirex.base.live.rtc.core.room;

import com.evrirex.base.live.framework.http.bean.UserInfoProxy;

public class RoomInfo {

    private UserInfoProxy userInfo;
    private RoomState roomState = RoomState.DEFAULT;
    private boolean isActive = false;
    private int userCount = 0;

    public UserInfoProxy getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoProxy userInfo) {
        this.userInfo = userInfo;
    }

    public RoomState getRoomState() {
        return roomState;
    }

    public void setRoomState(RoomState roomState) {
        this.roomState = roomState;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
