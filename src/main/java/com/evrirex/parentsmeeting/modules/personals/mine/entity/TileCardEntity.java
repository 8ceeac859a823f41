package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tile of the tile area: title, icon (a picture when iconMode is 0, a Lottie animation url
 * otherwise), the idol picture of the big tile, tracking ids and the sub-cards it pages through.
 */
public class TileCardEntity implements Serializable {
    private String title;
    private String icon;
    private int iconMode;
    private String idolImg;
    private String showBury;
    private String clickBury;
    private ArrayList<SonPageCardEntity> list;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconMode() {
        return iconMode;
    }

    public String getIdolImg() {
        return idolImg;
    }

    public String getShowBury() {
        return showBury;
    }

    public String getClickBury() {
        return clickBury;
    }

    public ArrayList<SonPageCardEntity> getList() {
        return list;
    }
}
