/*
 * Holds the settings for the bottom button area of a course detail page as a Serializable bean:
 * button state, titles, colours, promotion, survey, tips, service entries and a shopping-cart
 * flag. Each section is a nested static class with its own getters and setters. The outer object
 * only holds references to these sections, so any section is null until it is set. Nested objects
 * and the service list are stored and returned by reference, so callers share them rather than
 * getting copies. PromotionInfo.isInPromotion works out promotion state from one text field
 * instead of reading a stored flag.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * description:底部按钮区域
 */
public class CourseDetailBottomMsg implements Serializable {
    /**
     * 右侧按钮是否可用
     */
    private boolean rightBtnEnable;
    /**
     * 底部按钮文本
     */
    private BtnTitleInfo btnTitleInfo;
    /**
     * 底部按钮颜色
     */
    private BtnColorInfo btnColorInfo;
    /**
     * 满意度调查
     */
    private SurveyInfo surveyInfo;
    /**
     * 活动信息
     */
    private PromotionInfo promotionInfo;
    /**
     * 是否显示加入购物车
     */
    private boolean isShowShoppingCart;
    /**
     * 底部tip
     */
    private BottomTipInfo bottomTipInfo;
    /**
     * 服务咨询
     */
    private ServiceTipInfo serviceTipInfo;
    /**
     * 服务列表
     */
    private List<ServiceInfo> serviceInfoList;

    private PopConfigBean popupConfig;

    public void setPopupConfig(PopConfigBean popupConfig) {
        this.popupConfig = popupConfig;
    }

    public PopConfigBean getPopupConfig() {
        return null;
    }

    public BottomTipInfo getBottomTipInfo() {
        return bottomTipInfo;
    }

    public void setBottomTipInfo(BottomTipInfo bottomTipInfo) {
        this.bottomTipInfo = bottomTipInfo;
    }

    public ServiceTipInfo getServiceTipInfo() {
        return serviceTipInfo;
    }

    public void setServiceTipInfo(ServiceTipInfo serviceTipInfo) {
        this.serviceTipInfo = serviceTipInfo;
    }

    public BtnColorInfo getBtnColorInfo() {
        return btnColorInfo;
    }

    public void setBtnColorInfo(BtnColorInfo btnColorInfo) {
        this.btnColorInfo = btnColorInfo;
    }

    public BtnTitleInfo getBtnTitleInfo() {
        return btnTitleInfo;
    }

