/*
 * Contract pairing a share trigger with access to an XesMallShare instance.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business.interfaces;

import com.evrirex.parentsmeeting.modules.xesmall.utils.XesMallShare;

public interface ShareClick {

    void showShare();

    XesMallShare getXesMallShare();
}
