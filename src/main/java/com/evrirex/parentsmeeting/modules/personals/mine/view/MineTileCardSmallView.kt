/*
 * Shows a tile card with a title, an icon and a paged carousel of sub-items with a dot indicator.
 * setData fills the header, builds the pager adapter and starts a java.util.Timer that moves to
 * the next page every 3 seconds. The timer task posts each page change to AppMainHandler. A drag
 * pauses the timer and a return to idle restarts it. Tapping the icon or animation opens the jump
 * URL of the current page. resumeViewPager and pauseViewPager are public, so the host can stop or
 * restart auto-paging.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.xesrouter.route.StartPath
import com.evrirex.parentsmeeting.modules.personals.R
import com.evrirex.parentsmeeting.modules.personals.mine.entity.SonPageCardEntity
import com.evrirex.parentsmeeting.modules.personals.mine.entity.TileCardEntity
import com.evrirex.parentsmeeting.modules.personals.widget.RoundRectIndicatorView

import java.util.Timer
import java.util.TimerTask

class MineTileCardSmallView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {

    private var view: View? = null
    private var tvTitle: TextView? = null
    private var tvSubTile: TextView? = null
    private var icon: ImageView? = null
    private var lottieView: LottieAnimationView? = null
    var viewpage: ViewPager? = null
    private var list: ArrayList<SonPageCardEntity>? = null
    private var index: RoundRectIndicatorView? = null
    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so pauseViewPager nulls both and
     * resumeViewPager creates fresh ones.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: ClassTimerTask? = null
    private var showBury: String? = null
    private var clickBury: String? = null

    init {
        initViews()
        initEvents()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(mContext)
        view = inflater.inflate(R.layout.layout_mine_tile_small_view, this, true)
        tvTitle = view?.findViewById(R.id.iv_mine_tile_small_title)
        tvSubTile = view?.findViewById(R.id.iv_mine_tile_small_sub_title)
        icon = view?.findViewById(R.id.iv_mine_tile_small_icon)
        lottieView = view?.findViewById(R.id.lottie_mine_tile_small_icon)
        viewpage = view?.findViewById(R.id.iv_mine_small_viewpager)
        index = view?.findViewById(R.id.indicator_view)
    }


    fun setData(entity: TileCardEntity) {
        clickBury = entity.clickBury
        showBury = entity.showBury
        XrsBury.show(showBury)
        tvTitle?.text = entity.title
        if (entity.iconMode == 0) {
            icon?.visibility = View.VISIBLE
            lottieView?.visibility = View.INVISIBLE
            ImageLoader.with(mContext).load(entity.icon).rectRoundCorner(16).into(icon)
        } else {
            lottieView?.visibility = View.VISIBLE
            icon?.visibility = View.INVISIBLE
            LottieCompositionFactory.fromUrl(mContext, entity.icon).addListener(LottieListener {
                lottieView?.setComposition(it)
                lottieView?.playAnimation()
            }).addFailureListener { error ->
                icon?.visibility = View.VISIBLE
                lottieView?.visibility = View.INVISIBLE
            }
        }

        list = entity.list
        list?.also {
            if (it.size > 0) {
                // A single item gets an indicator count of 0 and so shows no dots. An empty or
                // null list leaves the indicator untouched.
                if (it.size < 2) {
                    index?.setIndicatorCount(0)
                } else {
                    index?.setIndicatorCount(it.size)
                }
            }
        }
        val pagerAdapter = MineSmallPagerAdapter(mContext, entity)
        pagerAdapter.setDataList(list)
        viewpage?.adapter = pagerAdapter
        viewpage?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                list?.also {
                    if (it.size > 0) {
                        // The modulo keeps the dot in range when a position is at or beyond the
                        // list size; with 3 items, position 4 selects dot 1.
                        index?.setCurrentIndicator(position % it.size)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Dragging or settling stops auto-paging. Reaching idle restarts it, so the next
                // automatic move comes a full 3 seconds after the user lets go.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    pauseViewPager()
                } else {
                    resumeViewPager()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        // Rebinding always starts at the first page and restarts the timer.
        viewpage?.setCurrentItem(0)
        resumeViewPager()
    }


    /** Restarts auto-paging every 3 seconds when there are at least two pages. */
    fun resumeViewPager() {
        // Cancelling first means repeated resume calls never leave two timers advancing the pager.
        pauseViewPager()
        if (null == viewpage || viewpage?.adapter == null) {
            return
        }
        // With fewer than two pages there is nothing to rotate, so no timer is started.
        if (viewpage!!.adapter!!.count < 2) {
            return
        }
        if (mTimer == null) {
            mTimer = Timer()
        }
        if (mTimerTask == null) {
            mTimerTask = ClassTimerTask()
        }
        // The first tick comes 3000 ms after scheduling, then one every 3000 ms.
        mTimer?.schedule(mTimerTask, 3000, 3000)
    }

    fun pauseViewPager() {
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
            mTimerTask = null
        }
    }


    inner class ClassTimerTask : TimerTask() {
        override fun run() {
            // run executes on the Timer's own thread, so the page change is posted through
            // AppMainHandler instead of touching the ViewPager there.
            AppMainHandler.post {
                if (null == viewpage) {
                    return@post
                }
                val adapter = viewpage!!.adapter ?: return@post
                val count = adapter.count
                var currentItem = viewpage!!.currentItem + 1
                // Wraps around at the end: with 3 pages, current item 2 becomes 3, which equals
                // count, so paging returns to 0.
                if (currentItem == count) {
                    currentItem = 0
                }
                viewpage!!.currentItem = currentItem
            }
        }
    }

    private fun initEvents() {
        val clickListener = View.OnClickListener { v ->
            val currentItem = viewpage?.currentItem
            list?.also {
                currentItem?.also { c ->
                    if (it.size > 0) {
                        // Maps the pager position back into the list; position 5 with 3 items
                        // opens item 2.
                        val hpos: Int = if (c >= it.size) {
                            c % it.size
                        } else {
                            c
                        }
                        // Needs an Activity context, as the constructor context is cast here.
                        StartPath.start(mContext as Activity, it[hpos]?.jumpUrl)
                    }
                }
            }
            // Click tracking runs even when the list is empty and no page is opened.
            XrsBury.click(clickBury)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Only the icon and the animation respond to taps. The title and pager area do not.
        icon?.setOnClickListener(clickListener)
        lottieView?.setOnClickListener(clickListener)
    }
}
