/*
 * Reuses the quality-class teammate pager and changes only its layout, swapping in
 * page_group_quality_4b3_teammate; seating, gold, hot-word and fade behaviour all come from
 * GroupQualityTeammatePager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.pager;

import android.content.Context;

import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager.GroupQualityTeammatePager;

/**
 * @ClassName GroupQualityNewModTeammatePager
 *  小班课 优质课 Teammate布局
 */
public class GroupQualityNewModTeammatePager extends GroupQualityTeammatePager{

    public GroupQualityNewModTeammatePager(Context context, GroupClassListener mGroupClassBll, GroupHonorGroups3v3 mGroupsInfo) {
        super(context, mGroupClassBll,mGroupsInfo);
    }

    /**
     * The inherited initViews looks up cl_group_quality_teammate_container, so this layout must
     * contain a view with that id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.page_group_quality_4b3_teammate;
    }

}
