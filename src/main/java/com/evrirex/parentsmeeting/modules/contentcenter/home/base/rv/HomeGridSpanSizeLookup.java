package com.evrirex.parentsmeeting.modules.contentcenter.home.base.rv;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * Gives each position its entity's span size, treating 0 as a full row.
 */
public class HomeGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private List<TemplateEntity> mDataList;
    private int mColumnCount;

    public HomeGridSpanSizeLookup(List<TemplateEntity> dataList, int columnCount) {
        mDataList = dataList;
        mColumnCount = columnCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (mDataList.get(position).getSpanSize() == 0) {
            // Span size 0 means full width: with 2 columns it returns 2, while an entity with span
            // 1 fills one column.
            return mColumnCount;
        }
        return mDataList.get(position).getSpanSize();
    }
}
