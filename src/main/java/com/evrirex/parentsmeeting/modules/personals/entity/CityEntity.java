package com.evrirex.parentsmeeting.modules.personals.entity;

import java.util.List;

/**
 * A province or a city of the area picker: id, name, area code and, for a province, its cities.
 */
public class CityEntity {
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
