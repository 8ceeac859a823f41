/*
 * Holds one coupon card for search results and shares the SearchCardEntity base with the banner
 * entities in this package.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity

import com.evrirex.ui.entity.SearchCardEntity

/**
 * All ten properties are non-null and have no defaults, so every value must be supplied at
 * construction.
 */
data class CouponEntity(var name: String,
                        var description: String,
                        var discount: String,
                        var thresholdText: String, // 满足条件文本
                        var jumpUrl: String, // 跳转链接
                        var batchId: Int, // 领取券id
                        var clickId: String,
                        var showId: String,
                        var discountType: Int,
                        var status: Int // 优惠券状态

) : SearchCardEntity()
