/*
 * Contract for one module of the video detail page: it builds its view in onLoad, reports a mode
 * key such as "courseInfo", follows player and lifecycle events and refreshes through reLoad.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.view.View;

import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;

public interface DetailFun {

    View getView();

    String getMode();

    void onDestroy();

    void onLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead rvAdapter, ModuleInfo moduleInfo);

    void onResume();

    void onPaused();

    void videoStatus(boolean start);

    void onShow(int dy);

    void reLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead rvAdapter);
}
