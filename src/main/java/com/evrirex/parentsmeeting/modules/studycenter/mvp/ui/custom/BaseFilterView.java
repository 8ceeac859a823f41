package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;

import java.util.List;

/**
 * The option list inside a filter pop-up: it shows the cards it is given and reports the
 * position of the one tapped. Subclasses choose the arrangement (grid or list).
 */
public abstract class BaseFilterView extends FrameLayout {

    public BaseFilterView(Context context) {
        super(context);
    }

    public BaseFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these options.
     */
    public abstract void setData(List<Card> data);

    /**
     * Colour resource behind the options.
     */
    public abstract void setFilterBackground(int background);

    public abstract void setFilterClickListener(OnItemClickListener listener);

    /**
     * Told the position of the option tapped.
     */
    public interface OnItemClickListener {
        void onFilterClick(int position);
    }
}
