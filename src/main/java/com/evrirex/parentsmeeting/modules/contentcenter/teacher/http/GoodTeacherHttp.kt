/*
 * Posts the chosen grade and subject ids as body parameters to the good-teacher list endpoint
 * through the base class's sendPost, and the response goes to the caller's callback.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.http

import android.content.Context

import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams
import com.evrirex.parentsmeeting.modules.contentcenter.teacher.config.GoodTeacherConfig

class GoodTeacherHttp(mContext: Context) : BaseHttpBusiness(mContext) {

    fun getTeacherData(gradeId: String, subjectId: String, callback: HttpCallBack) {
        val params = HttpRequestParams()
        params.addBodyParam("gradeId", gradeId)
        params.addBodyParam("subjectId", subjectId)

        // The callback is passed on unchanged, so any parsing of the reply happens in the caller.
        sendPost(GoodTeacherConfig.GOOD_TEACHER_LIST, params, callback)
    }
}
