/*
 * Holder for a "see more" entry of an operation block: its label, the link it points to and an int
 * type that defaults to 0 when absent.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.newhome;

/**
 * 运营位“查看更多”：文字、跳转地址与类型
 */
public class ExploreEntity {

    private String txt;
    private String href;
    private int type;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
