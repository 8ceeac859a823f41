/*
 * Holds groupon data for one product: an id, a member count, two prices, instruction lines, an
 * isNewStu value, a promotion type and a list of related groupons. isGroupon accepts the data only
 * when the id, member count and price are all above zero. isOpenGroupon tests the promotion type
 * against GROUPON_TYPE_OPEN. writeToParcel writes the id, count, price and instruction array in
 * that order, and the protected Parcel constructor reads them back. RelateGrouponInfo is a plain
 * bean built on OrderDetailGrouponEntity.StuInfo.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description 团购信息
 */
public class CourseGrouponInfoEntity implements Parcelable {

    /**
     * 团购ID
     */
    private int grouponId;
    /**
     * 成团人数
     */
    private int grouponNum;
    /**
     * 团购价格
     */
    private int grouponPrice;
    private int grouponMasterPrice;
    private String[] grouponInstruction;
    private int isNewStu;


    /**
     * isOpenGroupon compares this with GROUPON_TYPE_OPEN. At its default of 0 that check returns
     * false.
     */
    private int grouponProType;

    /**
     * The setter keeps the caller's list reference. Null is allowed, and nothing here iterates the
     * list.
     */
    private List<RelateGrouponInfo> relateGrouponInfos;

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

    /**
     * Adds groupon progress fields on top of the inherited StuInfo members. It keeps its own
     * grouponId and grouponNum, separate from the outer entity's.
     */
    public static class RelateGrouponInfo extends OrderDetailGrouponEntity.StuInfo{

        private int grouponId;
        private int grouponNum;
        private int remainingNum;
        private int status;
        /**
         * Held as a long while the other numbers are int. The value is stored as given, with no
         * unit conversion here.
         */
        private long endTime;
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

    /**
     * isOpenGroupon returns true only when grouponProType equals this exact value.
     */
    public static final int GROUPON_TYPE_OPEN = 2;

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

    /**
     * Whether grouponId is valid
     * @return true:valid false:invalid
     */
    public boolean isGrouponIdValid() {
        return grouponId > 0;
    }

    /**
     * Whether grouponNum is valid
     * @return true:valid false:invalid
     */
    public boolean isGrouponNumValid() {
        return grouponNum > 0;
    }

    /**
     * Whether grouponPrice is valid
     * @return true:valid false:invalid
     */
    public boolean isGrouponPriceValid() {
        return grouponPrice > 0;
    }

    /**
     * Is Groupon
     *
     * @return true:Groupon  false:Not Groupon
     */
    public boolean isGroupon() {
        // Short-circuits in the order id, count, price. Example: grouponId 12, grouponNum 3,
        // grouponPrice 0 gives true, true, then false, so the result is false. Negative values
        // fail the same way.
        return isGrouponIdValid()
            && isGrouponNumValid()
            && isGrouponPriceValid();
    }

    public CourseGrouponInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four values, and the Parcel constructor reads the same four in the same order. A
        // field added to the stream must go at the same position in both.
        dest.writeInt(this.grouponId);
        dest.writeInt(this.grouponNum);
        dest.writeInt(this.grouponPrice);
        dest.writeStringArray(this.grouponInstruction);
    }

    protected CourseGrouponInfoEntity(Parcel in) {
        this.grouponId = in.readInt();
        this.grouponNum = in.readInt();
        this.grouponPrice = in.readInt();
        // createStringArray returns null when a null array was written, so grouponInstruction can
        // come back null.
        this.grouponInstruction = in.createStringArray();
    }

    public static final Creator<CourseGrouponInfoEntity> CREATOR = new Creator<CourseGrouponInfoEntity>() {
        @Override
        public CourseGrouponInfoEntity createFromParcel(Parcel source) {
            return new CourseGrouponInfoEntity(source);
        }

        @Override
        public CourseGrouponInfoEntity[] newArray(int size) {
            return new CourseGrouponInfoEntity[size];
        }
    };
}
