/*
 * Immutable holder of three tracking values set once in the constructor. There are no setters, so
 * different values need a new instance.
 */
package com.evrirex.contentcommon.view.knowledgenebula.bean;

/**
 * 知识星云卡片埋点的公共参数
 */
public class KnowledgeNebulaBuryBean {

    private String item_id;
    private String con_type;
    private String creator_id;

    public KnowledgeNebulaBuryBean(String item_id, String con_type, String creator_id) {
        this.item_id = item_id;
        this.con_type = con_type;
        this.creator_id = creator_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getCon_type() {
        return con_type;
    }

    public String getCreator_id() {
        return creator_id;
    }
}
