package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OrationLocalVideoContract;

/**
 * 本地视频Presenter
 */

public class OrationLocalVideoPresenter extends OratorPresenter<OrationLocalVideoContract.View> implements OrationLocalVideoContract.Presenter {

}
