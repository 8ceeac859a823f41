/*
 * Plain holder of a title, an icon and a jump URL, extending BuryParameterBean like
 * HotCommunityEntity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.entity

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean

data class HotSourceItemEntity(
        val title: String,
        val icon: String,
        val jumpUrl: String
) : BuryParameterBean()
