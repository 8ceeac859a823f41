/*
 * Holds one page of answer results: a total, a page number and a list of AnswerStudentEntity
 * items.
 */
package com.evrirex.contentcommon.entity;

import java.util.List;

public class AnswerResultEntity {

    private int total;
    private int page;
    private List<AnswerStudentEntity> list;

    public int getTotal() {
        return total;
    }

    /**
     * Takes a boxed Integer, so passing null throws NullPointerException when it is unboxed into
     * the int field.
     */
    public void setTotal(Integer total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<AnswerStudentEntity> getList() {
        return list;
    }

    public void setList(List<AnswerStudentEntity> list) {
        this.list = list;
    }
}
