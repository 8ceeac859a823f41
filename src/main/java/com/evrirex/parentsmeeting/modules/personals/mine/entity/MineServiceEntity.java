package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务区 of the personal page: a titled grid of service cards.
 */
public class MineServiceEntity implements Serializable {
    private String title;
    private List<MineServiceCardEntity> cards;

    public String getTitle() {
        return title;
    }

    public List<MineServiceCardEntity> getCards() {
        return cards;
    }
}
