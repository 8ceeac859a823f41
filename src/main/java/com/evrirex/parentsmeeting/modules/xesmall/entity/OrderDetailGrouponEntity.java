/*
 * Holds a group-buy's status code, countdown seconds, member list, counts and poster URLs, and
 * maps the numeric status and type codes to boolean checks. It passes between components as a
 * Parcel, but only the fields that writeToParcel writes survive. grouponId, courseId,
 * grouponEndTime, grouponExpires and the isMaster field come back null or false after a round
 * trip. The isMaster() method does not read the isMaster field. It searches stuInfos for the
 * signed-in student, whom UserBll supplies. Each member is a nested StuInfo, parceled as a typed
 * list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;

import java.util.List;

public class OrderDetailGrouponEntity implements Parcelable {
    private int timeDiff;//剩余秒数
    private int groupOnStatusId;
    private static final int GROUPON_STATUS_UNOPEN = 1;//未开团
    private static final int GROUPON_STATUS_GROUPONING = 2;//其他人开团拼团中，还未下单
    private static final int GROUPON_STATUS_FAIL = 4;//该用户拼团失败，其他人还在拼团或者刚拼团成功
    private static final int GROUPON_STATUS_JOINED_GROUPON = 3;//该用户拼团中
    private static final int GROUPON_STATUS_SUCC = 5;//该用户拼团成功

    private int remainingNum;
    private String posterUrl;

    private String grouponId;
    private String courseId;
    private String orderNum;
    private String grouponOrderNum;
    private int grouponNum;
    private String grouponEndTime;

    private List<StuInfo> stuInfos;
    private String grouponExpires;

    private int grouponType;//1  参团 2开团
    /**
     * Only type 2 has a named constant. isOpenGroupon compares against it, so type 1 or any other
     * value gives false.
     */
    private static final int GROUPON_TYPE_OPEN = 2;
    private String groupPosterUrl;
    private boolean isMaster;
    /**
     * This flag is parceled and returned by isGroupMaster(). It is separate from the per-member
     * StuInfo flag that isMaster() checks.
     */
    private boolean isGroupMaster;//是否团长

    public String getGroupPosterUrl() {
        return groupPosterUrl;
    }

    public void setGroupPosterUrl(String posterUrl) {
        this.groupPosterUrl = posterUrl;
    }

    public void setGrouponEndTime(String time) {
        grouponEndTime = time;
    }

    public String getGrouponEndTime() {
        return grouponEndTime;
    }
    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public OrderDetailGrouponEntity(){

    }
    /**
     * Reads in exactly the order writeToParcel writes. Adding a field to only one side shifts
     * every later value into the wrong field.
     */
    protected OrderDetailGrouponEntity(Parcel in) {
        timeDiff = in.readInt();
        groupOnStatusId = in.readInt();
        remainingNum = in.readInt();
        posterUrl = in.readString();
        grouponOrderNum = in.readString();
        // Rebuilds each member through StuInfo.CREATOR. A null list written by writeTypedList
        // reads back as null.
        stuInfos = in.createTypedArrayList(StuInfo.CREATOR);
        orderNum = in.readString();
        grouponNum = in.readInt();
        grouponType = in.readInt();
        // The boolean travels as an int, written as 1 or 0, because it goes through writeInt.
        isGroupMaster = in.readInt() == 1;
        groupPosterUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timeDiff);
        dest.writeInt(groupOnStatusId);
        dest.writeInt(remainingNum);
        dest.writeString(posterUrl);
        dest.writeString(grouponOrderNum);
        // stuInfos is written sixth, matching its position in the reading constructor.
        dest.writeTypedList(stuInfos);
        dest.writeString(orderNum);
        dest.writeInt(grouponNum);
        dest.writeInt(grouponType);
        dest.writeInt(isGroupMaster ? 1 : 0);
        dest.writeString(groupPosterUrl);
    }

    public String getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(String grouponId) {
        this.grouponId = grouponId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getGrouponOrderNum() {
        return grouponOrderNum;
    }

    public void setGrouponOrderNum(String grouponOrderNum) {
        this.grouponOrderNum = grouponOrderNum;
    }

    public int getRemainingNum() {
        return remainingNum;
    }

    public void setRemainingNum(int remainingNum) {
        this.remainingNum = remainingNum;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderDetailGrouponEntity> CREATOR = new Creator<OrderDetailGrouponEntity>() {
        @Override
        public OrderDetailGrouponEntity createFromParcel(Parcel in) {
            return new OrderDetailGrouponEntity(in);
        }

        @Override
        public OrderDetailGrouponEntity[] newArray(int size) {
            return new OrderDetailGrouponEntity[size];
        }
    };

    /**
     * True only for status code 1 (GROUPON_STATUS_UNOPEN).
     */
    public boolean isGroupOpen() {
        return groupOnStatusId == GROUPON_STATUS_UNOPEN;
    }

    /**
     * True for codes 2 and 3. Codes 1, 4 and 5 give false, so a member who has already joined (3)
     * still counts as in progress.
     */
    public boolean isGrouponing() {
        return groupOnStatusId == GROUPON_STATUS_GROUPONING || groupOnStatusId == GROUPON_STATUS_JOINED_GROUPON;
    }

    public boolean isGrouponFail() {
        return groupOnStatusId == GROUPON_STATUS_FAIL;
    }

    public boolean isGrouponSucc() {
        return groupOnStatusId == GROUPON_STATUS_SUCC;
    }

    public int getGroupOnStatusId() {
        return groupOnStatusId;
    }

    public void setGroupOnStatusId(int grouponStatus) {
        this.groupOnStatusId = grouponStatus;
    }

    /**
     * Converts the remaining seconds to milliseconds, so 90 becomes 90000. The product is an int,
     * so a timeDiff above 2147483 overflows and wraps.
     */
    public int getDownCountTime() {
        return timeDiff * 1000;
    }

    public void setTimeDiff(int timeDiff) {
        this.timeDiff = timeDiff;
    }

    public int getGrouponNum() {
        return grouponNum;
    }

    public void setGrouponNum(int grouponNum) {
        this.grouponNum = grouponNum;
    }

    public List<StuInfo> getStuInfos() {
        return stuInfos;
    }

    public void setStuInfos(List<StuInfo> stuInfos) {
        this.stuInfos = stuInfos;
    }

    public int getGrouponType() {
        return grouponType;
    }

    public void setGrouponType(int grouponType) {
        this.grouponType = grouponType;
    }

    public boolean isOpenGroupon() {
        return grouponType == GROUPON_TYPE_OPEN;
    }

    /**
     * Returns true at the first member whose non-empty stuId equals the signed-in user's stuId and
     * whose own master flag is set. A null list or no match gives false. UserBll is queried only
     * when the list is non-null.
     */
    public boolean isMaster() {
        if (stuInfos != null) {
            String myStuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
            for (StuInfo stuInfo : stuInfos) {
                String stuId = stuInfo.getStuId();
                // The isEmpty check comes first so that equals is never called on a null stuId. It
                // also rejects a match when both ids are empty.
                if (!TextUtils.isEmpty(stuId) && stuId.equals(myStuId) && stuInfo.isGroupMaster) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Sets the parceled isGroupMaster field. It does not change what isMaster() returns.
     */
    public void setGrouponMaster(boolean grouponMaster) {
        isGroupMaster = grouponMaster;
    }

    public boolean isGroupMaster() {
        return isGroupMaster;
    }

    /**
     * True only for code 3, unlike isGrouponing, which also accepts 2.
     */
    public boolean isGrouponJoined() {
        return groupOnStatusId == GROUPON_STATUS_JOINED_GROUPON;
    }

    /**
     * One group member: master flag, name, avatar path, order status text, student id and payment
     * status code.
     */
    public static class StuInfo implements Parcelable {
        private boolean isGroupMaster;
        private String name;
        private String avatarPath;
        private String orderStatusDesc;
        private String stuId;

        private int payStatusId;
        /**
         * payStatusId : 1
         * 未支付
         */
        public static final int PAY_TYPE_UNPAY = 1;
        /**
         * payStatusId : 2
         * 支付中
         */
        public static final int PAY_TYPE_PAYING = 2;
        /**
         * payStatusId : 3
         * 已支付
         */
        public static final int PAY_TYPE_PAY_SUCC = 3;


        public StuInfo() {

        }


        /**
         * Reads in the same order writeToParcel writes: flag, three strings, pay status, then
         * stuId last.
         */
        protected StuInfo(Parcel in) {
            isGroupMaster = in.readInt() == 1;
            name = in.readString();
            avatarPath = in.readString();
            orderStatusDesc = in.readString();
            payStatusId = in.readInt();
            stuId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(isGroupMaster ? 1 : 0);
            dest.writeString(name);
            dest.writeString(avatarPath);
            dest.writeString(orderStatusDesc);
            dest.writeInt(payStatusId);
            dest.writeString(stuId);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * True for codes 1 (unpaid) and 2 (paying). Only code 3, or any unknown value, gives
         * false.
         */
        public boolean isPaying() {
            return payStatusId == PAY_TYPE_PAYING || payStatusId == PAY_TYPE_UNPAY;
        }

        public int getPayStatusId() {
            return payStatusId;
        }

        public void setPayStatusId(int payStatusId) {
            this.payStatusId = payStatusId;
        }

        public static final Creator<StuInfo> CREATOR = new Creator<StuInfo>() {
            @Override
            public StuInfo createFromParcel(Parcel in) {
                return new StuInfo(in);
            }

            @Override
            public StuInfo[] newArray(int size) {
                return new StuInfo[size];
            }
        };

        public boolean isGroupMaster() {
            return isGroupMaster;
        }

        public void setGroupMaster(boolean groupMaster) {
            isGroupMaster = groupMaster;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        public String getOrderStatusDesc() {
            return orderStatusDesc;
        }

        public void setOrderStatusDesc(String orderStatusDesc) {
            this.orderStatusDesc = orderStatusDesc;
        }

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

    }

    /**
     * grouponExpires is not written to the Parcel, so it is null after unparceling.
     */
    public String getGrouponExpires() {
        return grouponExpires;
    }

    public void setGrouponExpires(String grouponExpires) {
        this.grouponExpires = grouponExpires;
    }

}
