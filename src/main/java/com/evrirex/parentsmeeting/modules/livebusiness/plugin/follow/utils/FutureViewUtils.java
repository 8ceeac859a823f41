/*
 * Makes an avatar image open the creator detail page. Its click listener builds a xeswangxiao deep
 * link carrying the creator id, teacher id, target section and a fixed profile source. The
 * listener logs the link, starts it through JumpBll and reports the click to the Sensors Data SDK.
 * The DataStorage overload reads the ids from the plan and teacher info and always targets the
 * course section.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class FutureViewUtils {
    private static final Logger logger = LoggerFactory.getLogger("FutureViewUtils");

    /**
     * 资料页的来源
     */
    public static final int PROFILE_FROM_LIVE = 10;

    /**
     * 个人资料页 定位到个人介绍部分
     */
    public static final int FLAG_DESTINATION_INTRODUCTION = 1;

    /**
     * 个人资料页 定位到动态部分
     */
    public static final int FLAG_DESTINATION_DYNAMIC = 2;

    /**
     * 个人资料页 定位到课程部分
     */
    public static final int FLAG_DESTINATION_COURSE = 3;

    /**
     * 来源id
     *
     */
    public static final String FLAG_FUTURE_VIEW_SOURCE_ID = "300811414";


    /**
     * The ids are inserted into the JSON without quotes, so they should be numeric text for d to
     * parse. With creatorId "12", teacherId "34" and destination 3, d becomes
     * {"p":{"creatorId":12,"teacherId": 34,"destination":3,"profile_source":10}}. A null ImageView
     * means no listener is attached.
     */
    public static void clickUserAvatar(final Context context, ImageView ivClass, final String creatorId
            , final String teacherId, final int destination) {
        if (ivClass != null) {
            // The URL is built at click time from values captured now, so later changes to the
            // caller's data are not reflected.
            ivClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 资料页根据 destination 定位到不同的tab

                    String url = "xeswangxiao://xrsApp?m=contentcenter/creatorDetail" +
                            "&d={\"p\":{\"creatorId\":" + creatorId +
                            ",\"teacherId\": " + teacherId +
                            ",\"destination\":" + destination +
                            ",\"profile_source\":" + PROFILE_FROM_LIVE + "}}" +
                            "&xeswx_sourceid=" + FLAG_FUTURE_VIEW_SOURCE_ID;

                    logger.d("FutureViewUtils 参数是：creatorId:" + creatorId + ", teacherId=" + teacherId +
                            ", destination=" + destination + ", 跳转 Url=" + url);
                    JumpBll.getInstance(context).startMoudle(Uri.parse(url));

                    // The click is reported after the jump has been started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public static void clickUserAvatar(Context context, ImageView ivClass, DataStorage dataStorage) {
        // Does nothing unless storage, plan info and teacher info are all present, so the avatar
        // then keeps whatever listener it already had.
        if (dataStorage != null && dataStorage.getPlanInfo() != null
                && dataStorage.getTeacherInfo() != null) {
            // The creator id comes from plan info through String.valueOf, while the teacher id is
            // taken as the string from teacher info.
            String creatorId = String.valueOf(dataStorage.getPlanInfo().getCreatorId());
            String teacherId = dataStorage.getTeacherInfo().getId();
            clickUserAvatar(context, ivClass, creatorId, teacherId, FLAG_DESTINATION_COURSE);
        }
    }
}
