/*
 * Base for the option area of the adjust filter panel: a FrameLayout whose subclasses take the
 * Card list, a background colour resource and a click listener, and report taps by position.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.Card;

import java.util.List;

/**
 * 调课筛选弹层里的选项区：显示给它的标签，并报告被点的位置。子类决定排布（网格或列表）。
 */
public abstract class BaseFilterView extends FrameLayout {

    public BaseFilterView(Context context) {
        super(context);
    }

    public BaseFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示这些选项
     */
    public abstract void setData(List<Card> tagListData);

    /**
     * 选项区的背景色（颜色资源id）
     */
    public abstract void setFilterBackground(int color);

    /**
     * The listener receives positions, so a caller maps them back to the Card list it passed to
     * setData.
     */
    public abstract void setFilterClickListener(OnItemClickListener itemClickListener);

    /**
     * 被点选项的位置
     */
    public interface OnItemClickListener {
        void onFilterClick(int position);
    }
}
