/*
 * Runs the group-choosing marquee. The constructor collects my group, then the rival group, into
 * teams. playMarquee binds them to a horizontal list and steps a highlight across them on the main
 * handler. It then settles on index 0, plays the chosen sound and tells the ceremony pager the
 * ceremony has ended. setBackgroundState only changes the volume of that last sound. The adapter
 * reads teams and highlight directly, so each highlight change needs a notifyDataSetChanged before
 * it shows.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.constant.TeamPKConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.GroupInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.Groups;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TeamPkRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The group-choosing marquee of the team PK ceremony: after the welcome animation the highlight
 * runs over the groups' logos and stops on the student's own group, the "group chosen" sound
 * plays and the ceremony ends.
 */
public class TeamSelectController {
    /** Highlight steps of the marquee and the time of each. */
    private static final int MARQUEE_STEPS = 8;
    private static final long MARQUEE_STEP_MILLIS = 150;

    private final TeamPkBasePage basePage;
    private final ILiveRoomProvider liveRoomProvider;
    private final TeamCeremonyPager ceremonyPager;
    private final TeamPkRecyclerView logoRecyclerView;
    private final LottieAnimationView ceremonyAnimView;
    private final Groups groups;
    private final SoundPoolHelper soundPoolHelper;
    /**
     * Index 0 is my group whenever my group exists; if only the rival is present, the rival takes
     * index 0.
     */
    private final List<GroupInfo> teams = new ArrayList<>();
    private boolean isBackgroundState;
    /**
     * -1 means nothing is highlighted yet; the adapter compares each position against this value.
     */
    private int highlight = -1;
    private int step;

    public TeamSelectController(TeamPkBasePage basePage, ILiveRoomProvider liveRoomProvider, TeamCeremonyPager ceremonyPager,
                                TeamPkRecyclerView logoRecyclerView, LottieAnimationView ceremonyAnimView, Groups groups,
                                SoundPoolHelper soundPoolHelper) {
        this.basePage = basePage;
        this.liveRoomProvider = liveRoomProvider;
        this.ceremonyPager = ceremonyPager;
        this.logoRecyclerView = logoRecyclerView;
        this.ceremonyAnimView = ceremonyAnimView;
        this.groups = groups;
        this.soundPoolHelper = soundPoolHelper;
        if (groups != null) {
            if (groups.getMyGroup() != null) {
                teams.add(groups.getMyGroup());
            }
            if (groups.getRivalGroup() != null) {
                teams.add(groups.getRivalGroup());
            }
        }
    }

    public void setBackgroundState(boolean backgroundState) {
        this.isBackgroundState = backgroundState;
    }

    /**
     * Runs the highlight over the groups, ending on my group (the first one), then ends the
     * ceremony.
     */
    public void playMarquee() {
        // With no groups there is nothing to highlight, so the ceremony ends at once and no sound
        // plays.
        if (teams.isEmpty()) {
            ceremonyPager.onCeremonyEnd();
            return;
        }
        logoRecyclerView.setLayoutManager(new LinearLayoutManager(logoRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        final LogoAdapter adapter = new LogoAdapter();
        logoRecyclerView.setAdapter(adapter);
        step = 0;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With two teams the steps give 0,1,0,1,0,1,0 at 150 ms apart. In the eighth step
                // the value 1 is set and then overwritten by the final 0 in the same run, about
                // 1050 ms after the start. With one team every step is 0.
                highlight = (MARQUEE_STEPS - step) % teams.size();
                adapter.notifyDataSetChanged();
                step++;
                if (step < MARQUEE_STEPS) {
                    // Re-posts the same runnable, so the steps run one after another on the main
                    // thread and never overlap.
                    LiveMainHandler.postDelayed(this, MARQUEE_STEP_MILLIS);
                } else {
                    highlight = 0;
                    adapter.notifyDataSetChanged();
                    // The volume is 0 while in the background, so the sound still runs but is
                    // silent.
                    soundPoolHelper.playMusic(TeamPKConstants.SOUND_RES_ARRAY[1],
                            isBackgroundState ? 0f : TeamPkBasePage.SOUND_VOLUME_FRONT, false);
                    ceremonyPager.onCeremonyEnd();
                }
            }
        });
    }

    private class LogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView logo = new TextView(parent.getContext());
            logo.setPadding(24, 12, 24, 12);
            return new RecyclerView.ViewHolder(logo) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView logo = (TextView) holder.itemView;
            logo.setText(teams.get(position).getGroupName());
            // Only the highlighted position gets the strong text and background colours; every
            // other position gets the plain pair.
            logo.setTextColor(position == highlight ? Color.parseColor("#FFD98C") : Color.WHITE);
            logo.setBackgroundColor(position == highlight ? Color.parseColor("#E6303A8C") : Color.parseColor("#80303A8C"));
        }

        @Override
        public int getItemCount() {
            return teams.size();
        }
    }
}
