/*
 * Carries one hot-suggestion payload for search: a list of prefix words, a list of
 * SearchThroughEntity items and an experiment tag string, each held as given through plain getters
 * and setters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

import com.evrirex.parentsmeeting.modules.contentcenter.search.model.SearchThroughEntity;

import java.util.List;

public class HotSugEntity {
    private List<String> prefixesWord;
    private List<SearchThroughEntity> throughEntities;
    private String ExpTag;

    /**
     * Returns the stored list itself, so changes made by the caller show up here, and it is null
     * until set.
     */
    public List<String> getPrefixesWord() {
        return prefixesWord;
    }

    public void setPrefixesWord(List<String> prefixesWord) {
        this.prefixesWord = prefixesWord;
    }

    public List<SearchThroughEntity> getThroughEntities() {
        return throughEntities;
    }

    public void setThroughEntities(List<SearchThroughEntity> throughEntities) {
        this.throughEntities = throughEntities;
    }

    public String getExpTag() {
        return ExpTag;
    }

    public void setExpTag(String expTag) {
        ExpTag = expTag;
    }
}
