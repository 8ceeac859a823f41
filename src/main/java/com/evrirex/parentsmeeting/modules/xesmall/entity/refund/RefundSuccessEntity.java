/*
 * Refund result data that Gson fills from JSON, where the @SerializedName annotations map keys
 * such as type, payTypes and productInfos onto differently named fields. The data is also passed
 * as a Parcelable. It nests PayItem, ProductItem and AdsInfo, each with its own parcel format, and
 * reuses RefundGoldInfo and RefundCheckEntity.OperateInfo. showDialogTip and isApply turn raw ints
 * from the response into flags. writeToParcel and the Parcel constructor walk thirteen values in
 * one fixed order that differs from field declaration order, so the two must change together.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.refund;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundCheckEntity;

import java.util.ArrayList;
import java.util.List;

public class RefundSuccessEntity implements Parcelable {

    //退款成功
    private static final int REFUND_TYPE_SUCC = 1;

    //退款申请
    private static final int REFUND_TYPE_APPLY = 2;

    //透传status,10006退款弹窗
    private static final int DIALOG_TIP_REFUND = 10006;

    //标题
    private String tips;

    //总金额
    @SerializedName("totalPrice")
    private String totalPrice;

    //退款成功，退款申请
    @SerializedName("type")
    private int refundType;

    //退款账号
    @SerializedName("payTypes")
    private List<PayItem> payItems;

    //透传status,10006退款弹窗
    private int status;

    //提示内容
    @SerializedName("msg")
    private String msg;

    //提示内容
    private String productMsg;

    //入口数据
    @SerializedName("operateInfo")
    private List<RefundCheckEntity.OperateInfo> operateInfoList;

    //涉及订单
    @SerializedName("productInfos")
    private List<ProductItem> productInfoList;

    //弹窗广告位
    private AdsInfo adsInfo;


    /**
     * No getter or setter; Gson fills it from a key of the same name, and the parcel carries it
     * right after payItems.
     */
    private int coinType;

    /**
     * Amount kept as text like totalPrice; it is the last value in the parcel.
     */
    private String ppcPrice;

    /**
     * Parceled with writeTypedObject, so it may be null and comes back as null.
     */
    private RefundGoldInfo goldInfo;

    public String getPpcPrice() {
        return ppcPrice;
    }

    public void setPpcPrice(String ppcPrice) {
        this.ppcPrice = ppcPrice;
    }

    public RefundGoldInfo getGoldInfo() {
        return goldInfo;
    }

    public void setGoldInfo(RefundGoldInfo goldInfo) {
        this.goldInfo = goldInfo;
    }

    public String getProductMsg() {
        return productMsg;
    }

    public void setProductMsg(String productMsg) {
        this.productMsg = productMsg;
    }

    /**
     * True only when status equals the passed-through value 10006; a response without status
     * leaves it at 0, which gives false.
     */
    public boolean showDialogTip(){
        return status == DIALOG_TIP_REFUND;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RefundCheckEntity.OperateInfo> getOperateInfoList() {
        return operateInfoList;
    }

    public void setOperateInfoList(List<RefundCheckEntity.OperateInfo> operateInfoList) {
        this.operateInfoList = operateInfoList;
    }

    public List<ProductItem> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductItem> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * True only when refundType is 2. A refundType of 1 and a missing type, left at 0, both give
     * false, so this flag alone cannot tell those two apart.
     */
    public boolean isApply(){
        return refundType == REFUND_TYPE_APPLY;
    }


    /**
     * One refund destination. payStr comes from the JSON key type, amount is text, and payType
     * decides isPayBalance; it is parceled as payStr, amount, payType, msg.
     */
    public static class PayItem implements Parcelable {
        //退款到付费余额
        private static final int PAY_TYPE_BALANCE = 1;

        @SerializedName("type")
        private String payStr;

        private String amount;

        /**
         * Has no JSON name override and no setter, so Gson fills it from a key named payType; only
         * isPayBalance reads it.
         */
        private int payType;

        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPayStr() {
            return payStr;
        }

        public void setPayStr(String payStr) {
            this.payStr = payStr;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * True only when payType is 1; the default 0 gives false.
         */
        public boolean isPayBalance(){
            return payType == PAY_TYPE_BALANCE;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public PayItem() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.payStr);
            dest.writeString(this.amount);
            dest.writeInt(this.payType);
            dest.writeString(this.msg);
        }

        /**
         * Same order as writeToParcel, with the int between the second and third strings; reading
         * it as a string would misalign every later value.
         */
        protected PayItem(Parcel in) {
            this.payStr = in.readString();
            this.amount = in.readString();
            this.payType = in.readInt();
            this.msg = in.readString();
        }

        public static final Creator<PayItem> CREATOR = new Creator<PayItem>() {
            @Override
            public PayItem createFromParcel(Parcel source) {
                return new PayItem(source);
            }

            @Override
            public PayItem[] newArray(int size) {
                return new PayItem[size];
            }
        };
    }

    /**
     * Wraps one product name, the only value it parcels.
     */
    public static class ProductItem implements Parcelable {

        private String productName;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.productName);
        }

        public ProductItem() {

        }

        protected ProductItem(Parcel in) {
            this.productName = in.readString();
        }

        public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
            @Override
            public ProductItem createFromParcel(Parcel source) {
                return new ProductItem(source);
            }

            @Override
            public ProductItem[] newArray(int size) {
                return new ProductItem[size];
            }
        };
    }

    /**
     * Image URL, link URL and scheme strings for an ad slot, parceled in that order; the outer
     * class writes it with writeTypedObject and reads it back with this CREATOR.
     */
    public static class AdsInfo implements Parcelable {

        private String img_url;
        private String url;
        private String scheme;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        /**
         * Reads img_url, url, scheme, the order writeToParcel below uses.
         */
        protected AdsInfo(Parcel in) {
            img_url = in.readString();
            url = in.readString();
            scheme = in.readString();
        }

        public static final Creator<AdsInfo> CREATOR = new Creator<AdsInfo>() {
            @Override
            public AdsInfo createFromParcel(Parcel source) {
                return new AdsInfo(source);
            }

            @Override
            public AdsInfo[] newArray(int size) {
                return new AdsInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img_url);
            dest.writeString(url);
            dest.writeString(scheme);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public List<PayItem> getPayItems() {
        return payItems;
    }

    public void setPayItems(List<PayItem> payItems) {
        this.payItems = payItems;
    }

    public AdsInfo getAdsInfo() {
        return adsInfo;
    }

    public void setAdsInfo(AdsInfo adsInfo) {
        this.adsInfo = adsInfo;
    }

    public RefundSuccessEntity() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format: tips, totalPrice, refundType, payItems, coinType, msg,
     * productMsg, operateInfoList, productInfoList, adsInfo, status, goldInfo, ppcPrice. A value
     * added here must be read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tips);
        dest.writeString(this.totalPrice);
        dest.writeInt(this.refundType);
        // A typed list writes its PayItem elements without class names, so the reader has to
        // supply PayItem.CREATOR.
        dest.writeTypedList(this.payItems);
        dest.writeInt(this.coinType);
        dest.writeString(this.msg);
        dest.writeString(this.productMsg);
        // Unlike the typed lists beside it, this goes through writeList, which tags each
        // OperateInfo with its type, so the constructor reads it with a class loader instead of a
        // CREATOR.
        dest.writeList(this.operateInfoList);
        dest.writeTypedList(this.productInfoList);
        // writeTypedObject writes a 0 marker for null, or 1 followed by the object, so adsInfo and
        // goldInfo may be null.
        dest.writeTypedObject(this.adsInfo, flags);
        dest.writeInt(this.status);
        dest.writeTypedObject(this.goldInfo, flags);
        dest.writeString(this.ppcPrice);
    }

    /**
     * Reads the thirteen values in writeToParcel's order; a single mismatch shifts every read
     * after it.
     */
    protected RefundSuccessEntity(Parcel in) {
        this.tips = in.readString();
        this.totalPrice = in.readString();
        this.refundType = in.readInt();
        // A null payItems, written as length -1, comes back as null here.
        this.payItems = in.createTypedArrayList(PayItem.CREATOR);
        this.coinType = in.readInt();
        this.msg = in.readString();
        this.productMsg = in.readString();
        // readList appends into a list that already exists, so an empty one is made first; a null
        // operateInfoList therefore comes back as an empty list, not null.
        this.operateInfoList = new ArrayList<>();
        in.readList(this.operateInfoList,RefundCheckEntity.OperateInfo.class.getClassLoader());
        this.productInfoList = in.createTypedArrayList(ProductItem.CREATOR);
        // readTypedObject returns null when it reads the 0 marker, and otherwise builds the object
        // with AdsInfo.CREATOR.
        this.adsInfo = in.readTypedObject(AdsInfo.CREATOR);
        this.status = in.readInt();
        this.goldInfo = in.readTypedObject(RefundGoldInfo.CREATOR);
        this.ppcPrice = in.readString();
    }

    /**
     * Android finds this field by name to unparcel RefundSuccessEntity, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<RefundSuccessEntity> CREATOR = new Creator<RefundSuccessEntity>() {
        @Override
        public RefundSuccessEntity createFromParcel(Parcel source) {
            return new RefundSuccessEntity(source);
        }

        @Override
        public RefundSuccessEntity[] newArray(int size) {
            return new RefundSuccessEntity[size];
        }
    };
}
