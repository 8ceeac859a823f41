/*
 * Declares a manager that adds nothing to the BaseHttp it extends.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.http

import android.content.Context

import com.evrirex.common.http.BaseHttp

class GoodTeacherManager(mContext: Context) : BaseHttp(mContext)
