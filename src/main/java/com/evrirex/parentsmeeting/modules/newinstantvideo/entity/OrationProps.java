/*
 * Gson-bound holder for face props from prop_list and theme backgrounds from background_list. Gson
 * leaves a list null rather than empty when its key is missing, so callers must check for null.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrationProps {

    @SerializedName("prop_list")
    private List<OrationFaceProp> propList;
    @SerializedName("background_list")
    private List<OrationThemeProp> bgList;

    public List<OrationFaceProp> getPropList() {
        return propList;
    }

    public void setPropList(List<OrationFaceProp> propList) {
        this.propList = propList;
    }

    public List<OrationThemeProp> getBgList() {
        return bgList;
    }

    public void setBgList(List<OrationThemeProp> bgList) {
        this.bgList = bgList;
    }
}
