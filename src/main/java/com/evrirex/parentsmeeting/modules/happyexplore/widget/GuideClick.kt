/*
 * Callback a guide overlay calls on the tap that dismisses it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget

interface GuideClick {
    fun areaClick()
}
