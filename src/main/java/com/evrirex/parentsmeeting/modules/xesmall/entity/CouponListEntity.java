/*
 * Describes one claimable coupon as ready-made text: title, content, money icon, face value and
 * reduction texts, name, valid date, button text and the text for a coupon already claimed, plus a
 * numeric id and status. It is Serializable because CouponModuleEntity holds a list of these and
 * CourseDetailEntity writes that module with writeSerializable. Any field added here must
 * therefore be serializable too, or writing that parcel fails.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 可领优惠券
 *
 * status 2 means the coupon was received already (getedText shows instead of the button).
 */
public class CouponListEntity implements Serializable {

    private int id;
    private String title;
    private String content;
    private String moneyIcon;
    private String faceText;
    private String reduceText;
    private String name;
    private String validDate;
    private String buttonText;
    private String getedText;
    /**
     * Stored as given; no check or mapping of its value happens in this class.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoneyIcon() {
        return moneyIcon;
    }

    public void setMoneyIcon(String moneyIcon) {
        this.moneyIcon = moneyIcon;
    }

    public String getFaceText() {
        return faceText;
    }

    public void setFaceText(String faceText) {
        this.faceText = faceText;
    }

    public String getReduceText() {
        return reduceText;
    }

    public void setReduceText(String reduceText) {
        this.reduceText = reduceText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getGetedText() {
        return getedText;
    }

    public void setGetedText(String getedText) {
        this.getedText = getedText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
