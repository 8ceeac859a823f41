package com.evrirex.parentsmeeting.modules.xesmall.scancode

/**
 *
 * <p>
 * desc: 扫码试学视频回传实体
 */
data class ScanCodeVideoBean(
        var videoUrl: String = "",
        // 试学是否过期
        var isExpire: Boolean = false,
        var expireMsg: String = "",
        var videoName: String = "")
