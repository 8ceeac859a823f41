/*
 * Operations the connect-micro driver calls on its business layer, one per incoming command status
 * and lifecycle step.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.bll;

import org.json.JSONObject;

public interface GroupConnectMicroAction {

    void onDestroy();

    void onModeChange();

    void start(String stuLinkMicNo, int mode);
    void connectMicro(JSONObject jsonObject);

    void close();

    void updateHandNum(int handNum);

    void applyConnectMicro(int opType);

    void updateConnectMicroUi(boolean saveSurfaceView);

    void closeCallback();
}
