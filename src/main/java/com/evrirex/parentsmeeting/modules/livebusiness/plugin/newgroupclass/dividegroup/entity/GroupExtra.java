/*
 * Mutable holder for how a student is shown in a group; setters keep the values as given, and
 * nothing here chooses between the two names, which readers such as the 3v3 ceremony do
 * themselves.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

/**
 * How a student shows in the group: English and Chinese names and the avatar.
 */
public class GroupExtra {
    private String englishName;
    private String chineseName;
    private String iconUrl;

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
