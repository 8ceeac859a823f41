package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.config;

/**
 * Keys the team PK keeps in the shared data.
 */
public class TeamPKConfig {
    /**
     * Followed by the plan id: the group ceremony of that class has been shown.
     */
    public static final String SP_LIVE_TEAMPK_GROUP_END = "sp_live_teampk_group_end_";
}
