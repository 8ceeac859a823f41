/*
 * Keeps all of OrderSpeech1v6View's behaviour and supplies only a different layout resource. The
 * parent's initViews still looks up the same view ids in whatever layout is returned here, so that
 * layout must provide every one of them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class OrderSpeech1v6PadView extends OrderSpeech1v6View {

    public OrderSpeech1v6PadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSpeech1v6PadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderSpeech1v6PadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_3v3_three_rtc_student_new;
    }

}
