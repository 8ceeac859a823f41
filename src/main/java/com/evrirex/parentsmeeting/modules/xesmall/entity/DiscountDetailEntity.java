/*
 * Models a discount breakdown as a three-level tree. The root holds a rule URL string, an int
 * total, a string total and three DimensionDetailEntity branches named product, order and coupon.
 * Each branch holds a list of KindDetailEntity, and each kind holds a list of DiscountItemEntity.
 * Nearly all prices below the root are strings, stored as given with no parsing. Every class is
 * Parcelable. Parents write children with writeTypedList or writeParcelable and read them back
 * through the child's CREATOR or class loader, so each level's write order must match its reading
 * constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiscountDetailEntity implements Parcelable {

    private String ruleUrl;

    /**
     * The only numeric price in the tree. stringTotalPrice sits beside it, and nothing here keeps
     * the two in step.
     */
    private int totalPrice;

    /**
     * The three branches share one type and are told apart only by which field holds them. Any of
     * them may be null.
     */
    private DimensionDetailEntity productDetailEntity;

    private DimensionDetailEntity orderDetailEntity;

    private DimensionDetailEntity couponDetailEntity;

    private String stringTotalPrice;

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getStringTotalPrice() {
        return stringTotalPrice;
    }

    public void setStringTotalPrice(String stringTotalPrice) {
        this.stringTotalPrice = stringTotalPrice;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public DimensionDetailEntity getProductDetailEntity() {
        return productDetailEntity;
    }

    public void setProductDetailEntity(DimensionDetailEntity productDetailEntity) {
        this.productDetailEntity = productDetailEntity;
    }

    public DimensionDetailEntity getOrderDetailEntity() {
        return orderDetailEntity;
    }

    public void setOrderDetailEntity(DimensionDetailEntity orderDetailEntity) {
        this.orderDetailEntity = orderDetailEntity;
    }

    public DimensionDetailEntity getCouponDetailEntity() {
        return couponDetailEntity;
    }

    public void setCouponDetailEntity(DimensionDetailEntity couponDetailEntity) {
        this.couponDetailEntity = couponDetailEntity;
    }

    /**
     * One branch of the breakdown: a title, price strings, the reduced text and the kinds listed
     * under it, plus an isExpand flag that travels through the parcel with the data.
     */
    public static class DimensionDetailEntity implements Parcelable {

        private String title;

        private String price;

        private List<KindDetailEntity> kindList;

        private boolean isExpand;

        private String stringPrice;

        /**
         * reduced is written last by writeToParcel, so it survives a parcel round trip.
         */
        private String reduced;

        public String getReduced() {
            return reduced;
        }

        public void setReduced(String reduced) {
            this.reduced = reduced;
        }

        public String getStringPrice() {
            return stringPrice;
        }

        public void setStringPrice(String stringPrice) {
            this.stringPrice = stringPrice;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            // The parameter is named expand but assigns the isExpand field, so no this qualifier
            // is needed.
            isExpand = expand;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<KindDetailEntity> getKindList() {
            return kindList;
        }

        public void setKindList(List<KindDetailEntity> kindList) {
            this.kindList = kindList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match the Parcel constructor: title, price, kindList, the isExpand byte,
         * stringPrice, then reduced.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.price);
            dest.writeTypedList(this.kindList);
            dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
            dest.writeString(this.stringPrice);
            dest.writeString(this.reduced);
        }

        public DimensionDetailEntity() {
        }

        public DimensionDetailEntity(Parcel in) {
            this.title = in.readString();
            this.price = in.readString();
            // Rebuilds the kinds with KindDetailEntity.CREATOR, which in turn rebuilds their
            // product items, so one call restores the branch's whole subtree. A null kindList,
            // written as -1, comes back null.
            this.kindList = in.createTypedArrayList(KindDetailEntity.CREATOR);
            // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
            this.isExpand = in.readByte() != 0;
            this.stringPrice = in.readString();
            this.reduced = in.readString();
        }

        /**
         * The branches are not read with createTypedArrayList. readParcelable restores them
         * through this CREATOR after resolving it from the recorded class name.
         */
        public static final Creator<DimensionDetailEntity> CREATOR = new Creator<DimensionDetailEntity>() {
            @Override
            public DimensionDetailEntity createFromParcel(Parcel source) {
                return new DimensionDetailEntity(source);
            }

            @Override
            public DimensionDetailEntity[] newArray(int size) {
                return new DimensionDetailEntity[size];
            }
        };
    }

    /**
     * A named group within a branch, with its own price string, promotionType, expand flag and
     * product items.
     */
    public static class KindDetailEntity implements Parcelable {

        private String kindName;

        private String kindPrice;

        private List<DiscountItemEntity> productList;

        private String promotionType;

        private boolean isExpand;

        public String getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public String getKindName() {
            return kindName;
        }

        public void setKindName(String kindName) {
            this.kindName = kindName;
        }

        public String getKindPrice() {
            return kindPrice;
        }

        public void setKindPrice(String kindPrice) {
            this.kindPrice = kindPrice;
        }

        public List<DiscountItemEntity> getProductList() {
            return productList;
        }

        public void setProductList(List<DiscountItemEntity> productList) {
            this.productList = productList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the field declaration order: kindName, kindPrice,
            // promotionType, the isExpand byte, then productList. The Parcel constructor reads in
            // exactly this order, and swapping any two writes would misread everything after them.
            dest.writeString(this.kindName);
            dest.writeString(this.kindPrice);
            dest.writeString(promotionType);
            dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.productList);
        }

        public KindDetailEntity() {
        }

        public KindDetailEntity(Parcel in) {
            this.kindName = in.readString();
            this.kindPrice = in.readString();
            this.promotionType = in.readString();
            this.isExpand = in.readByte() != 0;
            // The product list is read last because it was written last. It arrives as a new
            // ArrayList of new DiscountItemEntity objects.
            this.productList = in.createTypedArrayList(DiscountItemEntity.CREATOR);
        }

        public static final Creator<KindDetailEntity> CREATOR = new Creator<KindDetailEntity>() {
            @Override
            public KindDetailEntity createFromParcel(Parcel source) {
                return new KindDetailEntity(source);
            }

            @Override
            public KindDetailEntity[] newArray(int size) {
                return new KindDetailEntity[size];
            }
        };
    }

    /**
     * Leaf of the tree: three strings with no nested objects.
     */
    public static class DiscountItemEntity implements Parcelable {

        private String productName;

        private String productSubject;

        private String price;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductSubject() {
            return productSubject;
        }

        public void setProductSubject(String productSubject) {
            this.productSubject = productSubject;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes three strings in a fixed order that the Parcel constructor mirrors. No null
            // checks are needed, since writeString and readString carry null through.
            dest.writeString(this.productName);
            dest.writeString(this.productSubject);
            dest.writeString(this.price);
        }

        public DiscountItemEntity() {
        }

        public DiscountItemEntity(Parcel in) {
            this.productName = in.readString();
            this.productSubject = in.readString();
            this.price = in.readString();
        }

        public static final Creator<DiscountItemEntity> CREATOR = new Creator<DiscountItemEntity>() {
            @Override
            public DiscountItemEntity createFromParcel(Parcel source) {
                return new DiscountItemEntity(source);
            }

            @Override
            public DiscountItemEntity[] newArray(int size) {
                return new DiscountItemEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeParcelable for the branches, which records each object's class name before its
        // data. A null branch is written as a null marker and read back as null.
        dest.writeString(this.ruleUrl);
        dest.writeInt(this.totalPrice);
        dest.writeParcelable(this.productDetailEntity, flags);
        dest.writeParcelable(this.orderDetailEntity, flags);
        dest.writeParcelable(this.couponDetailEntity, flags);
        dest.writeString(this.stringTotalPrice);
    }

    public DiscountDetailEntity() {
    }

    public DiscountDetailEntity(Parcel in) {
        this.ruleUrl = in.readString();
        this.totalPrice = in.readInt();
        // readParcelable needs a class loader to find DimensionDetailEntity's CREATOR from the
        // recorded class name. The three reads must follow the product, order, coupon order of the
        // writes.
        this.productDetailEntity = in.readParcelable(DimensionDetailEntity.class.getClassLoader());
        this.orderDetailEntity = in.readParcelable(DimensionDetailEntity.class.getClassLoader());
        this.couponDetailEntity = in.readParcelable(DimensionDetailEntity.class.getClassLoader());
        // stringTotalPrice is read last because it was written after the three branches.
        this.stringTotalPrice = in.readString();
    }

    public static final Creator<DiscountDetailEntity> CREATOR = new Creator<DiscountDetailEntity>() {
        @Override
        public DiscountDetailEntity createFromParcel(Parcel source) {
            return new DiscountDetailEntity(source);
        }

        @Override
        public DiscountDetailEntity[] newArray(int size) {
            return new DiscountDetailEntity[size];
        }
    };
}
