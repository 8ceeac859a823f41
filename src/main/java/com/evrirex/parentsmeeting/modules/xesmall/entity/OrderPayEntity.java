/*
 * Holds one order's data from confirm through submit to payment, and offers two static helpers
 * that build the product-id strings the order requests send. The helpers use only their arguments:
 * one turns a course and a class into a single id, and the other joins the ids of a product list
 * with commas. Every other member is a plain accessor pair. Nothing here derives one field from
 * another or checks fields against each other, so each value is exactly what the last setter
 * stored.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartVerifyResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.PromotionConfig;
import android.text.TextUtils;

import java.util.List;

/**
 * 订单（确认、提交、支付）
 *
 * One entity carries an order through its pages: the confirm page fills the products, prices,
 * address, coupons and prepaid cards; submitting adds the order number and the submit status; the
 * pay page adds the balance, the online pay types and the pay deadline. Prices are the strings the
 * server sends, in yuan.
 */
public class OrderPayEntity {

    /**
     * orderNum and status hold the submit result; status starts at 0, so an entity that was never
     * submitted does not equal STATUS_SUCCESS (1).
     */
    private String orderNum;
    private int status;
    private String errorMsg;
    /**
     * Both error flags default to false and change only through their setters; nothing here resets
     * them when a later request succeeds.
     */
    private boolean couponError;
    private boolean prePaidCardError;
    private CartVerifyResultEntity cartVerifyResultEntity;
    private String oldOrderNum;
    private String courseIds;
    /** 是否新用户；-1 未知 */
    private int isNewStuType = -1;
    private String courseType;
    /**
     * orderType and productType are int codes while courseType and orderSource are strings; none
     * of these codes is interpreted in this class.
     */
    private int orderType;
    private int productType;
    private String orderSource;
    private int totalProduct;
    private boolean send;
    private boolean groupon;
    private int grouponId;
    private String grouponOrderNum;
    private String orderCouponTip;
    private AddressEntity addressEntity;
    private String agreementDescription;
    /**
     * Three course lists: a flat one, a list of groups, and one price entry per course. Each is
     * null until set, and each getter returns the stored list itself, so edits through a getter
     * change this entity.
     */
    private List<CourseMallEntity> lstCourseEntity;
    private List<List<CourseMallEntity>> orderConfirmCourseList;
    private List<OrderConfirmSingleCourseEntity> coursePriceEntityList;
    private String ucProdInfo;
    /**
     * Rows of the price breakdown, each an OrderPayInfoEntity with a label, an amount string and a
     * row type.
     */
    private List<OrderPayInfoEntity> lstPriceInfoEntity;
    /**
     * realPrice and payPrice are kept as strings while realPayPriceNum is an int; none of them is
     * computed from the others here.
     */
    private String realPrice;
    private int realPayPriceNum;
    private String payPrice;
    private CouponInfoEntity couponInfoEntity;
    private List<UserCheckedCouponEntity> userCheckedCouponEntityList;
    private DiscountDetailEntity discountDetailEntity;
    /**
     * The prepaid-card entity and the two prepaid reduction strings are set separately, so they
     * agree only if the code that fills them keeps them so.
     */
    private OrderPrePaidCardEntity orderPrePaidCardEntity;
    private String prepaidReduced;
    private String prepaidReducedAmount;
    private OrderPayContractEntity orderPayContractEntity;
    private PromotionConfig promoteConfig;
    private String schemaData;
    /**
     * expireTime and nowTime are strings, so any countdown or comparison has to parse them first;
     * their format is not checked here.
     */
    private String expireTime;
    private String nowTime;
    /**
     * Display amounts for the pay page, stored as strings and not recalculated from the price rows
     * or the balance.
     */
    private String strSumCoursePrice;
    private String strAccountBalance;
    private String finalRealPrice;
    /**
     * balanceAvailable defaults to false, and balancePayType is kept apart from the online pay
     * types list.
     */
    private boolean balanceAvailable;
    private PayTypeEntity balancePayType;
    private List<PayTypeEntity> lstOnLinePayType;

    /** 提交订单成功 */
    public static final int STATUS_SUCCESS = 1;

