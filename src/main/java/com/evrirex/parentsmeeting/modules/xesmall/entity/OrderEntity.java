/*
 * Holds one order's data and derives display decisions from three integer codes and the product
 * list. orderStatus feeds the isPaid and isPay checks, operationType picks which action the order
 * offers and whether it is clickable, and orderType marks group-buy and presale orders.
 * productInfos drives both the collapse rule in expandable and the times-card check, while the
 * expanded flag is set and read by callers on its own. The nested PresaleOrderInfo carries presale
 * stage, prices and tail-payment window data, kept apart from the outer fields of similar names.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.base.BaseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：个人中心-订单详情
 *
 * @ClassName: OrderEntity
 */
public class OrderEntity extends CourseMallEntity {

    /**
     * 待支付
     **/
    public static final int STATUS_WAIT_PAYMENT = 1;
    /**
     * 待支付尾款
     */
    public static final int STATUS_WAIT_AUDIT = 2;
    /**
     * 已经付款
     **/
    public static final int STATUS_FINISH = 3;

    /**
     * 已取消
     **/
    public static final int STATUS_CANCLE = 4;
    /**
     * 自动取消
     **/
    public static final int STATUS_AUTO_CANCEL = 5;
    /**
     * 待发货
     */
    public static final int STATUS_WAIT_DELIVERY = 6;
    /**
     * 待收货
     */
    public static final int STATUS_WAIT_RECEIVE = 7;
    /**
     * 团购(S)
     */
    public static final int ORDER_TYPE_GROUPON = 3;
    /**
     * 拼团(S)
     */
    public static final int ORDER_TYPE_OPEN_GROUPON = 3;


    private String orderNum;
    private String createTime;
    private String payEndTime;
    /**
     * Compared against the STATUS_ constants and the bare values 6, 7 and 303 by the isPaid and
     * isPay predicates below; a value matching none of them, such as 0, makes every one of those
     * predicates false.
     */
    private int orderStatus;

    /**
     * 订单支付状态对应描述
     */
    private String statusDes;

    /**
     * Both express flags are stored as given; no method here derives one from the other or from
     * expressCom and expressCode.
     */
    private boolean seeExpress;
    private boolean hasExpress;
    private String expressCom;
    private String expressCode;
    //订单类型
    private int orderType;

    private String sendId;
    //是否可以修改收货地址 true-可以 /false-不可以
    private boolean canModifyAddr;
    //预售订单信息
    private PresaleOrderInfo presaleOrderInfo;

    /**
     * Stays null until getLstLogistics first runs, and there is no setter, so callers fill the
     * list that getter returns in place.
     */
    private ArrayList<LogisticsEntity> lstLogistics;
    /**
     * Marked transient so Java serialization leaves it out; expandable does not read it, and it
     * changes only through setExpanded.
     */
    private transient boolean expanded;
    private String promotionBtnColor;

    /**
     * Created empty and has no setter, so outside code reaches it through the list
     * getCoursesMallEntitys returns.
     */
    private ArrayList<CourseMallEntity> coursesMallEntitys = new ArrayList<>();
    /**
     * Starts as an empty list, but setCourseDetailList stores whatever it is given, so after that
     * call it can be null.
     */
    private List<CourseDetailEntity> courseDetailList = new ArrayList<>();

    private String orderPrice;
    //订单配送状态
    private String orderSendStatus;
    /**
     * Same pattern as courseDetailList: empty at first, replaced as given by setCourseServiceList.
     */
    private ArrayList<CourseServiceEntity> courseServiceList = new ArrayList<>();
    // 订单显示状态，1-待支付团、2-未成团、3-已成团
    private int orderShowStatus;

    private int viewType;
    /**
     * Action code read by the isOp predicates, with 1 to 7 each matching exactly one of them; any
     * positive value, including ones above 7, still makes isOperationShow true.
     */
    private int operationType;
    private String operationParams;
    private String expressNum;
    //订单提醒
    private String orderHint;
    private String tailPayStartTime;
    private String tailPayEndTime;
    private String earnestPrice;
    private String tailPrice;
    private String operationText;
    /**
     * Has no initial list, so it is null until setProductInfos runs; expandable and isTimesCard
     * both go through XesEmptyUtils before using it.
     */
    private List<OrderProductEntity> productInfos;

