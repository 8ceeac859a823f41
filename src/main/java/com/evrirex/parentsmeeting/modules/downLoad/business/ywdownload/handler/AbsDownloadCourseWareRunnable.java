/*
 * Runnable base that subclasses complete with package-private success and cancel methods.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

public abstract class AbsDownloadCourseWareRunnable implements Runnable {


    abstract boolean success();

    abstract void cancel();

}
