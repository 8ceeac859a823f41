/*
 * Holds the group buying block: a heading, whether joining counts as a new student, and the open
 * groups. Each group lists its members' avatars, its text, seconds left and button label. The
 * static helper builds the course product id used for the order from course data, joining course
 * and class ids.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailCourseMsg;

import java.io.Serializable;
import java.util.List;

/**
 * 分班（拼团）信息：可加入的团，以及是否按新用户参团
 */
public class GroupingEntity extends IntroductionItemBaseEntity {

    private String title;
    /**
     * An int flag, so a missing key reads as 0.
     */
    private int isNewStu;
    private List<GroupingItem> list;

    /**
     * The product id the order takes for the course: "courseId-classId", or the course id alone
     * without a class; "" without course data.
     */
    public static String getRequestOrderCourseIds(CourseDetailCourseMsg courseMsg) {
        // With no course data there is nothing to join, so an empty string is returned rather than
        // null.
        if (courseMsg == null) {
            return "";
        }
        String courseIds = courseMsg.getCourseId();
        // TextUtils.isEmpty is true for both null and "", so either class value leaves the course
        // id alone. Example: course "1001" with class "22" gives "1001-22"; with class "" it gives
        // "1001".
        if (!TextUtils.isEmpty(courseMsg.getClassId())) {
            courseIds = courseIds + "-" + courseMsg.getClassId();
        }
        return courseIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsNewStu() {
        return isNewStu;
    }

    public void setIsNewStu(int isNewStu) {
        this.isNewStu = isNewStu;
    }

    public List<GroupingItem> getList() {
        return list;
    }

    public void setList(List<GroupingItem> list) {
        this.list = list;
    }

    /**
     * 一个可加入的团：团员头像、说明、剩余时间（秒）与按钮
     */
    public static class GroupingItem implements Serializable {
        private String groupId;
        private String grouponOrderNum;
        private String title;
        private String timeText;
        /**
         * Seconds left, held as a long; a missing key reads as 0.
         */
        private long endTimeLeft;
        private String buttonText;
        /**
         * Members shown as avatars, in server order.
         */
        private List<User> userList;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGrouponOrderNum() {
            return grouponOrderNum;
        }

        public void setGrouponOrderNum(String grouponOrderNum) {
            this.grouponOrderNum = grouponOrderNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public long getEndTimeLeft() {
            return endTimeLeft;
        }

        public void setEndTimeLeft(long endTimeLeft) {
            this.endTimeLeft = endTimeLeft;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public List<User> getUserList() {
            return userList;
        }

        public void setUserList(List<User> userList) {
            this.userList = userList;
        }
    }

    /**
     * 团员
     */
    public static class User implements Serializable {
        /**
         * Address of the member's avatar image.
         */
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
