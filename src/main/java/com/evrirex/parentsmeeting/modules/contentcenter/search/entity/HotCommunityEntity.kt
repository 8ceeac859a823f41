/*
 * Community block data: a title, an icon, a tap jump link and the entry list that
 * HotCommunityLoopView cycles through.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.entity

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean

data class HotCommunityEntity(
        val title: String,
        val icon: String,
        val jump: String,
        val list: ArrayList<HotCommunityItemEntity>
) : BuryParameterBean()
