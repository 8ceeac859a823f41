package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A card of the encouragement area (growth, task, encouragement, coins): title, subtitle, icon,
 * the page it opens, its tracking ids, the idol picture and line of the task card, and the class
 * PK entries of the energy card.
 */
public class CardEntity implements Serializable {
    private String title;
    private String subTitle;
    private String icon;
    private String jumpUrl;
    private String showBury;
    private String clickBury;
    private String idolImg;
    private String idolText;
    private List<EncourageEntity.ClassPk> classPKList;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getShowBury() {
        return showBury;
    }

    public String getClickBury() {
        return clickBury;
    }

    public String getIdolImg() {
        return idolImg;
    }

    public String getIdolText() {
        return idolText;
    }

    public List<EncourageEntity.ClassPk> getClassPKList() {
        return classPKList;
    }
}
