/*
 * Describes an untitled course banner card: image, jump link, and click and show ids.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity

import com.evrirex.ui.entity.SearchCardEntity

data class SearchCourseBannerEntity(var imgUrl: String, var jumpUrl: String, var clickId: String, var showId: String) : SearchCardEntity()