    public void setBtnTitleInfo(BtnTitleInfo btnTitleInfo) {
        this.btnTitleInfo = btnTitleInfo;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public SurveyInfo getSurveyInfo() {
        return surveyInfo;
    }

    public void setSurveyInfo(SurveyInfo surveyInfo) {
        this.surveyInfo = surveyInfo;
    }

    /**
     * The getter and setter work on the field isShowShoppingCart, which defaults to false, so the
     * cart option reads as hidden until setShowShoppingCart(true) is called.
     */
    public boolean isShowShoppingCart() {
        return isShowShoppingCart;
    }

    public void setShowShoppingCart(boolean showShoppingCart) {
        isShowShoppingCart = showShoppingCart;
    }

    /**
     * Defaults to false, so the right button reads as disabled until setRightBtnEnable(true) is
     * called.
     */
    public boolean isRightBtnEnable() {
        return rightBtnEnable;
    }

    public void setRightBtnEnable(boolean rightBtnEnable) {
        this.rightBtnEnable = rightBtnEnable;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until set, and edits made through the
     * returned reference change this object's state.
     */
    public List<ServiceInfo> getServiceInfoList() {
        return serviceInfoList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getServiceInfoList.
     */
    public void setServiceInfoList(List<ServiceInfo> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }


    /**
     * 按钮文本
     */
    public static class BtnTitleInfo implements Serializable{

        /**
         * 左侧文案
         */
        private String leftBtnTitle;
        /**
         * 左侧子文案
         */
        private String leftBtnSubTitle;
        /**
         * 右侧文案
         */
        private String rightBtnTitle;
        /**
         * 右侧子文案
         */
        private String rightBtnSubTitle;

        /**是否是拼团*/
        private boolean isGroup;

        public String getLeftBtnTitle() {
            return leftBtnTitle;
        }

        public void setLeftBtnTitle(String leftBtnTitle) {
            this.leftBtnTitle = leftBtnTitle;
        }

        public String getLeftBtnSubTitle() {
            return leftBtnSubTitle;
        }

        public void setLeftBtnSubTitle(String leftBtnSubTitle) {
            this.leftBtnSubTitle = leftBtnSubTitle;
        }

        public String getRightBtnTitle() {
            return rightBtnTitle;
        }

        public void setRightBtnTitle(String rightBtnTitle) {
            this.rightBtnTitle = rightBtnTitle;
        }

        public String getRightBtnSubTitle() {
            return rightBtnSubTitle;
        }

        public void setRightBtnSubTitle(String rightBtnSubTitle) {
            this.rightBtnSubTitle = rightBtnSubTitle;
        }

        /**
         * False unless setGroup(true) has been called. The setter drops the "is" prefix of the
         * field name.
         */
        public boolean isGroup() {
            return isGroup;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }
    }

    /**
     * 按钮颜色值
     */
    public static class BtnColorInfo implements Serializable{
        /**
         * 左侧 -- 加入购物车
         */
        private String cartColorLeft;
        /**
         * 右侧 -- 加入购物车
         */
        private String cartColorRight;
        /**
         * 左侧 -- 报名
         */
        private String signColorLeft;
        /**
         * 右侧 -- 报名
         */
        private String signColorRight;

        /**
         * Colour values are kept as raw strings and never parsed in this class, so no format check
         * happens here. Each one stays null until its setter runs.
         */
        public String getCartColorLeft() {
            return cartColorLeft;
        }

        public void setCartColorLeft(String cartColorLeft) {
            this.cartColorLeft = cartColorLeft;
        }

        public String getCartColorRight() {
            return cartColorRight;
        }

        public void setCartColorRight(String cartColorRight) {
            this.cartColorRight = cartColorRight;
        }

        public String getSignColorLeft() {
            return signColorLeft;
        }

        public void setSignColorLeft(String signColorLeft) {
            this.signColorLeft = signColorLeft;
        }

        public String getSignColorRight() {
            return signColorRight;
        }

        public void setSignColorRight(String signColorRight) {
            this.signColorRight = signColorRight;
        }
    }

    /**
     * 促销信息
     */
    public static class PromotionInfo implements Serializable{
        /**
         * 导航栏背景图
         */
        private String promotionNavBgImage;
        /**
         * 促销文本
         */
        private String buttonPromotionSubTitle;
        /**
         * 按钮显示当前价格
         */
        private boolean buttonPromotionWithPrice;
        /**
         * 如果按钮显示促销价格则有促销主文本
         */
        private String buttonPromotionTitle;
        /**
         * 促销价格
         */
        private String promotionSalePrice;

        /**
         * Defaults to false. This flag is separate from isInPromotion, which ignores it, so a
         * price display can be switched on without the promotion counting as active.
         */
        public boolean isButtonPromotionWithPrice() {
            return buttonPromotionWithPrice;
        }

        public void setButtonPromotionWithPrice(boolean buttonPromotionWithPrice) {
            this.buttonPromotionWithPrice = buttonPromotionWithPrice;
        }

        public String getPromotionSalePrice() {
            return promotionSalePrice;
        }

        public void setPromotionSalePrice(String promotionSalePrice) {
            this.promotionSalePrice = promotionSalePrice;
        }

        public String getButtonPromotionTitle() {
            return buttonPromotionTitle;
        }

        public void setButtonPromotionTitle(String buttonPromotionTitle) {
            this.buttonPromotionTitle = buttonPromotionTitle;
        }

        public String getButtonPromotionSubTitle() {
            return buttonPromotionSubTitle;
        }

        public void setButtonPromotionSubTitle(String buttonPromotionSubTitle) {
            this.buttonPromotionSubTitle = buttonPromotionSubTitle;
        }

        public String getPromotionNavBgImage() {
            return promotionNavBgImage;
        }

        public void setPromotionNavBgImage(String promotionNavBgImage) {
            this.promotionNavBgImage = promotionNavBgImage;
        }

        /**
         * A promotion counts as active exactly when buttonPromotionSubTitle is non-empty as
         * TextUtils.isEmpty judges it; null and "" both count as empty. No other field plays a
         * part. Example: subtitle "" with sale price "99" gives false, and subtitle "x" with no
         * sale price gives true.
         */
        public boolean isInPromotion(){
            return !TextUtils.isEmpty(buttonPromotionSubTitle);
        }
    }

    /**
     * 满意度调查
     */
    public static class SurveyInfo implements Serializable{
        /**
         * The survey fields are plain strings with no validation, and each is null until its
         * setter runs.
         */
        private String title;

        private String jumpUrl;

        private String imgUrl;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }


    /**
     * 底部tip
     */
    public static class BottomTipInfo implements Serializable{

        /**
         * The tip title, button title and jump link are stored separately, so nothing here ensures
         * that a button title comes with a link.
         */
        private String title;

        private String jumpBtnTitle;

        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJumpBtnTitle() {
            return jumpBtnTitle;
        }

        public void setJumpBtnTitle(String jumpBtnTitle) {
            this.jumpBtnTitle = jumpBtnTitle;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    /**
     * 客服tip
     */
    public static class ServiceTipInfo implements Serializable{

        /**
         * showNum and maxNum are plain ints that default to 0. This class does not compare them,
         * so showNum can be larger than maxNum.
         */
        private int showNum;

        private int maxNum;

        private String text;

        public int getShowNum() {
            return showNum;
        }

        public void setShowNum(int showNum) {
            this.showNum = showNum;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * One entry of serviceInfoList, holding display texts, a link and an int type that defaults to
     * 0 when unset. This class gives no meaning to the type values.
     */
    public static class ServiceInfo implements Serializable{

        private String title;

        private String subTitle;

        private String hotName;

        private String jumpUrl;

        private int type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getHotName() {
            return hotName;
        }

        public void setHotName(String hotName) {
            this.hotName = hotName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
