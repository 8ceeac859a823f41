package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

/**
 * A recommended word shown as a coloured tag (no-result words and "searchRec" words). color is
 * a "#RRGGBB" background; jumpUrl, when set, opens a page instead of searching word. Words from
 * "searchRec" only carry name, which the parser copies into word.
 */
public class SearchBlackTag {
    private String name;
    private String word;
    private String color;
    private String jumpUrl;

    public String getName() {
        return name;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getColor() {
        return color;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
