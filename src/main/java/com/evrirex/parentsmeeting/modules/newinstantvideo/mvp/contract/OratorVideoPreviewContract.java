/*
 * Empty View and Presenter interfaces; neither declares a method.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

public interface OratorVideoPreviewContract {
    interface View{

    }

    interface Presenter{

    }
}
