/*
 * Binds a search-result card of recommended tags. The heading and subtitle are set once when the
 * holder is created, so every item it binds shows the same fixed texts. onBindData does work only
 * when the entity has a non-empty list. In that case it reports a show event with showId, loads
 * the header image and lays the tags out with flexbox. It then builds a fresh adapter whose tag
 * taps report clickId.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.imageview.ShapeableImageView
import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.lib.frameutils.string.XesEmptyUtils
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchRecDeEntity
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchblack.SearchBlackTagsAdapter

class SearchResultTagsViewHolder(
        itemView: View,
        var context: Context,
        var tagClickListener: SearchBlackTagsAdapter.OnNoResultTagClickListener?) : RecyclerView.ViewHolder(itemView) {
    private var adapter: SearchBlackTagsAdapter?=null
    private var tv_title: TextView?=null
    private var tv_sub_title: TextView?=null
    private var recycler_tags: RecyclerView?=null
    private var header: ShapeableImageView?=null

    init {
        tv_title=itemView.findViewById(R.id.tv_title)
        tv_sub_title=itemView.findViewById(R.id.tv_sub_title)
        tv_title!!.text="大家都在搜"
        tv_sub_title!!.text="为你推荐以下热门热搜词"
        recycler_tags=itemView.findViewById(R.id.recycler_tags)
        header=itemView.findViewById(R.id.header)
    }

    fun onBindData(tags: SearchRecDeEntity?, position: Int) {
        // On a null entity or an empty list nothing is rebound, so the views keep whatever they
        // last displayed.
        if (XesEmptyUtils.isNotEmpty(tags?.list)) {
            XrsBury.show(
              tags?.showId
            )
            ImageLoader.with(
                    context).load(R.drawable.bg_search_hot_recomm).into(header)
            // Tags flow left to right and wrap onto new rows. At most 5 rows are shown, and each
            // row is centred.
            val manager = FlexboxLayoutManager(context)
            manager.flexDirection = FlexDirection.ROW
            manager.flexWrap = FlexWrap.WRAP
            manager.maxLine = 5
            manager.justifyContent = JustifyContent.CENTER
            recycler_tags!!.layoutManager = manager
            // This replaces the listener passed to the constructor. A tag tap therefore only
            // reports tags?.clickId, and the tapped name is ignored.
            tagClickListener=object :SearchBlackTagsAdapter.OnNoResultTagClickListener{
                override fun onTagClick(name: String) {
                    XrsBury.click(
                      tags?.clickId
                    )
                }
            }
            // A new adapter and layout manager are created on every bind that has data, rather
            // than reused.
            adapter=SearchBlackTagsAdapter(context, tagClickListener)
            recycler_tags!!.adapter = adapter
            adapter!!.setData(tags?.list)
        }
    }
}
