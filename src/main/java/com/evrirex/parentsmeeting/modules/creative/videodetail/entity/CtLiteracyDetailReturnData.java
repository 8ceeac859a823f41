package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

import java.util.List;

/**
 * Paging and result checks shared by the video detail head and its comment pages. createTime
 * numbers the loads of the page (the first success of each new load gets the next number).
 */
public abstract class CtLiteracyDetailReturnData implements CtLoadReturnData<CommentInfo> {

    protected int curPage;
    protected int pageCount;
    protected int createTime;

    @Override
    public int getDataPage() {
        return curPage;
    }

    @Override
    public void setDataPage(int page) {
        curPage = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    /** More comments follow when this page is full. */
    @Override
    public boolean hasMore() {
        return null != getDataList() && getDataList().size() >= pageCount;
    }

    @Override
    public CtPageError checkResultError() {
        return null;
    }

    @Override
    public boolean checkResultSuccess() {
        return true;
    }

    @Override
    public List<CommentInfo> getDataList() {
        return null;
    }
}
