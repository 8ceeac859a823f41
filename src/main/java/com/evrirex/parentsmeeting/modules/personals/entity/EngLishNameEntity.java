package com.evrirex.parentsmeeting.modules.personals.entity;

import java.util.List;

/**
 * An English name of the name picker, a letter of its index bar, or the recommendation header.
 * <p>
 * For a name: name, audioPath (pronunciation, may be empty), wordIndex (its initial, set only on
 * the first name of a letter) and indexPostion (the position of its letter in the index bar,
 * 1 = A). For an index letter: wordIndex, select and indexPostion (the row of the name list where
 * the letter starts). The header (viewType 1) holds the recommended names. spanNum is the grid
 * span of a row.
 */
public class EngLishNameEntity {
    private String name;
    private String audioPath;
    private String wordIndex;
    private int indexPostion;
    private int spanNum = 1;
    private boolean index;
    private boolean select;
    private String searchText;
    private int viewType;
    private List<EngLishNameEntity> listRecommendName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getWordIndex() {
        return wordIndex;
    }

    public void setWordIndex(String wordIndex) {
        this.wordIndex = wordIndex;
    }

    public int getIndexPostion() {
        return indexPostion;
    }

    public void setIndexPostion(int indexPostion) {
        this.indexPostion = indexPostion;
    }

    public int getSpanNum() {
        return spanNum;
    }

    public boolean isIndex() {
        return index;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<EngLishNameEntity> getListRecommendName() {
        return listRecommendName;
    }

    public void setListRecommendName(List<EngLishNameEntity> listRecommendName) {
        this.listRecommendName = listRecommendName;
    }
}
