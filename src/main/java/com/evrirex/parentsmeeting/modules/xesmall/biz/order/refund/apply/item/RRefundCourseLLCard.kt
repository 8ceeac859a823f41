/*
 * Inflates the product list layout into this frame and keeps references to its header text and its
 * LinearLayout container.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.evrirex.parentsmeeting.modules.xesmall.R

class RRefundCourseLLCard(var mContext: Context) : FrameLayout(mContext) {
    private var view: View? = null
    private var tvHeader: TextView? = null
    private var llView: LinearLayout? = null
    init {
        initView()
    }

    private fun initView() {
        // Because attachToRoot is true, view is this frame, and the header and list lookups search
        // its inflated children.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_product_mute, this, true)
        llView = view?.findViewById(R.id.ll_item_order_list_product_mute_list)
        tvHeader = view?.findViewById(R.id.tv_item_order_list_product_mute_name)
    }

    private fun bindData() {

    }

}
