/*
 * Holds group-purchase settings: id, member count, price, type, a master price, a new-student
 * flag, related group entries and instruction strings. isGroupon reports whether the id, count and
 * price are all positive. isOpenGroupon reports whether the type equals GROUPON_TYPE_OPEN. Only
 * grouponId, grouponNum, grouponPrice and grouponInstruction go through the parcel, so the other
 * fields come back as 0 or null on the receiving side.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseGrouponInfoEntity implements Parcelable {

    /**
     * Value of grouponProType that isOpenGroupon treats as open; any other type, including the
     * default 0, is not.
     */
    public static final int GROUPON_TYPE_OPEN = 2;
    private int grouponId;
    private int grouponNum;
    private int grouponPrice;
    private int grouponProType;
    private int grouponMasterPrice;
    private int isNewStu;
    private List<RelateGrouponInfo> relateGrouponInfos;
    private String[] grouponInstruction;

    public CourseGrouponInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three ints and then the string array; the Parcel constructor reads the same four
     * values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.grouponId);
        dest.writeInt(this.grouponNum);
        dest.writeInt(this.grouponPrice);
        dest.writeStringArray(this.grouponInstruction);
    }

    protected CourseGrouponInfoEntity(Parcel in) {
        this.grouponId = in.readInt();
        this.grouponNum = in.readInt();
        this.grouponPrice = in.readInt();
        // createStringArray returns null when null was written, so grouponInstruction can still be
        // null after a round trip.
        this.grouponInstruction = in.createStringArray();
    }

    public static final Parcelable.Creator<CourseGrouponInfoEntity> CREATOR = new Parcelable.Creator<CourseGrouponInfoEntity>() {
        @Override
        public CourseGrouponInfoEntity createFromParcel(Parcel source) {
            return new CourseGrouponInfoEntity(source);
        }

        @Override
        public CourseGrouponInfoEntity[] newArray(int size) {
            return new CourseGrouponInfoEntity[size];
        }
    };

    public int getIsNewStu() {
        return isNewStu;
    }

    public void setIsNewStu(int isNewStu) {
        this.isNewStu = isNewStu;
    }

    public boolean isOpenGroupon() {
        return grouponProType == GROUPON_TYPE_OPEN;
    }

    public int getGrouponProType() {
        return grouponProType;
    }

    public void setGrouponProType(int grouponProType) {
        this.grouponProType = grouponProType;
    }

    public List<RelateGrouponInfo> getRelateGrouponInfos() {
        return relateGrouponInfos;
    }

    public void setRelateGrouponInfos(List<RelateGrouponInfo> relateGrouponInfos) {
        this.relateGrouponInfos = relateGrouponInfos;
    }

    public String[] getGrouponInstruction() {
        return grouponInstruction;
    }

    public void setGrouponInstruction(String[] grouponInstruction) {
        this.grouponInstruction = grouponInstruction;
    }

    public int getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }

    public int getGrouponNum() {
        return grouponNum;
    }

    public void setGrouponNum(int grouponNum) {
        this.grouponNum = grouponNum;
    }

    public int getGrouponPrice() {
        return grouponPrice;
    }

    public void setGrouponPrice(int grouponPrice) {
        this.grouponPrice = grouponPrice;
    }

    public int getGrouponMasterPrice() {
        return grouponMasterPrice;
    }

    public void setGrouponMasterPrice(int grouponMasterPrice) {
        this.grouponMasterPrice = grouponMasterPrice;
    }

    public boolean isGrouponIdValid() {
        return grouponId > 0;
    }

    public boolean isGrouponNumValid() {
        return grouponNum > 0;
    }

    public boolean isGrouponPriceValid() {
        return grouponPrice > 0;
    }

    /**
     * True only when all three checks pass: id 12, count 3 and price 990 give true, while the same
     * values with price 0 give false. The fields all default to 0, so a new object is not a
     * groupon until those setters run.
     */
    public boolean isGroupon() {
        return isGrouponIdValid() && isGrouponNumValid() && isGrouponPriceValid();
    }


    /**
     * Related group entry that adds its own id, count, status, end time, remaining count, order
     * number and new-student type on top of OrderDetailGrouponEntity.StuInfo. The outer
     * writeToParcel does not write the list of these.
     */
    public static class RelateGrouponInfo extends OrderDetailGrouponEntity.StuInfo {

        private int grouponNum;
        private int grouponId;
        private int status;
        /**
         * Held as a long, unlike the int counts around it; this class does not fix its unit.
         */
        private long endTime;
        private int remainingNum;
        private String grouponOrderNum;
        private int isNewStuType;

        public int getRemainingNum() {
            return remainingNum;
        }

        public void setRemainingNum(int remainingNum) {
            this.remainingNum = remainingNum;
        }

        public int getGrouponNum() {
            return grouponNum;
        }

        public void setGrouponNum(int grouponNum) {
            this.grouponNum = grouponNum;
        }

        public int getGrouponId() {
            return grouponId;
        }

        public void setGrouponId(int grouponId) {
            this.grouponId = grouponId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getGrouponOrderNum() {
            return grouponOrderNum;
        }

        public void setGrouponOrderNum(String grouponOrderNum) {
            this.grouponOrderNum = grouponOrderNum;
        }

        public int getIsNewStuType() {
            return isNewStuType;
        }

        public void setIsNewStuType(int isNewStuType) {
            this.isNewStuType = isNewStuType;
        }
    }
}
