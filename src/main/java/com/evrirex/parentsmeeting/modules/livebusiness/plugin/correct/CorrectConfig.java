package com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct;

/**
 * One rule of the "right in a row" streak: from how many right answers it applies, its text and
 * its icon.
 */
public class CorrectConfig {
    /**
     * How many right answers in a row the rule is for.
     */
    private int count;
    /**
     * Text shown for the streak.
     */
    private String title;
    private String iconName;
    /**
     * Address of the streak icon (base address plus icon name).
     */
    private String iconUrl;
    /**
     * MD5 of the icon, the name of its downloaded file.
     */
    private String md5;
    /**
     * False for a streak between two rules, which shows no text.
     */
    private boolean show;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "CorrectConfig{" + "count=" + count + ", title=" + title +
                ", iconName=" + iconName + ", iconUrl=" + iconUrl + ", md5=" + md5 +
                ", show=" + show + "}";
    }
}
