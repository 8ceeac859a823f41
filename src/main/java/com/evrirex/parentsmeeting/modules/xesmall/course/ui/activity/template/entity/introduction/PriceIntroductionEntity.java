/*
 * Carries the price row of the introduction list: original, resale and group prices as ints, plus
 * sold-out, sales-count, reminder and resale texts and a group flag. It only stores and returns
 * the values callers set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

public class PriceIntroductionEntity extends IntroductionItemBaseEntity {

    /**
     * Prices are plain ints with no unit conversion or range check here, and each reads 0 until
     * set.
     */
    private int originPrice; //原价
    private int resale;//转卖
    private int groupPrice;//拼团
    private String originalText;//售罄文案
    private String numDesc; //销售描述 已购数量
    private String reminderTime; //提醒时间
    private String resaleText; //提醒售卖文本
    /**
     * As in CourseDescriptionEntity, isGroup() and setGroup() expose a bean property named group
     * for the isGroup field.
     */
    private boolean isGroup; //提醒班级表示

    public String getNumDesc() {
        return numDesc;
    }

    public void setNumDesc(String numDesc) {
        this.numDesc = numDesc;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getResale() {
        return resale;
    }

    public void setResale(int resale) {
        this.resale = resale;
    }

    public int getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(int groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getResaleText() {
        return resaleText;
    }

    public void setResaleText(String resaleText) {
        this.resaleText = resaleText;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }
}
