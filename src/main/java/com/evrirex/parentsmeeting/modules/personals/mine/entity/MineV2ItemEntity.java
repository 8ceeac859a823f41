/*
 * One Serializable section of the personal page, carrying several optional payloads side by side:
 * tool entries, service, invite, advert, tile cards, four CardEntity slots, a template id and a
 * key. MineToolsViewHolderV2 reads only entrance and hides the section when that list is null or
 * empty. All accessors pass fields through unchanged.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;
import java.util.List;

public class MineV2ItemEntity implements Serializable {
    //item 工具栏tool
    private List<MineToolEntity> entrance;
    /**
     * service has no label, unlike its neighbours, and like them it is null when not sent.
     */
    private MineServiceEntity service;

    // item 邀请奖励
    private InviteEntity invite;

    // 广告
    private MineAdvertEntity advert;

    //子tab数据
    private List<TileCardEntity> list;
    /**
     * A primitive int, so a missing value reads as 0 rather than null.
     */
    private int templateId;

    /**
     * Stored and returned as given, with no trimming or null defaulting.
     */
    private String key;
    //成长值
    private CardEntity growth;
    /**
     * task uses the same CardEntity type as growth, encourage and coin, so any of the four slots
     * can hold the same kind of object.
     */
    private CardEntity task;
    //激励
    private CardEntity encourage;
    //学币任务
    private CardEntity coin;

    public List<TileCardEntity> getList() {
        return list;
    }

    public void setList(List<TileCardEntity> list) {
        this.list = list;
    }

    public MineServiceEntity getService() {
        return service;
    }

    public void setService(MineServiceEntity service) {
        this.service = service;
    }

    public InviteEntity getInvite() {
        return invite;
    }

    public void setInvite(InviteEntity invite) {
        this.invite = invite;
    }

    /**
     * Returns the stored list itself; MineToolsViewHolderV2 hands that same list to its adapter
     * and uses its size to compute how far the row can scroll.
     */
    public List<MineToolEntity> getEntrance() {
        return entrance;
    }

    public void setEntrance(List<MineToolEntity> entrance) {
        this.entrance = entrance;
    }

    public MineAdvertEntity getAdvert() {
        return advert;
    }

    public void setAdvert(MineAdvertEntity advert) {
        this.advert = advert;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public CardEntity getEncourage() {
        return encourage;
    }

    public void setEncourage(CardEntity encourage) {
        this.encourage = encourage;
    }

    public CardEntity getCoin() {
        return coin;
    }

    public void setCoin(CardEntity coin) {
        this.coin = coin;
    }

    public CardEntity getGrowth() {
        return growth;
    }

    public void setGrowth(CardEntity growth) {
        this.growth = growth;
    }

    public CardEntity getTask() {
        return task;
    }

    public void setTask(CardEntity task) {
        this.task = task;
    }

}
