/*
 * Describes a titled course banner card: its image, jump link, and click and show ids.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity

import com.evrirex.ui.entity.SearchCardEntity

data class CourseBannerEntity(
        var imgUrl: String, // 图片链接
        var jumpUrl: String,// 跳转链接
        var title: String, // 标题
        var clickId: String,
        var showId: String
) : SearchCardEntity()