    public int getOrderShowStatus() {
        return orderShowStatus;
    }

    public void setOrderShowStatus(int orderShowStatus) {
        this.orderShowStatus = orderShowStatus;
    }

    public void setPromotionBtnColor(String promotionBtnColor) {
        this.promotionBtnColor = promotionBtnColor;
    }

    public String getPromotionBtnColor() {
        return promotionBtnColor;
    }

    public boolean isSeeExpress() {
        return seeExpress;
    }

    public void setSeeExpress(boolean seeExpress) {
        this.seeExpress = seeExpress;
    }

    public String getOrderHint() {
        return orderHint;
    }

    public void setOrderHint(String orderHint) {
        this.orderHint = orderHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Threshold for expandable: more than this many entries in productInfos counts as expandable.
     */
    private static final int MAX_SHOW_SIZE = 3;

    public boolean expandable() {
        // Example: four products give size 4 > 3, so true; exactly three give false.
        return (XesEmptyUtils.size(productInfos) > MAX_SHOW_SIZE);
    }

    public ArrayList<LogisticsEntity> getLstLogistics() {
        // Creating the list on first call lets callers add entries without a null check, and every
        // later call returns that same instance.
        if (lstLogistics == null) {
            lstLogistics = new ArrayList<>();
        }
        return lstLogistics;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public boolean isOperationShow() {
        // True for any positive code, so code 5 shows an operation even though isOpClickAble is
        // false for it.
        return operationType > 0;
    }

    /**
     * 是否有可点击的事件
     */
    public boolean isOpClickAble() {
        // Accepts codes 1, 2, 3, 4, 6 and 7; code 5 and anything outside 1 to 7 give false.
        // Example: operationType 5 makes isOpPayTailUnable true but this method false.
        return isOpReSub() || isOpPayNow() || isOpPayEarnest() || isOpPayTailAble()
                || isOpInviteFriends() || isOpReOpenGroupOn();
    }

    /**
     * 重新下单
     */
    public boolean isOpReSub() {
        return operationType == 1;
    }

    /**
     * 立即支付
     */
    public boolean isOpPayNow() {
        return operationType == 2;
    }

    /**
     * 支付定金
     */
    public boolean isOpPayEarnest() {
        return operationType == 3;
    }


    /**
     * 支付尾款
     */
    public boolean isOpPayTailAble() {
        return operationType == 4;
    }

    /**
     * 预售尾款过期
     */
    public boolean isOpPayTailUnable() {
        return operationType == 5;
    }

    /**
     * 邀请好友
     */
    public boolean isOpInviteFriends() {
        return operationType == 6;
    }

    /**
     * 再开团
     */
    public boolean isOpReOpenGroupOn() {
        return operationType == 7;
    }

    public String getOperationParams() {
        return operationParams;
    }

    public void setOperationParams(String operationParams) {
        this.operationParams = operationParams;
    }

    public boolean isHasExpress() {
        return hasExpress;
    }

    public void setHasExpress(boolean hasExpress) {
        this.hasExpress = hasExpress;
    }

    public String getExpressCom() {
        return expressCom;
    }

    public void setExpressCom(String expressCom) {
        this.expressCom = expressCom;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    /**
     * Overrides the CourseMallEntity getter, so code reading the order type through the base type
     * gets this object's own orderType field.
     */
    @Override
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }


    /**
     * ORDER_TYPE_GROUPON and ORDER_TYPE_OPEN_GROUPON are both 3, so this method and isOpenGroupon
     * return the same result for every orderType.
     */
    @Override
    public boolean isGroupon() {
        return orderType == ORDER_TYPE_GROUPON;
    }

    public boolean isOpenGroupon() {
        return orderType == ORDER_TYPE_OPEN_GROUPON;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }


    public boolean isCanModifyAddr() {
        return canModifyAddr;
    }

    public void setCanModifyAddr(boolean canModifyAddr) {
        this.canModifyAddr = canModifyAddr;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }

    public ArrayList<CourseMallEntity> getCoursesMallEntitys() {
        return coursesMallEntitys;
    }

    public List<CourseDetailEntity> getCourseDetailList() {
        return courseDetailList;
    }

    public void setCourseDetailList(List<CourseDetailEntity> courseDetailList) {
        this.courseDetailList = courseDetailList;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderSendStatus() {
        return orderSendStatus;
    }

    public void setOrderSendStatus(String orderSendStatus) {
        this.orderSendStatus = orderSendStatus;
    }

    public ArrayList<CourseServiceEntity> getCourseServiceList() {
        return courseServiceList;
    }

    public void setCourseServiceList(ArrayList<CourseServiceEntity> courseServiceList) {
        this.courseServiceList = courseServiceList;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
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

    /**
     * Looks only at orderStatus; a finished status gives true whatever operationType says.
     */
    public boolean isPaidSuccess() {
        return orderStatus == STATUS_FINISH;
    }

    /**
     * Compares against the bare value 6, the same number as STATUS_WAIT_DELIVERY, so an order with
     * that status also reports true here.
     */
    public boolean isPaidEarnestSuccess() {
        return orderStatus == 6;
    }

    /**
     * Compares against 303, a value outside the STATUS_ constants.
     */
    public boolean isPaidGrouponing() {
        return orderStatus == 303;
    }

    /**
     * True for status 1 or 2, so an order awaiting either payment stage counts as waiting.
     */
    public boolean isPayWait() {
        return orderStatus == STATUS_WAIT_PAYMENT || orderStatus == STATUS_WAIT_AUDIT;
    }

    /**
     * Compares against the bare value 7, the same number as STATUS_WAIT_RECEIVE, so that status
     * also makes this true.
     */
    public boolean isPayTailCancel() {
        return orderStatus == 7;
    }

    /**
     * Both the manual cancel (4) and the automatic cancel (5) count.
     */
    public boolean isPayCancel() {
        return orderStatus == STATUS_CANCLE || orderStatus == STATUS_AUTO_CANCEL;
    }

    public String getOperationText() {
        return operationText;
    }

    public void setOperationText(String operationText) {
        this.operationText = operationText;
    }

    /**
     * Compares orderType with the bare value 5, which no constant here names.
     */
    public boolean isOrderTypePreSale() {
        return orderType == 5;
    }

    /**
     * Reads only the first product's type, so a matching product at index 1 or later does not
     * count; with &&, get(0) runs only after XesEmptyUtils.isNotEmpty passes.
     */
    public boolean isTimesCard() {
        return XesEmptyUtils.isNotEmpty(productInfos) && productInfos.get(0).getProductType() == 230;
    }

    public List<OrderProductEntity> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<OrderProductEntity> productInfos) {
        this.productInfos = productInfos;
    }

    /**
     * Its earnestPrice and tailPrice are separate fields from the outer ones of the same names,
     * and nothing here copies values between the two.
     */
    public static class PresaleOrderInfo extends BaseEntity {
        //订单类型
        private int stage;
        //定金
        private String earnestPrice;
        //尾款价格
        private String tailPrice;
        //尾款支付开始时间
        private String tailStartTime;
        //尾款支付结束时间
        private String tailEndTime;
        //尾款时间状态  1：已开始，0：未开始，-1：已结束
        private int tailTimeStatus;
        //尾款时间截止状态提示
        private String tailTimeHint;

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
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

        public String getTailStartTime() {
            return tailStartTime;
        }

        public void setTailStartTime(String tailStartTime) {
            this.tailStartTime = tailStartTime;
        }

        public String getTailEndTime() {
            return tailEndTime;
        }

        public void setTailEndTime(String tailEndTime) {
            this.tailEndTime = tailEndTime;
        }

        /**
         * Returns the raw code; any int passed to setTailTimeStatus is kept, not only 1, 0 or -1.
         */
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
     * Stored as given, so getPresaleOrderInfo can return null.
     */
    public void setPresaleOrderInfo(PresaleOrderInfo presaleOrderInfo) {
        this.presaleOrderInfo = presaleOrderInfo;
    }

    public PresaleOrderInfo getPresaleOrderInfo() {
        return presaleOrderInfo;
    }

}
