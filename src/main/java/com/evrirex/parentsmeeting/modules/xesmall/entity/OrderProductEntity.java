/*
 * Describes one product line of an order: its ids, names, prices kept as strings, teachers, gifts,
 * coupon and the links and flags that decide what the user may do with it. Return eligibility
 * comes from the single returnStatus code, which enableReturnRefund, enableReturnCancel and
 * isCanReturn all compare against the class constants. refundProductType separately tells a single
 * refund from a combined one. A product can also carry a nested list of further OrderProductEntity
 * objects alongside an isList value, and an entityList of OrderKindsEntity that starts empty
 * rather than null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.base.BaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.entity.ActionEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderProductEntity extends BaseEntity {

    /**
     * Values for returnStatus: 1 allows a refund, 2 allows a cancel, and any other value allows
     * neither.
     */
    public static final int RETURN_STATUS_REFUND_ENABLE = 1;
    public static final int RETURN_STATUS_CANCEL_ENABLE = 2;
    /**
     * Values for refundProductType, tested by isRefundProductTypeSingle and
     * isRefundProductTypeCompose.
     */
    public static final int RETURN_PRODUCT_TYPE_SINGLE = 1;
    public static final int RETURN_PRODUCT_TYPE_COMPOSE = 2;

    /**
     * Child products of the same type, so one entry can hold a sublist of lines; nothing in this
     * class ties this list to isList, so callers set both.
     */
    private List<OrderProductEntity> list;

    private boolean canStudyCenter;
    private int isList;

    private String promPrice;

    /*
     * 课程ID
     */
    private int stuProductId;
    private int productId;
    private String productTag;
    private String productName;
    private String productImg;
    private int productStatus;
    /**
     * Prices stay the strings as received and are never parsed or compared here, so formatting and
     * arithmetic belong to callers.
     */
    private String origPrice;
    private String discPrice;
    private String currPrice;
    private String welfareDesc;
    private int reSub;
    private String productHref;
    /**
     * Gift lines for this product; the fuller buy-gift breakdown is held separately in
     * buyGiftDetail.
     */
    private List<OrderProductGiveawayEntity.GiveAwayInfoEntity> giveAwayInfos;
    /**
     * 进入学习中心的显示名称
     */
    private String showName;
    /**
     * 课程总课次
     */
    private String totalSections;
    private List<CourseMallTeacherEntity> teacherInfos;

    private boolean canReturn;
    private boolean canChange;

    /**
     * A plain int count, unlike the gift counts in OrderProductGiveawayEntity, which are strings.
     */
    private int productNum;

    private int productType;
    private OrderProductGiveawayEntity.BuyGiftDetailEntity buyGiftDetail;
    private ExpandCoupon expandCoupon;

    private String subjectName;
    private String termName;

    /*退款信息*/
    private int refundProductType;
    private String refundProductMsg;
    private String changeHref;
    private String studyCenterScheme;

    private List<CourseMallTeacherEntity> counselorTeacher;//顾问
    private List<CourseMallTeacherEntity> foreignTeacher;//外教

    private String productCardHref;

    private ActionEntity refundAction;

    private int returnStatus;

    private String orderProductId;

    /**
     * Starts as an empty list, so getEntityList returns non-null until setEntityList is given
     * null.
     */
    private ArrayList<OrderKindsEntity> entityList = new ArrayList<>();


    public List<OrderProductEntity> getList() {
        return list;
    }

    public void setList(List<OrderProductEntity> list) {
        this.list = list;
    }

    public int getIsList() {
        return isList;
    }

    public void setIsList(int isList) {
        this.isList = isList;
    }


    public String getStudyCenterScheme() {
        return studyCenterScheme;
    }

    /**
     * canStudyCenter and studyCenterScheme are independent fields; the class does not check that a
     * scheme is present when the flag is true.
     */
    public void setCanStudyCenter(boolean canStudyCenter) {
        this.canStudyCenter = canStudyCenter;
    }

    public boolean isCanStudyCenter() {
        return this.canStudyCenter;
    }

    public void setStudyCenterScheme(String studyCenterScheme) {
        this.studyCenterScheme = studyCenterScheme;
    }

    public String getChangeHref() {
        return changeHref;
    }

    public void setChangeHref(String changeHref) {
        this.changeHref = changeHref;
    }

    public String getRefundProductMsg() {
        return refundProductMsg;
    }

    public void setRefundProductMsg(String refundProductMsg) {
        this.refundProductMsg = refundProductMsg;
    }

    public int getRefundProductType() {
        return refundProductType;
    }

    public void setRefundProductType(int refundProductType) {
        this.refundProductType = refundProductType;
    }

    /**
     * Example: refundProductType 1 gives true here and false in isRefundProductTypeCompose, 2
     * gives the reverse, and 0 gives false in both.
     */
    public boolean isRefundProductTypeSingle() {

        return refundProductType == RETURN_PRODUCT_TYPE_SINGLE;
    }

    public boolean isRefundProductTypeCompose() {

        return refundProductType == RETURN_PRODUCT_TYPE_COMPOSE;
    }

    /**
     * returnStatus 1 gives true here and false in enableReturnCancel, 2 gives the reverse; both
     * test the same field against different constants, so they are never true together.
     */
    public boolean enableReturnRefund() {
        return RETURN_STATUS_REFUND_ENABLE == returnStatus;
    }

    public boolean enableReturnCancel() {
        return RETURN_STATUS_CANCEL_ENABLE == returnStatus;
    }

    public void setBuyGiftDetail(OrderProductGiveawayEntity.BuyGiftDetailEntity buyGiftDetail) {
        this.buyGiftDetail = buyGiftDetail;
    }

    public OrderProductGiveawayEntity.BuyGiftDetailEntity getBuyGiftDetail() {
        return buyGiftDetail;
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

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getStuProductId() {
        return stuProductId;
    }

    public void setStuProductId(int stuProductId) {
        this.stuProductId = stuProductId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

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

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getTotalSections() {
        return totalSections;
    }

    public void setTotalSections(String totalSections) {
        this.totalSections = totalSections;
    }

    public List<CourseMallTeacherEntity> getTeacherInfos() {
        return teacherInfos;
    }

    public void setTeacherInfos(List<CourseMallTeacherEntity> teacherInfos) {
        this.teacherInfos = teacherInfos;
    }

    public List<CourseMallTeacherEntity> getCounselorTeacher() {
        return counselorTeacher;
    }

    public void setCounselorTeacher(List<CourseMallTeacherEntity> counselorTeacher) {
        this.counselorTeacher = counselorTeacher;
    }

    public List<CourseMallTeacherEntity> getForeignTeacher() {
        return foreignTeacher;
    }

    public void setForeignTeacher(List<CourseMallTeacherEntity> foreignTeacher) {
        this.foreignTeacher = foreignTeacher;
    }

    public String getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(String origPrice) {
        this.origPrice = origPrice;
    }

    public String getDiscPrice() {
        return discPrice;
    }

    public void setDiscPrice(String discPrice) {
        this.discPrice = discPrice;
    }

    public String getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(String currPrice) {
        this.currPrice = currPrice;
    }

    public String getWelfareDesc() {
        return welfareDesc;
    }

    public void setWelfareDesc(String welfareDesc) {
        this.welfareDesc = welfareDesc;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    /**
     * The result comes from returnStatus, not from the canReturn field: true for 1 or 2, false for
     * 0 or 3, whatever setCanReturn last stored.
     */
    public boolean isCanReturn() {
        return RETURN_STATUS_CANCEL_ENABLE == returnStatus || RETURN_STATUS_REFUND_ENABLE == returnStatus;
    }

    /**
     * The value stored here does not change what isCanReturn returns.
     */
    public void setCanReturn(boolean canReturn) {
        this.canReturn = canReturn;
    }

    /**
     * Unlike isCanReturn, this returns the flag exactly as stored by setCanChange.
     */
    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public int getReSub() {
        return reSub;
    }

    public void setReSub(int reSub) {
        this.reSub = reSub;
    }

    public String getProductHref() {
        return productHref;
    }

    public void setProductHref(String productHref) {
        this.productHref = productHref;
    }

    public List<OrderProductGiveawayEntity.GiveAwayInfoEntity> getGiveAwayInfos() {
        return giveAwayInfos;
    }

    public void setGiveAwayInfos(List<OrderProductGiveawayEntity.GiveAwayInfoEntity> giveAwayInfos) {
        this.giveAwayInfos = giveAwayInfos;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public ExpandCoupon getExpandCoupon() {
        return expandCoupon;
    }

    public void setExpandCoupon(ExpandCoupon expandCoupon) {
        this.expandCoupon = expandCoupon;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public ActionEntity getRefundAction() {
        return refundAction;
    }

    public void setRefundAction(ActionEntity refundAction) {
        this.refundAction = refundAction;
    }

    public String getProductCardHref() {
        return productCardHref;
    }

    public void setProductCardHref(String productCardHref) {
        this.productCardHref = productCardHref;
    }

    public String getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public void setPromPrice(String promPrice) {
        this.promPrice = promPrice;
    }

    public String getPromPrice() {
        return promPrice;
    }

    /**
     * Returns the live list, so additions made by the caller change this entity.
     */
    public ArrayList<OrderKindsEntity> getEntityList() {
        return entityList;
    }

    /**
     * Replaces the list reference; passing null removes the empty default set by the field
     * initializer.
     */
    public void setEntityList(ArrayList<OrderKindsEntity> entityList) {
        this.entityList = entityList;
    }

}
