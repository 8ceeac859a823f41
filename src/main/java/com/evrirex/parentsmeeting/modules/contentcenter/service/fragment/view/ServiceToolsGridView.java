/*
 * A GridView subclass whose constructors and onMeasure pass straight to GridView, so it lays out
 * and measures exactly like a plain GridView.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ServiceToolsGridView extends GridView {
    public ServiceToolsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceToolsGridView(Context context) {
        super(context);
    }

    public ServiceToolsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
