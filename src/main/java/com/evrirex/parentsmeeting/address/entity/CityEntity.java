package com.evrirex.parentsmeeting.address.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province, city or town of the area list, with the areas below it.
 */
public class CityEntity implements Serializable {

    private String id;
    private String name;
    private String areacode;
    private List<CityEntity> childLst;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public List<CityEntity> getChildLst() {
        return childLst;
    }

    public void setChildLst(List<CityEntity> childLst) {
        this.childLst = childLst;
    }
}
