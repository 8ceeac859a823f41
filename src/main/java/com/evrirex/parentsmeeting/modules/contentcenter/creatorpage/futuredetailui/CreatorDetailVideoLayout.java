/*
 * Wraps the creator profile video player in a frame whose height follows the screen orientation:
 * 9/16 of the screen width in portrait, and the full screen height in landscape. In landscape a
 * back button at the top start corner is shown, and its taps go to a CreatorVideoCallback.
 * setVideo only stores the address; play() loads it on the first call and resumes it on later
 * calls, while pause() acts only while the video plays. The owner must forward configuration
 * changes through onConfigurationChange and call onDestroy to release the player, which is set up
 * in the constructor.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.view.CreatorProfileVideoView;

import java.util.HashMap;

/**
 * The creator's introduction video at the top of the introduction: 16:9 at full width in portrait,
 * the whole screen in landscape, where a back button leaves the full screen.
 */
public class CreatorDetailVideoLayout extends FrameLayout {

    private final CreatorProfileVideoView videoView;
    private final ImageView ivBack;
    private CreatorVideoCallback videoCallback;
    private String videoUrl;
    /**
     * Becomes true on the first play() that has an address and is never cleared, so every later
     * play() resumes the existing stream instead of loading it again.
     */
    private boolean started;

    public CreatorDetailVideoLayout(Context context) {
        super(context);
        videoView = new CreatorProfileVideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The player is set up here and released only by onDestroy.
        videoView.onCreate();

        ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.ic_broswer_back_white);
        int padding = XesDensityUtils.dp2px(12f);
        ivBack.setPadding(padding, padding, padding, padding);
        addView(ivBack, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        ivBack.setVisibility(GONE);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoCallback != null) {
                    videoCallback.onUserBackPressed();
                }
            }
        });
        // Runs once in the constructor, before the view has a parent, so getLayoutParams() is
        // normally null here and fresh params are made; adding the view to a parent then uses
        // these params.
        updateSize(getResources().getConfiguration());
    }

    public void setVideo(CreatorDetailInfoEntity.CreatorVideoBean video) {
        videoUrl = video == null ? null : video.url;
    }

    public void setVideoCallback(CreatorVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /**
     * Starts the video the first time, and resumes it afterwards.
     */
    public void play() {
        // Without an address nothing happens and started stays false, so a later call can still do
        // the first load once an address is set.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (!started) {
            started = true;
            // The first start loads the stream from the parsed address, with an empty second
            // argument and an empty header map.
            videoView.playNewVideo(Uri.parse(videoUrl), "", new HashMap<String, String>());
        } else if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void onConfigurationChange(Configuration newConfig) {
        updateSize(newConfig);
    }

    private void updateSize(Configuration configuration) {
        boolean isLand = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ivBack.setVisibility(isLand ? VISIBLE : GONE);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        int width = XesScreenUtils.getScreenWidth();
        // Integer math: on a 1080-pixel-wide screen in portrait the height is 1080 * 9 / 16 = 607.
        // The width is left as it was, which is MATCH_PARENT when the params were made above.
        params.height = isLand ? XesScreenUtils.getScreenHeight() : width * 9 / 16;
        setLayoutParams(params);
    }

    public void onDestroy() {
        videoView.onDestroy();
    }

    /**
     * What the page does when the user leaves the full-screen video.
     */
    public interface CreatorVideoCallback {
        void onUserBackPressed();
    }
}
