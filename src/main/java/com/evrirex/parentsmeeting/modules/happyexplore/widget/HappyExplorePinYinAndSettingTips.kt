/*
 * A full-screen guide in two steps, where type picks the settings (1) or pinyin (2) images.
 * Building it inflates the shared guide layout, sets the first image and then wires the clicks.
 * The first tap on the click area moves the area and shows the second image. The second tap calls
 * GuideClick and hides the overlay. An empty listener on the root view takes any tap outside the
 * area so it does not reach the views beneath.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.parentsmeeting.modules.happyexplore.R

/**
 * 设置和拼音引导页
 * 通过type区分设置和拼音
 */
class HappyExplorePinYinAndSettingTips(
    mContext: Context,
    guideClick: GuideClick,
    type: Int
) :
    FrameLayout(mContext) {
    private val mContext: Context
    private val guideClick: GuideClick
    private var parentView: View? = null
    private var clickArea //点击区域
            : View? = null
    private var ivGuide: View? = null
    private var ivContent: ImageView? = null
    /**
     * Counts taps on the click area; only 0 and 1 matter, since the tap made at 1 hides the view.
     */
    private var index = 0 //点击索引
    private val type // 1 设置 2 拼音
            : Int

    /**
     * Fields are set before initViews because it reads type and mContext.
     */
    init {
        this.mContext = mContext
        this.guideClick = guideClick
        this.type = type
        initViews()
        initEvents()
    }

    private fun initViews() {
        parentView = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_happy_explore_guide_new, this, true)
        clickArea = parentView?.findViewById(R.id.happy_explore_guide_clickarea)
        ivGuide = parentView?.findViewById(R.id.guide_iv)
        // Any type other than 1 or 2 leaves the guide image with no background.
        if (type == 1) {
            ivGuide?.setBackgroundResource(R.drawable.happy_explore_guide_new)
        } else if (type == 2) {
            ivGuide?.setBackgroundResource(R.drawable.happy_explore_guide_pinyin)
        }
    }

    private fun initEvents() {
        clickArea?.setOnClickListener(OnClickListener {
            if (index == 0) {
                if (type == 1 //显示设置引导
                ) {
                    // The cast needs the click area's parent in the layout to be a
                    // ConstraintLayout. The right and bottom margins are given in dp through
                    // XesDensityUtils.dp2px.
                    val params: ConstraintLayout.LayoutParams =
                        clickArea?.getLayoutParams() as ConstraintLayout.LayoutParams
                    params.setMargins(
                        0,
                        0,
                        XesDensityUtils.dp2px(20f),
                        XesDensityUtils.dp2px(40f)
                    )
                    clickArea?.setLayoutParams(params)
                    ivGuide?.setBackgroundResource(R.drawable.happy_explore_guide_new_setting)
                } else if (type == 2 //显示拼音引导
                ) {
                    val params: ConstraintLayout.LayoutParams =
                        clickArea?.getLayoutParams() as ConstraintLayout.LayoutParams
                    // The pinyin step uses a bottom margin of 30 where the settings step uses 40.
                    params.setMargins(
                        0,
                        0,
                        XesDensityUtils.dp2px(20f),
                        XesDensityUtils.dp2px(30f)
                    )
                    clickArea?.setLayoutParams(params)
                    ivGuide?.setBackgroundResource(R.drawable.happy_explore_guide_pinyin_setting)
                }
                // With a type other than 1 or 2 the first tap only raises index, so two taps are
                // still needed to dismiss.
                index++
            } else {
                guideClick.areaClick()
                setVisibility(GONE)
            }
        })
        parentView?.setOnClickListener(OnClickListener { })
    }
}
