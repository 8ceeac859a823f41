/*
 * Holds paging values (minimum, maximum and total page, plus a position) as strings with bare
 * getters and setters and no validation. Callers must parse them for numeric use, and any field
 * left unset is null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

public class PageInfo {

    private String minPage;
    private String maxPage;
    private String totalPage;
    private String position;

    public String getMinPage() {
        return minPage;
    }

    public void setMinPage(String minPage) {
        this.minPage = minPage;
    }

    public String getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(String maxPage) {
        this.maxPage = maxPage;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
