/*
 * Drives role play during playback. Each type "114" message carries a beginTime/endTime window and
 * a properties object, and the current playback time decides whether to open or close. Opening
 * lazily builds a RolePlayDrive, sets isInQuestion and hands the drive the properties. The drive's
 * ViewListener clears that state when the page closes itself. Closing goes through closeRolePlay,
 * which is shared by messages outside the window, a repeat message while open, and seeks out of
 * range. isInQuestion and rolePlayDrive together are the state that every path reads and resets.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

import android.os.Bundle;

import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayBackDrive extends BaseLivePluginDriver {

    /** 标识是否进入了角色扮演 */
    private boolean isInQuestion = false;
    /**
     * Kept so that a RolePlayDrive created later receives the same bundle this driver was built
     * with.
     */
    private Bundle bundle;
    private RoomData mRoomData;
    private String interactId;
    private UserInfoProxy mUserInfoProxy;
    private PlanInfoProxy mPlanInfoProxy;
    private CourseInfoProxy mCourseInfoProxy;
    private EnterConfigProxy mEnterConfigProxy;
    protected DLLogger dlLogger;

    public RolePlayBackDrive(ILiveRoomProvider liveRoomProvider, Bundle baseBundle) {
        super(liveRoomProvider, baseBundle);
        bundle = baseBundle;
        mUserInfoProxy = liveRoomProvider.getDataStorage().getUserInfo();
        mPlanInfoProxy = liveRoomProvider.getDataStorage().getPlanInfo();
        mCourseInfoProxy = liveRoomProvider.getDataStorage().getCourseInfo();
        mEnterConfigProxy = liveRoomProvider.getDataStorage().getEnterConfig();
        mRoomData = liveRoomProvider.getDataStorage().getRoomData();
        dlLogger = liveRoomProvider.getDLLogger();


    }

    /**
     * Null until a type "114" message falls inside its window. It is set back to null by
     * closeRolePlay, by the ViewListener close callback and by onDestroy, so a later in-window
     * message builds a fresh drive.
     */
    RolePlayDrive rolePlayDrive;

    @Override
    public void onDestroy() {
        // Only drops the reference; it does not call closeCurPage or reset isInQuestion.
        rolePlayDrive = null;
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        // Leaving the seekable range ends an open role play the same way a message outside its
        // window does.
        closeRolePlay();
    }

    /**
     * Acts only when a drive exists and isInQuestion is true, so repeated calls after the first do
     * nothing.
     */
    private void closeRolePlay() {
        if (rolePlayDrive != null) {
            if (isInQuestion) {
                rolePlayDrive.closeCurPage();
                isInQuestion = false;
                rolePlayDrive = null;
                setVolume(100f, 100f);
                RoleplayAssessLog.end(dlLogger, interactId);
            }
        }
    }

    public interface ViewListener {
        /** 关闭弹窗 */
        void close();
    }

    @Override
    public void onMessage(String type, String result) {
        if (type.equals("114")) {
            try {
                JSONObject object = new JSONObject(result);
                long beginTime = object.optLong("beginTime");
                long endTime = object.optLong("endTime");
                // getJSONObject throws if "properties" is absent; the catch below then ignores the
                // whole message and leaves state unchanged. By contrast, optLong yields 0 for a
                // missing time, so a message with neither time has the empty window 0 to 0 and
                // only closes.
                JSONObject jsonObject = object.getJSONObject("properties");
                // The value is divided by 1000 with integer truncation before comparing, and
                // endTime is exclusive. For example, 65400 becomes 65, which lies inside a window
                // of 60 to 120, while 120999 becomes 120 and lies outside it.
                long currentPlaytime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                if (currentPlaytime >= beginTime && currentPlaytime < endTime) {
                    if (!isInQuestion) {
                        if (rolePlayDrive == null) {
                            // The listener lets the drive report its own close, resetting
                            // isInQuestion and dropping the reference so the next in-window
                            // message opens again.
                            rolePlayDrive = new RolePlayDrive(mLiveRoomProvider, bundle, new ViewListener() {
                                @Override
                                public void close() {
                                    setVolume(100f, 100f);
                                    isInQuestion = false;
                                    // 置空
                                    rolePlayDrive = null;
                                }
                            });
                        }
                        // 静音
                        setVolume(0f, 0f);
                        // 如果没进去，就去进入
                        isInQuestion = true;
                        rolePlayDrive.acceptOpenPager(jsonObject, "", true, this);
                    } else {
                        // 如果进去，就去退出
                        closeRolePlay();
                    }
                } else {
                    // 不在时间内，退场
                    if (currentPlaytime < beginTime || currentPlaytime >= endTime) {
                        closeRolePlay();
                    }
                }

            } catch (JSONException e) {
                // JSON errors are only printed; no page is opened or closed.
                e.printStackTrace();
            }
        }
    }

    private void setVolume(float left, float right) {
    }

}
