/*
 * A guide in one step shown on first entry to the page, where type 1, 2 or 3 picks the image. It
 * inflates the same layout as the two-step guide. One tap on the click area calls GuideClick and
 * then hides the overlay. An empty listener on the root view takes all other taps.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.evrirex.parentsmeeting.modules.happyexplore.R

/**
 * 首次进入页面的引导页
 * 通过type来区分哪种类型
 */
class HappyExploreTips(private val mContext: Context, guideClick: GuideClick, type: Int) :
    FrameLayout(mContext) {
    private val guideClick: GuideClick
    private var parentView: View? = null
    private var clickArea //点击区域
            : View? = null
    private var ivGuide: View? = null
    private var ivContent: ImageView? = null
    private val type: Int // 1 2en 2 3kt

    /**
     * These assignments must come before initViews, which reads type.
     */
    init {
        this.guideClick = guideClick
        this.type = type
        initViews()
        initEvents()
    }

    private fun initViews() {
        parentView = LayoutInflater.from(mContext).inflate(R.layout.layout_happy_explore_guide_new, this, true)
        clickArea = parentView?.findViewById(R.id.happy_explore_guide_clickarea)
        ivGuide = parentView?.findViewById(R.id.guide_iv)
        // A type outside 1 to 3 leaves the guide image with no background.
        if (type == 1) {
            ivGuide?.setBackgroundResource(R.drawable.happy_explore_guide_new_one)
        } else if (type == 2) {
            ivGuide?.setBackgroundResource(R.drawable.happy_explore_guide_new_two)
        } else if (type == 3) {
            ivGuide?.setBackgroundResource(R.drawable.happy_explore_guide_new)
        }
    }

    private fun initEvents() {
        // The callback runs before the view is hidden.
        clickArea?.setOnClickListener() {
            guideClick.areaClick()
            setVisibility(GONE)
        }
        // Consumes taps outside the click area so they do not reach views under the overlay.
        parentView?.setOnClickListener() {  }
    }

}
