/*
 * Drives the in-class team PK page in three phases. startPkAdversary shows both group names with
 * background sound and posts a timer that stops the sound and calls the given close listener after
 * three seconds. displayEnergy shows the student's latest contribution with an input sound.
 * displayContribute hides the banner, fills both energy totals and one text row per member, then
 * shows the page with a cheering sound until closeContributePage hides it. Views come from
 * initViews, which must run first, and the pending timer is the only state startPkAdversary shares
 * with onDestroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.bll.TeamPKBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.Groups;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.PkResultEntity;

/**
 * The team PK page in class: the two groups facing each other when the PK starts, the energy the
 * student just contributed, and the contribution page (both teams' energy and what each member
 * of my team contributed) until the teacher closes it.
 */
public class TeamPkInClassPager extends TeamPkBasePage {
    /** How long the "my group VS rival group" banner stays before the page closes. */
    private static final long ADVERSARY_SHOW_MILLIS = 3000;

    private final BaseLivePluginDriver pluginDriver;
    private final TeamPKBll teamPKBll;
    private Groups groups;
    private TextView tvAdversary;
    private TextView tvEnergyAdd;
    private TextView tvEnergy;
    private LinearLayout llMembers;
    /**
     * Non-null only while the banner timer is pending. The runnable clears it itself, so onDestroy
     * does not try to cancel a run that already happened.
     */
    private Runnable closeAdversary;

    public TeamPkInClassPager(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver, Groups groups, TeamPKBll teamPKBll) {
        super(liveRoomProvider);
        this.pluginDriver = pluginDriver;
        this.groups = groups;
        this.teamPKBll = teamPKBll;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_team_pk_in_class;
    }

    @Override
    public void initViews() {
        tvAdversary = findViewById(R.id.tv_team_pk_adversary);
        tvEnergyAdd = findViewById(R.id.tv_team_pk_energy_add);
        tvEnergy = findViewById(R.id.tv_team_pk_contribute_energy);
        llMembers = findViewById(R.id.ll_team_pk_contribute_members);
    }

    /**
     * Shows my group against the rival group with the war background sound; the page closes
     * through onClose once the banner has been shown.
     */
    public void startPkAdversary(Groups groups, final OnPagerViewClose onClose) {
        this.groups = groups;
        // Missing groups show as empty names instead of failing the format, but groups itself is
        // dereferenced, so callers must pass a non-null value.
        String mine = groups.getMyGroup() != null ? groups.getMyGroup().getGroupName() : "";
        String rival = groups.getRivalGroup() != null ? groups.getRivalGroup().getGroupName() : "";
        tvAdversary.setText(getResources().getString(R.string.live_teampk_adversary, mine, rival));
        tvAdversary.setVisibility(VISIBLE);
        playWarBgMusic();
        closeAdversary = new Runnable() {
            @Override
            public void run() {
                closeAdversary = null;
                stopWarBgMusic();
                if (onClose != null) {
                    onClose.onClose(TeamPkInClassPager.this);
                }
            }
        };
        // Posted on the main handler; onDestroy removes it so the close listener is not called
        // after the page is torn down.
        LiveMainHandler.postDelayed(closeAdversary, ADVERSARY_SHOW_MILLIS);
    }

    /**
     * The energy the student has just contributed.
     */
    public void displayEnergy(int energy) {
        tvEnergyAdd.setText(getResources().getString(R.string.live_teampk_energy_add, energy));
        tvEnergyAdd.setVisibility(VISIBLE);
        playInputEffectMusic();
    }

    public void displayContribute(PkResultEntity pkResultEntity) {
        if (pkResultEntity == null) {
            return;
        }
        tvAdversary.setVisibility(GONE);
        tvEnergy.setText(getResources().getString(R.string.live_group_team_pk_energy,
                pkResultEntity.getTotalEnergy(), pkResultEntity.getRivalTotalEnergy()));
        // Rows from an earlier contribution are cleared first, so a repeated call replaces the
        // list instead of appending to it.
        llMembers.removeAllViews();
        if (pkResultEntity.getMembers() != null) {
            for (PkResultEntity.Member member : pkResultEntity.getMembers()) {
                TextView item = new TextView(getContext());
                // Example: a member with no extra, stuId 1024 and energy 6 is listed as 1024 with
                // 6, filling the member string's two placeholders.
                String name = member.getExtra() != null ? member.getExtra().getEnglishName() : null;
                item.setText(getResources().getString(R.string.live_group_team_pk_member,
                        name != null ? name : String.valueOf(member.getStuId()), member.getEnergy()));
                item.setTextColor(0xFFFFFFFF);
                llMembers.addView(item);
            }
        }
        setVisibility(VISIBLE);
        playCheeringMusic();
    }

    public void closeContributePage() {
        setVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending banner timer so onClose never fires for a destroyed page.
        if (closeAdversary != null) {
            LiveMainHandler.removeCallbacks(closeAdversary);
            closeAdversary = null;
        }
        releaseSoundRes();
    }
}
