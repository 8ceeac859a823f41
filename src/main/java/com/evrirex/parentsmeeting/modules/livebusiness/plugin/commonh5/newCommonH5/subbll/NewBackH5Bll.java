/*
 * Handles H5 page messages and the back key by closing the hosting Activity. A clickMyClass
 * message is logged; when the stored class id parses to a positive integer, it opens the class
 * page before finishing. clickOption is matched but does nothing. The back key finishes the
 * Activity only while the pager is open and showBack is set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.LightEvaluateSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;

import org.json.JSONObject;

public class NewBackH5Bll extends NewBaseSubBll {

    public NewBackH5Bll(Context context, NewCommonH5Pager newCommonH5Pager, ILiveRoomProvider iLiveRoomProvider) {
        super(context, newCommonH5Pager, iLiveRoomProvider);
    }


    @Override
    public void onMessageFromH5(String event, final JSONObject message, String data) {
        super.onMessageFromH5(event, message, data);
        // Handling runs on the main handler because it finishes the Activity and may start the
        // class page.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String type = message.optString("type");
                if ("clickMyClass".equals(type)) {
                    LightEvaluateSnoLog.snoEvaluteToMyClass(mDlLogger);
                    String URL = "xeswangxiao://xrsApp?m=myClassRoom&&d={\"p\":{\"classId\":"
                            + mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId() + "}}";
                    if (!TextUtils.isEmpty(URL) && mContext instanceof Activity) {
                        // classId stays -1 when the stored id is null or is not an integer, so
                        // only the finish happens.
                        int classId = -1;
                        try {
                            classId = Integer.valueOf(mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
                        } catch (Exception e) {
                        }
                        // Both branches finish the Activity; a positive id also starts the class
                        // page first.
                        if (classId > 0) {
                            StartPath.start((Activity) mContext, URL);
                            ((Activity) mContext).finish();
                        } else {
                            ((Activity) mContext).finish();
                        }
                    }
                } else if ("clickOption".equals(type)) {
                }
            }
        });
    }

    @Override
    public boolean onUserBackPressed() {
        // commonH5Pager must be non-null here, since only mContext is checked. Returning false
        // reports the press as not consumed, even when the Activity was finished.
        if (mContext != null && commonH5Pager.isOpen && commonH5Pager.showBack) {
            ((Activity) mContext).finish();
        }
        return false;
    }
}
