package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One service card: its title and adverts. Type 2 shows the first two adverts as two small cards,
 * any other type shows the first advert as one picture.
 */
public class MineServiceCardEntity implements Serializable {
    private int type;
    private String title;
    private List<MineAdvertEntity> adverts;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<MineAdvertEntity> getAdverts() {
        return adverts;
    }
}
