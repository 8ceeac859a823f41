/*
 * Pairs a name with a list of BaulkNodeBean entries from BaulkBeanList.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程切换栏中的 list 的构建 bean
 */
public class BaulkBeanListItem{


    /**
     * list
     * [{"name":"必修","public":{"showId":"001_002","clickId":"001_002"}}
     */

    private String name;
    private List<BaulkBeanList.BaulkGroupBean.BaulkNodeBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BaulkBeanList.BaulkGroupBean.BaulkNodeBean> getList() {
        return list;
    }

    public void setList(List<BaulkBeanList.BaulkGroupBean.BaulkNodeBean> list) {
        this.list = list;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list are visible here
     * too; a null list is kept as null.
     */
    public BaulkBeanListItem( String name, List<BaulkBeanList.BaulkGroupBean.BaulkNodeBean> list) {
        this.name= name;
        this.list = list;
    }

    /**
     * Starts with an empty ArrayList, so getList returns a non-null list until setList replaces
     * it.
     */
    public BaulkBeanListItem() {
        list = new ArrayList<>();
    }
}
