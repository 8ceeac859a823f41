/*
 * An overlay view that inflates a refund-failed layout into itself and shows the title and content
 * text given to its constructor. It reports a confirm tap through ClickBack. The init block must
 * run initView before initEvent and initData, since both use the views found there.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.parentsmeeting.modules.xesmall.R

class RefundFailedTips(var mContext: Context, var str: String, var tip: String, private val guideClick: ClickBack) : FrameLayout(mContext) {

    private var mRootView: View? = null
    private var btn: TextView? = null
    private var title: TextView? = null
    private var tipTv: TextView? = null

    init {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        // With attachToRoot true the call returns this FrameLayout itself, so the lookups search
        // the newly inflated children.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_refund_failed_dialog, this, true)
        btn = mRootView?.findViewById(R.id.tv_refund_failed_confirm)
        title = mRootView?.findViewById(R.id.tv_refund_failed_title)
        tipTv = mRootView?.findViewById(R.id.tv_refund_failed_content)

    }

    private fun initEvent() {
        btn?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                guideClick.click()
                // Hides the overlay only after the caller has been notified through ClickBack.
                visibility = View.GONE
            }
        })

        // 拦截点击，避免穿透到下层
        setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
            }
        })
    }

    private fun initData() {
        title?.text = str
        tipTv?.text = tip
    }

    /**
     * Callback the owner supplies to react to the confirm tap.
     */
    interface ClickBack {
        fun click()
    }

}
