/*
 * Binds one search-result channel header row and reports analytics events through XrsBury.
 * bindData hands the view type and entity to TemplateHeaderLayout. It then maps the entity type to
 * a search_special code and sends one show event. Last, it installs a creator-click listener that
 * sends a click event with the holder's keyWord.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.header.TemplateHeaderLayout
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultChannelEntity

class SearchCommViewHolder(
      itemView: View,
      var keyWord: String
) : RecyclerView.ViewHolder(itemView) {

    private var templateHeaderLayout: TemplateHeaderLayout? = null

    init {
        // Stays null if the row has no channel_header view; later calls use safe calls, so binding
        // then only sends the show event.
        templateHeaderLayout = itemView.findViewById(R.id.channel_header)
    }

    fun bindData(type: Int, data: SearchResultChannelEntity) {
        templateHeaderLayout?.setViewType(type)
        templateHeaderLayout?.setHeadData(data)
        val searchSpecial = getType(data.type)
        var moreTeacher = getMoreTeacher(data)
        // Runs on each bind, so the show event repeats whenever this holder is rebound.
        buryShowSearchSubject(searchSpecial, "", moreTeacher)
        templateHeaderLayout?.setCreatorClickListener(object :TemplateHeaderLayout.CreatorClickListener{
            override fun onCreatorClickBury(creatorID:String?) {
                val params = mutableMapOf<String, String>()
                // creator_id is left out for a null id; query reads keyWord at click time, so it
                // reflects later changes to it.
                creatorID?.let {
                    params["creator_id"] = it
                }
                params["query"] = keyWord
                XrsBury.clickBury4id("click_02_95_008", params)
            }
        })
    }

    /**
     * Only type 3 yields a flag: "1" when list has more than one item, "0" for a null, empty or
     * single-item list; other types give "", which buryShowSearchSubject omits.
     */
    private fun getMoreTeacher(channelEntity: SearchResultChannelEntity) = if (channelEntity.type == 3) {
        if (channelEntity.list?.size != null && channelEntity.list.size > 1) "1" else "0"
    } else ""

    fun buryShowSearchSubject(searchSpecial: String, typeSpecial: String, moreTeacher: String) {
        val params = mutableMapOf<String, String>()
        params["search_special"] = searchSpecial
        if (TextUtils.equals("4", searchSpecial)) {
            params["type_special"] = typeSpecial
        }
        if (!TextUtils.isEmpty(moreTeacher)) {
            params["more_teacher"] = moreTeacher
        }
        XrsBury.showBury4id("show_02_23_018", params)
    }

    /**
     * For example, type 3 gives "1"; unknown types give "", which is still sent as search_special.
     */
    private fun getType(type: Int) = when (type) {
        1 -> {
            "6"
        }
        2 -> {
            "7"
        }
        3 -> {
            "1"
        }
        else -> {
            ""
        }
    }

}
