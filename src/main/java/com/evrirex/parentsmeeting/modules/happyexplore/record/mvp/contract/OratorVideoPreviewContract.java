/*
 * Declares empty View and Presenter roles for the video preview screen, with no methods yet.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.contract;

public interface OratorVideoPreviewContract {
    interface View{

    }

    interface Presenter {

    }
}
