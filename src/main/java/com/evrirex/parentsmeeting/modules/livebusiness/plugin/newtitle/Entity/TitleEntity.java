package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity;

/**
 * One title of the streak titles configured for a class: the streak it is earned at, its name and
 * its icon.
 */
public class TitleEntity {
    /**
     * How many right answers in a row earn the title.
     */
    private int count;
    /**
     * Name of the title.
     */
    private String name;
    /**
     * File name of the title icon, added to the configured base address.
     */
    private String iconName;
    /**
     * MD5 of the icon, the name of its downloaded file.
     */
    private String md5;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
