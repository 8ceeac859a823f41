/*
 * Reports exposure analytics for the content items of the Mine page. It runs as a Task, walks the
 * item list of a MineV2Entity and hands each item to the static mineShowBury, which can also be
 * called on its own. That method picks what to report from the item's template id: encourage items
 * report coin and growth exposures, invite and advert items report the show id and business data
 * from their log message, and navigation and tool items report one exposure per entrance. Items
 * with any other template id report nothing.
 */
package com.evrirex.parentsmeeting.modules.personals.mine;

import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.InviteEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineAdvertEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2Entity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的页面 曝光日志
 */
public class MineShowBuryTask extends Task {

    private MineV2Entity mineV2Entity;

    public MineShowBuryTask(MineV2Entity mineV2Entity) {
        this.mineV2Entity = mineV2Entity;
    }

    @Override
    public void run() {
        // A missing entity, a null list or an empty list all end the task without reporting.
        if (null == mineV2Entity) return;
        List<MineV2ItemEntity> list = mineV2Entity.getContent();
        if (list == null || list.size() == 0) return;
        for (MineV2ItemEntity item : list) {
            mineShowBury(item);
        }
    }


    public static void mineShowBury(MineV2ItemEntity item){

        if (item == null) return;

        // Each case ends with return or break, and nothing follows the switch, so a return only
        // skips the rest of that one item.
        switch (item.getTemplateId()) {
            case MineContents.ITEM_TEMPLATE_ENCOURAGE:
                // Coin and growth are checked separately, so one encourage item can send zero, one
                // or two exposures.
                if (item.getCoin() != null) {
                    XrsBury.showBury(getBuryString(R.string.show_05_01_030));
                }
                if (item.getGrowth() != null) {
                    XrsBury.showBury(getBuryString(R.string.show_05_01_033));
                }
                break;
            case MineContents.ITEM_TEMPLATE_INVITE:
                InviteEntity invite = item.getInvite();
                if (invite == null) return;
                InviteEntity.LogMsg logMsg = invite.getLog_msg();
                if (logMsg == null) return;
                Object showBusinessData = logMsg.getShowBusinessInfo();
                // The business info is untyped here; only a Map is forwarded, and any other type
                // sends no exposure for the invite.
                if (showBusinessData instanceof Map) {
                    Map map = (Map) showBusinessData;
                    XrsBury.showBury4id(logMsg.getShowId(), map);
                }
                break;
            case MineContents.ITEM_TEMPLATE_NAVIGATION:
            // Navigation and tool items share one path because both carry their entries in the
            // entrance list.
            case MineContents.ITEM_TEMPLATE_TOOL:
                List<MineToolEntity> listData = item.getEntrance();
                if (listData == null || listData.size() == 0) return;
                for (MineToolEntity entity : listData) {
                    if (entity == null) continue;
                    String showId = entity.getShowBury();
                    if (!TextUtils.isEmpty(showId)){
                        // Each entrance that has a non-empty show id sends it with a new empty
                        // map, so one item with three such entrances reports three times.
                        XrsBury.showBury4id(showId, new HashMap());
                    }
                }

                break;
            case MineContents.ITEM_TEMPLATE_ADVERT:
                MineAdvertEntity data = item.getAdvert();
                if (data == null) return;
                if (data.getLog_msg() != null) {
                    MineAdvertEntity.LogMsgEntity bury = data.getLog_msg();
                    // Unlike the invite case, the advert business info goes through JsonUtil as a
                    // JSON string rather than as a map.
                    XrsBury.showBury4id(bury.getShowId(), JsonUtil.toJson(bury.getShowBusinessInfo()));
                }
                break;
            default:
        }
    }

    /**
     * Resolves a string resource id into the exposure id text through the application context from
     * ContextManager, so no Activity is needed.
     */
    public static String getBuryString(int resId) {
        return ContextManager.getContext().getResources().getString(resId);
    }
}
