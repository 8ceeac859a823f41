/*
 * Plays the chapter-entry animation over a video: a pag file for the chapter, titled with the
 * chapter name, loops its middle while content loads and plays out once finish is called.
 * setSubjectId must run before setInfo, which reads the SkinInfo it builds; then come startLoad,
 * setProgress updates and finish. The chapter voice starts with the animation, and the skin's
 * opening voice plays when progress passes the shrink point after finish. LooperPagView shares the
 * finish flag to control the loop.
 */
package com.evrirex.parentsmeeting.modules.liverecord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.skin.SkinChapterInfo;
import com.evrirex.parentsmeeting.modules.liverecord.skin.SkinInfo;
import com.evrirex.parentsmeeting.modules.liverecord.skin.SkinManage;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.libpag.PAGFile;
import org.libpag.PAGText;
import org.libpag.PAGView;

/**
 * 进入视频时候动画
 */
public class LoadView extends RelativeLayout {
    private String TAG = "LoadView";
    private XesPAGView loadView;
    private String name;
    private double lastprogress;
    private ProgressBar pbRecordEnerchapter;
    private long startTime;
    /**
     * Shared with LooperPagView's flush listener: while false the animation loops between 0.25 and
     * radio, and once true it runs past radio.
     */
    private AtomicBoolean finish = new AtomicBoolean();
    private SkinInfo skinInfo;
    private SkinChapterInfo skinChapterInfo;
    private AudioPlayerManager mAudioPlayerManager;

    private ImageView mBack;
    /**
     * 收缩动画完成
     */
    private float radio = 0.75f;

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadView(Context context) {
        super(context);
        init();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Clickable, so the overlay takes taps instead of passing them to views beneath; it stays
        // GONE until startLoad.
        setClickable(true);
        loadView = new XesPAGView(getContext());
        setVisibility(View.GONE);
        addView(loadView);
        LayoutInflater.from(getContext()).inflate(R.layout.live_record_enterchapter_prog, this);
        pbRecordEnerchapter = findViewById(R.id.pb_record_enerchapter);
        mBack = findViewById(R.id.iv_course_video_back);

    }

    public void setSubjectId(int subjectId) {
        skinInfo = SkinManage.getSkinInfo(subjectId, "");
    }

    /**
     * chapterkey must match a chapter key, i.e. the .pag file name with extension. A missing key,
     * a missing file or a failed load falls back to the asset animation, and if that also fails
     * the previous composition is kept.
     */
    public void setInfo(String name, String chapterkey) {
        this.name = name;
        skinChapterInfo = null;
        skinChapterInfo = skinInfo.getChapters().get(chapterkey);
        String pagPath = null;
        if (skinChapterInfo != null) {
            pagPath = skinChapterInfo.getPagPath();
        }
        PAGFile pagFile;
        if (pagPath != null && new File(pagPath).exists()) {
            pagFile = XesPAGFile.Load(pagPath);
            if (pagFile == null) {
                pagFile = XesPAGFile.Load(getContext().getAssets(), "openchapter/turn_on_off_fail.pag");
            }
        } else {
            pagFile = XesPAGFile.Load(getContext().getAssets(), "openchapter/turn_on_off_fail.pag");
        }
        if (pagFile == null) {
            return;
        }
        // Text layer 0 is treated as the title and replaced with the chapter name; a file without
        // text data keeps its own text.
        PAGText titlePAGText = pagFile.getTextData(0);
        if (titlePAGText != null) {
            titlePAGText.text = "" + name;
            pagFile.replaceText(0, titlePAGText);
        }
        loadView.setComposition(pagFile);
    }

    public void setProgress(int progress) {
        pbRecordEnerchapter.setProgress(progress);
    }

