/*
 * Holds one tab of an order list: a display name fixed at construction, a type code, a total, two
 * header strings, the next page number to request, the orders loaded so far and a list of year
 * filters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeEntity {

    private String name;
    private int type;

    private int total;
    private String header3X;
    private String headerX3X;
    /**
     * Starts at 1, so a fresh tab asks for page 1; nothing here advances it, and setNextPage is
     * the only way to change it.
     */
    private int nextPage = 1;

    /**
     * There is no setter, so callers append to or clear the list from getOrderEntitys, which stays
     * the same instance for the life of the object.
     */
    private ArrayList<OrderEntity> orderEntitys = new ArrayList<>();
    private List<SwitchYearEntity> orderListFilter = new ArrayList<>();

    public List<SwitchYearEntity> getOrderListFilter() {
        return orderListFilter;
    }

    public void setOrderListFilter(List<SwitchYearEntity> orderListFilter) {
        this.orderListFilter = orderListFilter;
    }

    /**
     * name has no setter, so the value given here is kept for good.
     */
    public OrderTypeEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<OrderEntity> getOrderEntitys() {
        return orderEntitys;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getHeader3X() {
        return header3X;
    }

    public void setHeader3X(String header3X) {
        this.header3X = header3X;
    }

    public String getHeaderX3X() {
        return headerX3X;
    }

    public void setHeaderX3X(String headerX3X) {
        this.headerX3X = headerX3X;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
