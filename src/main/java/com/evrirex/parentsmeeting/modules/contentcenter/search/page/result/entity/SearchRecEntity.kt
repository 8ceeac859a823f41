/*
 * Holds the recommendation data for a search card: a words entity plus an optional center banner,
 * course banner and coupon.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity

import com.evrirex.ui.entity.SearchCardEntity

data class SearchRecEntity(
      var words: SearchRecDeEntity,
      var centerBanner: SearchCourseBannerEntity?,
      var courseBanner: CourseBannerEntity?,
      var coupon: CouponEntity?//优惠券
) : SearchCardEntity()
