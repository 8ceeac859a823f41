/*
 * Binds one line of the student's own role into a list row and reacts to taps on it. updateViews
 * shows the line green with a reading label while its status is 2, the score once its status is 4,
 * and nothing otherwise. A tap while the line is read asks the page, through the action interface,
 * to move past this line by its position. A tap on a scored line plays its recording through a
 * MediaPlayer owned by this item, which the owner can stop with stopVoicePlay or free with
 * relaseAudioPlay.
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
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.widget.CircleImageView;

/**
 * A line of the student's own role: highlighted while it is read (the page evaluates it), then its score;
 * a tap while it is read goes on to the next line, a tap on an evaluated line plays the recording back.
 */
public class RolePlayerSelfItemThree implements AdapterItemInterface<RolePlayerEntity.RolePlayerMessage> {

    private final Context mContext;
    private final ILiveRoomProvider liveRoomProvider;
    private final IRolePlayActionThree mRolePlayBll;
    private final Handler mReadHandler;
    private final int uiStyle;
    private final int totalSize;
    private CircleImageView civHead;
    private TextView tvRole, tvMsg, tvScore;
    private View root;
    private RolePlayerEntity.RolePlayerMessage mEntity;
    private MediaPlayer mediaPlayer;
    /** Whether the recording being prepared should start once it is ready. */
    private boolean voicePending;

    public RolePlayerSelfItemThree(Context context, ILiveRoomProvider liveRoomProvider, IRolePlayActionThree rolePlayBll,
                                   Handler readHandler, int uiStyle, int totalSize) {
        mContext = context;
        this.liveRoomProvider = liveRoomProvider;
        mRolePlayBll = rolePlayBll;
        mReadHandler = readHandler;
        this.uiStyle = uiStyle;
        this.totalSize = totalSize;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_roleplayer_self_three;
    }

    @Override
    public void initViews(View root) {
        this.root = root;
        civHead = root.findViewById(R.id.civ_live_roleplayer_self_head);
        tvRole = root.findViewById(R.id.tv_live_roleplayer_self_role);
        tvMsg = root.findViewById(R.id.tv_live_roleplayer_self_msg);
        tvScore = root.findViewById(R.id.tv_live_roleplayer_self_score);
    }

    @Override
    public void bindListener() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEntity == null) {
                    return;
                }
                // Skipping is possible only while this line is the one being read and the page
                // still exists. It passes the line's position so the page knows which line to end
                // early.
                if (mEntity.getMsgStatus() == 2 && mRolePlayBll.getRolePlayPager() != null) {
                    mRolePlayBll.getRolePlayPager().nextRextMessage(mEntity.getPosition());
                } else if (mEntity.getMsgStatus() == 4 && !TextUtils.isEmpty(mEntity.getWebVoiceUrl())) {
                    playVoice(mEntity.getWebVoiceUrl());
                }
            }
        });
    }

    @Override
    public void updateViews(RolePlayerEntity.RolePlayerMessage entity, int position, Object tag) {
        mEntity = entity;
        ImageLoader.with(mContext).load(entity.getRolePlayer().getHeadImg()).into(civHead);
        tvRole.setText(entity.getRolePlayer().getRoleName());
        tvMsg.setText(entity.getReadMsg());
        tvMsg.setTextColor(entity.getMsgStatus() == 2 ? Color.parseColor("#36BC9B") : Color.WHITE);
        if (entity.getMsgStatus() == 2) {
            tvScore.setText(R.string.live_roleplayer_reading);
        } else if (entity.getMsgStatus() == 4) {
            // The score string is formatted with the line's speech score, so the layout of the
            // label comes from the resource.
            tvScore.setText(mContext.getString(R.string.live_roleplayer_score, entity.getSpeechScore()));
        } else {
            tvScore.setText("");
        }
    }

    private void playVoice(String path) {
        // The previous player is freed before a new one is made, so repeated taps never stack
        // recordings.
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
            // Set before asynchronous preparation begins, so the prepared callback starts playback
            // unless stopVoicePlay cleared the flag in the meantime.
            voicePending = true;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure to set the source or start preparing leaves no player behind and fails
            // silently.
            relaseAudioPlay();
        }
    }

    public void stopVoicePlay() {
        voicePending = false;
        // A player that is still preparing is not stopped here; the cleared flag keeps it from
        // starting.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void relaseAudioPlay() {
        if (mediaPlayer != null) {
            // Nulling the reference makes further release calls do nothing until the next
            // playVoice creates a player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
