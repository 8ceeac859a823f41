/*
 * Full-screen transition page that shows a CutMsg's title and description over a Lottie animation,
 * a ribbon overlay and a sound, then closes itself. initData reads the CutMsg from the intent and
 * hands off to initAnim. initAnim picks balloon or wand assets from the app cache by cut type, and
 * when they are missing it unpacks the bundled zip and retries. The page closes when the main
 * animation ends or is cancelled, or PAGE_DURATION after it starts. onDestroy posts the
 * TASK_FINISH message that lets CutToPriorityTask release the popup queue.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.cut;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.common.util.zip.ZipCallBack;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.widget.lottie.LocalConfig;
import com.evrirex.ui.widget.lottie.LottieEffectInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeCutToActivity extends XesBaseActivity {
    /**
     * Delay in milliseconds before cancelRunable cancels both animations and closes the page, even
     * if the main Lottie still has repeats left.
     */
    public static final int PAGE_DURATION = 3000;
    private View contentView = null;
    private Handler mHandler = null;
    private TextView tvContent;
    private TextView tvName;

    /**
     * Set by initAnim once the json file exists and before the animation is loaded, so
     * imageAssetDelegate can read images through it.
     */
    LottieEffectInfo bubbleEffectInfo = null;

    private LottieAnimationView lottieAnimationViewOne;
    private LottieAnimationView lottieAnimationViewTwo;
    private MediaPlayer mediaPlayer;

    /**
     * Loads each Lottie image asset by file name through bubbleEffectInfo, and returns null while
     * no effect info has been set.
     */
    private ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            Bitmap bitmap = null;
            if (bubbleEffectInfo == null) {
                return null;
            }
            String fileName = asset.getFileName();
            bitmap = bubbleEffectInfo.getBitMapFromSdcard(fileName);
            return bitmap;
        }
    };
    private ConstraintLayout clContent;
    CutMsg cutMsg = null;
    /**
     * Number of the next initAnim pass. Starting at 1, the passes with count 1, 2 and 3 run and a
     * fourth call closes the page, so the assets can be unpacked at most three times before the
     * page gives up.
     */
    int count=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_cutto);
        drawBehindStatusBar();
        initView();
        initData();
        // A second local read of the same extra, used only to report the transition type to
        // analytics; initData keeps its own copy in the field.
        CutMsg cutMsg = getIntent().getParcelableExtra("CutMsg");
        if (cutMsg != null && cutMsg.getCutType() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("transition_type", cutMsg.getCutType() + "");
            XrsBury.showBury4id("show_08_09_019", map);
        }
    }

    @Override
    protected boolean needAutoPvBury() {
        return false;
    }

    @Override
    public void setDefaultPadWindowBackgroud() {

    }

    /**
     * 状态栏沉浸
     */
    private void drawBehindStatusBar() {
        // Lets the layout extend under the status bar and makes the bar transparent; any exception
        // leaves the default window look.
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.addFlags(option);
            option = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    private void initView() {
        contentView = findViewById(R.id.content_ll);
        tvContent = findViewById(R.id.tv_content);
        tvName = findViewById(R.id.tv_name);
        lottieAnimationViewOne = findViewById(R.id.lottie_animation_view_one);
        lottieAnimationViewTwo = findViewById(R.id.lottie_animation_view_two);
        clContent = findViewById(R.id.cl_content);
    }


    private void initData() {

        cutMsg = getIntent().getParcelableExtra("CutMsg");
        // Without a message or a cut type there is nothing to show, so the page finishes at once.
        if (cutMsg != null && cutMsg.getCutType() != null) {
            String title = cutMsg.getTitle();
            String desc = cutMsg.getDesc();
            if (!TextUtils.isEmpty(title)) {
                tvName.setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                tvContent.setText(desc);
                // Posted so the check runs after the text is laid out, because getLineCount
                // returns 0 before layout; two or more lines switch to the taller background.
                tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if(tvContent.getLineCount()>1){
                            clContent.setBackgroundResource(R.drawable.bg_content_home_cut_dualline);
                        }
                    }
                });
            }

            // Any exception while loading the animations is logged and closes the page.
            try {
                initAnim();
            }catch (Exception e){
                UmsAgentManager.warningLog("zipFile_lottie","exce"+e.getMessage());
                finish();
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    private void initAnim() {
        if (count>=4) {
            finish();
            return;
        }
        count ++;
        // Both asset sets live under the saveLottie cache directory, in the bollon and wand
        // subfolders.
        final File file = LoadFileUtils.geCacheFile(ContextManager.getContext(), "saveLottie");
        if (cutMsg != null) {
            String jsonPath = "";
            String imagesPath = "";
            //判断动画是否存在 不存在解析
            switch (cutMsg.getCutType()) {
                case CutMsg.FRESH_USER://新用户
                case CutMsg.CHUM_USER:
                    jsonPath = file.getAbsolutePath() + "/bollon/balloon.json";
                    imagesPath = file.getAbsolutePath() + "/bollon/images";
                    File fjson = new File(jsonPath);
                    // When the json is missing, playBalloon unpacks the bundled zip and calls
                    // initAnim again on success, so this pass returns before any animation or
                    // timer starts.
                    if (!fjson.exists()) {
                        playBalloon("bollon0608.zip");
                        UmsAgentManager.warningLog("zipFile_lottie","bexists=false");
                        return;
                    }
                    UmsAgentManager.warningLog("zipFile_lottie","bexists=true");
                    // Loaded from the cache path; the delegate above supplies the images from the
                    // same folder.
                    bubbleEffectInfo = new LottieEffectInfo(imagesPath,jsonPath);
                    lottieAnimationViewOne.setAnimationFromJson(bubbleEffectInfo.getJsonStr(),imagesPath);
                    lottieAnimationViewOne.setImageAssetDelegate(imageAssetDelegate);
                    setMonkeyAnimationConfig(lottieAnimationViewOne);
                    //粒子
                    setLottieAnimationViewRibbon();
                    //音频
                    playMusic(R.raw.contentcenter_fresh_user);

                    //定时移除
                    cancelLottieAnimation();
                    break;
                // Same steps as the balloon case, with the wand assets and a different sound.
                case CutMsg.TASK_COMPLETE://完成
                    jsonPath = file.getAbsolutePath() + "/wand/wand.json";
                    imagesPath = file.getAbsolutePath() + "/wand/images";
                    File wjson = new File(jsonPath);
                    if (!wjson.exists()) {
                        playBalloon("wand0608.zip");
                        UmsAgentManager.warningLog("zipFile_lottie","wexists=false");
                        return;
                    }
                    UmsAgentManager.warningLog("zipFile_lottie","wexists=true");
                    bubbleEffectInfo = new LottieEffectInfo(imagesPath,jsonPath);
                    lottieAnimationViewOne.setAnimationFromJson(bubbleEffectInfo.getJsonStr(),imagesPath);
                    lottieAnimationViewOne.setImageAssetDelegate(imageAssetDelegate);
                    setMonkeyAnimationConfig(lottieAnimationViewOne);
                    //粒子
                    setLottieAnimationViewRibbon();
                    //音频
                    playMusic(R.raw.contentcenter_mission_accomplished);
                    //定时移除
                    cancelLottieAnimation();
                    break;
            }

            AnimatorSet animatorSet;
            animatorSet = new AnimatorSet();
            // Scales the content from 30% to full size in 350 ms, overshooting slightly with
            // tension 1.6 before settling.
            ObjectAnimator animationX = ObjectAnimator.ofFloat(contentView, "scaleX", 0.3f, 1);
            ObjectAnimator animationY = ObjectAnimator.ofFloat(contentView, "scaleY", 0.3f, 1);
            animatorSet.setDuration(350);
            animatorSet.setInterpolator(new OvershootInterpolator(1.6f));
            animatorSet.playTogether(animationY, animationX);
            animatorSet.start();
        } else {
            finish();
        }
    }

    private void playBalloon(String assetName) {
        // Gets a path for the named bundled asset from LocalConfig and passes it with the cache
        // directory to ZipUtils. On success initAnim runs again and checks for the json once more;
        // on failure the page closes.
        String assetDir = LocalConfig.copyAssetDirs(ContextManager.getContext(),assetName);
        File file = LoadFileUtils.geCacheFile(ContextManager.getContext(), "saveLottie");

        ZipUtils.zipFile(new File(assetDir), file, new ZipCallBack() {
            @Override
            public void onDataSucess() {
                UmsAgentManager.warningLog("zipFile_lottie","onDataSucess");
                initAnim();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                UmsAgentManager.warningLog("zipFile_lottie","errStatus:"+errStatus+"failMsg:"+failMsg);
                finish();
            }

            @Override
            public void onProgressUpdate(Integer... values) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setMonkeyAnimationConfig(LottieAnimationView lottieAnimationView) {
        // A repeat count of 2 plays the animation three times in all, unless the PAGE_DURATION
        // timer cancels it first; both end and cancel close the page.
        lottieAnimationView.setRepeatCount(2);
        lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        lottieAnimationView.playAnimation();

        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                exitActivity();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                exitActivity();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    void setLottieAnimationViewRibbon() {
        // Ribbon overlay loaded from the bundled assets and played once; it does not close the
        // page itself.
        lottieAnimationViewTwo.setAnimation("ribbon/ribbon.json");
        lottieAnimationViewTwo.setRepeatCount(0);
        lottieAnimationViewTwo.playAnimation();
    }

    private void exitActivity() {
        // Applied right after finish, so leaving uses the transition animation pair instead of the
        // default one.
        finish();
        overridePendingTransition(R.anim.anim_activity_cutto_in, R.anim.anim_activity_cutto_out);
    }

    /**
     * Cancelling the main view while it is running also fires its cancel listener, which calls
     * exitActivity too.
     */
    private final Runnable cancleRunable = new Runnable() {
        @Override
        public void run() {
            lottieAnimationViewOne.cancelAnimation();
            lottieAnimationViewTwo.cancelAnimation();
            exitActivity();
        }
    };

    public void cancelLottieAnimation() {
        // Creates a main-thread handler on each call; onDestroy removes the pending runnable so it
        // cannot run after the page is gone.
        mHandler = XesMainHandlerUtils.createMainHandler();
        mHandler.postDelayed(cancleRunable, PAGE_DURATION);
    }

    private void playMusic(int raw) {
        // MediaPlayer.create returns null when the resource cannot be prepared, and the page then
        // runs silently.
        mediaPlayer = MediaPlayer.create(this, raw);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the page cannot be dismissed early; it closes only through the
        // animation, the timer or a failure path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(cancleRunable);
        }
        destoryPlayer();
        // Posted on every destroy, including early finishes, so the CutToPriorityTask waiting for
        // it calls onPostRun and the popup queue moves on.
        EventBus.getDefault().post(Message.obtain(null, CutToPriorityTask.TASK_FINISH));
    }

    private void destoryPlayer() {
        if (mediaPlayer != null) {
            // Stopped, released and nulled, so a second call does nothing.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
