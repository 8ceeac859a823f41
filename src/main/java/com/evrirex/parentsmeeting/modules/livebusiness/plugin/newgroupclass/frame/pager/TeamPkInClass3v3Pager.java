/*
 * Pager that turns a PK result into an energy line and one text row per member, then shows itself
 * and plays cheering music unless the room is in the background. displayContribute can be called
 * again to redraw. closeContributePage only hides the view, leaving rows and sound in place until
 * onDestroy releases the sound.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.Groups3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.bll.ITeamPKAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.PkResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager.TeamPkBasePage;

/**
 * The 3v3 team PK's contribution page in class: my team's and the rival's energy, and what each
 * of my team's members contributed, until the teacher closes it.
 */
public class TeamPkInClass3v3Pager extends TeamPkBasePage {
    private final BaseLivePluginDriver pluginDriver;
    private final Groups3v3 groups;
    private final ITeamPKAction teamPKAction;
    private TextView tvEnergy;
    private LinearLayout llMembers;

    public TeamPkInClass3v3Pager(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver, Groups3v3 groups, ITeamPKAction teamPKAction) {
        super(liveRoomProvider);
        this.pluginDriver = pluginDriver;
        this.groups = groups;
        this.teamPKAction = teamPKAction;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_group_team_pk_contribute;
    }

    @Override
    public void initViews() {
        tvEnergy = findViewById(R.id.tv_team_pk_contribute_energy);
        llMembers = findViewById(R.id.ll_team_pk_contribute_members);
    }

    public void displayContribute(PkResultEntity pkResultEntity) {
        // A null result leaves the page as it was, neither redrawn nor shown.
        if (pkResultEntity == null) {
            return;
        }
        tvEnergy.setText(getResources().getString(R.string.live_group_team_pk_energy,
                pkResultEntity.getTotalEnergy(), pkResultEntity.getRivalTotalEnergy()));
        // Clears rows from an earlier call so a redraw does not list the members twice.
        llMembers.removeAllViews();
        if (pkResultEntity.getMembers() != null) {
            for (PkResultEntity.Member member : pkResultEntity.getMembers()) {
                TextView item = new TextView(getContext());
                // Uses the English name, or the student id when there is no extra or no English
                // name; an empty name is still used as is.
                String name = member.getExtra() != null ? member.getExtra().getEnglishName() : null;
                item.setText(getResources().getString(R.string.live_group_team_pk_member,
                        name != null ? name : String.valueOf(member.getStuId()), member.getEnergy()));
                // Opaque white text, since rows are built in code and take no style from the
                // layout.
                item.setTextColor(0xFFFFFFFF);
                llMembers.addView(item);
            }
        }
        setVisibility(VISIBLE);
        if (!isBackgroundState) {
            playCheeringMusic();
        }
    }

    /**
     * Hides without clearing, so a later displayContribute rebuilds the rows anyway.
     */
    public void closeContributePage() {
        setVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        releaseSoundRes();
    }
}
