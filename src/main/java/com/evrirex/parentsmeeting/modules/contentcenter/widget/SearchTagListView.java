package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.ui.widget.tagview.TagListView;

/**
 * Tag list of a creator in search results; it takes its tags and tag clicks from TagListView.
 */
public class SearchTagListView extends TagListView {

    public SearchTagListView(Context context) {
        super(context);
    }

    public SearchTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
