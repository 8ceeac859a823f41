/*
 * One cycled entry; HotCommunityLoopView passes its title and icon to a switcher card when the
 * entry comes up.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.entity

data class HotCommunityItemEntity(
        var icon: String,
        var title: String
)
