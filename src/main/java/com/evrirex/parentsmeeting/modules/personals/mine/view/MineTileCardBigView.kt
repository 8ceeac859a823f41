/*
 * Fills a single tile card from a TileCardEntity and opens that card's link when tapped. The card
 * shows a title and subtitle and either a static image or a Lottie animation fetched from a URL,
 * switching back to the image view if the fetch fails. setData records the show event and keeps
 * the first list item's jump URL and the click tracking key in fields. The click listener, set up
 * once at construction, reads those fields later, so it acts on whatever setData last stored.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.xesrouter.route.StartPath
import com.evrirex.parentsmeeting.modules.personals.R
import com.evrirex.parentsmeeting.modules.personals.mine.entity.TileCardEntity

class MineTileCardBigView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {

    private var view: View? = null
    private var tvTitle: TextView? = null
    private var tvSubTile: TextView? = null
    private var icon: ImageView? = null
    private var lottieView: LottieAnimationView? = null
    /**
     * Null until setData finds a non-empty list, so a tap before then passes null to StartPath.
     */
    private var scheme: String? = null
    private var showBury: String? = null
    private var clickBury: String? = null

    init {
        initViews()
        initEvent()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(mContext)
        // With attachToRoot true, inflate returns this view itself, so the click listener below
        // covers the whole card.
        view = inflater.inflate(R.layout.layout_mine_tile_big_view, this, true)
        tvTitle = view?.findViewById(R.id.iv_mine_tile_small_title)
        tvSubTile = view?.findViewById(R.id.iv_mine_tile_small_sub_title)
        icon = view?.findViewById(R.id.iv_mine_tile_small_icon)
        lottieView = view?.findViewById(R.id.lottie_mine_tile_small_icon)
    }

    private fun initEvent() {

        view?.setOnClickListener { v ->
            StartPath.start(mContext as Activity, scheme)
            XrsBury.click(clickBury)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    fun setData(entity: TileCardEntity) {
        clickBury = entity.clickBury
        showBury = entity.showBury
        // The show event is sent on every setData call, before the list is checked, so it fires
        // even when the card stays blank.
        XrsBury.show(showBury)
        val data = entity.list
        // A null or empty list leaves the title, subtitle, icon and scheme as they were.
        if (data != null && data.size > 0) {
            scheme = data[0].jumpUrl
            tvTitle?.text = entity.title
            if (TextUtils.isEmpty(data[0].hightLightWord) || TextUtils.isEmpty(data[0].subTitle)) {
                tvSubTile?.text = data[0].subTitle
            }
            // Only iconMode 0 selects the static image; any other value takes the Lottie path.
            if (entity.iconMode == 0) {
                icon?.visibility = View.VISIBLE
                lottieView?.visibility = View.INVISIBLE
                ImageLoader.with(mContext).load(entity.idolImg).rectRoundCorner(16).into(icon)
            } else {
                lottieView?.visibility = View.VISIBLE
                icon?.visibility = View.INVISIBLE
                // The composition loads asynchronously; on success it is set and played, and on
                // failure the image view is shown instead.
                LottieCompositionFactory.fromUrl(mContext, entity.icon).addListener(LottieListener {
                    lottieView?.setComposition(it)
                    lottieView?.playAnimation()
                }).addFailureListener { error ->
                    icon?.visibility = View.VISIBLE
                    lottieView?.visibility = View.INVISIBLE
                }
            }
        }
    }


}
