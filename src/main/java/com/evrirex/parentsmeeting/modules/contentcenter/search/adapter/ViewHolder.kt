/*
 * Holds one hot-source row, whose icon and title views are looked up once when the holder is
 * built. bind loads the entity's icon through ImageLoader and sets its title, and for position 0
 * only it reports an exposure.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper
import com.evrirex.parentsmeeting.modules.contentcenter.search.entity.HotSourceItemEntity

class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val icon = view.findViewById<ImageView>(R.id.iv_hot_source_icon)
    private val title = view.findViewById<TextView>(R.id.tv_hot_source_title)
    fun bind(entity: HotSourceItemEntity,position: Int) {
        ImageLoader.with(icon.context)
            .load(entity.icon)
            .into(icon)
        title.text = entity.title

        // Report the exposure once per bind pass, on the first item
        if(position == 0) {
            // This runs on every bind of position 0, so scrolling that row back into view reports
            // it again.
            SectionBuryHelper.show(entity)
        }
    }
}
