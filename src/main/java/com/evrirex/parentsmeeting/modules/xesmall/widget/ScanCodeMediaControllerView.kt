/*
 * The scan-code player's main media controller, which picks a landscape or portrait layout the
 * same way as its bottom bar. It wires a refresh button to the player's refresh call.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View

import com.evrirex.common.pad.PadAdaptionPage
import com.evrirex.common.pad.WindowAdaptionUtil
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView
import com.evrirex.parentsmeeting.modules.xesmall.R

class ScanCodeMediaControllerView(context: Context, player: ScanCodePlayVideoView) : NewCtMediaControllerView(context, player) {
    override fun inflateLayout(): View {
        //当前横屏状态
        var isLand: Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Uses mContext for both casts, and on pads the full-screen state decides the layout
        // instead of the orientation.
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mContext as Activity)) {
            isLand = (mContext as PadAdaptionPage).isPadFullScreen
        }
        var layoutId: Int
        if (isLand) {
            layoutId = R.layout.player_scan_code_land
        } else {
            layoutId = R.layout.player_pop_mediacontroller
        }
        // Inflates the chosen layout with this view as its root, so its children are attached
        // here.
        return (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(layoutId, this)
    }

    override fun findViewItems() {
        super.findViewItems()

        // Typed as View, so whatever view carries this id gets the listener; if the layout lacks
        // it, nothing is wired.
        var view = findViewById<View>(R.id.ibn_scan_code_refresh)
        view?.setOnClickListener {
            if (mPlayer is ScanCodePlayVideoView) {
                (mPlayer as ScanCodePlayVideoView).refresh()
            }
        }

    }

}