    /**
     * The product id the order requests take for one course: "courseId-classId", or the course id
     * alone when no class is chosen.
     */
    public static String getRequestOrderCourseIds(String courseId, String classId) {
        // A null, empty or "0" class id counts as no class: ("88", "0") gives "88" and ("88", "3")
        // gives "88-3". The course id is not checked, so a null course id returns null in the
        // first case and "null-3" in the second.
        if (TextUtils.isEmpty(classId) || "0".equals(classId)) {
            return courseId;
        }
        return courseId + "-" + classId;
    }

    /**
     * The product ids of an order's products, comma-joined, e.g. "88,89"; null entries are skipped.
     */
    public static String getRequestCourseIds(List<OrderProductEntity> productEntities) {
        // The builder starts empty, so a null list, an empty list or a list of only nulls yields
        // "" rather than null.
        StringBuilder builder = new StringBuilder();
        if (productEntities != null) {
            for (OrderProductEntity productEntity : productEntities) {
                if (productEntity == null) {
                    continue;
                }
                // A comma is added only after something has been appended. For [A, null, B] with
                // ids 88 and 89, the loop gives "88,89", with no leading comma and nothing for the
                // null entry.
                if (builder.length() > 0) {
                    builder.append(',');
                }
                // Appends each id in list order; repeated ids are kept, not merged.
                builder.append(productEntity.getProductId());
            }
        }
        return builder.toString();
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isCouponError() {
        return couponError;
    }

    public void setCouponError(boolean couponError) {
        this.couponError = couponError;
    }

    public boolean isPrePaidCardError() {
        return prePaidCardError;
    }

    public void setPrePaidCardError(boolean prePaidCardError) {
        this.prePaidCardError = prePaidCardError;
    }

    public CartVerifyResultEntity getCartVerifyResultEntity() {
        return cartVerifyResultEntity;
    }

    public void setCartVerifyResultEntity(CartVerifyResultEntity cartVerifyResultEntity) {
        this.cartVerifyResultEntity = cartVerifyResultEntity;
    }

    public String getOldOrderNum() {
        return oldOrderNum;
    }

    public void setOldOrderNum(String oldOrderNum) {
        this.oldOrderNum = oldOrderNum;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public int getIsNewStuType() {
        return isNewStuType;
    }

    public void setIsNewStuType(int isNewStuType) {
        this.isNewStuType = isNewStuType;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public int getTotalProduct() {
        return totalProduct;
    }

    public void setTotalProduct(int totalProduct) {
        this.totalProduct = totalProduct;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isGroupon() {
        return groupon;
    }

    public void setGroupon(boolean groupon) {
        this.groupon = groupon;
    }

    public int getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }

    public String getGrouponOrderNum() {
        return grouponOrderNum;
    }

    public void setGrouponOrderNum(String grouponOrderNum) {
        this.grouponOrderNum = grouponOrderNum;
    }

    public String getOrderCouponTip() {
        return orderCouponTip;
    }

    public void setOrderCouponTip(String orderCouponTip) {
        this.orderCouponTip = orderCouponTip;
    }

    public AddressEntity getAddressEntity() {
        return addressEntity;
    }

    public void setAddressEntity(AddressEntity addressEntity) {
        this.addressEntity = addressEntity;
    }

    public String getAgreementDescription() {
        return agreementDescription;
    }

    public void setAgreementDescription(String agreementDescription) {
        this.agreementDescription = agreementDescription;
    }

    public List<CourseMallEntity> getLstCourseEntity() {
        return lstCourseEntity;
    }

    public void setLstCourseEntity(List<CourseMallEntity> lstCourseEntity) {
        this.lstCourseEntity = lstCourseEntity;
    }

    public List<List<CourseMallEntity>> getOrderConfirmCourseList() {
        return orderConfirmCourseList;
    }

    public void setOrderConfirmCourseList(List<List<CourseMallEntity>> orderConfirmCourseList) {
        this.orderConfirmCourseList = orderConfirmCourseList;
    }

    public List<OrderConfirmSingleCourseEntity> getCoursePriceEntityList() {
        return coursePriceEntityList;
    }

    public void setCoursePriceEntityList(List<OrderConfirmSingleCourseEntity> coursePriceEntityList) {
        this.coursePriceEntityList = coursePriceEntityList;
    }

    public String getUcProdInfo() {
        return ucProdInfo;
    }

    public void setUcProdInfo(String ucProdInfo) {
        this.ucProdInfo = ucProdInfo;
    }

    public List<OrderPayInfoEntity> getLstPriceInfoEntity() {
        return lstPriceInfoEntity;
    }

    public void setLstPriceInfoEntity(List<OrderPayInfoEntity> lstPriceInfoEntity) {
        this.lstPriceInfoEntity = lstPriceInfoEntity;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public int getRealPayPriceNum() {
        return realPayPriceNum;
    }

    public void setRealPayPriceNum(int realPayPriceNum) {
        this.realPayPriceNum = realPayPriceNum;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public CouponInfoEntity getCouponInfoEntity() {
        return couponInfoEntity;
    }

    public void setCouponInfoEntity(CouponInfoEntity couponInfoEntity) {
        this.couponInfoEntity = couponInfoEntity;
    }

    public List<UserCheckedCouponEntity> getUserCheckedCouponEntityList() {
        return userCheckedCouponEntityList;
    }

    public void setUserCheckedCouponEntityList(List<UserCheckedCouponEntity> userCheckedCouponEntityList) {
        this.userCheckedCouponEntityList = userCheckedCouponEntityList;
    }

    public DiscountDetailEntity getDiscountDetailEntity() {
        return discountDetailEntity;
    }

    public void setDiscountDetailEntity(DiscountDetailEntity discountDetailEntity) {
        this.discountDetailEntity = discountDetailEntity;
    }

    public OrderPrePaidCardEntity getOrderPrePaidCardEntity() {
        return orderPrePaidCardEntity;
    }

    public void setOrderPrePaidCardEntity(OrderPrePaidCardEntity orderPrePaidCardEntity) {
        this.orderPrePaidCardEntity = orderPrePaidCardEntity;
    }

    public String getPrepaidReduced() {
        return prepaidReduced;
    }

    public void setPrepaidReduced(String prepaidReduced) {
        this.prepaidReduced = prepaidReduced;
    }

    public String getPrepaidReducedAmount() {
        return prepaidReducedAmount;
    }

    public void setPrepaidReducedAmount(String prepaidReducedAmount) {
        this.prepaidReducedAmount = prepaidReducedAmount;
    }

    public OrderPayContractEntity getOrderPayContractEntity() {
        return orderPayContractEntity;
    }

    public void setOrderPayContractEntity(OrderPayContractEntity orderPayContractEntity) {
        this.orderPayContractEntity = orderPayContractEntity;
    }

    public PromotionConfig getPromoteConfig() {
        return promoteConfig;
    }

    public void setPromoteConfig(PromotionConfig promoteConfig) {
        this.promoteConfig = promoteConfig;
    }

    public String getSchemaData() {
        return schemaData;
    }

    public void setSchemaData(String schemaData) {
        this.schemaData = schemaData;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getStrSumCoursePrice() {
        return strSumCoursePrice;
    }

    public void setStrSumCoursePrice(String strSumCoursePrice) {
        this.strSumCoursePrice = strSumCoursePrice;
    }

    public String getStrAccountBalance() {
        return strAccountBalance;
    }

    public void setStrAccountBalance(String strAccountBalance) {
        this.strAccountBalance = strAccountBalance;
    }

    public String getFinalRealPrice() {
        return finalRealPrice;
    }

    public void setFinalRealPrice(String finalRealPrice) {
        this.finalRealPrice = finalRealPrice;
    }

    public boolean isBalanceAvailable() {
        return balanceAvailable;
    }

    public void setBalanceAvailable(boolean balanceAvailable) {
        this.balanceAvailable = balanceAvailable;
    }

    public PayTypeEntity getBalancePayType() {
        return balancePayType;
    }

    public void setBalancePayType(PayTypeEntity balancePayType) {
        this.balancePayType = balancePayType;
    }

    /**
     * Returns the stored list itself, or null if it was never set; the balance option is not in
     * this list.
     */
    public List<PayTypeEntity> getLstOnLinePayType() {
        return lstOnLinePayType;
    }

    public void setLstOnLinePayType(List<PayTypeEntity> lstOnLinePayType) {
        this.lstOnLinePayType = lstOnLinePayType;
    }
}
