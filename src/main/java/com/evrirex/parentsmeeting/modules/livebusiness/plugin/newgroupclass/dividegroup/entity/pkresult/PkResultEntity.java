/*
 * Result of one contest as seen by one student: own and opposing group results, the outcome code,
 * the gold change, the result list of all groups and a card's URL, name and level. Fields are only
 * stored and returned; nothing here computes winStat or pkGold from the groups.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult;

import java.util.List;

public class PkResultEntity {
    private PkResultGroupInfo myGroup,opponentGroup;
    /**
     * Two fields share one declaration, and the trailing comment covers both: winStat is the
     * outcome code and pkGold is the gold amount that a win adds and a loss deducts.
     */
    private int  winStat,pkGold; //赢加金币，输扣金币，0：平局，1:赢，2：输
    private List<PkResultGroupInfo> groups;

    private String cardURL,cardName;
    private int cardLevel;

    public PkResultGroupInfo getMyGroup() {
        return myGroup;
    }

    public void setMyGroup(PkResultGroupInfo myGroup) {
        this.myGroup = myGroup;
    }

    public PkResultGroupInfo getOpponentGroup() {
        return opponentGroup;
    }

    public void setOpponentGroup(PkResultGroupInfo opponentGroup) {
        this.opponentGroup = opponentGroup;
    }

    public int getWinStat() {
        return winStat;
    }

    public void setWinStat(int winStat) {
        this.winStat = winStat;
    }

    public int getPkGold() {
        return pkGold;
    }

    public void setPkGold(int pkGold) {
        this.pkGold = pkGold;
    }

    public List<PkResultGroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<PkResultGroupInfo> groups) {
        this.groups = groups;
    }

    public String getCardURL() {
        return cardURL;
    }

    public void setCardURL(String cardURL) {
        this.cardURL = cardURL;
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
