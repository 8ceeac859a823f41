/*
 * Shows a titled card that cycles through a community list, bringing in one entry every 3 seconds
 * with a slide-and-fade and opening the entity's jump link on tap. Setup inflates the layout,
 * shows the first entry and queues the first tick, then run shows the next entry and queues itself
 * again. running follows window attachment, and pending marks whether a tick is queued, so
 * attaching and detaching never queue a second tick.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.evrirex.common.business.JumpBll
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper
import com.evrirex.parentsmeeting.modules.contentcenter.search.entity.HotCommunityEntity

class HotCommunityLoopView(
        private val mContext: Context,
        private val entity: HotCommunityEntity
) : FrameLayout(mContext), Runnable {

    private var view: View? = null
    private var tvTitle: TextView? = null
    private var textSwitch: ViewSwitcher? = null
    private var ivIcon: ImageView? = null
    /**
     * Position of the entry on screen; it starts at 0 because initViews shows list[0] before the
     * first tick.
     */
    private var index: Int = 0
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; run does nothing while it is
     * false.
     */
    private var running: Boolean = false
    /**
     * True while a run callback waits on AppMainHandler.
     */
    private var pending: Boolean = false

    init {
        initViews()
        initEvents()
    }

    fun initViews() {
        // As root is this frame with attachToRoot true, view is the container, so the click
        // listener covers the whole card.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_hot_search_community, this, true)
        tvTitle = view?.findViewById(R.id.tv_search_community_title)
        ivIcon = view?.findViewById(R.id.iv_search_community_icon)
        textSwitch = view?.findViewById(R.id.ts_search_community_content)
        tvTitle?.text = entity.title
        ImageLoader.with(mContext).load(entity.icon).into(ivIcon)
        initAnimation(500, XesDensityUtils.dp2px(20f))

        // ViewSwitcher builds its two children through this factory, and showNext alternates
        // between them.
        textSwitch?.setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                return SearchCommunityItemCard(mContext)
            }
        })
        // Fills the hidden child with the first entry and brings it in; an empty list throws here,
        // so the list needs at least one entry.
        val curView = textSwitch!!.nextView as SearchCommunityItemCard
        curView.setData(entity.list[0].title, entity.list[0].icon)
        textSwitch?.showNext()
        // The first tick is queued before attachment, and pending keeps onAttachedToWindow from
        // queuing another.
        AppMainHandler.postDelayed(this, 3000)
        pending = true
        SectionBuryHelper.show(entity)
    }

    /**
     * @param animDuration 动画时长
     * @param translateHeight 切换动画时的偏移距离
     */
    fun initAnimation(animDuration: Long, translateHeight: Int) {
        //设置显示下一个View时使用的Animation
        val set1 = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        // ABSOLUTE values are pixels: the incoming card starts translateHeight below its place and
        // rises to it, e.g. 20 dp is 60 px at density 3.
        val translateAnimation = TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, translateHeight * 1.0f,
                TranslateAnimation.ABSOLUTE, 0.000000f)
        set1.addAnimation(alphaAnimation)
        set1.addAnimation(translateAnimation)
        set1.duration = animDuration

        //设置隐藏当前View时使用的Animation
        val set2 = AnimationSet(true)
        val alphaAnimation2 = AlphaAnimation(1.0f, 0.0f)
        // The outgoing card rises from its place to translateHeight above, so both cards move up
        // together while one fades out and the other fades in.
        val translateAnimation2 = TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.000000f,
                TranslateAnimation.ABSOLUTE, -translateHeight * 1.0f)
        set2.addAnimation(alphaAnimation2)
        set2.addAnimation(translateAnimation2)
        set2.duration = animDuration

        //显示下一个View时使用的Animation
        textSwitch?.inAnimation = set1
        //隐藏当前View时使用的Animation
        textSwitch?.outAnimation = set2
    }

    fun initEvents() {
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                JumpBll.getInstance(mContext).startMoudle(Uri.parse(entity.jump))
                SectionBuryHelper.click(entity)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })
    }

    /**
     * Reposts itself every 3 s on AppMainHandler while the view is attached to a window.
     */
    override fun run() {
        // Cleared before the early return, so a tick that lands while detached lets
        // onAttachedToWindow queue a fresh one.
        pending = false
        if (textSwitch == null || !running)
            return
        Log.e("tester-1", "run: ===")
        // index wraps around the list, e.g. with 3 items it runs 1, 2, 0, 1.
        index++
        index %= entity.list.size
        // nextView is the child off screen; it gets the new entry before showNext slides it in.
        val curView = textSwitch!!.nextView as SearchCommunityItemCard
        curView.setData(entity.list[index].title, entity.list[index].icon)
        textSwitch?.showNext()
        AppMainHandler.postDelayed(this, 3000)
        pending = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        running = true
        // If a tick is still queued, e.g. after a detach and reattach within 3 s, no second one is
        // posted, which would double the switch rate.
        if (!pending) {
            AppMainHandler.postDelayed(this, 3000)
            pending = true
        }
    }

    override fun onDetachedFromWindow() {
        // The queued tick stays in place; when it fires it sees running false and ends the loop.
        running = false
        super.onDetachedFromWindow()
    }
}
