/*
 * Static helpers for the group class. They pick the name the local user is shown under and look up
 * student and team energy and honor-board entries in the group data held by DataStorage. They also
 * build the local user's default RTC status, set layout params for each chat layout, and reorder a
 * student list so the local student takes the front seat of its column. Most lookups return 0,
 * false, null or an empty list when data is missing instead of throwing, except where noted below.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.LiveAppUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupUtils {
    /**
     * Display name used only when the real name, the nickname and the English name are all empty.
     */
    public static final String NO_AVAILABLE_NAME = "网校学员";

    static String TAG = "TAG";

    public static final int countPerPage = 6;

    /**
     * Chinese-class name order: the real name from the LiveAppUserInfo singleton first, then the
     * nickname from data storage, then the English name. Example: an empty real name and a
     * non-empty nickname give the nickname, even if an English name exists.
     */
    public static String getNameForChineseClass(ILiveRoomProvider roomProvider) {
        DataStorage dataStorage = roomProvider.getDataStorage();
        UserInfoProxy userInfo = dataStorage.getUserInfo();
        String realName = LiveAppUserInfo.getInstance().getRealName();
        String nickName = userInfo.getNickName();
        String englishName = userInfo.getEnglishName();
        String name = "";
        if (TextUtils.isEmpty(realName)) { //真实名字为空时依次取昵称、英文名
            if (TextUtils.isEmpty(nickName)) {
                if (!TextUtils.isEmpty(englishName)) {
                    name = englishName;
                } else {//只有这种情况名字为"网校学员"
                    name = NO_AVAILABLE_NAME;
                }
            } else {
                name = nickName;
            }
        } else {
            name = realName;
        }
        return name;
    }

    /**
     * Uses the same three sources as getNameForChineseClass, but the English name comes first. A
     * user with all three set gets the English name here and the real name there.
     */
    public static String getNameForEnglishClass(ILiveRoomProvider roomProvider) {
        DataStorage dataStorage = roomProvider.getDataStorage();
        UserInfoProxy userInfo = dataStorage.getUserInfo();
        String realName = LiveAppUserInfo.getInstance().getRealName();
        String nickName = userInfo.getNickName();
        String englishName = userInfo.getEnglishName();
        String name = "";
        if (TextUtils.isEmpty(englishName)) {//如果英文名字为空，再取真实名字，再取昵称
            if (TextUtils.isEmpty(realName)) {
                if (!TextUtils.isEmpty(nickName)) {
                    name = nickName;
                } else {
                    name = NO_AVAILABLE_NAME;
                }
            } else {
                name = realName;
            }
        } else {
            name = englishName;
        }
        return name;
    }

    /**
     * 获取学生能量
     */
    public static int getStudentEnery(DataStorage dataStorage, int stuId) {
        // Searches rival students before the user's own team and returns the energy of the first
        // stuId match. It returns 0 when there is no group data or no match, which callers cannot
        // tell apart from a real energy of 0. dataStorage must not be null.
        GroupClassShareData groupData = dataStorage.getGroupClassShareData();
        if (groupData != null && groupData.getGroupInfo() != null) {
            ArrayList<GroupHonorStudent> groupHonorStudents = new ArrayList<>();
            List<GroupHonorStudent> rivalList = groupData.getGroupInfo().getRivalList();
            if (rivalList != null) {
                groupHonorStudents.addAll(rivalList);
            }
            List<GroupHonorStudent> selfList = groupData.getGroupInfo().getSelfList();
            if (selfList != null) {
                groupHonorStudents.addAll(selfList);
            }
            for (GroupHonorStudent student : groupHonorStudents) {
                if (student.getStuId() == stuId) {
                    return student.getEnergy();
                }
            }
        }
        return 0;
    }

    /**
     * 获取队伍能量值
     */
    public static int getTeamTotalEnergy(DataStorage dataStorage, long teamId) {
        GroupClassShareData groupData = dataStorage.getGroupClassShareData();
        if (groupData != null && groupData.getGroupInfo() != null) {
            GroupHonorInfo3v3 rival = groupData.getGroupInfo().getRival();
            GroupHonorInfo3v3 self = groupData.getGroupInfo().getSelfGroup();
            // The rival is checked before the user's own group, so if both carried the same id the
            // rival's energy would be returned; an unknown teamId gives 0.
            if (rival != null && rival.getGroupId() == teamId) {
                return rival.getGroupEnergy();
            }

            if (self != null && self.getGroupId() == teamId) {
                return self.getGroupEnergy();
            }

        }
        return 0;
    }

    /**
     * 判断该队伍是否是自己的队伍
     */
    public static boolean isMyTeam(GroupHonorGroups3v3 groupHonorGroups, long groupId) {
        // Only the self group is consulted; a null board or a null self group gives false.
        if (groupHonorGroups != null) {
            GroupHonorInfo3v3 selfGroup = groupHonorGroups.getSelfGroup();
            if (selfGroup != null && selfGroup.getGroupId() == groupId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将老师信息转为GroupHonorStudent
     */
    public static GroupHonorStudent getTeacherInfo(DataStorage dataStorage) {
        GroupHonorStudent groupHonorStudent = new GroupHonorStudent("getTeacherInfo");
        TeacherInfoProxy teacherInfo = dataStorage.getTeacherInfo();
        // Integer.parseInt throws NumberFormatException when the teacher id is null, not numeric
        // or beyond int range, and nothing here catches it.
        groupHonorStudent.setStuId(Integer.parseInt(teacherInfo.getId()));
        groupHonorStudent.setStuName(teacherInfo.getName());
        return groupHonorStudent;
    }

    /**
     * 根据小班课用户id得到荣誉榜的数据
     */
    public static GroupHonorStudent getGroupHonorStudent(GroupHonorGroups3v3 groupHonorGroups, int myUid) {
        // The rival list is searched before the self list, and the first stuId match is returned,
        // or null if there is none; the board itself must not be null.
        if (groupHonorGroups.getRival() != null) {
            List<GroupHonorStudent> rivalList = groupHonorGroups.getRival().getList();
            if (rivalList != null) {
                for (int i = 0; i < rivalList.size(); i++) {
                    GroupHonorStudent groupHonorStudent = rivalList.get(i);
                    if (groupHonorStudent.getStuId() == myUid) {
                        return groupHonorStudent;
                    }
                }
            }
        }
        if (groupHonorGroups.getSelfGroup() != null) {
            List<GroupHonorStudent> selfList = groupHonorGroups.getSelfGroup().getList();
            if (selfList != null) {
                for (int i = 0; i < selfList.size(); i++) {
                    GroupHonorStudent groupHonorStudent = selfList.get(i);
                    if (groupHonorStudent.getStuId() == myUid) {
                        return groupHonorStudent;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 获取全班队员
     */
    public static ArrayList<GroupHonorStudent> getAllGroupHonorStudentList(DataStorage dataStorage) {
        // Returns a new list with the user's own team first, then the rival team; it is empty,
        // never null, when storage or group data is missing.
        ArrayList<GroupHonorStudent> groupHonorStudents = new ArrayList<>();
        if (dataStorage == null) {
            return groupHonorStudents;
        }
        GroupClassShareData groupClassShareData = dataStorage.getGroupClassShareData();
        if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {
            //自己队伍
            GroupHonorInfo3v3 selfGroup = groupClassShareData.getGroupInfo().getSelfGroup();
            if (selfGroup != null) {
                List<GroupHonorStudent> selfList = selfGroup.getList();
                if (selfList != null && selfList.size() > 0) {
                    groupHonorStudents.addAll(selfList);
                }
            }
            //敌方队伍
            GroupHonorInfo3v3 rival = groupClassShareData.getGroupInfo().getRival();
            if (rival != null) {
                List<GroupHonorStudent> rivalList = rival.getList();
                if (rivalList != null && rivalList.size() > 0) {
                    groupHonorStudents.addAll(rivalList);
                }
            }
        }
        return groupHonorStudents;
    }

    /**
     * Writes the student's icon under "titleIcon" into the given object. A null student leaves the
     * object untouched, and org.json removes the key if the icon is null. A JSONException is only
     * printed.
     */
    public static void addStudentInfo(GroupHonorStudent groupHonorStudent, JSONObject jsonObject) {
        if (groupHonorStudent != null) {
            try {
                jsonObject.put("titleIcon", groupHonorStudent.getIcon());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the local user's starting RTC state: joined, with a student record flagged as me and
     * not a teacher, zero energy and gold, both class-style names and the avatar.
     */
    public static GroupClassUserRtcStatus getMyDefaultRtcStatus(ILiveRoomProvider roomProvider) {
        DataStorage dataStorage = roomProvider.getDataStorage();
        String stuId = dataStorage.getUserInfo().getId();
        // A missing or non-numeric id becomes 0, and the int casts below truncate ids beyond int
        // range.
        long myUid = XesConvertUtils.tryParseLong(stuId, 0L);
        //赋值自己的连麦状态
        GroupClassUserRtcStatus myUserRtcStatus = new GroupClassUserRtcStatus();
        myUserRtcStatus.setJoined(true);
        myUserRtcStatus.setStuId((int) myUid);
        //初始化学员状态
        GroupHonorStudent groupHonorStudent = new GroupHonorStudent("GroupUtils:getMyDefaultRtcStatus");
        groupHonorStudent.setStuId((int) myUid);
        groupHonorStudent.setStuName(getNameForChineseClass(roomProvider));
        groupHonorStudent.setEnName(getNameForEnglishClass(roomProvider));
        groupHonorStudent.setIconUrl(dataStorage.getUserInfo().getAvatar());
        groupHonorStudent.setMe(true);
        groupHonorStudent.setTeacher(false);
        groupHonorStudent.setEnergy(0);
        groupHonorStudent.setGold(0);
        myUserRtcStatus.setGroupHonorStudent(groupHonorStudent);
        return myUserRtcStatus;
    }

    /**
     * Sets size, margins and right-edge constraints for the student view by chat layout. chat and
     * common_interact get the same full-width layout, and any other type leaves the params
     * unchanged.
     */
    public static void studentParams(@ChatUIConstrain String chatType, ConstraintLayout.LayoutParams layoutParams) {
        if ("chat".equals(chatType)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int dp8 = XesDensityUtils.dp2px(8.0F);
            layoutParams.topMargin = dp8;
            layoutParams.leftMargin = dp8;
            layoutParams.rightMargin = dp8;
            // Clears the right-to-left constraint so that only the right-to-parent one anchors the
            // right edge; rtc_interact below does the reverse.
            layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if ("common_interact".equals(chatType)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int dp8 = XesDensityUtils.dp2px(8.0F);
            layoutParams.topMargin = dp8;
            layoutParams.leftMargin = dp8;
            layoutParams.rightMargin = dp8;
            layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if ("rtc_interact".equals(chatType)) {
            // Zero width and height mean match constraints in ConstraintLayout, so the view is
            // sized by its constraints, here ending to the left of group_quality_student_1.
            layoutParams.width = 0;
            layoutParams.height = 0;
            int dp4 = XesDensityUtils.dp2px(4.0F);
            int dp2 = XesDensityUtils.dp2px(2.0F);
            layoutParams.topMargin = dp4;
            layoutParams.leftMargin = dp4;
            layoutParams.rightMargin = dp2;
            layoutParams.rightToLeft = R.id.group_quality_student_1;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        }
    }

    /**
     * 本地和广播排序
     */
    public static void sortStudent(List<GroupHonorStudent> studentList) {
        // Swaps the first student flagged isMe with the student in the first seat of the same
        // column within its six-seat row. Index i lies in row i / 6 and column i % 2. Example: me
        // at index 4 is row 0, column 0; the earlier even indices in that row are 0 and 2, so
        // indexes 0 and 4 swap. Me at index 9 (row 1, column 1) swaps with 7.
        List<GroupHonorStudent> localseat = new ArrayList<>();
        GroupHonorStudent local = null;
        int newPosition = 0;
        int oldPosition = 0;
        for (int i = 0; i < studentList.size(); i++) {
            GroupHonorStudent groupHonorStudent = studentList.get(i);
            if (groupHonorStudent.isMe()) {
                newPosition = i;
                oldPosition = i;
                local = groupHonorStudent;
                int mode = i % 6;//6个一组，分布在左右两边
                int row = i / 6;//第几行
                int column = i % 2;//第几列
                // Indexes 0 and 1 of a block already head their columns, so nothing is collected
                // and the loop goes on. Only a later student also flagged isMe could still trigger
                // a swap.
                if (mode == 0 || mode == 1) {
                    continue;
                }
                XesLog.dt(TAG, "sortStudent:i=" + i + ",mode=" + mode + ",stuId=" + groupHonorStudent.getStuId());
                for (int j = 0; j < i; j++) {
                    GroupHonorStudent temstudent = studentList.get(j);
                    int rowj = j / 6;
                    int columnj = j % 2;
                    if (row == rowj) {//同一行
                        if (columnj == column) {//同一列
                            // Only the first matching seat, which is the lowest index, becomes the
                            // target; later matches are collected but never used.
                            if (localseat.isEmpty()) {
                                newPosition = j;
                            }
                            localseat.add(temstudent);
                            XesLog.dt(TAG, "sortStudent:i=" + i + ",j=" + j + ",stuId=" + temstudent.getStuId());
                        }
                    }
                }
                break;
            }
        }
        // When nothing was collected, the list is left as it is.
        if (localseat.size() == 0) {
            return;
        }
        GroupHonorStudent temstudent = localseat.get(0);
        // Swaps in place: the local student takes the target seat and the displaced student takes
        // the local student's old seat, so the list must support set.
        studentList.set(newPosition, local);
        studentList.set(oldPosition, temstudent);
    }
}
