/*
 * Holds one channel card in search results as public mutable fields on top of SearchCardEntity,
 * with no logic of its own.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.ui.entity.SearchCardEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultChannelEntity extends SearchCardEntity {
    public String creatorId;

    public String id;
    public String name;
    public String description;
    public String img;
    public String backgroundImg;
    public List<String> labels;
    public List<TemplateEntity> templateEntities;
    public String jumpUrl;
    /**
     * Nested channels of this same type, so one channel card can carry child channel cards.
     */
    public ArrayList<SearchResultChannelEntity> list;
    public String tip;
    public int type;

}
