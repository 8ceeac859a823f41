/*
 * Holds a subject id and video id pair, both defaulting to empty strings.
 */
package com.evrirex.parentsmeeting.modules.xesmall.scancode

data class ScanCodeVideoItem(
        var subjectId: String = "", var videoId: String = ""
)
