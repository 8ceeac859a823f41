/*
 * Binds the generic OratorPresenter to the preview View type and adds no behaviour of its own.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.contract;

import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.presenter.OratorPresenter;

public class OratorVideoPreviewPresenter extends OratorPresenter<OratorVideoPreviewContract.View> implements OratorVideoPreviewContract.Presenter {
}
