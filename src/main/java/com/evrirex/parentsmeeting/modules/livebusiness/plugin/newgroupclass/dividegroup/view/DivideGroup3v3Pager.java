/*
 * Pager that fills two text views with each team's name and members, plays welcome music unless
 * the room is in the background, and closes itself after SHOW_TIME. The close runs in a delayed
 * task: it first notifies pagerViewClose so the host can remove the page, then onDestroy frees the
 * sound. initViews must have run before startTeamCeremony, since that method writes into the views
 * initViews looks up.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.view;

import android.text.TextUtils;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupExtra;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupInfo3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupStudent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.Groups3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager.TeamPkBasePage;

/**
 * The 3v3 team ceremony when class begins: my team and the rival team with their members, shown
 * for a few seconds and then closed.
 */
public class DivideGroup3v3Pager extends TeamPkBasePage {
    /** How long the ceremony stays. */
    private static final long SHOW_TIME = 5000;
    private TextView tvMyGroup;
    private TextView tvOpponentGroup;

    public DivideGroup3v3Pager(ILiveRoomProvider liveRoomProvider) {
        super(liveRoomProvider);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_group_divide_group_3v3;
    }

    @Override
    public void initViews() {
        tvMyGroup = findViewById(R.id.tv_divide_group_my);
        tvOpponentGroup = findViewById(R.id.tv_divide_group_opponent);
    }

    public void startTeamCeremony(Groups3v3 groups) {
        // With null groups the text views keep what they had, but the music and the timed close
        // still run.
        if (groups != null) {
            tvMyGroup.setText(describe(groups.getMyGroup()));
            tvOpponentGroup.setText(describe(groups.getOpponentGroup()));
        }
        if (!isBackgroundState) {
            playWelcomeMusic();
        }
        // Delayed by SHOW_TIME, 5000 ms; the close is posted on every call, whatever groups holds.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pagerViewClose != null) {
                    pagerViewClose.onClose(DivideGroup3v3Pager.this);
                }
                // Releases the sound after the close callback, whether or not a callback was set.
                onDestroy();
            }
        }, SHOW_TIME);
    }

    /** "Team name: member, member, ..." */
    private static String describe(GroupInfo3v3 group) {
        if (group == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(group.getGroupName() == null ? "" : group.getGroupName()).append(':');
        if (group.getList() != null) {
            for (GroupStudent student : group.getList()) {
                GroupExtra extra = student.getExtra();
                // Chinese name when it is not empty, else the English name; a student with no
                // extra gets null.
                String name = extra == null ? null
                        : !TextUtils.isEmpty(extra.getChineseName()) ? extra.getChineseName() : extra.getEnglishName();
                // Falls back to the numeric id: group Red with a member named X and an unnamed
                // member 1024 gives "Red: X 1024".
                text.append(' ').append(TextUtils.isEmpty(name) ? String.valueOf(student.getStuId()) : name);
            }
        }
        return text.toString();
    }

    @Override
    public void onDestroy() {
        releaseSoundRes();
    }
}
