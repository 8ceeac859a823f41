/*
 * RecyclerView that stores padding as usual but reports zero left and right padding through its
 * getters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HotWordRecyclerView extends RecyclerView {
    String TAG = "HotWordRecyclerView";

    public HotWordRecyclerView(Context context) {
        super(context);
    }

    public HotWordRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotWordRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left,top,right,bottom);

    }

    @Override
    public int getPaddingLeft() {
        // The super call's value is discarded and 0 is always returned, so code reading padding
        // through this getter sees none even after setPadding.
        super.getPaddingLeft();
        return 0;
    }

    @Override
    public int getPaddingRight() {
        // Same as the left side: the right padding stored by setPadding is never reported.
        super.getPaddingRight();
        return 0;
    }

}
