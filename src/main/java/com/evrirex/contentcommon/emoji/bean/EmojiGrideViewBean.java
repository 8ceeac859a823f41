/*
 * Immutable holder for one page of the emoji panel. It pairs that page's grid view with the index
 * of its emoji package and the page's index within that package. All three are set in the
 * constructor and only read back.
 */
package com.evrirex.contentcommon.emoji.bean;

import android.view.View;

/**
 * 表情面板的一页：这一页的格子视图，以及它属于第几个表情包、是其中的第几页。
 */
public class EmojiGrideViewBean {

    private final View view;
    private final int packageIndex;
    private final int pageIndex;

    public EmojiGrideViewBean(View view, int packageIndex, int pageIndex) {
        this.view = view;
        this.packageIndex = packageIndex;
        this.pageIndex = pageIndex;
    }

    public View getView() {
        return view;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
