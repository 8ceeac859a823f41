package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

/**
 * One page request of the course search: keyword, category type (0 all, 1001 recorded, 1005 live),
 * page size and page number. first marks the first page, which shows the full-page loading view.
 */
public class CourseSearchPageEntity {
    private String keyword;
    private int type;
    private int perpage;
    private int curpage;
    private boolean first;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
