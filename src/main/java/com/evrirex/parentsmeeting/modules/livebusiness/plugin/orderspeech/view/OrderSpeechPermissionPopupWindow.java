/*
 * Permission popup that keeps the PermissionPopupWindow behaviour but builds its content from the
 * order-speech layout. initView fills the inherited view and hint fields and attaches the
 * inherited click listener to the hint text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;

public class OrderSpeechPermissionPopupWindow extends PermissionPopupWindow {

    public OrderSpeechPermissionPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        setContentView(initView());
        // Not focusable, so the popup does not take key focus; outside touches are still delivered
        // to it.
        setFocusable(false);
        setOutsideTouchable(true);
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.pop_order_speech_permission, null);
        tvPermissionHint = view.findViewById(R.id.tv_livebusiness_permission_hint);
        // Hooks up whatever mListener holds when initView runs.
        tvPermissionHint.setOnClickListener(mListener);
        return view;
    }
}
