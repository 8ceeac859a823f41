/*
 * Scrolls the activity's scroll view downward in small steps on the main thread. startScroll
 * queues one delayed message, and each handled message advances distance and re-queues itself
 * while the view can still scroll down. stopScroll cancels the pending message.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.evrirex.parentsmeeting.modules.happyexplore.widget.ExploreScrollView

private const val WHAT_SCROLL = 2418
private const val SCROLL_RADIO = 100L
private const val SCROLL_DELAY_TIME = SCROLL_RADIO

/**
 * ScrollTvTipsBll
 * <p>
 * 左侧提示文字滚动效果
 *
 */
class ScrollTvTipsBll(private val activity: XesVideoRecordActivity ) {
    /**
     * Accumulated offset in pixels passed to scrollTo; start and stop leave it unchanged, so a
     * restart continues from the last position.
     */
    var distance = 0
    var scrollStatus = 0
    var PX_LEN = 2

    /**
     * 滚动的handler
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                WHAT_SCROLL->{
                    // At 2 px per 100 ms tick the text moves about 20 px per second.
                    distance += PX_LEN
                    Log.e("ScrollTvTipsBll", "handleMessage: ${PX_LEN}")

                    activity.scrollView?.scrollTo(0 , distance)
                    // False once the bottom is reached or when scrollView is null, which ends the
                    // loop.
                    val canScrollVertically = activity.scrollView?.canScrollVertically(1)?:false
                    Log.d("scrolltest", "handleMessage: ${canScrollVertically}")
                    if (canScrollVertically) {
                        startScroll()
                    } else {
                        stopScroll()
                    }
                }
            }
        }
    }

    fun startScroll() {
        scrollStatus = 1
        // Removing first keeps at most one pending tick, so repeated calls don't speed up the
        // scroll.
        handler.removeMessages(WHAT_SCROLL)
        handler.sendEmptyMessageDelayed(WHAT_SCROLL, SCROLL_DELAY_TIME)
    }

    fun stopScroll() {
        scrollStatus = 0
        handler.removeMessages(WHAT_SCROLL)
    }
}
