/*
 * Describes refund data for one or more purchased products: a product type code, warning and tip
 * texts, a list of ReturnReason choices, a list of ReturnInfo rows and agreement lines. Each
 * ReturnInfo pairs a PriceInfo, read from the JSON key detail, with a ProductInfo and integer
 * flags, which isCanRefund and isReturnOthers turn into booleans. isECard, isCourse and isNumCard
 * compare productType with fixed codes, and getAgreement merges the agreement list into one
 * newline-separated string. The nested types are inner, not static, classes, so each instance
 * needs an enclosing ReturnProductEntity to be created.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * des:退款信息数据
 */
public class ReturnProductEntity {

    private int productType;
    private String warning;
    private String returnFailDesc;
    private String tips;//退款不可以到账银行卡提示
    /**
     * Gson fills this field from the JSON key returnReason, so the field name can change without
     * affecting parsing, but the annotation value cannot.
     */
    @SerializedName("returnReason")
    private List<ReturnReason> returnReasonList;
    /**
     * Read the same way from the key returnInfo; if the key is missing, this stays null, and
     * getReturnInfoList returns it as is.
     */
    @SerializedName("returnInfo")
    private List<ReturnInfo> returnInfoList;
    /**
     * No getter returns this list; getAgreement returns a joined String built from it.
     */
    private List<String> agreement;


    public class ReturnInfo {
        /**
         * Filled from the JSON key detail, so the Java name priceInfo does not match the key.
         */
        @SerializedName("detail")
        private PriceInfo priceInfo;
        private String stuProductId;
        /**
         * Stored as the raw int; isCanRefund treats only 1 as refundable, so any other value,
         * including a missing one that stays 0, reads as not refundable.
         */
        private int canRefund;// 1：可退，0:不可退
        /**
         * Same pattern: isReturnOthers is true only for 1.
         */
        private int isReturnOthers;//1：别人退课，0：自己退课
        private ProductInfo productInfo;

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }

        public String getStuProductId() {
            return stuProductId;
        }

        public void setStuProductId(String stuProductId) {
            this.stuProductId = stuProductId;
        }

        public int getCanRefund() {
            return canRefund;
        }

        public void setCanRefund(int canRefund) {
            this.canRefund = canRefund;
        }

        public boolean isCanRefund() {
            return canRefund == 1;
        }

        public int getIsReturnOthers() {
            return isReturnOthers;
        }

        public boolean isReturnOthers() {
            return isReturnOthers == 1;
        }

        public void setIsReturnOthers(int isReturnOthers) {
            this.isReturnOthers = isReturnOthers;
        }

        public PriceInfo getPriceInfo() {
            return priceInfo;
        }

        public void setPriceInfo(PriceInfo priceInfo) {
            this.priceInfo = priceInfo;
        }
    }

    /**
     * Counts and amounts are kept as Strings exactly as received; nothing here parses or sums
     * them.
     */
    public class PriceInfo {
        private String returnPayCnt;//退款次数
        private String gongbenfei;//工本费
        private String returnPrice;//退款金额

        public String getReturnPayCnt() {
            return returnPayCnt;
        }

        public void setReturnPayCnt(String returnPayCnt) {
            this.returnPayCnt = returnPayCnt;
        }

        public String getGongbenfei() {
            return gongbenfei;
        }

        public void setGongbenfei(String gongbenfei) {
            this.gongbenfei = gongbenfei;
        }

        public String getReturnPrice() {
            return returnPrice;
        }

        public void setReturnPrice(String returnPrice) {
            this.returnPrice = returnPrice;
        }
    }

    /**
     * Display fields for one product, all Strings passed through unchanged.
     */
    public class ProductInfo {
        private String productName;
        private String realPrice;
        private String productTag;
        private String teacherName;//第二数据:老师名称
        private String showName;
        private String termName;//第一数据：开课时间／有效期
        private String subjectName;

        public String getProductTag() {
            return productTag;
        }

        public void setProductTag(String productTag) {
            this.productTag = productTag;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getTermName() {
            return termName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }

    /**
     * select starts false and changes only through setSelect; isSelected reads it.
     */
    public class ReturnReason {
        private int reasonId;
        private String reasonDesc;
        private boolean select;

        public int getReasonId() {
            return reasonId;
        }

        public void setReasonId(int reasonId) {
            this.reasonId = reasonId;
        }

        public String getReasonDesc() {
            return reasonDesc;
        }

        public void setReasonDesc(String reasonDesc) {
            this.reasonDesc = reasonDesc;
        }

        public boolean isSelected() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public List<ReturnInfo> getReturnInfoList() {
        return returnInfoList;
    }

    public void setReturnInfoList(List<ReturnInfo> returnInfoList) {
        this.returnInfoList = returnInfoList;
    }

    public List<ReturnReason> getReturnReasonList() {
        return returnReasonList;
    }

    public void setReturnReasonList(List<ReturnReason> returnReasonList) {
        this.returnReasonList = returnReasonList;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getReturnFailDesc() {
        return returnFailDesc;
    }

    public void setReturnFailDesc(String returnFailDesc) {
        this.returnFailDesc = returnFailDesc;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Each type check matches exactly one productType code: 202 for isECard, 100 for isCourse and
     * 230 for isNumCard; any other code makes all three false.
     */
    public boolean isECard() {
        return productType == 202;
    }

    public boolean isCourse() {
        return productType == 100;
    }

    public boolean isNumCard() {
        return productType == 230;
    }

    public String getAgreement() {
        // Builds the text in index order and skips null or empty entries; a null or empty list
        // yields an empty string, never null.
        StringBuilder sb = new StringBuilder();
        if (agreement != null) {
            int count = agreement.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    String s = agreement.get(i);
                    if (!TextUtils.isEmpty(s)) {
                        sb.append(s);
                        // The separator depends on the index, not on whether a later entry is
                        // kept: ["a", ""] gives "a" followed by a trailing newline, while ["",
                        // "b"] gives just "b".
                        if (i < count - 1) {
                            sb.append("\n");
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    public void setAgreement(List<String> agreement) {
        this.agreement = agreement;
    }
}
