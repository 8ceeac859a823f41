/*
 * Shows the final team PK result once class ends. displayFinalPkResult fills the result and energy
 * texts, plays a sound and makes the page visible. The views are looked up in initViews, so
 * initViews must run before any result is displayed. The close button releases the sounds through
 * onDestroy and then passes the page to the base page's close listener, if one is set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager;

import android.view.View;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.bll.TeamPKBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.Groups;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.PkResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.TeamPkEntity;

/**
 * The team PK's final result at the end of class: which group won and both groups' energy, with
 * the win or lose sound. Its close button hands the page back through the pager-close listener.
 */
public class TeamPkEndClassPager extends TeamPkBasePage {
    private final Groups groups;
    private final TeamPKBll teamPKBll;
    private final TeamPkEntity teamPkEntity;
    private TextView tvResult;
    private TextView tvEnergy;

    public TeamPkEndClassPager(ILiveRoomProvider liveRoomProvider, Groups groups, TeamPKBll teamPKBll, TeamPkEntity teamPkEntity) {
        super(liveRoomProvider);
        this.groups = groups;
        this.teamPKBll = teamPKBll;
        this.teamPkEntity = teamPkEntity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_team_pk_end_class;
    }

    @Override
    public void initViews() {
        tvResult = findViewById(R.id.tv_team_pk_result);
        tvEnergy = findViewById(R.id.tv_team_pk_contribute_energy);
        findViewById(R.id.tv_team_pk_result_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sounds are released before the listener check, so they are freed even when no
                // listener is set.
                onDestroy();
                if (pagerViewClose != null) {
                    pagerViewClose.onClose(TeamPkEndClassPager.this);
                }
            }
        });
    }

    /**
     * winStat 1 is a win of my group; equal states of both sides are a draw.
     */
    public void displayFinalPkResult(PkResultEntity pkResultEntity) {
        if (pkResultEntity == null) {
            return;
        }
        // Falls back to an empty name when groups or my group is missing, so the win and lose
        // texts still format.
        String mine = groups != null && groups.getMyGroup() != null ? groups.getMyGroup().getGroupName() : "";
        // The draw test comes first. Example: winStat 3 against rival 3 is a draw, and winStat 1
        // against rival 2 is a win. Any other unequal pair, such as 2 against 1, falls to the lose
        // branch.
        if (pkResultEntity.getWinStat() == pkResultEntity.getRivalWinStat()) {
            tvResult.setText(R.string.live_teampk_result_draw);
            // A draw plays the same sound as a win.
            playWinMusic();
        } else if (pkResultEntity.getWinStat() == 1) {
            tvResult.setText(getResources().getString(R.string.live_teampk_result_win, mine));
            playWinMusic();
        } else {
            tvResult.setText(getResources().getString(R.string.live_teampk_result_lose, mine));
            playLoseMusic();
        }
        // My total fills the first placeholder and the rival's total the second.
        tvEnergy.setText(getResources().getString(R.string.live_group_team_pk_energy,
                pkResultEntity.getTotalEnergy(), pkResultEntity.getRivalTotalEnergy()));
        setVisibility(VISIBLE);
    }

    @Override
    public void onDestroy() {
        releaseSoundRes();
    }
}
