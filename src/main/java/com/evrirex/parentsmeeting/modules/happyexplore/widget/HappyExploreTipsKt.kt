/*
 * Constants equal to the integer type values the guide overlays check.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget

/**
 * 用来标识显示哪种类型的引导页
 */
const val TYPE_ONE = 1
const val TYPE_TWO = 2
const val TYPE_THREE = 3
