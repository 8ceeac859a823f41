/*
 * Runs a detail page's media carousel: it builds one page per entry, sizes the carousel from
 * server, cover or video dimensions, and reacts to player events. A video entry with a URL gets a
 * player page and every other entry gets an image page. Scroll steps from the comment area arrive
 * through onScroll, which either resizes the carousel between videoMinHeight and videoMaxHeight or
 * slides it with translationY, depending on scrollType. The start, open-success, pause and
 * completion callbacks switch that mode. Blurred copies of each image and cover are cached in
 * drawableMap and used as the title bar background for the current page. setViewCallback must be
 * called before setData, and onDestroy marks the instance so that late image-load callbacks are
 * ignored.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.controller;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.StartPauseListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.DetailCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.VideoBottomListener;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityWorkDetailEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.player.CommunityVideoControllerBottom;
import com.evrirex.parentsmeeting.modules.contentcenter.community.player.CommunityVideoPlayerView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.CommentTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.view.DetailTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.widget.RotationViewPager;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.FastBlur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮播图相关逻辑处理类
 */
public class CommunityRotationViewPagerController implements VPlayerCallBack.VPlayerListener, PlayerListener,
        StartPauseListener, RotationViewPager.OnPageSelectedListener, CommunityVideoPlayerView.MuteCallback {

    public static final int TYPE_CAN_SCROLL_DISAPPEAR = 1;//视频区域，可滑动
    public static final int TYPE_CAN_SCROLL_TO_TOP = 2;//视频区域，可滑动到顶部

    private Context context;
    private List<CommunityWorkDetailEntity.CntEntity> dataList;
    private RotationViewPager rotationViewPager;
    private CommentTitleView commentTitleViewInTop;
    /**
     * Pages in the same order as dataList; the adapter hands out these prebuilt views, so each
     * position always maps to one view instance.
     */
    private List<View> views = new ArrayList<>();
    private PagerAdapter adapter;
    private DetailCallback detailCallback;
    /**
     * True when any entry has media type 1, even one whose URL is empty and so gets an image page.
     */
    private boolean hasVideo;
    private int scrollType = TYPE_CAN_SCROLL_DISAPPEAR;//默认可滑动隐藏
    /**
     * Set when playback ends, and cleared on open success or start; while it is set, playVideo
     * reopens the URL and pause leaves ivControl hidden.
     */
    private boolean videoPlayComplete = false;
    /**
     * Screen height minus the comment input and 56dp, computed in setData; setVideoAreaHeight
     * never lets the carousel grow beyond it.
     */
    private int allowedVideoMaxHeight;
    /**
     * Entry of the video page; when several entries qualify, the one built last is kept here,
     * along with ivControl, ivVideoCover and videoPlayerView.
     */
    private CommunityWorkDetailEntity.CntEntity videoEntity;
    /**
     * True means the video was not playing at the last onActivityPause; onActivityResume restarts
     * real playback only when it is false.
     */
    private boolean userPauseVideo = true;
    private DetailTitleView detailTitleView;
    private float screenWidth = 0f;
    private float videoRatio = (float) 9 / 16;//宽/高的比例,默认9:16,根据视频宽高自适应
    /**
     * Upper bound for the carousel height in onScroll; it begins at the 16:9 height of the screen
     * width and is replaced by the measured pager height in setVideoAreaHeight.
     */
    private int videoMaxHeight = 0;
    /**
     * Lower bound; it stays at the 16:9 height of the screen width, e.g. 607 for a 1080-wide
     * screen.
     */
    private int videoMinHeight = 0;
    /**
     * How far the carousel can shrink, videoMaxHeight minus videoMinHeight; onScroll uses it as
     * the comment scroll threshold.
     */
    private int maxVideoScrollHeight = 0;
    /**
     * Cleared before a programmatic layout scroll, so that the next onScroll call is swallowed
     * once and the flag is restored.
     */
    private boolean videoNeedScroll = true;
    /**
     * True until the player reports a successful open; while it is true, play requests open the
     * URL instead of resuming.
     */
    private boolean openFirst = true;
    /**
     * Set by translationY just before it re-enters onScroll, so that one call skips the
     * comment-scroll threshold check.
     */
    private boolean commentIsTop = false;
    /**
     * Media dimensions of the first entry; when both are positive, they override any cover or
     * video size, once.
     */
    private int serverHeight = 0;
    private int serverWeight = 0;

    private ImageView ivControl;
    private ImageView ivVideoCover;
    private CommunityVideoPlayerView videoPlayerView;
    private boolean currentPageIsVideo = false;
    private boolean isMute = true;
    /**
     * Mute state saved by onActivityPause and restored after the muted start in onActivityResume.
     */
    private boolean isMutePauseOrResume = false;
    private boolean firstMute = true;
    /**
     * Set once the cover image has sized the area; after that, onVideoSizeChanged no longer
     * resizes.
     */
    private boolean hasSetSizeByCover = false;
    /**
     * Locks setVideoAreaHeight after it has used the server dimensions, so later cover or video
     * sizes are ignored.
     */
    private boolean hasSetSizeByServer = false;
    private boolean viewHasSetHeightByVideoSize = false;
    /**
     * Cleared by the first video size report; hideVideo hides the player only while this is still
     * set.
     */
    private boolean needGoneVideo = true;
    /**
     * Marks the start issued by onActivityResume, so the start callback skips its layout work and
     * event report for that one call.
     */
    private boolean startIsResume = false;
    /**
     * Checked first by every image-load callback, so loads that finish after onDestroy touch no
     * views.
     */
    private boolean isOnDestroy = false;
    /**
     * True when the video was not playing at pauseVideoOnShowDetail, in which case
     * playVideoOnCloseDetail does not start it; it starts out true.
     */
    private boolean showDetailIsPause = true;
    /**
     * Blurred title backgrounds keyed by image URL, or by cover URL for the video page; a failed
     * load stores a black ColorDrawable instead.
     */
    private Map<String, Drawable> drawableMap = new HashMap<>();

    /**
     * Computes the default 16:9 height from the suggested screen width, so 1080 gives 607 for both
     * bounds, and reads the stored mute flag, passing false as the default.
     */
    public CommunityRotationViewPagerController(Context context, RotationViewPager rotationViewPager, CommentTitleView commentTitleViewInTop, DetailTitleView detailTitleView) {
        this.context = context;
        this.commentTitleViewInTop = commentTitleViewInTop;
        this.rotationViewPager = rotationViewPager;
        this.detailTitleView = detailTitleView;
        screenWidth = XesScreenUtils.getSuggestWidth(context, true);
        videoMaxHeight = (int) (screenWidth * 9 / 16);
        videoMinHeight = videoMaxHeight;
        isMute = ShareDataManager.getInstance().getBoolean("CommunityVideoIsMute", false, 2);
    }

    public void setViewCallback(DetailCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    /**
     * Needs detailCallback set first, since the height cap is read from it before the null check.
     * It builds every page view up front, choosing the page kind by media type 1 plus a non-empty
     * URL, and installs a PagerAdapter over the fixed views list.
     */
    public void setData(List<CommunityWorkDetailEntity.CntEntity> dataList) {
        this.dataList = dataList;
        allowedVideoMaxHeight = detailCallback.getScreenHeight() - detailCallback.getCommentEditViewHeight() - DensityUtil.dp2px(context, 56);
        if (dataList == null) {
            return;
        }
        if (dataList.size() > 0) {
            if (dataList.get(0).getMedia() == 1 && !TextUtils.isEmpty(dataList.get(0).getUrl())) {
                currentPageIsVideo = true;
            } else {
                currentPageIsVideo = false;
            }
        } else {
            // An empty list builds no pages, so nothing else would clear the loading views.
            detailCallback.hideAllLoadingView();
        }
        hasVideo = false;
        for (CommunityWorkDetailEntity.CntEntity entity : dataList) {
            if (entity.getMedia() == 1) {
                hasVideo = true;
                break;
            }
        }
        //没有视频时，可滑动隐藏，且使评论区占满剩余空间
        if (!hasVideo) {
            scrollType = TYPE_CAN_SCROLL_DISAPPEAR;
            detailCallback.commentFillBlank();
            detailCallback.refreshErrorHeight();
        }

        rotationViewPager.setData(dataList);
        if (dataList.size() > 0) {
            // Only the first entry's server size is used, because the first page decides the
            // carousel height in setVideoAreaHeight.
            serverWeight = dataList.get(0).getUrlWeight();
            serverHeight = dataList.get(0).getUrlHeight();
        }

        for (int i = 0; i < dataList.size(); i++) {
            CommunityWorkDetailEntity.CntEntity entity = dataList.get(i);
            // This is the same test as the first-page check above: media type 1 alone is not
            // enough without a URL.
            if (entity.getMedia() == 1 && !TextUtils.isEmpty(entity.getUrl())) {
                videoEntity = entity;
                View videoView = getVideoView();
                views.add(videoView);
            } else {
                View photoView = getPhotoView(entity, i);
                views.add(photoView);
            }
        }
        // Views are never recreated: destroyItem only detaches a view and instantiateItem
        // reattaches the same instance, so the player page keeps its player across page swipes.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position), new ViewGroup.LayoutParams(ViewGroup.
                        LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        rotationViewPager.setOnPageSelectedListener(this);
        rotationViewPager.setAdapter(adapter);
    }

    /**
     * 开始播放视频
     */
    public void playVideo() {
        // Reopens the URL when nothing has played yet or the last playback finished; otherwise it
        // resumes a paused player. In both cases the cover and play button are hidden.
        if (videoPlayerView != null) {
            if (videoPlayComplete || openFirst) {
                videoPlayerView.playNewVideo(Uri.parse(videoEntity.getUrl()), "", new HashMap<String, String>());
            } else {
                if (!videoPlayerView.isPlaying()) {
                    videoPlayerView.start();
                }
            }
            ivVideoCover.setVisibility(View.GONE);
            ivControl.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes only when pauseVideoOnShowDetail found the video playing and paused it; if
     * showDetailIsPause is true, the video was already stopped, so it stays stopped.
     */
    public void playVideoOnCloseDetail() {
        if (videoPlayerView == null) {
            return;
        }
        if ( showDetailIsPause) {
            return;
        }
        videoPlayerView.start();
    }

    /**
     * Records whether the video was playing before pausing it, for playVideoOnCloseDetail to
     * consult; it does nothing before a player exists.
     */
    public void pauseVideoOnShowDetail() {
        if ( videoPlayerView != null) {
            if (videoPlayerView.isPlaying()) {
                showDetailIsPause = false;
                videoPlayerView.pause();
            }else {
                showDetailIsPause = true;
            }
        }
    }

    /**
     * Applies one scroll step of the comment area to the carousel: a positive dy shrinks it or
     * slides it up, and a negative dy grows it or slides it down. The one-call skip, the
     * commentIsTop bypass and the threshold trim run in that order, before the mode picks resizing
     * or translation.
     */
    public void onScroll(int dy) {
        // Swallows the single onScroll caused by scrollLayoutScrollY in start or onOpenSuccess.
        if (!videoNeedScroll) {
            videoNeedScroll = true;
            return;
        }
        // Re-entry from translationY with the excess height; the trim is skipped so that the full
        // excess grows the pager.
        if (commentIsTop) {
            commentIsTop = false;
        } else {
            //滑动到顶部模式
            if (scrollType == TYPE_CAN_SCROLL_TO_TOP) {
                //手势向上滑动时，判断是否超过了视频可以滑动的距离，没有超过时，dy移动视频后剩下的距离，超过则dy等于0
                if (dy < 0 && detailCallback.getCommentScrollY() > maxVideoScrollHeight) {
                    if (detailCallback.getCommentScrollY() + dy >= maxVideoScrollHeight) {
                        return;
                    }
                    // Keeps only the part of the step that crosses the threshold: with
                    // maxVideoScrollHeight 300, a comment scroll of 400 and dy -150, dy becomes
                    // 400 - 150 - 300 = -50, so the video grows by 50.
                    dy = detailCallback.getCommentScrollY() + dy - maxVideoScrollHeight;
                }
                //滑动隐藏模式
            } else if (scrollType == TYPE_CAN_SCROLL_DISAPPEAR) {
                //手势向上滑动时，判断是否超过了视频完全隐藏前可以滑动的距离，没有超过时，dy移动视频后剩下的距离，超过则dy等于0
                if (dy < 0 && detailCallback.getCommentScrollY() > maxVideoScrollHeight - rotationViewPager.getTranslationY()) {
                    if (detailCallback.getCommentScrollY() + dy >= maxVideoScrollHeight - rotationViewPager.getTranslationY()) {
                        return;
                    }
                    // Same trimming, but the threshold also includes the current upward
                    // translation, which is zero or negative and so raises it.
                    dy = detailCallback.getCommentScrollY() + dy - (maxVideoScrollHeight - (int)rotationViewPager.getTranslationY());
                }
            }
        }

        //评论区可滑动类型为滑动到顶部时，viewpager的高度随着滑动变化，直到缩小到最小
        if (scrollType == TYPE_CAN_SCROLL_TO_TOP) {
            setHeightChange(dy);
            //当前为可滑动隐藏模式时，如果viewpager的高度已经到最小，则会通过translationY进行移动
        } else if (scrollType == TYPE_CAN_SCROLL_DISAPPEAR) {
            //上滑，viewpager已到最小高度则translationY进行移动
            if (rotationViewPager.getViewPagerHeight() <= videoMinHeight && dy > 0 || rotationViewPager.getTranslationY() < 0) {
                translationY(dy);
            } else {
                //否则变化viewpager高度
                setHeightChange(dy);
            }
        }
    }

    /**
     * Sets the pager height to its current height minus dy, clamped to
     * videoMinHeight..videoMaxHeight, and rescales the player to videoRatio at that height. In
     * slide mode, the part that hit the minimum goes back to onScroll: height 700, minimum 607 and
     * dy 150 give 550, so the height becomes 607 and onScroll(57) then slides the pager up by 57.
     */
    private void setHeightChange(int dy) {
        int destHeight = rotationViewPager.getViewPagerHeight() - dy;
        int scrollY = 0;
        if (destHeight > videoMaxHeight) {
            destHeight = videoMaxHeight;
        } else if (destHeight < videoMinHeight) {
            scrollY = videoMinHeight - destHeight;
            destHeight = videoMinHeight;
        }
        rotationViewPager.setViewPagerHeight(destHeight);
        if (videoPlayerView != null) {
            videoPlayerView.setScaleX((int) (destHeight * videoRatio), destHeight);
        }
        if (scrollY != 0 && scrollType == TYPE_CAN_SCROLL_DISAPPEAR) {
            onScroll(scrollY);
        }
    }


    /**
     * Moves the pager up by dy but never below its resting position: translation -20 with dy -50
     * would give 30, so it stops at 0, and the 30 left over is sent back to onScroll as -30 with
     * commentIsTop set, which grows the height instead.
     */
    private void translationY(int dy) {
        int destHeight = 0;
        float translationY = rotationViewPager.getTranslationY() - dy;
        if (translationY > 0) {
            destHeight = (int) translationY;
            translationY = 0;
        }
        rotationViewPager.setTranslationY(translationY);
        float commentTitleCanX = translationY;
        // Pins the top comment title once it would rise above the title bar plus 8dp, measured
        // against the pager's full height.
        if (translationY < detailTitleView.getHeight() + DensityUtil.dp2px(context, 8) - rotationViewPager.getAllHeight()) {
            commentTitleCanX = detailTitleView.getHeight() + DensityUtil.dp2px(context, 8) - rotationViewPager.getAllHeight();

        }
        commentTitleViewInTop.setTranslationY(commentTitleCanX);
        // True once the pager's bottom edge, its height plus the negative translation, has reached
        // the title bar's bottom; the title bar then gets its background, and its text only on a
        // video page.
        if (translationY <= detailTitleView.getHeight() - rotationViewPager.getViewPagerHeight()) {
            if (currentPageIsVideo) {
                detailTitleView.setTextVisibility(View.VISIBLE);
            }
            detailTitleView.setBackgroundVisibility(View.VISIBLE);
        } else {
            detailTitleView.setTextVisibility(View.GONE);
            detailTitleView.setBackgroundVisibility(View.GONE);
        }
        if (destHeight != 0) {
            commentIsTop = true;
            onScroll(-destHeight);
        }
    }

    /**
     * Builds the video page and stores its control, cover and player in fields. The cover is
     * loaded twice: once blurred for the title background, and once at full size to size the area
     * and to choose between auto-play and showing the cover with a play button.
     */
    private View getVideoView() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_pager_community_video_page, null);
        ivControl = itemView.findViewById(R.id.iv_control);
        ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
        ImageLoader.with(context).load(videoEntity.getCover()).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (isOnDestroy) {
                    return;
                }
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // On OutOfMemoryError, the unblurred bitmap is kept and used as it is.
                    try {
                        bitmap = FastBlur.fastBlur(bitmap, 3f );
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        System.runFinalization();
                    }
                    BitmapDrawable localBitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    drawableMap.put(videoEntity.getCover(), localBitmapDrawable);
                    // The title background changes only if the video page is current when the load
                    // finishes; otherwise onPageSelected applies it from drawableMap later.
                    if (dataList.get(rotationViewPager.getCurrentPage()).getMedia() == 1) {
                        detailTitleView.setTitleBackgroundDrawable(localBitmapDrawable);
                    }
                }
            }

            @Override
            public void onFail() {
                if (isOnDestroy) {
                    return;
                }
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.COLOR_000000));
                drawableMap.put(videoEntity.getCover(), colorDrawable);
                if (dataList.get(rotationViewPager.getCurrentPage()).getMedia() == 1) {
                    detailTitleView.setTitleBackgroundDrawable(colorDrawable);
                }
            }
        });
        videoPlayerView = itemView.findViewById(R.id.video_play_view);
        videoPlayerView.onCreate();
        videoPlayerView.setDefaultIsMute(isMute);
        videoPlayerView.setBottomListener(new VideoBottomListener() {
            @Override
            public void onBottomShow() {
                if (!videoPlayComplete) {
                    rotationViewPager.isTvCountUp(true);
                }
            }

            @Override
            public void onBottomHide() {
                rotationViewPager.isTvCountUp(false);
            }
        });
        videoPlayerView.setMuteCallback(this);
        videoPlayerView.setVPlayerListener(this);
        videoPlayerView.setStartPauseListener(this);
        videoPlayerView.setPlayerListener(this);
        videoPlayerView.disable(true);
        // The controller takes no touches until playback opens or starts; both of those callbacks,
        // and a tap on ivControl, turn touches back on.
        videoPlayerView.setControllerCanTouch(false);
        ivControl.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Opens the URL on the first tap and afterwards resumes a stopped player, enabling
                // controller touches right away.
                if (openFirst) {
                    videoPlayerView.playNewVideo(Uri.parse(videoEntity.getUrl()), "", new HashMap<String, String>());
                } else {
                    if (!videoPlayerView.isPlaying()) {
                        videoPlayerView.start();
                    }
                }
                ivVideoCover.setVisibility(View.GONE);
                ivControl.setVisibility(View.GONE);
                videoPlayerView.setControllerCanTouch(true);
            }
        });
        // Placeholder sizing at 16:9 of the screen width until the cover or server size arrives;
        // since videoMinHeight is screenWidth*9/16 rounded down, the ratio test lands in the 16:9
        // branch.
        setVideoAreaHeight(screenWidth, videoMinHeight);
        ImageLoader.with(context).load(videoEntity.getCover()).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (isOnDestroy) {
                    return;
                }
                BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                setVideoAreaHeight(bitmapWidth, bitmapHeight);
                hasSetSizeByCover = true;
                //网络状态为1时自动播放
                if (NetWorkHelper.getNetWorkState(context) == 1) {
                    videoPlayerView.playNewVideo(Uri.parse(videoEntity.getUrl()), "", new HashMap<String, String>());
                } else {
                    // Without auto-play, nothing else hides the loading views, so that happens
                    // here, along with showing the cover and, unless playback already finished,
                    // the play button.
                    detailCallback.hideAllLoadingView();
                    if (!videoPlayComplete) {
                        ivControl.setVisibility(View.VISIBLE);
                    }
                    ivVideoCover.setImageDrawable(bitmapDrawable);
                    ivVideoCover.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail() {
                if (isOnDestroy) {
                    return;
                }
                // On cover failure, the area keeps its placeholder size; the player still
                // auto-plays, or else the cover load is retried straight into ivVideoCover.
                if (NetWorkHelper.getNetWorkState(context) == 1) {
                    videoPlayerView.playNewVideo(Uri.parse(videoEntity.getUrl()), "", new HashMap<String, String>());
                } else {
                    detailCallback.hideAllLoadingView();
                    if (!videoPlayComplete) {
                        ivControl.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.with(context).load(videoEntity.getCover()).into(ivVideoCover);
                    ivVideoCover.setVisibility(View.VISIBLE);
                }

            }
        });
        return itemView;
    }

    /**
     * Builds an image page on a black background and caches a blurred copy keyed by its URL. Only
     * the page at position 0 reads the bitmap size to set the carousel height and hides the
     * loading views; later pages just load into the view.
     */
    private View getPhotoView(CommunityWorkDetailEntity.CntEntity entity, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.parseColor("#000000"));
        ImageLoader.with(context).load(entity.getUrl()).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (isOnDestroy) {
                    return;
                }
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    try {
                        bitmap = FastBlur.fastBlur(bitmap, 3f );
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        System.runFinalization();
                    }
                    BitmapDrawable localBitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    drawableMap.put(entity.getUrl(), localBitmapDrawable);
                    CommunityWorkDetailEntity.CntEntity cntEntity = dataList.get(rotationViewPager.getCurrentPage());
                    // Matches on URL too, because several image pages go through this path and
                    // only the one on screen should set the title background.
                    if (cntEntity.getMedia() == 2 && cntEntity.getUrl().equals(entity.getUrl())) {
                        detailTitleView.setTitleBackgroundDrawable(localBitmapDrawable);
                    }
                }
            }

            @Override
            public void onFail() {
                if (isOnDestroy) {
                    return;
                }
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.COLOR_000000));
                drawableMap.put(entity.getUrl(), colorDrawable);
                CommunityWorkDetailEntity.CntEntity cntEntity = dataList.get(rotationViewPager.getCurrentPage());
                if (cntEntity.getMedia() == 2 && cntEntity.getUrl().equals(entity.getUrl())) {
                    detailTitleView.setTitleBackgroundDrawable(colorDrawable);
                }
            }
        });
        if (position != 0) {
            ImageLoader.with(context).load(entity.getUrl()).into(imageView);
        } else {
            setVideoAreaHeight(screenWidth, videoMinHeight);
            ImageLoader.with(context).load(entity.getUrl()).asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (isOnDestroy) {
                        return;
                    }
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    setVideoAreaHeight(bitmapWidth, bitmapHeight);
                    imageView.setImageDrawable(bitmapDrawable);
                    detailCallback.hideAllLoadingView();
                }

                @Override
                public void onFail() {
                    detailCallback.hideAllLoadingView();
                }
            });
        }
        return imageView;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        needGoneVideo = false;
        if (hasSetSizeByCover || viewHasSetHeightByVideoSize) {
            return;
        }
        viewHasSetHeightByVideoSize = true;
        setVideoAreaHeight(width, height);
    }


    @Override
    public void onOpenStart() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoPlayerView == null) {
                    return;
                }
                if (videoPlayerView.getmMediaController() != null && videoPlayerView.getmMediaController().getControllerBottom() != null) {
                    ((CommunityVideoControllerBottom) videoPlayerView.getmMediaController().getControllerBottom()).setMuteIcon(isMute);
                }
                videoPlayerView.setMute(isMute);
            }
        });


    }

    @Override
    public void onOpenSuccess() {
        if (videoPlayerView == null) {
            return;
        }
        openFirst = false;
        videoPlayComplete = false;
        ivControl.setVisibility(View.GONE);
        videoPlayerView.setControllerCanTouch(true);
        // If the pager has slid partly up with the title text hidden, the translation is reset and
        // the layout is scrolled by the same negative amount, with videoNeedScroll cleared so that
        // scroll does not move the pager again. If the title text is showing, the pager is fully
        // covered and the layout returns to the top.
        if (rotationViewPager.getTranslationY() < 0 && detailTitleView.getTextVisibility() == View.GONE) {
            videoNeedScroll = false;
            int scrollY = (int) rotationViewPager.getTranslationY();
            rotationViewPager.setTranslationY(0);
            commentTitleViewInTop.setTranslationY(0);
            detailCallback.scrollLayoutScrollY(scrollY);
        } else if (rotationViewPager.getTranslationY() < 0 && detailTitleView.getTextVisibility() == View.VISIBLE) {
            detailCallback.scrollLayoutScrollToTop();
        }
        ivVideoCover.setVisibility(View.GONE);
        // Playing video switches the comment area to resize mode, and the callback is then told to
        // refresh its filler and error heights for that mode.
        scrollType = TYPE_CAN_SCROLL_TO_TOP;
        detailCallback.commentFillBlank();
        detailCallback.refreshErrorHeight();
        detailCallback.hideAllLoadingView();
        Map<String, Object> map = new HashMap<>();
        map.put("playState", 1);
        XrsBury.clickBury4id("click_nIZNqKp5", map);
    }

    @Override
    public void onOpenFailed(int what, int extra) {
        if (videoPlayerView == null) {
            return;
        }
        detailCallback.hideAllLoadingView();
        videoPlayerView.setControllerCanTouch(false);
    }

    @Override
    public void onPlaybackComplete() {
        if (videoPlayerView == null) {
            return;
        }
        isMute = videoPlayerView.isMute();
        videoPlayerView.setControllerCanTouch(false);
        final View retryView = LayoutInflater.from(context)
                .inflate(R.layout.ct_layout_video_retry, videoPlayerView, false);
        TextView tvVideoRetry = retryView.findViewById(R.id.ct_tv_video_retyr);
        RelativeLayout rlContent = retryView.findViewById(R.id.rl_ct_video_retry_no_data);
        rlContent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ct_detail_video_port_bg));
        tvVideoRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayerView.removeEndView(retryView);
                videoPlayerView.playNewVideo(Uri.parse(videoEntity.getUrl()), "", new HashMap<String, String>());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoPlayerView.addEndView(retryView);
        scrollType = TYPE_CAN_SCROLL_DISAPPEAR;
        detailCallback.commentFillBlank();
        detailCallback.refreshErrorHeight();
        videoPlayComplete = true;

        Map<String, Object> map = new HashMap<>();
        map.put("playState", 0);
        XrsBury.clickBury4id("click_nIZNqKp5", map);
    }

    @Override
    public void onPlayError() {
        if (videoPlayerView == null) {
            return;
        }
        detailCallback.hideAllLoadingView();
        videoPlayerView.setControllerCanTouch(false);
    }

    @Override
    public void pause() {
        if (videoPlayerView == null) {
            return;
        }
        if (!videoPlayComplete) {
            ivControl.setVisibility(View.VISIBLE);
        }
        scrollType = TYPE_CAN_SCROLL_DISAPPEAR;
        detailCallback.commentFillBlank();
        detailCallback.refreshErrorHeight();
        Map<String, Object> map = new HashMap<>();
        map.put("playState", 0);
        XrsBury.clickBury4id("click_nIZNqKp5", map);
    }

    @Override
    public void start() {
        if (videoPlayerView == null) {
            return;
        }
        //当resume时，重新start不用进行布局调整，当首次播放或者暂停后重新开始播放时，需要刷新布局
        if (startIsResume) {
            startIsResume = false;
            return;
        }
        videoPlayComplete = false;
        ivControl.setVisibility(View.GONE);
        videoPlayerView.setControllerCanTouch(true);

        detailCallback.setBlankHeight(videoMaxHeight + rotationViewPager.getHeightWithoutViewPager());
        detailCallback.setTitleCanScrollHeight(maxVideoScrollHeight);
        if (rotationViewPager.getTranslationY() < 0 && detailTitleView.getTextVisibility() == View.GONE) {
            videoNeedScroll = false;
            int scrollY = (int) rotationViewPager.getTranslationY();
            rotationViewPager.setTranslationY(0);
            commentTitleViewInTop.setTranslationY(0);
            detailCallback.scrollLayoutScrollY(scrollY);
        } else if (rotationViewPager.getTranslationY() < 0 && detailTitleView.getTextVisibility() == View.VISIBLE) {
            detailCallback.scrollLayoutScrollToTop();
        }
        ivVideoCover.setVisibility(View.GONE);
        scrollType = TYPE_CAN_SCROLL_TO_TOP;
        detailCallback.commentFillBlank();
        detailCallback.refreshErrorHeight();
        Map<String, Object> map = new HashMap<>();
        map.put("playState", 1);
        XrsBury.clickBury4id("click_nIZNqKp5", map);
    }

    /**
     * Does nothing before the first open or after completion. A video that was playing at
     * onActivityPause is restarted when the keyguard is not restricting input or the player
     * reports the screen on, unless the player reports that it is at its end.
     */
    public void onActivityResume() {
        if (videoPlayerView == null) {
            return;
        }
        if (openFirst) {
            return;
        }
        if (videoPlayComplete) {
            return;
        }
        if (!userPauseVideo) {
            boolean isCanOpen = true;
            KeyguardManager systemService = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean keyguardNoSecure = false;
            if (systemService != null) {
                keyguardNoSecure = !systemService.inKeyguardRestrictedInputMode();
            }
            boolean isScreenOn = videoPlayerView.screenOn();
            if (keyguardNoSecure || isScreenOn) {
                isCanOpen = true;
            } else {
                isCanOpen = false;
            }
            if (isCanOpen) {
                if (videoPlayerView.ismIsEnd()) {
                    return;
                }
                videoPlayerView.start();

            }
        } else {
            // A video that was already paused is started at zero volume with startIsResume set;
            // 180 ms later its volume and saved mute state are restored and it is paused again, so
            // it ends up paused as before.
            final float leftVolume = videoPlayerView.getLeftVolume();
            final float rightVolume = videoPlayerView.getRightVolume();
            videoPlayerView.setVolume(0, 0);
            startIsResume = true;
            videoPlayerView.start();
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoPlayerView != null) {
                        videoPlayerView.setVolume(leftVolume, rightVolume);
                        videoPlayerView.setMute(isMutePauseOrResume);
                        if (videoPlayerView.isPlaying()) {
                            videoPlayerView.pause();
                        }
                    }
                }
            }, 180);
        }
    }

    /**
     * Remembers the mute state and whether playback was running; only a running video is paused,
     * and that case clears userPauseVideo for onActivityResume.
     */
    public void onActivityPause() {
        if (videoPlayerView != null) {
            isMutePauseOrResume = videoPlayerView.isMute();
            if (videoPlayerView.isPlaying()) {
                videoPlayerView.pause();
                userPauseVideo = false;
            } else {
                userPauseVideo = true;
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        CommunityWorkDetailEntity.CntEntity entity = dataList.get(position);
        if (entity.getMedia() != 1) {
            currentPageIsVideo = false;
            Drawable drawable = drawableMap.get(entity.getUrl());
            if (drawable != null) {
                detailTitleView.setTitleBackgroundDrawable(drawable);
            }
            if (videoPlayerView != null) {
                if (videoPlayerView.isPlaying()) {
                    videoPlayerView.pause();
                }
            }
        } else {
            currentPageIsVideo = true;
            Drawable drawable = drawableMap.get(entity.getCover());
            if (drawable != null) {
                detailTitleView.setTitleBackgroundDrawable(drawable);
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("itemUrl", entity.getUrl());
        map.put("position_show", position + 1);
        map.put("worksType", entity.getMedia());
        XrsBury.showBury4id("show_yldftRuh", map);
    }

    public boolean videoCanScrollToTop() {
        if (scrollType == TYPE_CAN_SCROLL_TO_TOP) {
            return true;
        }
        return false;
    }

    public int getVideoMinHeight() {
        return videoMinHeight;
    }

    /**
     * Hides the player only until its first video size report clears needGoneVideo.
     */
    public void hideVideo() {
        if (videoPlayerView != null && needGoneVideo) {
            videoPlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets isOnDestroy first so that pending image callbacks return early, stores the player's
     * mute state for the next constructor to read, then releases the player and nulls the field
     * that the later null checks rely on.
     */
    public void onDestroy() {
        isOnDestroy = true;
        if (videoPlayerView != null) {
            ShareDataManager.getInstance().put("CommunityVideoIsMute", videoPlayerView.isMute(), 2);
            videoPlayerView.onDestroy();
            videoPlayerView.release();
            videoPlayerView = null;
        }
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    /**
     * This and the following callback overrides have empty bodies, so only the open, size,
     * completion, error and start/pause events change this controller.
     */
    @Override
    public void changeLOrP() {
    }

    @Override
    public void getPSServerList(int servertype, int gearlevel, boolean isAutoLevel) {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void onUserBackPressed() {

    }

    @Override
    public void onDownloadRateChanged(int downloadRate) {

    }

    @Override
    public void onSeekTo(long time) {

    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onCloseStart() {
    }

    @Override
    public void onCloseComplete() {
    }

    @Override
    public void onPlayOpenStart() {
    }

    @Override
    public void onBufferStart() {
    }

    @Override
    public void onBufferProgress() {
    }

    @Override
    public void onBufferComplete() {
    }

    @Override
    public void onPlaying(long bufPos, long curPos) {
    }

    @Override
    public void onPlayOpenSuccess() {
    }

    @Override
    public void onHWRenderFailed() {
    }

    @Override
    public void resultFailed(int errorType, int errorCode) {
    }

    @Override
    public void removeLoadingView() {
    }

    /**
     * Derives videoRatio as width over height, limited to 9/16..16/9, then sets the pager height
     * to screenWidth / videoRatio, capped at allowedVideoMaxHeight. It then resets videoMaxHeight
     * from the resulting pager height and hands the blank and scroll heights to the callback.
     */
    private void setVideoAreaHeight(float videoWidth, float videoHeight) {
        if (hasSetSizeByServer) {
            return;
        }
        // The first entry's server dimensions take precedence over the passed size and lock out
        // every later call.
        if (serverWeight > 0 && serverHeight > 0) {
            videoWidth = serverWeight;
            videoHeight = serverHeight;
            hasSetSizeByServer = true;
        }
        float height_weight = videoHeight * 9;
        float width_weight = videoWidth * 16;
        // A shape strictly between 9:16 and 16:9 keeps its real ratio: 1080x1080 gives 1, so the
        // area is screenWidth tall. 720x1280 hits the 9:16 bound exactly and takes 9/16, giving
        // screenWidth*16/9, e.g. 1920 for 1080, before the cap.
        if (height_weight < width_weight && videoHeight * 16 > videoWidth * 9) {
            videoRatio = videoWidth / videoHeight;
        } else if (height_weight >= width_weight) {
            videoRatio = (float) 9 / 16;
        } else if (videoHeight * 16 <= videoWidth * 9) {
            videoRatio = (float) 16 / 9;
        }

        float videoAreaHeight = screenWidth / videoRatio;
        if (videoAreaHeight > allowedVideoMaxHeight) {
            videoAreaHeight = allowedVideoMaxHeight;
        }
        rotationViewPager.setViewPagerHeight((int) videoAreaHeight);
        if (videoPlayerView != null) {
            // The player width is the capped height times the ratio, so a capped tall video is
            // narrower than the screen.
            videoPlayerView.setHeight((int) (videoAreaHeight * videoRatio), (int) videoAreaHeight);

        }
        // Read back from the pager rather than taken from videoAreaHeight; a 1080 square on a
        // 1080-wide screen gives 1080 here and a maxVideoScrollHeight of 1080 - 607 = 473.
        videoMaxHeight = rotationViewPager.getViewPagerHeight();
        detailCallback.setBlankHeight(videoMaxHeight + rotationViewPager.getHeightWithoutViewPager());
        maxVideoScrollHeight = (videoMaxHeight - videoMinHeight);
        detailCallback.setTitleCanScrollHeight(maxVideoScrollHeight);
    }
}
