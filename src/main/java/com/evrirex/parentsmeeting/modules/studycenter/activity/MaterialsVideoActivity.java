/*
 * Plays a downloaded material video from its local path in a VideoActivity subclass with its own
 * layout and controller. start passes the entity as a Serializable extra; initData reads it back
 * and starts playback. The controller's share button sends the file's name, share URL and local
 * path to the share dialog.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoActivity;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.MaterialsFileEntity;
import com.evrirex.parentsmeeting.modules.studycenter.widget.MaterialVideoController;

/**
 * 视频播放页
 */
public class MaterialsVideoActivity extends VideoActivity {


    /**
     * Makes sure initData runs only once per instance, even if onVideoCreate is called again.
     */
    private  boolean hasInitData = false;
    @Override
    protected void loadView(int layout) {
        // Always uses this screen's own layout, whatever layout is passed in.
        mLayoutVideo = R.layout.activity_material_video;
        mPortVideoHeight = -1;
        super.loadView(mLayoutVideo);
    }

    @Override
    protected void onVideoCreate(Bundle savedInstanceState) {
        super.onVideoCreate(savedInstanceState);
        // Playback starts here because initData needs the views set up by the super call above.
        if(!hasInitData){
            initData();
            hasInitData = true;
        }
        setAutoOrientation(false);
    }

    @Override
    protected void attachMediaController() {
        // The old controller is released before it is replaced, so two controllers are never
        // attached.
        if (this.mMediaController != null) {
            this.mMediaController.release();
        }
        mMediaController = new MaterialVideoController(this, this,true);

        ((MaterialVideoController) mMediaController).setActionCallback(new MaterialVideoController.ActionCallback() {
            @Override
            public void onClickedShare() {
                share();
            }
        });
        this.mMediaController.setAnchorView(videoView.getRootView());
        setFileName();
        showLongMediaController();
    }

    private void share() {
        //分享
        ShareEntity shareEntity = new ShareEntity();
        // Reads fileEntity, so sharing works only after initData has run.
        shareEntity.setTitle(fileEntity.getName());
        shareEntity.setDescription("更多学习工具、精品课程尽在" + SDKInfo.appName + "！");
        shareEntity.setTip(SDKInfo.appName);
        shareEntity.setShareType(1);
        shareEntity.setAgentKey("datumDownload"+fileEntity.getName());
       shareEntity.setUrl(fileEntity.getShareUrl());
        shareEntity.setImageLocalPath(fileEntity.getLocalPath());
        shareEntity.setShareScene(287);
        shareEntity.setShareType(1);
        XesShare.openXesShare(this, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());

    }

    @Override
    protected void onPlayOpenSuccess() {
        super.onPlayOpenSuccess();

    }


    MaterialsFileEntity fileEntity;
    protected void initData() {
        Intent intent = getIntent();
        // The entity arrives as a Serializable extra from start, not as JSON.
        fileEntity = ((MaterialsFileEntity) intent.getSerializableExtra("FILE_ENTITY"));
        playPSVideo(fileEntity.getLocalPath(),fileEntity.getName());
    }

    @Override
    public void setPadOrientationIfNeed() {
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reopens the last path and display name the player stored.
        playPSVideo(mPath, mDisplayName);
    }

    public static void start(Context context, MaterialsFileEntity fileEntity) {
        Intent intent = new Intent(context, MaterialsVideoActivity.class);
        intent.putExtra("FILE_ENTITY", fileEntity);
        context.startActivity(intent);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
