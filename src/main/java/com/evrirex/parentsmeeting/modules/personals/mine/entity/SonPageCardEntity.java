package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;

/**
 * A sub-card of a tile: its line, the word of it to highlight and the page it opens.
 */
public class SonPageCardEntity implements Serializable {
    private String subTitle;
    private String hightLightWord;
    private String jumpUrl;

    public String getSubTitle() {
        return subTitle;
    }

    public String getHightLightWord() {
        return hightLightWord;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
