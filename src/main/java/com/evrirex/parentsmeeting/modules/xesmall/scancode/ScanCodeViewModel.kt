/*
 * Requests a video bean for a subject, video and optional student id through ScanCodeHttpManager.
 * It publishes the parsed result into one shared LiveData, or null on error or failure, and
 * returns that LiveData from each call.
 */
package com.evrirex.parentsmeeting.modules.xesmall.scancode

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.evrirex.common.base.BaseApplication
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.contentbase.viewmodel.BaseViewModel
import com.evrirex.lib.framework.utils.JsonUtil

class ScanCodeViewModel(application: Application) : BaseViewModel(application) {

    var scanCodeVideoBean: MutableLiveData<ScanCodeVideoBean> = MutableLiveData()

    fun getVideoUrl(subjectId: String, videoId: String, stuId: String = ""): MutableLiveData<ScanCodeVideoBean> {
        val scanCodeHttpManager = ScanCodeHttpManager(BaseApplication.getContext())
        scanCodeHttpManager.getVideoUrl(subjectId, videoId, stuId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // Parses the response's JSON object into ScanCodeVideoBean. The qualified this is
                // needed because the local val of the same name shadows the field.
                val scanCodeVideoBean = JsonUtil.jsonToObject(responseEntity!!.jsonObject.toString(), ScanCodeVideoBean::class.java) as ScanCodeVideoBean?
                this@ScanCodeViewModel.scanCodeVideoBean.value = scanCodeVideoBean
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                scanCodeVideoBean.value = null
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                scanCodeVideoBean.value = null
            }
        })
        // The same LiveData instance is returned on every call and its value is set only when a
        // callback runs, so callers should observe it rather than read it once.
        return scanCodeVideoBean

    }
}
