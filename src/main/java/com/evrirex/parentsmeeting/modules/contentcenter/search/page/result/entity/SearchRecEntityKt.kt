/*
 * Integer codes for search card types, each distinct from 1 to 9, exposed to Java through the
 * class SearchRecEntityKt.
 */
@file:JvmName("SearchRecEntityKt")

package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity

const val SEARCH_CARD_TYPE_BANNER = 9
const val SEARCH_CARD_TYPE_TAGS = 8
const val SEARCH_CARD_TYPE_AD = 5

const val SEARCH_CARD_TYPE_COURSE = 1//课程卡片
const val SEARCH_CARD_TYPE_CHANNEL = 2//频道
const val SEARCH_CARD_TYPE_MORE_COURSE = 3//查看更多卡片
const val SEARCH_CARD_TYPE_END = 4
const val SEARCH_CARD_TYPE_CARD = 6
const val SEARCH_CARD_TYPE_CARD2 = 7
