package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OrationSampleContract;

/**
 * 群星文采演讲Presenter
 */

public class OrationSamplePresenter extends OratorPresenter<OrationSampleContract.View> implements OrationSampleContract.Presenter {


}
