/*
 * A ScrollView that passes two things to one listener: the vertical offset after each scroll
 * change, and a motion type kept in scrollType. Touch moves set hand scrolling, lifting the finger
 * marks the end of a hand scroll, and wheel or rotary scroll events set automatic scrolling. The
 * listener hears the new type before the base class handles the event.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * 探索页面的ScrollView
 *
 */
class ExploreScrollView : ScrollView {
    /**
     * 被滑动的距离变化回调
     */
    private var onScrollListener: OnScrollListener? = null
    /**
     * Holds one of the companion constants once set, but starts at 0, which matches none of them,
     * until the first move, up or scroll event arrives.
     */
    var scrollType = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    interface OnScrollListener {
        fun onScroll(scrollY: Int)
        fun onMotionChange(motion: Int)
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener?) {
        this.onScrollListener = onScrollListener
    }

    companion object {
        //手动滑动
        @JvmField
        var SCROLL_BY_HANDLE = 1
        //自动滚动或者fling
        @JvmField
        var SCROLL_BY_AUTO = 2
        //手动滑动某次滑动的终点
        @JvmField
        var SCROLL_ACTION_UP = 3
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        when (action) {
            MotionEvent.ACTION_UP -> scrollType = SCROLL_ACTION_UP
            MotionEvent.ACTION_MOVE -> scrollType = SCROLL_BY_HANDLE
            MotionEvent.ACTION_SCROLL -> scrollType = SCROLL_BY_AUTO
            else -> {
            }
        }
        // Called for every touch event, including down and cancel, which leave scrollType as it
        // was, so the listener can get the same type twice.
        if (onScrollListener != null) {
            onScrollListener!!.onMotionChange(scrollType)
        }
        Log.d("devTest", "onTouchEvent scrollType is $scrollType")
        return super.onTouchEvent(ev)
    }

    // ACTION_SCROLL (a wheel or rotary scroll) comes as a generic motion event, not a touch.
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_SCROLL) {
            scrollType = SCROLL_BY_AUTO
            onScrollListener?.onMotionChange(scrollType)
        }
        return super.onGenericMotionEvent(event)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (onScrollListener != null) {
            // Only the new vertical offset t is passed on; horizontal offsets are dropped.
            onScrollListener!!.onScroll(t)
        }
    }
}
