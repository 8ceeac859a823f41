/*
 * Binds one dialogue line of a role other than the student's into a list row and handles taps on
 * it. For a robot line in the reading state (status 2), updateViews posts a delayed READ_MESSAGE
 * on the read handler it shares with the page, and that message moves the play on. The
 * robotReading field and a hasMessages check keep the delayed message from being posted twice. A
 * tap on a classmate's finished line (status 3 or above) plays its recording through a MediaPlayer
 * owned by this item and sends a like carrying the line's score. stopVoicePlay and relaseAudioPlay
 * let the owner stop or free that player.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page.item;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.IRolePlayActionThree;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page.RolePlayerPagerThree;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.widget.CircleImageView;

/**
 * A line of another role. A line the robot reads is highlighted for its reading time, then the item tells
 * the page's read handler to go on (the page schedules only its partners' lines itself). A tap on a line a
 * classmate read plays his recording and sends him a like.
 */
public class RolePlayerOtherItemThree implements AdapterItemInterface<RolePlayerEntity.RolePlayerMessage> {

    private final Context mContext;
    private final ILiveRoomProvider liveRoomProvider;
    private final IRolePlayActionThree mRolePlayBll;
    private final Handler mReadHandler;
    /**
     * When true, every line bound to this item counts as a robot line, whatever the role's own
     * flag says, both for scheduling the go-on and for refusing taps.
     */
    private final boolean isRobot;
    private final int uiStyle;
    private final int totalSize;
    private final boolean isPrimary;
    private CircleImageView civHead;
    private TextView tvRole, tvMsg, tvScore;
    private View root;
    private RolePlayerEntity.RolePlayerMessage mEntity;
    private MediaPlayer mediaPlayer;
    /** Whether the recording being prepared should start once it is ready. */
    private boolean voicePending;
    /** The line whose robot reading is scheduled, so that a rebind doesn't schedule it twice. */
    private RolePlayerEntity.RolePlayerMessage robotReading;

    public RolePlayerOtherItemThree(Context context, ILiveRoomProvider liveRoomProvider, IRolePlayActionThree rolePlayBll,
                                    Handler readHandler, boolean isRobot, int uiStyle, int totalSize, boolean isPrimary) {
        mContext = context;
        this.liveRoomProvider = liveRoomProvider;
        mRolePlayBll = rolePlayBll;
        mReadHandler = readHandler;
        this.isRobot = isRobot;
        this.uiStyle = uiStyle;
        this.totalSize = totalSize;
        this.isPrimary = isPrimary;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_roleplayer_other_three;
    }

    @Override
    public void initViews(View root) {
        this.root = root;
        civHead = root.findViewById(R.id.civ_live_roleplayer_other_head);
        tvRole = root.findViewById(R.id.tv_live_roleplayer_other_role);
        tvMsg = root.findViewById(R.id.tv_live_roleplayer_other_msg);
        tvScore = root.findViewById(R.id.tv_live_roleplayer_other_score);
    }

    @Override
    public void bindListener() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored before any line is bound, on robot lines, and on lines whose
                // status is below 3, that is, lines not yet read.
                if (mEntity == null || isRobot || mEntity.getRolePlayer().isRobot() || mEntity.getMsgStatus() < 3) {
                    return;
                }
                // With no recording URL the tap still sends the like below; it just plays nothing.
                if (!TextUtils.isEmpty(mEntity.getWebVoiceUrl())) {
                    playVoice(mEntity.getWebVoiceUrl());
                }
                mRolePlayBll.toOtherDZ(mEntity.getSpeechScore(), mEntity.getRolePlayer().getStuId());
            }
        });
    }

    @Override
    public void updateViews(RolePlayerEntity.RolePlayerMessage entity, int position, Object tag) {
        mEntity = entity;
        ImageLoader.with(mContext).load(entity.getRolePlayer().getHeadImg()).into(civHead);
        tvRole.setText(entity.getRolePlayer().getRoleName());
        tvMsg.setText(entity.getReadMsg());
        // Status 2 is the line being read: it is drawn green with the "reading" label, and every
        // other status is drawn plain white with no label.
        tvMsg.setTextColor(entity.getMsgStatus() == 2 ? Color.parseColor("#36BC9B") : Color.WHITE);
        tvScore.setText(entity.getMsgStatus() == 2 ? mContext.getString(R.string.live_roleplayer_reading) : "");
        // another row item may have bound the same line (the list makes new items as it measures rows): its
        // go-on is then already waiting
        if (entity.getMsgStatus() == 2 && (isRobot || entity.getRolePlayer().isRobot()) && robotReading != entity
                && !mReadHandler.hasMessages(RolePlayerPagerThree.READ_MESSAGE)) {
            robotReading = entity;
            // The delay is the line's read time in seconds converted to milliseconds in long
            // arithmetic. For example, maxReadTime 5 gives 5000 ms.
            mReadHandler.sendEmptyMessageDelayed(RolePlayerPagerThree.READ_MESSAGE, entity.getMaxReadTime() * 1000L);
        }
    }

    private void playVoice(String path) {
        // Any earlier player is released first, so at most one recording from this item is open at
        // a time.
        relaseAudioPlay();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (voicePending) {
                        voicePending = false;
                        mp.start();
                    }
                }
            });
            // The flag is set before prepareAsync so that the prepared callback, which arrives
            // later, starts playback. stopVoicePlay clears the flag, so a stop during preparation
            // keeps the recording from starting.
            voicePending = true;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If the data source or the preparation start throws, the half-built player is freed
            // and nothing plays; no error is reported.
            relaseAudioPlay();
        }
    }

    public void stopVoicePlay() {
        voicePending = false;
        // Only a player that is already playing is stopped. One that is still preparing is held
        // back by the cleared flag instead.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void relaseAudioPlay() {
        if (mediaPlayer != null) {
            // The field is nulled after release so that repeated calls do nothing; the next tap
            // builds a fresh player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
