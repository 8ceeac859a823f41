/*
 * Screen that plays one video full page, started through start() with a URL and a size. onCreate
 * builds a VideoPlayerController inside ll_vc_main and binds the URL to it. The resume, pause and
 * destroy lifecycle calls are forwarded to the controller, and any exception they throw is printed
 * rather than rethrown. Both opening and going back use no transition animation.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.modules.personals.R;

public class VCVideoActivity extends XesBaseActivity {
    /** 视频url*/
    public static final String KEY_VIDEO_URL = "video_url";
    /** 视频宽度*/
    public static final String KEY_WIDTH = "width";
    /** 视频高度*/
    public static final String KEY_HEIGHT = "height";

    private VideoPlayerController playerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations turns off the default open transition.
        overridePendingTransition(0 , 0);
        setContentView(R.layout.activity_im_msg_video);
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra(KEY_VIDEO_URL);
        // Falls back to a width of 720 and a height of 0 when the starter supplied no size.
        int width = intent.getIntExtra(KEY_WIDTH , 720);
        int height = intent.getIntExtra(KEY_HEIGHT , 0);
        ViewGroup parent = findViewById(R.id.ll_vc_main);
        // A callback that does nothing is passed here, so no extra work happens through it.
        playerController = VideoPlayerController.get(this, () -> {});
        playerController.onCreateView(parent , width , height);
        playerController.setEnableMuteTip(false);
        playerController.setEnableWiFi4GCheck(true);
        playerController.setEnableCompatVideoName(false);
        playerController.onBindData(videoUrl , "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            playerController.resume();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            playerController.pause();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing transition is also suppressed.
        overridePendingTransition(0 , 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Null-checked because the Activity can be torn down before onCreate has assigned the
            // controller.
            if(playerController != null) {
                playerController.destroy();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the URL and size under the KEY_ constants that onCreate reads. No new-task flag is
     * added, so the given context is expected to be an Activity.
     */
    public static void start(Context context , String url , int width , int height) {
        Intent intent = new Intent(context, VCVideoActivity.class);
        intent.putExtra(KEY_VIDEO_URL , url);
        intent.putExtra(KEY_WIDTH , width);
        intent.putExtra(KEY_HEIGHT , height);
        context.startActivity(intent);
    }
}
