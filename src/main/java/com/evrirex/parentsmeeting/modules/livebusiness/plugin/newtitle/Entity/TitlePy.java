/*
 * Pairs a title name with its pinyin and a drawable resource id. The two-argument constructor
 * leaves res at 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity;

public class TitlePy {
    public String title;
    public int res;
    public String pinyin;

    public TitlePy(String title, String pinyin) {
        this.title = title;
        this.pinyin = pinyin;
    }

    public TitlePy(String title, String pinyin, int res) {
        this.title = title;
        this.pinyin = pinyin;
        this.res = res;
    }
}
