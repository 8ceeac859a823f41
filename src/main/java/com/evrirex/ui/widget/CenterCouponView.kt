/*
 * A FrameLayout that inflates layout_center_coupon into itself and shows the constructor's desc in
 * its tv_desc text view.
 */
package com.evrirex.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.evrirex.ui.component.R

class CenterCouponView(mContext: Context, desc:String) : FrameLayout(mContext) {
    private var mContext: Context? = null
    private var view: View? = null
    private var tv: TextView? = null
    /**
     * Only init writes desc to the view, so assigning it later leaves the shown text unchanged.
     */
    var desc:String = desc

    init {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_center_coupon, this, true)
        tv = view?.findViewById(R.id.tv_desc)
        tv?.text = desc
    }

}
