/*
 * Requests a video playback URL for a scanned subject and video, and sends the ids as a JSON POST
 * body. The response goes to the caller's HttpCallBack through sendJsonPost.
 */
package com.evrirex.parentsmeeting.modules.xesmall.scancode

import android.content.Context
import android.text.TextUtils

import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams
import com.evrirex.lib.framework.utils.JsonUtil

import java.util.HashMap

/**
 * 扫码获取视频播放url接口
 *
 */
class ScanCodeHttpManager(context: Context) : BaseHttpBusiness(context) {

    /***
     * 扫码获取视频播放url接口
     */
    fun getVideoUrl(
        subjectId: String = "", videoId: String = "", stuId: String = "",
        httpCallBack: HttpCallBack
    ) {
        val requestParams = HttpRequestParams()
        val bodyParams: MutableMap<String, Any?> = HashMap()
        // toInt throws NumberFormatException on non-numeric text, including the default empty
        // string, so callers must pass numeric subjectId and videoId.
        bodyParams.put("subjectId", subjectId.toInt())
        bodyParams.put("videoId", videoId.toInt())
        // stuId is optional: when it is empty or left at its default, it is left out of the body.
        if (!TextUtils.isEmpty(stuId)) {
            bodyParams.put("stuId", stuId.toInt())
        }
        requestParams.setJson(JsonUtil.toJson(bodyParams))
        sendJsonPost("https://api.example/neptune/v1/student/getReadVideoUrl", requestParams, httpCallBack)
    }

}
