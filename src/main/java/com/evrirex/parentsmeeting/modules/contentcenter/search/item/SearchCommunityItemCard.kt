/*
 * Builds a community card for search results. Construction inflates the layout into this
 * FrameLayout and caches its title text view and avatar view. setData then fills the title and
 * passes the image URL to ImageLoader.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.ui.widget.AvatarImageView

class SearchCommunityItemCard(private val mContext: Context) : FrameLayout(mContext) {
    private var view: View? = null
    private var title: TextView? = null
    private var img: AvatarImageView? = null

    init {
        initViews()
    }

    fun initViews() {
        // With attachToRoot set to true, inflate returns this card itself, so the lookups below
        // search the inflated children.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_serach_connunity_card, this, true)
        title = view?.findViewById(R.id.community_title)
        img = view?.findViewById(R.id.community_header)
    }

    /**
     * The parameters shadow the view fields, so this. is needed to reach the cached views.
     */
    fun setData(title: String, img: String) {
        this.title?.setText(title)
        ImageLoader.with(mContext).load(img).asCircle().into(this.img)
    }

}
