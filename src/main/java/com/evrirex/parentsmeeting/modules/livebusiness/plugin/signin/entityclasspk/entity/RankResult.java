/*
 * Holds a parsed PK ranking: the own and rival PK scores and the per-round items.
 * EntityClassPKHttpParser.parser fills all three, and the round list can hold null entries where
 * an item failed to parse.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

import java.util.ArrayList;

/**
 * 类功能描述：PK结果
 */
public class RankResult {
    private int pkScore;
    private int rivalPkScore;
    private ArrayList<RoundListItem> roundListEntities;

    public int getPkScore() {
        return pkScore;
    }

    public void setPkScore(int pkScore) {
        this.pkScore = pkScore;
    }

    public int getRivalPkScore() {
        return rivalPkScore;
    }

    public void setRivalPkScore(int rivalPkScore) {
        this.rivalPkScore = rivalPkScore;
    }

    public ArrayList<RoundListItem> getRoundListEntities() {
        return roundListEntities;
    }

    public void setRoundListEntities(ArrayList<RoundListItem> roundListEntities) {
        this.roundListEntities = roundListEntities;
    }
}
