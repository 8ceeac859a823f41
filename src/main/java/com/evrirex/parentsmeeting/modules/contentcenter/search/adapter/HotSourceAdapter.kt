/*
 * Shows hot-search source entries as tappable rows built from ViewHolder. onBindViewHolder first
 * fixes the row width, then hands the entity and its position to ViewHolder.bind for icon, title
 * and exposure reporting. Last, it attaches a click listener that opens the entry's jumpUrl and
 * reports a click.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.xesrouter.route.StartPath
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper
import com.evrirex.parentsmeeting.modules.contentcenter.search.entity.HotSourceItemEntity

class HotSourceAdapter(val list: List<HotSourceItemEntity>, val mContext: Context) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_hot_search_source_item, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val params = holder.view.layoutParams as RecyclerView.LayoutParams
        // With three items or fewer, split the available width evenly between them
        if (itemCount <= 3 && itemCount !=0) {
            // Example: a suggested width of 1080 px, with 76 dp giving 228 px at density 3, leaves
            // 852 px, so three items get 284 px each; with more than three items the inflated
            // width is kept.
            params.width = (XesScreenUtils.getSuggestWidth(mContext) - XesDensityUtils.dp2px(76f)) / itemCount
        }
        holder.view.layoutParams = params
        holder.bind(list[position],position)
        holder.view.setOnClickListener {
            // mContext must be an Activity, because it is cast to one before the route starts.
            StartPath.start(mContext as Activity, list[position].jumpUrl)
            SectionBuryHelper.click(list[position])
        }
    }
}
