/*
 * Asks HomeWorkApis for the back-live info of a live and teacher and, once the answer arrives,
 * sets up a GoLiveView from it. The view's tag doubles as the result: GO_LIVE_SHOW when the entry
 * was filled in, null when the answer said not to show it or gave no text.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.BackLiveInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.GoLiveView;

public class GoLiveViewHelper {
    /**
     * Tag placed on the view once it has been set up, so other code can test getTag() to learn
     * whether the entry was filled in.
     */
    public static final String GO_LIVE_SHOW = "show";

    public interface OnGoLiveClickListener {
        void onGoLiveClick();
    }

    public static void setGoLiveView(Context context, GoLiveView goLiveView, String liveId, String mainTeacherId, boolean show, OnGoLiveClickListener listener) {
        // The request is asynchronous, so this method returns before the view changes; the view,
        // show flag and listener are captured and used only when the callback runs.
        HomeWorkApis.getInstance(context).getBackLiveInfo(liveId, mainTeacherId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                try {
                    // A missing first element or an object of another type throws here and is
                    // caught below, which leaves the view and its tag as they were.
                    BackLiveInfoEntity entity = (BackLiveInfoEntity) objects[0];
                    if (goLiveView != null) {
                        if ((entity != null && entity.isShow()) && !TextUtils.isEmpty(entity.getText())) {
                            goLiveView.setJumpPathAndShow(entity.getScheme(), show, entity.getText());
                            goLiveView.setOnGoLiveClickListener(listener);
                            goLiveView.setTag(GO_LIVE_SHOW);
                        } else {
                            goLiveView.setTag(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same request with a null listener passed on to the view.
     */
    public static void setGoLiveView(Context context, GoLiveView goLiveView, String liveId, String mainTeacherId, boolean show) {
        setGoLiveView(context, goLiveView, liveId, mainTeacherId, show, null);
    }
}
