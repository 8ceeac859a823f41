/*
 * Models an order's detail: scalar status fields, nested beans for the next action, prices,
 * presale stage and delivery promise, further nested objects and lists, and a transient product
 * list filled in afterwards. Several int flags become booleans by comparing with 1, and payStatus
 * feeds the waiting-for-payment test, so callers read meaning through those methods rather than
 * raw numbers. The outer isOp methods first guard against a missing operateInfo, then defer to
 * OperationEntity, where each checks a single operateType value and isOpClickAble ORs six of them.
 * Every instance field is plain mutable state with no validation.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

/**
 * 订单详情（由 Gson 读入，商品列表单独解析）
 * <p>
 * payStatus: below 3 and 6 待付款, 3 and 24 付款成功, 21 待发货, 22 待收货, others closed. The
 * order's next step (pay, pay the rest, buy again, invite friends, ...) is operateInfo.
 */
public class OrderDetailEntity {

    /** 订单类型：券 */
    public static final String ORDER_TYPE_COUPON = "13";

    private String orderNum;
    /**
     * A String, so checking it against ORDER_TYPE_COUPON needs equals; == compares references and
     * can be false for equal text.
     */
    private String orderType;
    private String createTime;
    /**
     * An unset payStatus reads as 0, which isPayWait counts as waiting for payment.
     */
    private int payStatus;
    private String statusDes;
    private String orderHint;
    private String payTypeName;
    /**
     * canModifyAddr, seeExpress, confirmReceive and timesCard are int flags; the boolean views
     * test for exactly 1, so 0, 2 or any other value reads as false.
     */
    private int canModifyAddr;
    private int seeExpress;
    private int confirmReceive;
    private int timesCard;
    private String sendId;
    private String sourceType;
    private String operationParams;
    /**
     * Kept as a String; nothing here parses it or relates it to the prices in payPriceEntity.
     */
    private String prePaidCardPrice;
    /**
     * Nested objects have no initial value and stay null until set, which is why the isOp methods
     * below check operateInfo first.
     */
    private OperationEntity operateInfo;
    private PayPriceEntity payPriceEntity;
    private PreSaleEntity preSaleEntity;
    private PromiseInfo promiseInfo;
    private DiscountDetailEntity discountDetailEntity;
    private OrderDetailGrouponEntity groupOn;
    /**
     * sendInfos and lstAddress also start null, not empty, so callers must check before iterating.
     */
    private List<SendInfo> sendInfos;
    private List<AddressAdjustEntity> lstAddress;
    /** Filled from the reply's product list by the order detail business. */
    private transient List<OrderProductEntity> productInfoList;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * 待付款：the order can still be paid or cancelled.
     */
    public boolean isPayWait() {
        // Worked through: payStatus 0, 1 or 2 gives true, 3 gives false, 6 gives true, 21 and 24
        // give false; a negative value also passes the first test and gives true.
        return payStatus < 3 || payStatus == 6;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public String getOrderHint() {
        return orderHint;
    }

    public void setOrderHint(String orderHint) {
        this.orderHint = orderHint;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public int getCanModifyAddr() {
        return canModifyAddr;
    }

    public void setCanModifyAddr(int canModifyAddr) {
        this.canModifyAddr = canModifyAddr;
    }

    /**
     * Exists next to getCanModifyAddr, which returns the raw int; both read the same field.
     */
    public boolean isCanModifyAddr() {
        return canModifyAddr == 1;
    }

    public int getSeeExpress() {
        return seeExpress;
    }

    public void setSeeExpress(int seeExpress) {
        this.seeExpress = seeExpress;
    }

    /**
     * 可确认收货
     */
    public boolean isConfirmReceive() {
        // Only this boolean view reads the field; the raw int has a setter but no int getter.
        return confirmReceive == 1;
    }

    public void setConfirmReceive(int confirmReceive) {
        this.confirmReceive = confirmReceive;
    }

    /**
     * 次卡订单
     */
    public boolean isTimesCard() {
        // Like confirmReceive, the raw int has a setter but only this boolean view reads it.
        return timesCard == 1;
    }

    public void setTimesCard(int timesCard) {
        this.timesCard = timesCard;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Stored apart from operateInfo's operateParam; nothing here links the two.
     */
    public String getOperationParams() {
        return operationParams;
    }

    public void setOperationParams(String operationParams) {
        this.operationParams = operationParams;
    }

    public String getPrePaidCardPrice() {
        return prePaidCardPrice;
    }

    public void setPrePaidCardPrice(String prePaidCardPrice) {
        this.prePaidCardPrice = prePaidCardPrice;
    }

    public OperationEntity getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(OperationEntity operateInfo) {
        this.operateInfo = operateInfo;
    }

    /**
     * Each outer isOp method returns false when operateInfo is null, so a missing action reads as
     * no action rather than throwing.
     */
    public boolean isOpReSub() {
        return operateInfo != null && operateInfo.isOpReSub();
    }

    public boolean isOpPayNow() {
        return operateInfo != null && operateInfo.isOpPayNow();
    }

    public boolean isOpPayEarnest() {
        return operateInfo != null && operateInfo.isOpPayEarnest();
    }

    public boolean isOpPayTailAble() {
        return operateInfo != null && operateInfo.isOpPayTailAble();
    }

    public boolean isOpInviteFriends() {
        return operateInfo != null && operateInfo.isOpInviteFriends();
    }

    public boolean isOpReOpenGroupOn() {
        return operateInfo != null && operateInfo.isOpReOpenGroupOn();
    }

    public PayPriceEntity getPayPriceEntity() {
        return payPriceEntity;
    }

    public void setPayPriceEntity(PayPriceEntity payPriceEntity) {
        this.payPriceEntity = payPriceEntity;
    }

    public PreSaleEntity getPreSaleEntity() {
        return preSaleEntity;
    }

    public void setPreSaleEntity(PreSaleEntity preSaleEntity) {
        this.preSaleEntity = preSaleEntity;
    }

    public PromiseInfo getPromiseInfo() {
        return promiseInfo;
    }

    public void setPromiseInfo(PromiseInfo promiseInfo) {
        this.promiseInfo = promiseInfo;
    }

    public DiscountDetailEntity getDiscountDetailEntity() {
        return discountDetailEntity;
    }

    public void setDiscountDetailEntity(DiscountDetailEntity discountDetailEntity) {
        this.discountDetailEntity = discountDetailEntity;
    }

    public OrderDetailGrouponEntity getGroupOn() {
        return groupOn;
    }

    public void setGroupOn(OrderDetailGrouponEntity groupOn) {
        this.groupOn = groupOn;
    }

    public List<SendInfo> getSendInfos() {
        return sendInfos;
    }

    public void setSendInfos(List<SendInfo> sendInfos) {
        this.sendInfos = sendInfos;
    }

    public List<AddressAdjustEntity> getLstAddress() {
        return lstAddress;
    }

    public void setLstAddress(List<AddressAdjustEntity> lstAddress) {
        this.lstAddress = lstAddress;
    }

    /**
     * Returns null until the business calls setProductInfoList, since the transient field is
     * skipped when the rest of the order is read.
     */
    public List<OrderProductEntity> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<OrderProductEntity> productInfoList) {
        this.productInfoList = productInfoList;
    }

    /**
     * 订单的下一步操作：operateType 1 再次购买, 2 立即支付, 3 支付定金, 4 支付尾款, 5 尾款未开始,
     * 6 邀请好友, 7 重新开团
     */
    public static class OperationEntity {
        /**
         * Defaults to 0 when absent, which matches none of the isOp checks.
         */
        private int operateType;
        private String operateText;
        /**
         * The parameter for the action is kept as an opaque String; nothing here parses it.
         */
        private String operateParam;

        public int getOperateType() {
            return operateType;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }

        public String getOperateText() {
            return operateText;
        }

        public void setOperateText(String operateText) {
            this.operateText = operateText;
        }

        public String getOperateParam() {
            return operateParam;
        }

        public void setOperateParam(String operateParam) {
            this.operateParam = operateParam;
        }

        public boolean isOpReSub() {
            return operateType == 1;
        }

        public boolean isOpPayNow() {
            return operateType == 2;
        }

        public boolean isOpPayEarnest() {
            return operateType == 3;
        }

        public boolean isOpPayTailAble() {
            return operateType == 4;
        }

        public boolean isOpInviteFriends() {
            return operateType == 6;
        }

        public boolean isOpReOpenGroupOn() {
            return operateType == 7;
        }

        /**
         * Whether the button does something; a rest payment that has not started only shows.
         */
        public boolean isOpClickAble() {
            // Traced: operateType 4 matches isOpPayTailAble and gives true; 5 matches none of 1,
            // 2, 3, 4, 6 and 7 and gives false, as do 0 and any value above 7.
            return isOpReSub() || isOpPayNow() || isOpPayEarnest() || isOpPayTailAble()
                    || isOpInviteFriends() || isOpReOpenGroupOn();
        }
    }

    /**
     * 价格：原价、实付与各项优惠；isPreSale 的订单分定金与尾款支付
     */
    public static class PayPriceEntity {
        /**
         * Both prices are Strings shown as given; nothing here computes realPrice from
         * originalPrice and the promotions.
         */
        private String originalPrice;
        private String realPrice;
        /**
         * Gson maps fields by name, so the reply key read into this field is isPreSale, while the
         * accessors are named isPreSale and setPreSale.
         */
        private boolean isPreSale;
        /**
         * Starts null until set; callers must check before iterating.
         */
        private List<PromotionEntity> promotionEntities;

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public boolean isPreSale() {
            return isPreSale;
        }

        public void setPreSale(boolean preSale) {
            isPreSale = preSale;
        }

        public List<PromotionEntity> getPromotionEntities() {
            return promotionEntities;
        }

        public void setPromotionEntities(List<PromotionEntity> promotionEntities) {
            this.promotionEntities = promotionEntities;
        }
    }

    /**
     * 一项优惠：名称与金额
     */
    public static class PromotionEntity {
        private String promotionName;
        /**
         * The amount is a String kept as sent; it is not summed or parsed here.
         */
        private String promotionPrice;

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }
    }

    /**
     * 预售：定金、尾款与尾款支付时间
     * <p>
     * stage 1 is the earnest stage and 2 the rest; tailTimeStatus 1 and 2 show tailTimeHint.
     * status 3 means the order was cancelled because the rest was not paid, 4 that it is paid.
     */
    public static class PreSaleEntity {
        /**
         * An unset stage reads as 0, which is neither the earnest stage nor the rest stage.
         */
        private int stage;
        private int status;
        private String earnestPrice;
        private String tailPrice;
        /**
         * The window bounds are Strings; nothing here parses them or checks that the start is
         * before the end.
         */
        private String tailPayStartTime;
        private String tailPayEndTime;
        private int tailTimeStatus;
        private String tailTimeHint;

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Checks exactly status 3; any other value, including 4, gives false.
         */
        public boolean isCancelForUnPayTailPrice() {
            return status == 3;
        }

        /**
         * Checks exactly status 4, so an unset status of 0 reads as neither paid nor cancelled.
         */
        public boolean isPaidSuccess() {
            return status == 4;
        }

        public String getEarnestPrice() {
            return earnestPrice;
        }

        public void setEarnestPrice(String earnestPrice) {
            this.earnestPrice = earnestPrice;
        }

        public String getTailPrice() {
            return tailPrice;
        }

        public void setTailPrice(String tailPrice) {
            this.tailPrice = tailPrice;
        }

        public String getTailPayStartTime() {
            return tailPayStartTime;
        }

        public void setTailPayStartTime(String tailPayStartTime) {
            this.tailPayStartTime = tailPayStartTime;
        }

        public String getTailPayEndTime() {
            return tailPayEndTime;
        }

        public void setTailPayEndTime(String tailPayEndTime) {
            this.tailPayEndTime = tailPayEndTime;
        }

        public int getTailTimeStatus() {
            return tailTimeStatus;
        }

        public void setTailTimeStatus(int tailTimeStatus) {
            this.tailTimeStatus = tailTimeStatus;
        }

        public String getTailTimeHint() {
            return tailTimeHint;
        }

        public void setTailTimeHint(String tailTimeHint) {
            this.tailTimeHint = tailTimeHint;
        }
    }

    /**
     * 配送：物流状态与配送承诺
     */
    public static class PromiseInfo {
        /**
         * Both values are display text kept as sent; this is a different type from
         * LogisticsPackageEntity.PromiseInfoEntity, which also has a promise field.
         */
        private String expressDesc;
        private String promise;

        public String getExpressDesc() {
            return expressDesc;
        }

        public void setExpressDesc(String expressDesc) {
            this.expressDesc = expressDesc;
        }

        public String getPromise() {
            return promise;
        }

        public void setPromise(String promise) {
            this.promise = promise;
        }
    }
}
