/*
 * Opens the full search result list for a keyword when the "view more" row is tapped, then records
 * the tap in two analytics calls.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.evrirex.common.business.UserBll
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil

/**
 * 查看更多，跳转搜索结果列表
 */
class SearchResultMoreViewHolder(itemView: View, searchID: String, keyWord: String) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.setOnClickListener { v ->
            val bundle = Bundle()
            bundle.putString("keyword", keyWord)
            // result_filter 2 and the search id go along with the keyword to the searchResultList
            // route.
            bundle.putInt("result_filter", 2)
            bundle.putString("key_search_id", searchID)
            EvriRexRouter.startModule("/contentcenter/searchResultList/xrsmodule", bundle)

            // The click event carries the keyword, the user's grade code and the current grade id
            // from SearchResultCommonUtils.
            BuryUtil.click(R.string.click_02_23_014, keyWord, "", UserBll.getInstance().myUserInfoEntity.gradeCode,
                    SearchResultCommonUtils.getCurGradeId(), "", "")

            // Reports the view click to the Sensors Data SDK.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
