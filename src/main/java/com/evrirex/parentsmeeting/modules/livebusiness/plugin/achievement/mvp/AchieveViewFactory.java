/*
 * Chooses which achievement view to build from the skin configured for playback or live, the
 * room's primary flag, half-body support and the room mode. Skin "1" gives the primary or lecture
 * pager. Skin "2" gives a half-body pager for in-class rooms that support it, and otherwise a
 * full-body pager chosen by primary flag and playback. Any other skin value, null included, yields
 * null plus a caught-exception report, so callers must handle a null view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.AchieveBackHalfBodyPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.AchieveBackPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.AchievePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.AchievePsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.HalfBodyAchievePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.LectureAchievePager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import javax.annotation.Nullable;

public class AchieveViewFactory {
    @Nullable
    public BaseAchieveView creatAchieveView(ILiveRoomProvider provider, boolean isPlayback, Context context, boolean supportHalfBody) {
        BaseAchieveView baseAchieveView = null;
        // Both skin values come from the same plugin module config; only the one matching
        // isPlayback decides the view.
        String pbSkin = LivePluginConfigUtil.getStringValue(provider.getModule("55"), "playBackSkin");
        String liveSkin = LivePluginConfigUtil.getStringValue(provider.getModule("55"), "liveSkin");
        String skinType = isPlayback ? pbSkin : liveSkin;
        if ("1".equals(skinType)) {
            if (LiveBussUtil.isPrimary(provider.getDataStorage())) {
                baseAchieveView = new AchievePsPager(context, provider);
            } else {
                baseAchieveView = new LectureAchievePager(context, provider);
            }

        } else if ("2".equals(skinType)) {
            // This branch checks the room mode but not the primary flag, so a primary in-class
            // room with half-body support still gets a half-body pager.
            if (supportHalfBody && TextUtils.equals(provider.getDataStorage().getRoomData().getMode(), "in-class")) {//半身
                if (isPlayback) {
                    // The playback half-body root wraps its content horizontally and fills the
                    // parent vertically; the live half-body root below fills both directions.
                    baseAchieveView = new AchieveBackHalfBodyPager(context, provider);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    baseAchieveView.getRootView().setLayoutParams(layoutParams);
                } else {
                    baseAchieveView = new HalfBodyAchievePager(context, provider);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    baseAchieveView.getRootView().setLayoutParams(layoutParams);
                }
            } else {//全身
                if (LiveBussUtil.isPrimary(provider.getDataStorage())) {
                    baseAchieveView = new AchievePsPager(context, provider);
                } else {
                    if (isPlayback) {
                        baseAchieveView = new AchieveBackPager(context, provider);
                    } else {
                        baseAchieveView = new AchievePager(context, provider);
                    }
                }
            }
        }
        if (baseAchieveView == null) {
            // The report carries the playback skin and the chosen skin type, so for live rooms
            // skinType shows the live skin value.
            XesCrashReport.postCatchedException(new Exception("playBackSkin=" + pbSkin + ",skinType=" + skinType));
        }
        return baseAchieveView;
    }
}
