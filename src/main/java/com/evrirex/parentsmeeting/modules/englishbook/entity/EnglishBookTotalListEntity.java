package com.evrirex.parentsmeeting.modules.englishbook.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the book list: paging numbers and the books grouped three per shelf row.
 */
public class EnglishBookTotalListEntity extends BaseEntity {
    private int totalNum;
    private int perPage;
    private int currentPage;
    private int lastPage;
    private final List<EnglishBookAdapterEntity> englishBookAdapterList = new ArrayList<>();

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * The live list of shelf rows; the parser adds to it.
     */
    public List<EnglishBookAdapterEntity> getEnglishBookAdapterList() {
        return englishBookAdapterList;
    }
}
