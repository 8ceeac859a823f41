/*
 * Shows a three-step guide overlay whose tip image and tap target move on each tap. initViews
 * inflates the layout, sets a blurred background scaled by radio and places the first tip.
 * initEvents then binds the tap target, so the init block must call them in that order. Every
 * margin is a design dp value times radio, so placement follows screen width. index, shared by
 * both methods, picks the image from source and the layout of the next step, and the tap at the
 * last step hides the view.
 */
package com.evrirex.parentsmeeting.modules.personals.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.evrirex.common.util.BitmapFillet
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.parentsmeeting.modules.personals.R
import com.evrirex.parentsmeeting.modules.personals.utils.RenderScriptBitmapBlur

class MineGuideTips @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {
    private var ivContent: ImageView? = null
    private var view: View? = null
    private var ivBg: ImageView? = null
    private var ivBgBottom: ImageView? = null
    private var clickView: View? = null

    private val source = arrayOf(R.drawable.mine_tips_one,
            R.drawable.mine_tips_two, R.drawable.mine_tips_three)
    /**
     * Width factor used by every margin. For example, a suggested width of 1080 px with 375 dp at
     * 1125 px gives 0.96, so a 50 dp margin (150 px) becomes 144 px.
     */
    var radio=0f
    /**
     * Current step, from 0 to 2, and also the position in source of the image shown.
     */
    private var index: Int = 0

    init {
        initViews()
        initEvents()
    }

    fun initViews() {
        view = LayoutInflater.from(mContext).inflate(R.layout.mine_guide_tip_view, this, true)
        ivContent = view?.findViewById(R.id.iv_mine_guide_tip)
        ivBg = view?.findViewById(R.id.iv_bg_gaosi)
        ivBgBottom = view?.findViewById(R.id.iv_bg_gaosi_bottom)
        clickView = view?.findViewById(R.id.iv_mine_guide_click_area)

        val bgBitmap = BitmapFillet.drawableToBitmap(mContext.getDrawable(R.drawable.guide_tip_bg));
        val blurBitmap: Bitmap = RenderScriptBitmapBlur(mContext).getBlurBitmap(10, bgBitmap)
        // scale relative to a 375dp design width
        radio = XesScreenUtils.getSuggestWidth(mContext).toFloat() / XesDensityUtils.dp2px(375f).toFloat()

        val matrix = Matrix()
        matrix.postScale(radio, radio);
        val bmBg = Bitmap.createBitmap(blurBitmap, 0, 0, blurBitmap.width, blurBitmap.height, matrix, true);
        // These casts assume the click area and tip image sit in a ConstraintLayout; any other
        // parent type throws ClassCastException here.
        val clickLayoutParams = clickView?.getLayoutParams() as ConstraintLayout.LayoutParams
        clickLayoutParams.marginEnd=(radio* XesDensityUtils.dp2px(50f)).toInt()
        clickLayoutParams.topMargin=(radio* XesDensityUtils.dp2px(140f)).toInt()
        clickView?.setLayoutParams(clickLayoutParams)

        val layoutParams = ivContent?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "375:220"
        layoutParams.topMargin=(radio* XesDensityUtils.dp2px(105f)).toInt()
        ivContent?.setLayoutParams(layoutParams)

        ivBg?.setImageBitmap(bmBg)
        ivContent?.setImageResource(source.get(index))
        // The listener makes the root clickable, so taps outside the tap target are consumed and
        // tracked instead of reaching views below.
        view?.setOnClickListener { Log.e("MineGuideTips", "click ");SensorsDataAutoTrackHelper.trackViewOnClick(it) }
    }

    fun initEvents() {
        clickView?.setOnClickListener {
            // Going from step 0 to 1, the tap target moves to 70 dp and the tip takes the 375:318
            // shape at 280 dp.
            if (index == 0) {
                index++
                var layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMarginEnd((( radio* XesDensityUtils.dp2px(50f))).toInt())
                layoutParams.topMargin = (radio* XesDensityUtils.dp2px(70f)).toInt()
                it.setLayoutParams(layoutParams)
                layoutParams = ivContent?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "375:318"
                layoutParams.topMargin = (radio* XesDensityUtils.dp2px(280f)).toInt()
                ivContent?.setLayoutParams(layoutParams)
                ivContent?.setImageResource(source.get(index))
            } else if (index == 1) {
                index++
                var layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMarginEnd((radio*XesDensityUtils.dp2px(50f)).toInt())
                layoutParams.topMargin = (radio*XesDensityUtils.dp2px(70f)).toInt()
                it.setLayoutParams(layoutParams)
                layoutParams = ivContent?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "375:298"
                // Pins the tip 350 dp above the screen bottom when the screen is at least the tip
                // height plus radio times 400 dp; otherwise it uses radio times 400 dp. For
                // example, a 2400 px screen with height 0, radio 0.96 and density 3 gives 2400 ≥
                // 1152, so the margin is 2400 − 1050 = 1350.
                layoutParams.topMargin = if ((XesScreenUtils.getScreenHeight() >= layoutParams.height +(radio* XesDensityUtils.dp2px(400f)).toInt())) (XesScreenUtils.getScreenHeight() - (XesDensityUtils.dp2px(350f))) else (radio* XesDensityUtils.dp2px(400f)).toInt()
                ivContent?.setLayoutParams(layoutParams)
                ivContent?.setImageResource(source.get(index))
            } else {
                // On the third tap index stays 2, so the view is hidden rather than reset.
                visibility = GONE
            }
            // Tracking runs on every tap, including the one that hides the view.
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

}
