/*
 * Handles the back key for a common H5 pager by destroying that pager. It returns true, reporting
 * the press as consumed, when a pager exists, and returns false when there is none.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;

public class BackCloseBll extends NewBaseSubBll {

    public BackCloseBll(Context context, NewCommonH5Pager newCommonH5Pager, ILiveRoomProvider iLiveRoomProvider) {
        super(context, newCommonH5Pager, iLiveRoomProvider);
    }


    @Override
    public boolean onUserBackPressed() {
        if (commonH5Pager != null) {
            commonH5Pager.onDestroy();
            return true;
        } else {
            return false;
        }
    }
}
