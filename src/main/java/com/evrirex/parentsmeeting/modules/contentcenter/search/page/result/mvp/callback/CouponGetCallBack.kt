/*
 * Reports the outcome of an operation as a message, through either success or fail.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.callback

interface CouponGetCallBack {
    fun success(msg: String)

    fun fail(msg: String)
}
