package com.evrirex.parentsmeeting.modules.contentcenter.speech.entity;

import java.util.List;

/**
 * Words offered when search opens: the default word, hot and recommended words, and the history.
 */
public class SearchKeyWordEntity {
    private String defaultWord;
    private List<HotWordEntity> lstHotWord;
    private List<HotWordEntity> lstHistoryWord;

    public void setDefaultWord(String defaultWord) {
        this.defaultWord = defaultWord;
    }

    public List<HotWordEntity> getLstHotWord() {
        return lstHotWord;
    }

    public void setLstHotWord(List<HotWordEntity> lstHotWord) {
        this.lstHotWord = lstHotWord;
    }

    public void setLstHistoryWord(List<HotWordEntity> lstHistoryWord) {
        this.lstHistoryWord = lstHistoryWord;
    }
}
