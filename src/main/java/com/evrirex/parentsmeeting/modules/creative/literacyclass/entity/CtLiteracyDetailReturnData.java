/*
 * Base class for the literacy detail responses. It keeps the paging state (current page, page
 * count, first-load flag) and supplies default CtLoadReturnData answers: success is always true,
 * the error is always null and the data list is null. Subclasses replace getDataList and
 * checkResultEmpty.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

import java.util.List;

public abstract class CtLiteracyDetailReturnData implements CtLoadReturnData<CommentInfo> {
    protected int curPage;
    /**
     * hasMore compares this value with the returned list size.
     */
    protected int pageCount;
    protected boolean isCreateLoad;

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

    public boolean isCreateLoad() {
        return isCreateLoad;
    }

    public void setCreateLoad(boolean createLoad) {
        isCreateLoad = createLoad;
    }

    @Override
    public boolean hasMore() {
        // Example: with pageCount 10, a list of 10 items gives true and a list of 7 gives false.
        // With pageCount 0, any non-null list gives true, even an empty one.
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
