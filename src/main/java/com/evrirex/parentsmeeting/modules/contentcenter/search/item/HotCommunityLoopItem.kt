/*
 * Inflates the community item layout into this frame and looks up its header image and title
 * views, keeping the given item entity in a field next to them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.entity.HotCommunityItemEntity

class HotCommunityLoopItem(
        private val mContext: Context,
        private val entity: HotCommunityItemEntity
) : FrameLayout(mContext) {

    private var view: View? = null
    private var ivHeader: ImageView? = null
    private var tvTitle: TextView? = null

    init {
        // Passing this as root with attachToRoot true adds the layout as a child and returns this
        // frame, so view is the container itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_hot_community_item, this, true)
        ivHeader = view?.findViewById(R.id.iv_hot_search_community_item_header)
        tvTitle = view?.findViewById(R.id.tv_hot_search_community_item_title)
    }

}
