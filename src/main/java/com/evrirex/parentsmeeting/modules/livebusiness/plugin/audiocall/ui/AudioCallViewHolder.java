/*
 * Binds one participant row of an audio call list: name, avatar, a divider line, and either a
 * not-started icon or a sound wave view whose ripples follow the participant's volume. bindView
 * stores the entity that the later updateVolume calls read again, so volume changes can be shown
 * without a full rebind. Both bindView and updateVolume route the volume through performVolume,
 * which turns the number into a ripple level and rate-limits ripples using the timestamp fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.StuStatusShowEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SoundWaveView;

public class AudioCallViewHolder extends RecyclerView.ViewHolder {
    private final ImageView ivVia;
    private final SoundWaveView swvVolume;
    private final TextView tvName;
    private final ImageView ivNotStart;
    private final View vLine;
    /**
     * Set by the latest bindView; updateVolume dereferences it, so a non-null entity must be bound
     * before updateVolume runs.
     */
    private StuStatusShowEntity entity;
    /**
     * True once the wave view is visible and started, so updateVolume repeats that setup only on
     * the first on-mic call after being off.
     */
    private boolean swvStart;
    /**
     * Timestamps from System.currentTimeMillis; only level 2 and 3 ripples move lastVolumeTime,
     * and each level moves its own field.
     */
    private long lastVolumeTime;
    private long lastOneLevelTime;
    private long lastTwoLevelTime;
    private long lastThreeLevelTime;

    /**
     * Volume bounds: below 10 is level 0, 10 to 99 level 1, 100 to 199 level 2, 200 and up level
     * 3; the intervals are milliseconds.
     */
    int ONE_GEAR_LEFT = 10;
    int ONE_GEAR_RIGHT = 100;
    int TWO_GEAR_RIGHT = 200;
    long VOLUME_INTERVAL = 150;
    int ONE_LEVEL_INTEVAL = 1000;
    int TWO_LEVEL_INTEVAL = 300;
    int THREE_LEVEL_INTEVAL = 200;

    public AudioCallViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_livebusiness_agora_chat_name);
        vLine = itemView.findViewById(R.id.v_livebusiness_agora_chat_line);
        ivVia = itemView.findViewById(R.id.iv_livebusiness_agora_chat_via);
        ivNotStart = itemView.findViewById(R.id.iv_livebusiness_agora_chat_not_start);
        swvVolume = itemView.findViewById(R.id.swv_livebusiness_agora_chat_sound_wave);
    }

    /**
     * A null entity hides the whole row and returns before any child view is touched.
     */
    void bindView(StuStatusShowEntity entity) {
        this.entity = entity;
        if (this.entity == null) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        if (this.entity.isMe()) {
            tvName.setText("我");
        } else {
            tvName.setText(this.entity.getName());
        }
        // A drawable cached on the entity by an earlier load is reused; otherwise a null or empty
        // image address falls back to the default head, and only a non-empty one starts a load.
        if (this.entity.getDrawable() != null) {
            ivVia.setImageDrawable(this.entity.getDrawable());
        } else {
            if (this.entity.getImg() == null || this.entity.getImg().isEmpty()) {
                ivVia.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_livevideo_default_head_boy));
            } else {
                // The holder may be rebound before the load finishes; comparing against the
                // captured entity keeps a stale avatar off the row while still caching the
                // drawable on the entity it was loaded for.
                final StuStatusShowEntity loadEntity = this.entity;
                ImageLoader.with(itemView.getContext()).load(entity.getImg()).asCircle().asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable resource) {
                        if (ivVia != null && AudioCallViewHolder.this.entity == loadEntity) {
                            ivVia.setImageDrawable(resource);
                        }
                        if (loadEntity != null) {
                            loadEntity.setDrawable(resource);
                        }
                    }

                    @Override
                    public void onFail() {
                        ivVia.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_livevideo_default_head_boy));
                    }
                });
            }
        }
        // On mic, the wave starts and the current volume is drawn at once; off mic, the icon shows
        // unless the entity is default, and the wave is stopped and cleared.
        if (this.entity.isOnMic()) {
            ivNotStart.setVisibility(View.GONE);
            ivNotStart.setVisibility(View.GONE);
            swvVolume.setVisibility(View.VISIBLE);
            swvVolume.setStart(this.entity.isOnMic());
            swvVolume.invalidate();
            swvStart = true;
            performVolume(this.entity.getVolume());
        } else {
            if (this.entity.isDefault()) {
                ivNotStart.setVisibility(View.GONE);
            } else {
                ivNotStart.setVisibility(View.VISIBLE);
            }
            swvVolume.setStart(this.entity.isOnMic());
            swvVolume.clear();
            swvStart = false;
        }
        if (this.entity.isShowLine()) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike bindView, the off-mic branch shows the not-started icon only when the image address
     * is non-empty and never hides it.
     */
    void updateVolume() {
        if (entity.isOnMic()) {
            if (!swvStart) {
                ivNotStart.setVisibility(View.GONE);
                swvVolume.setVisibility(View.VISIBLE);
                swvVolume.setStart(entity.isOnMic());
                swvVolume.invalidate();
                swvStart = true;
            }
            performVolume(entity.getVolume());
        } else {
            if (!TextUtils.isEmpty(entity.getImg())) {
                ivNotStart.setVisibility(View.VISIBLE);
            }
            swvVolume.setStart(entity.isOnMic());
            swvVolume.clear();
            swvStart = false;
        }
    }

    void updateLine(boolean isShow) {
        if (isShow) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }
    }

    // Adds a ripple whose level follows the volume, throttled per level
    private synchronized void performVolume(final int volume) {
        // For 150 ms after a level 2 or 3 ripple every volume is ignored. Example: volume 150 at
        // t=1000 adds a level 2 ripple and sets lastVolumeTime to 1000; volume 50 at t=1100 is
        // dropped; at t=1200 it adds a level 1 ripple if more than 1000 ms passed since the last
        // one.
        long time = System.currentTimeMillis();
        if (time - lastVolumeTime > VOLUME_INTERVAL) {
            // Level 0 has no timer of its own, so it adds a ripple on each call that passes the
            // 150 ms gate.
            if (volume < ONE_GEAR_LEFT) {
                swvVolume.addRipple(new SoundWaveView.Circle(0f, 0));
            } else if (volume < ONE_GEAR_RIGHT && volume >= ONE_GEAR_LEFT) {
                // Level 1 fires at most once per second, or sooner when a level 2 or 3 ripple came
                // after the last level 1 one and the wave holds no ripples.
                if (time - lastOneLevelTime > ONE_LEVEL_INTEVAL ||
                        lastVolumeTime > lastOneLevelTime && swvVolume.getRipples() != null && swvVolume.getRipples().size() == 0) {
                    lastOneLevelTime = time;
                    swvVolume.addRipple(new SoundWaveView.Circle(0f, 1));
                }
            } else if (volume >= ONE_GEAR_RIGHT && volume < TWO_GEAR_RIGHT) {
                // Level 2 (100 to 199) may fire every 300 ms.
                if (time - lastTwoLevelTime > TWO_LEVEL_INTEVAL) {
                    lastTwoLevelTime = time;
                    lastVolumeTime = time;
                    swvVolume.addRipple(new SoundWaveView.Circle(0f, 2));
                }
            } else {
                if (time - lastThreeLevelTime > THREE_LEVEL_INTEVAL) {
                    lastThreeLevelTime = time;
                    lastVolumeTime = time;
                    swvVolume.addRipple(new SoundWaveView.Circle(0f, 3));
                }
            }
        }
    }
}