    public void startLoad(boolean mAutoPlay) {
        if (mAutoPlay) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
        XesLog.dt(TAG, "startLoad: first=" + mAutoPlay);
        // Starting the chapter voice stops whatever the shared player was playing; nothing plays
        // if the file is absent.
        if (skinChapterInfo != null) {
            String voicePath = skinChapterInfo.getVoicePath();
            XesLog.dt(TAG, "startLoad:voicePath=" + voicePath);
            if (voicePath != null && new File(voicePath).exists()) {
                if (mAudioPlayerManager == null) {
                    mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getContext());
                }
                mAudioPlayerManager.stop();
                mAudioPlayerManager.setDataSource(null);
                mAudioPlayerManager.start(voicePath);
            }
        }
        mBack.setVisibility(View.VISIBLE);
        pbRecordEnerchapter.setProgress(0);
        pbRecordEnerchapter.setVisibility(View.VISIBLE);
        // Reset for a new run: finish false turns looping back on, and pag progress 0 restarts
        // from the beginning.
        finish.set(false);
        loadView.setProgress(0);
        loadView.play();
        SectionsBridge.chaptersPagState(LoadView.class, 0);
        // Listeners are attached only on the first call because the pag view keeps them across
        // runs; later calls reuse them and the fields they read.
        if (!listenersAdded) {
        loadView.addListener(new SimplePagViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                super.onAnimationStart(pagView);
                startTime = System.currentTimeMillis();
                lastprogress = 0;
                XesLog.dt(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
                super.onAnimationRepeat(pagView);
                XesLog.dt(TAG, "onAnimationRepeat:lastprogress=" + lastprogress);
                lastprogress = 0;
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                super.onAnimationEnd(pagView);
                XesLog.dt(TAG, "onAnimationEnd");
                // Hidden with INVISIBLE, not GONE, at the end; state 1 is reported here, after
                // state 0 was sent at start.
                setVisibility(INVISIBLE);
                SectionsBridge.chaptersPagState(LoadView.class, 1);
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
                super.onAnimationCancel(pagView);
                XesLog.dt(TAG, "onAnimationCancel");
            }
        });
        }
        if (!listenersAdded) {
        LooperPagView.looperPagView(loadView, finish, 0.25f, radio, false);
        listenersAdded = true;
        loadView.addPAGFlushListener(new PAGView.PAGFlushListener() {

            @Override
            public void onFlush() {
                double progress = loadView.getProgress();
                if (progress >= radio) {//收缩完成
                    if (goneProgress) {
                        goneProgress = false;
                        mBack.setVisibility(View.GONE);
                        pbRecordEnerchapter.setVisibility(View.GONE);
                    }
                }
                // Fires on an upward crossing of radio, e.g. last 0.74 and now 0.76, only while
                // visible and after finish, so the looping phase never triggers it.
                if (progress > radio && lastprogress <= radio && getVisibility() == VISIBLE && finish.get() && skinInfo != null) {
                    String openVoicePath = skinInfo.getOpenVoicePath();
                    XesLog.dt(TAG, "startLoad:openVoicePath=" + openVoicePath);
                    if (openVoicePath != null && new File(openVoicePath).exists()) {
                        if (mAudioPlayerManager == null) {
                            mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getContext());
                        }
                        //播放器状态为4时不重新播放开场声音
                        if (mAudioPlayerManager.getState() == 4) {
                            // Player state 4 skips restarting the opening voice; lastprogress is
                            // still updated so the same crossing isn't caught again.
                            lastprogress = progress;
                            return;
                        }
                        mAudioPlayerManager.stop();
                        mAudioPlayerManager.setDataSource(null);
                        mAudioPlayerManager.start(openVoicePath);
                    }
                }
                lastprogress = progress;
            }
        });
        }
        if (mAutoPlay) {
            loadView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    loadView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int height = loadView.getHeight();
                    // Places the progress bar at 270/375 of the pag view's height, e.g. 540 px for
                    // a 750 px view; it runs once per autoplay startLoad and removes itself before
                    // the first draw.
                    int topMargin = (int) (270f * height / 375f);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pbRecordEnerchapter.getLayoutParams();
                    if (marginLayoutParams.topMargin != topMargin) {
                        marginLayoutParams.topMargin = topMargin;
                        pbRecordEnerchapter.setLayoutParams(marginLayoutParams);
                    }
                    return false;
                }
            });
        }
    }

    public void stopLoad() {
        loadView.stop();
        setVisibility(GONE);
    }

    private boolean goneProgress = false;

    private boolean listenersAdded = false;

    /**
     * A second call returns early. goneProgress makes the next flush at or past radio hide the bar
     * and back button once.
     */
    public void finish() {
        if (finish.get()) {
            return;
        }
        goneProgress = true;
        finish.set(true);
        XesLog.dt(TAG, "finish");
        pbRecordEnerchapter.setProgress(100);
    }

    public boolean isLoadViewPagPlaying() {
        return getVisibility() == VISIBLE && loadView != null && loadView.isPlaying();
    }

    /**
     * Stops only the audio; the pag view and its listeners are left as they are.
     */
    public void destory() {
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.stop();
            mAudioPlayerManager.setDataSource(null);
        }
    }

    /**
     * Replaces the back button that startLoad shows and the flush listener hides, so the one from
     * the inflated layout is no longer touched.
     */
    public void setmBack(ImageView mBack) {
        this.mBack = mBack;
    }
}
