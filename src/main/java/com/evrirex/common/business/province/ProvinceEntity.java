package com.evrirex.common.business.province;

import java.io.Serializable;

/**
 * A province the user can pick; stored as JSON by XesProvinceUtils.
 */
public class ProvinceEntity implements Serializable {

    private String id;

    private String name;

    private String alias;

    /** The pinyin of the name, used to sort and index the list. */
    private String pronunciation;

    /** The first letter of the pinyin, shown as the index bar letter. */
    private String pronunciationFirst;

    /** The position of the province's letter in the index bar. */
    private int areaBarIndex;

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

    public String getAlias() {
        return alias;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getPronunciationFirst() {
        return pronunciationFirst;
    }

    public void setPronunciationFirst(String pronunciationFirst) {
        this.pronunciationFirst = pronunciationFirst;
    }

    public int getAreaBarIndex() {
        return areaBarIndex;
    }

    public void setAreaBarIndex(int areaBarIndex) {
        this.areaBarIndex = areaBarIndex;
    }
}
