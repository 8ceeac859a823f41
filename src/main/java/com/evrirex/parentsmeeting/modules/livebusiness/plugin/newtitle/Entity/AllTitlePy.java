/*
 * Holds a fixed table of six titles, each with its Chinese name, pinyin and head icon, filled once
 * when the class loads. getTitlePy scans it in order and returns the entry whose title equals the
 * given name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.ArrayList;

/**
 * 称号汉字与拼音、图标的对应表
 */
public class AllTitlePy {
    public static ArrayList<TitlePy> titles = new ArrayList<>();

    static {
        titles.add(new TitlePy("学萌", "xuemeng", R.drawable.icon_live_business_new_title_head_xuemeng));
        titles.add(new TitlePy("学徒", "xuetu", R.drawable.icon_live_business_new_title_head_xuetu));
        titles.add(new TitlePy("学者", "xuezhe", R.drawable.icon_live_business_new_title_head_xuezhe));
        titles.add(new TitlePy("荣耀", "rongyao", R.drawable.icon_live_business_new_title_head_rongyao));
        titles.add(new TitlePy("大师", "dashi", R.drawable.icon_live_business_new_title_head_dashi));
        titles.add(new TitlePy("未来星", "weilaixing", R.drawable.icon_live_business_new_title_head_weilaixing));
    }

    /**
     * The match must be exact. A null or unknown name returns null, because every stored title is
     * non-null.
     */
    public static TitlePy getTitlePy(String name) {
        for (int i = 0; i < titles.size(); i++) {
            TitlePy titlePy = titles.get(i);
            if (TextUtils.equals(name, titlePy.title)) {
                return titlePy;
            }
        }
        return null;
    }
}
