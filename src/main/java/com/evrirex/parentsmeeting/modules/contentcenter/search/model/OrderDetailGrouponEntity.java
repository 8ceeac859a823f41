/*
 * Holds the group-buy state shown on an order detail: a status id, a type, the group size and
 * remaining slots, a countdown value, a poster and order numbers, and the participating students
 * as StuInfo entries. The status predicates compare groupOnStatusId with the private constants 1
 * to 5, and isOpenGroupon compares grouponType with 2. isMaster fetches the signed-in student's id
 * through UserBll and scans the student list for a matching entry marked as group master. Both
 * this class and StuInfo travel in Android Parcels with a fixed field order.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;

import java.util.Iterator;
import java.util.List;

public class OrderDetailGrouponEntity implements Parcelable {
    //未开团
    private final static int GROUPON_STATUS_UNOPEN = 1;
    //拼团中
    private final static int GROUPON_STATUS_GROUPONING = 2;
    //已加入拼团
    private final static int GROUPON_STATUS_JOINED_GROUPON = 3;
    //拼团失败
    private final static int GROUPON_STATUS_FAIL = 4;
    //拼团成功
    private final static int GROUPON_STATUS_SUCC = 5;

    private final static int GROUPON_TYPE_OPEN = 2;

    private int remainingNum;
    private String posterUrl;
    private String grouponOrderNum;
    /**
     * timeDiff is stored as given and is only exposed through getDownCountTime, scaled by 1000.
     */
    private int timeDiff;
    /**
     * Drives every is* status predicate below; a value outside 1 to 5, such as the default 0,
     * makes all of them false.
     */
    private int groupOnStatusId;
    /**
     * 拼团人数
     */
    private int grouponNum;
    private List<StuInfo> stuInfos;
    /**
     * 我的订单号
     */
    private String orderNum;
    private String grouponId;
    private int grouponType;
    private String courseId;
    /**
     * Set by setGrouponMaster and carried in the Parcel; isMaster() does not read it and instead
     * derives its answer from stuInfos.
     */
    private boolean isGroupMaster;
    /**
     * grouponExpires, grouponEndTime, grouponId and courseId are set only through setters and are
     * not in the Parcel, so they come back null after unparceling.
     */
    private String grouponExpires;
    private String grouponEndTime;
    private boolean isMaster;

    public void setGrouponEndTime(String grouponEndTime) {
        this.grouponEndTime = grouponEndTime;
    }

    public String getGrouponEndTime() {
        return grouponEndTime;
    }

    public OrderDetailGrouponEntity() {


    }
    /**
     * Reads in the order writeToParcel writes: timeDiff, status, remainingNum, posterUrl,
     * grouponOrderNum, stuInfos, orderNum, grouponNum and grouponType. It reads the master flag
     * last, as an int where only 1 means true.
     */
    protected OrderDetailGrouponEntity(Parcel in) {
        this.timeDiff=  in.readInt();
        this.groupOnStatusId=   in.readInt();
        this.remainingNum=  in.readInt();
        this.posterUrl= in.readString();
        this.grouponOrderNum= in.readString();
        this.stuInfos=in.createTypedArrayList(StuInfo.CREATOR);
        this.orderNum= in.readString();
        this.grouponNum=in.readInt();
        this.grouponType=in.readInt();
        this.isGroupMaster= in.readInt()==1;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.timeDiff);
        dest.writeInt(this.groupOnStatusId);
        dest.writeInt(this.remainingNum);
        dest.writeString(this.posterUrl);
        dest.writeString(this.grouponOrderNum);
        dest.writeTypedList(this.stuInfos);
        dest.writeString(this.orderNum);
        dest.writeInt(this.grouponNum);
        dest.writeInt(this.grouponType);
        // The flag is written as 1 or 0 so that the constructor's ==1 test restores it.
        dest.writeInt(this.isGroupMaster?1:0);

    }

    public static final Creator<OrderDetailGrouponEntity> CREATOR = new Creator<OrderDetailGrouponEntity>() {
        @Override
        public OrderDetailGrouponEntity createFromParcel(Parcel source) {
            return new OrderDetailGrouponEntity(source);
        }

        @Override
        public OrderDetailGrouponEntity[] newArray(int size) {
            return new OrderDetailGrouponEntity[size];
        }
    };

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

    /**
     * 是否是未开团
     *
     * @return
     */
    public boolean isGroupOpen() {
        // True only for status 1, the not-yet-opened constant; a group in progress (2) gives
        // false.
        return groupOnStatusId == GROUPON_STATUS_UNOPEN;
    }

    /**
     * 是否是拼团
     *
     * @return
     */
    public boolean isGrouponing() {
        // Both 2 (in progress) and 3 (already joined) count, so a joined group is also reported
        // here; isGrouponJoined checks for 3 alone.
        return groupOnStatusId == GROUPON_STATUS_GROUPONING
                || groupOnStatusId == GROUPON_STATUS_JOINED_GROUPON;
    }

    /**
     * 是否拼团失败
     *
     * @return
     */
    public boolean isGrouponFail() {
        return groupOnStatusId == GROUPON_STATUS_FAIL;
    }

    /**
     * 是否是拼团成功
     *
     * @return
     */
    public boolean isGrouponSucc() {
        return groupOnStatusId == GROUPON_STATUS_SUCC;
    }

    public int getGroupOnStatusId() {
        return groupOnStatusId;
    }

    public void setGroupOnStatusId(int groupOnStatusId) {
        this.groupOnStatusId = groupOnStatusId;
    }

    /**
     * Multiplies in int arithmetic, so 90 gives 90000; timeDiff above 2147483 goes past the int
     * range and wraps.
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

    /**
     * True only when grouponType is 2; any other type, including the default 0, gives false.
     */
    public boolean isOpenGroupon() {
        return grouponType==GROUPON_TYPE_OPEN;
    }

    /**
     * Fetches the current student id on every call and returns true only when some entry has a
     * non-empty id equal to it and is flagged as group master. A null list, no matching id, or a
     * match without the flag all give false.
     */
    public boolean isMaster() {
        if (stuInfos != null) {
            String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
            Iterator<StuInfo> iterator = stuInfos.iterator();
            while (iterator.hasNext()) {
                StuInfo stuInfo = iterator.next();
                String stuId1 = stuInfo.getStuId();
                if (!TextUtils.isEmpty(stuId1) && stuId1.equals(stuId)) {
                    if (stuInfo.isGroupMaster()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setGrouponMaster(boolean isGroupMaster) {
        this.isGroupMaster = isGroupMaster;

    }

    public boolean isGroupMaster() {
        return isGroupMaster;
    }

    public boolean isGrouponJoined() {
        return groupOnStatusId == GROUPON_STATUS_JOINED_GROUPON;
    }

    public String getGrouponExpires() {
        return grouponExpires;
    }

    public void setGrouponExpires(String grouponExpires) {
        this.grouponExpires = grouponExpires;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One participant in the group, holding a master flag, name, avatar path, order status text,
     * student id and a pay status that the PAY_TYPE constants number 1 to 3.
     */
    public static class StuInfo implements Parcelable{
        private boolean isGroupMaster;
        private String name;
        private String avatarPath;
        private String orderStatusDesc;
        private String stuId;
        private int payStatusId;
        public static final int PAY_TYPE_UNPAY = 1;
        public static final int PAY_TYPE_PAYING = 2;
        public static final int PAY_TYPE_PAY_SUCC = 3;

        public StuInfo() {

        }

        /**
         * Reads the master flag as an int (1 means true), then name, avatarPath, orderStatusDesc,
         * payStatusId and stuId. This mirrors writeToParcel below, and the two must change
         * together.
         */
        protected StuInfo(Parcel in) {
            this.isGroupMaster=in.readInt()==1;
            this.name= in.readString();
            this.avatarPath= in.readString();
            this.orderStatusDesc= in.readString();
            this.payStatusId=  in.readInt();
            this.stuId=   in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.isGroupMaster?1:0);
            dest.writeString(this.name);
            dest.writeString(this.avatarPath);
            dest.writeString(this.orderStatusDesc);
            dest.writeInt(this.payStatusId);
            dest.writeString(this.stuId);
        }

        public static final Creator<StuInfo> CREATOR = new Creator<StuInfo>() {
            @Override
            public StuInfo createFromParcel(Parcel source) {
                return new StuInfo(source);
            }

            @Override
            public StuInfo[] newArray(int size) {
                return new StuInfo[size];
            }
        };

        /**
         * True for unpaid (1) and paying (2), and false for paid (3) or any other value, so an
         * unpaid student also counts as paying.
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

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
