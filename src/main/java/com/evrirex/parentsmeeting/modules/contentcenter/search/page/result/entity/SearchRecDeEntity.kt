/*
 * Pairs a list of SearchBlackTag items with click and show ids, but does not extend
 * SearchCardEntity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity

import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchBlackTag

data class SearchRecDeEntity(var list: List<SearchBlackTag>, var clickId: String, var showId: String)
