package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OratorVideoPreviewContract;

/**
 * desc: 视频预览
 */
public class OratorVideoPreviewPresenter extends OratorPresenter<OratorVideoPreviewContract.View> implements OratorVideoPreviewContract.Presenter {

}
