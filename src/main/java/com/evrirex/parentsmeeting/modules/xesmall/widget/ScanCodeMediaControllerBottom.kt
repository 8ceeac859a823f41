/*
 * The scan-code player's controller bottom bar, which picks a landscape or portrait layout when
 * inflated and wires a screenshot button to the player. findViewItems runs the base lookups first
 * and then adds the screenshot click.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.evrirex.common.pad.PadAdaptionPage
import com.evrirex.common.pad.WindowAdaptionUtil
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView
import com.evrirex.parentsmeeting.modules.xesmall.R

class ScanCodeMediaControllerBottom(context: Context, controller: NewCtMediaControllerView, player: ScanCodePlayVideoView) : NewCtMediaControllerBottom(context, controller, player) {


    override fun inflateLayout(): View {
        //当前横屏状态
        var isLand: Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // On a pad-supported activity the page's full-screen flag replaces the orientation check,
        // so a landscape pad that is not full screen still gets the portrait layout. The context
        // must be an Activity, and on pads it must also implement PadAdaptionPage.
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(context as Activity)) {
            isLand = (context as PadAdaptionPage).isPadFullScreen
        }
        var playerBottomLayout: Int
        if (isLand) {
            playerBottomLayout = R.layout.player_scan_code_bottom_land
        }else{
            playerBottomLayout = R.layout.player_new_pop_mediacontroller_bottom
        }
        return LayoutInflater.from(getContext()).inflate(playerBottomLayout, this)
    }

    override fun findViewItems() {
        super.findViewItems()

        // findViewById yields null when the inflated layout has no such id, and then no listener
        // is attached.
        var view = findViewById<ImageView>(R.id.iv_scan_code_printscreen)
        view?.setOnClickListener {
            if (mPlayer is ScanCodePlayVideoView) {
                (mPlayer as ScanCodePlayVideoView).getScreenshot()
            }
        }

    }

}
