package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * An entry of the help center (a common question or an entrance): id, name, icon, key
 * ("resetPassword" opens the password reset) and the page it opens.
 */
public class HelpCenterItemEntity {
    private String id;
    private String name;
    private String img;
    private String key;
    private String link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }
}
