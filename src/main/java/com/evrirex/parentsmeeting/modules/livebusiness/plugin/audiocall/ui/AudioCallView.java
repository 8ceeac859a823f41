/*
 * Keeps its own copy of the user list for a RecyclerView, and the current hand state for the raise
 * button. Callers push state in: updateUsers and stopRecord rebind every row, updateVolume redraws
 * only the matching rows on screen, and raiseHand sets the button text and whether it is enabled.
 * The button never changes handState itself; it only asks the callback to raise the hand or give
 * the mic up.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.StuStatusShowEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.util.AudioCallConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio call panel beside the teacher's video: who is on the call (with their voice waves), how
 * many raised a hand and how many are on mic, and the student's raise-hand button, whose text
 * follows the hand state (AudioCallConstants.RAISEHAND_*). Pressing it raises the hand, pressing
 * it again while raised, accepted or on mic gives the microphone up.
 */
public class AudioCallView extends BaseLivePluginView {
    private final boolean isPrimary;
    private RaiseHandCallback raiseHandCallback;
    private RecyclerView rvUsers;
    private TextView tvRaiseNum;
    private TextView tvRaise;
    /**
     * Filled only by updateUsers; it holds the same entity objects the caller passed, and the
     * adapter reads straight from it.
     */
    private final List<StuStatusShowEntity> users = new ArrayList<>();
    private int linkType = AudioCallConstants.MICRO_TYPE_GROUP;
    private int handState = AudioCallConstants.RAISEHAND_NOTRAISE;

    public AudioCallView(Context context, boolean isPrimary, int rightMargin) {
        super(context);
        this.isPrimary = isPrimary;
        // The panel is looked up right after super(context), so the layout must already be in
        // place by then; the cast needs the panel's params to be this view's LayoutParams type.
        View panel = findViewById(R.id.ll_audio_call_panel);
        LayoutParams params = (LayoutParams) panel.getLayoutParams();
        params.rightMargin = rightMargin;
        panel.setLayoutParams(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_group_audio_call;
    }

    @Override
    public void initViews() {
        rvUsers = findViewById(R.id.rv_audio_call_users);
        tvRaiseNum = findViewById(R.id.tv_audio_call_raise_num);
        tvRaise = findViewById(R.id.tv_audio_call_raise);
        rvUsers.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created here, so updateUsers and stopRecord must not run before
        // initViews.
        rvUsers.setAdapter(new RecyclerView.Adapter<AudioCallViewHolder>() {
            @NonNull
            @Override
            public AudioCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new AudioCallViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.live_group_audio_call_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull AudioCallViewHolder holder, int position) {
                holder.bindView(users.get(position));
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
        tvRaise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback a press does nothing.
                if (raiseHandCallback == null) {
                    return;
                }
                // Example: in RAISEHAND_ACCEPT raised is true, so the press asks to give up
                // (false); in the default not-raised state it asks to raise (true). STOP and FAIL
                // leave the button disabled, so they get no press.
                boolean raised = handState == AudioCallConstants.RAISEHAND_RAISE
                        || handState == AudioCallConstants.RAISEHAND_ACCEPT
                        || handState == AudioCallConstants.RAISEHAND_STARTMICRO;
                raiseHandCallback.onRaiseHand(!raised);
            }
        });
    }

    public void setRaiseHandCallback(RaiseHandCallback raiseHandCallback) {
        this.raiseHandCallback = raiseHandCallback;
    }

    /** Group call (everyone may speak) or raise-hand call (AudioCallConstants.MICRO_TYPE_*). */
    public void switchMode(int linkType) {
        this.linkType = linkType;
        // The button shows only in MICRO_TYPE_ORDER; in any other mode it is gone.
        tvRaise.setVisibility(linkType == AudioCallConstants.MICRO_TYPE_ORDER ? VISIBLE : GONE);
    }

    /** The hand state (AudioCallConstants.RAISEHAND_*) the call is now in. */
    public void raiseHand(int state) {
        // The state is stored first so that the next press decides from it; any state not listed
        // falls to the default raise text with the button enabled.
        handState = state;
        int text;
        boolean enable = true;
        switch (state) {
            case AudioCallConstants.RAISEHAND_RAISE:
                text = R.string.live_group_audio_call_raised;
                break;
            case AudioCallConstants.RAISEHAND_ACCEPT:
                text = R.string.live_group_audio_call_accept;
                break;
            case AudioCallConstants.RAISEHAND_STARTMICRO:
                text = R.string.live_group_audio_call_on_mic;
                break;
            case AudioCallConstants.RAISEHAND_STOP:
                text = R.string.live_group_audio_call_end;
                // End and failure disable the button; every other state enables it again, which
                // undoes an earlier setRaiseButtonEnable(false).
                enable = false;
                break;
            case AudioCallConstants.RAISEHAND_FAIL:
                text = R.string.live_group_audio_call_fail;
                enable = false;
                break;
            default:
                text = R.string.live_group_audio_call_raise;
                break;
        }
        tvRaise.setText(text);
        tvRaise.setEnabled(enable);
    }

    public void setRaiseButtonEnable(boolean enable) {
        // Holds only until the next raiseHand call, which sets enabled again from the state.
        tvRaise.setEnabled(enable);
    }

    public void updateUsers(int linkType, List<StuStatusShowEntity> students) {
        // A null list clears every row; the caller's later changes to its list don't reach this
        // copy.
        users.clear();
        if (students != null) {
            users.addAll(students);
        }
        rvUsers.getAdapter().notifyDataSetChanged();
    }

    public void updateRaiseNum(int raiseHandNum, int onMicNum) {
        // The format string takes the raise count first, then the mic count.
        tvRaiseNum.setText(getResources().getString(R.string.live_group_audio_call_num, raiseHandNum, onMicNum));
    }

    /** A speaker's volume: the row of that student (0 is me) redraws its voice wave. */
    public void updateVolume(long uid, int volume) {
        for (int i = 0; i < users.size(); i++) {
            StuStatusShowEntity user = users.get(i);
            // uid 0 matches the row marked as me instead of an id, and the loop goes on after a
            // match, so every matching row is updated.
            if (user != null && (user.getId() == uid || (uid == 0 && user.isMe()))) {
                user.setVolume(volume);
                // Rows off screen have no holder and are not redrawn here; their entity still
                // carries the new volume.
                RecyclerView.ViewHolder holder = rvUsers.findViewHolderForAdapterPosition(i);
                if (holder instanceof AudioCallViewHolder) {
                    ((AudioCallViewHolder) holder).updateVolume();
                }
            }
        }
    }

    /** Left the call: every voice wave stops. */
    public void stopRecord() {
        for (StuStatusShowEntity user : users) {
            if (user != null) {
                user.setVolume(0);
            }
        }
        // Every row is rebound, so each wave redraws with volume 0.
        rvUsers.getAdapter().notifyDataSetChanged();
    }
}
