/*
 * Shows one banner image in the search results: bind reports the show event, loads the image with
 * rounded corners, and sets a click listener that opens scheme through JumpBll and then reports
 * the click.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.common.business.JumpBll
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.contentcenter.R

internal class SearchResultBannerIconViewHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
    private var iv: ImageView? = null
    private val context: Context

    fun bind(url: String, scheme:String, showId:String, clickId:String) {
        XrsBury.show(showId)
        ImageLoader.with(iv?.context).load(url).rectRoundCorner(16).into(iv)
        iv?.let {
            // Set again on each bind, so a recycled holder opens the scheme and reports the
            // clickId of the item bound last; nothing is attached if the image view was not found.
            it.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    JumpBll.getInstance(context).startMoudle(Uri.parse(scheme));
                    XrsBury.click(clickId)
                }
            })
        }
    }
    init {
        context = mContext
        iv = itemView.findViewById(R.id.search_result_banner_icon)
    }


}
