/*
 * Builds the right-hand sections panel of a recorded lesson: a slide-in list of sections, a
 * skip-to-next-section button, a transparent touch layer that closes the list, and an
 * end-of-chapter screen with an animation and a countdown. The constructor looks up skin assets by
 * the room's subject id and then wires every view in initView, sizing the finish screen and the
 * skip button to the live video area. Callers load rows with fillData, mark the playing row with
 * setCurSectionsId and control visibility through the show and hide methods. User actions go out
 * through SectionsDataStatesListener for navigation and through SectionsListListener for row taps.
 * The loading, skip-icon and finish-screen methods post their view work through LiveMainHandler
 * instead of touching views directly.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.CircleCountDownView;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.Listener.SectionsDataStatesListener;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.Listener.SectionsListListener;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.log.ChapterSectionLog;
import com.evrirex.parentsmeeting.modules.liverecord.skin.SkinInfo;
import com.evrirex.parentsmeeting.modules.liverecord.skin.SkinManage;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class SectionsListPager extends BaseLivePluginView {
    protected ILiveRoomProvider liveRoomProvider;
    /**
     * Receives row taps from SectionsRemmondItem; while it is null, taps on rows do nothing.
     */
    SectionsListListener sectionsListListener;
    protected DLLoggerToDebug mLogtf;
    protected BaseLivePluginDriver pluginDriver;
    protected String mInitModuleJsonStr;
    /**
     * Receives navigation events (skip section, skip chapter, back, replay). Row binding also
     * queries it for whether the next section is unlocked; the button handlers check it for null,
     * but row binding does not.
     */
    protected SectionsDataStatesListener dataStatesListener;
    /*Root View*/
    protected ConstraintLayout rootView;
    /*触摸触发收起层*/
    protected TouchView touchView;
    /*切换下一节课按钮*/
    protected ImageView ivSkipNext;
    /*课程列表*/
    protected boolean sectionsListShow = false;
    /**
     * Panel that slides horizontally; its translationX is driven by startShowHideAnim and its
     * visibility by showSectionsListLayout and fillData.
     */
    protected ConstraintLayout sectionsParentLayout;
    protected RecyclerView sectionsRecyclerView;
    private DataLoadView reportSectionsLoading;
    /*课程播放完成后的布局*/
    protected ConstraintLayout chapterFinishLayout;
    protected PAGView pagChapterFinish;//课程播放完成后的pag动画
    protected ImageView ivBack;//返回
    protected ImageView ivReplayBack;//结束播放后，重新播放
    protected TextView tvNextTip;//下一节提示文案
    protected ImageView ivSkipToNext;//直接下一节课，不等倒计时到期
    private CircleCountDownView cdvCircleCountDown;//倒计时

    /**
     * Resolved once in the constructor from the room's subject id; supplies the panel background,
     * row icons and backgrounds, and the finish animation path.
     */
    private SkinInfo skinInfo;
    /**
     * Compared with each row's section id during binding to choose the highlighted row; a change
     * shows only after rows are rebound, for example through notifySectionsListChanged.
     */
    protected String curSectionId;
    protected RCommonAdapter contentAdapter;

    /**
     * Loaded on the first finish screen and kept, so later finish screens reuse the same
     * composition; if both loads fail it stays null and the next finish screen tries again.
     */
    PAGFile finishPagFile;


    public SectionsListPager(Context context, ILiveRoomProvider liveRoomProvider, DLLoggerToDebug mLogtf, BaseLivePluginDriver pluginDriver
            , String mInitModuleJsonStr, SectionsDataStatesListener dataStatesListener) {
        super(context);
        this.liveRoomProvider = liveRoomProvider;
        this.mLogtf = mLogtf;
        this.pluginDriver = pluginDriver;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        this.dataStatesListener = dataStatesListener;
        skinInfo = SkinManage.getSkinInfo(liveRoomProvider.getLiveRoomData().getSubjectId(), "");
        // Must run after skinInfo is assigned, because initView reads it for the panel background
        // and reads liveRoomProvider for the anchor rects and loggers.
        initView();
    }

    public void setCurSectionsId(String curSectionId) {
        this.curSectionId = curSectionId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_record_sections_list_right_layout;
    }

    private void initView() {
        rootView = findViewById(R.id.live_business_sections_root);
        touchView = findViewById(R.id.touch_view);
        // A non-clickable View returns false for ACTION_DOWN and then gets no ACTION_UP, so
        // TouchView could never fire onTouchClick without this.
        touchView.setClickable(true);
        ivSkipNext = findViewById(R.id.iv_skip_next);
        sectionsParentLayout = findViewById(R.id.cl_sections_parent_layout);
        SkinManage.setImageBitmap(sectionsParentLayout, skinInfo.getSectionsListLayoutBg());
        sectionsRecyclerView = findViewById(R.id.sections_recyclerView);
        sectionsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        reportSectionsLoading = findViewById(R.id.report_sections_loading);
        reportSectionsLoading.setShowLoadingBackground(false);

        chapterFinishLayout = findViewById(R.id.cl_chapter_finish_layout);
        pagChapterFinish = findViewById(R.id.pag_chapter_finish);
        ivBack = findViewById(R.id.iv_back);
        ivReplayBack = findViewById(R.id.iv_replay_back);
        tvNextTip = findViewById(R.id.tv_next_tip);
        ivSkipToNext = findViewById(R.id.iv_skip_to_next);
        cdvCircleCountDown = findViewById(R.id.cdv_circle_count_down);
        // Auto-advance path when nobody presses a button: reset the countdown, stop the finish
        // animation and move to the next chapter. These are the same steps as the skip-to-next
        // button, but without its log entry.
        cdvCircleCountDown.setAddCountDownListener(new CircleCountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                cdvCircleCountDown.stopAndResetCountDown();
                pagChapterFinish.stop();//结束动画
                if (dataStatesListener != null) {
                    dataStatesListener.onSkipToNextChapters();
                }
            }
        });

        // Broadcasts the click, logs it, then asks the listener to move to the next section;
        // unlike the chapter buttons this needs no countdown, so it touches no finish-screen
        // state.
        ivSkipNext.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //下一节课
                SectionsBridge.broadClickSkipNextIcon(SectionsListPager.class);
                ChapterSectionLog.recordSkipSection(liveRoomProvider.getDLLogger());
                if (dataStatesListener != null) {
                    dataStatesListener.onSkipToNextSections();
                }
            }
        });

        // The touch layer is visible only while the list is shown, so any tap outside the panel
        // collapses the list.
        touchView.setTouchListener(new TouchView.TouchListener() {
            @Override
            public void onTouchClick() {
                //点击向右收起课程列表
                showSectionsListLayout(false);
            }
        });

        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //结束返回
                if (dataStatesListener != null) {
                    // The back action is logged only when a listener is present to handle it.
                    ChapterSectionLog.recordBack(liveRoomProvider.getDLLogger());
                    dataStatesListener.onFinishBack();
                }
            }
        });
        // The countdown is stopped before replaying; otherwise it could still expire and call
        // onSkipToNextChapters after the user chose to learn the chapter again.
        ivReplayBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //再学一遍
                cdvCircleCountDown.stopAndResetCountDown();//取消倒计时
                pagChapterFinish.stop();//结束动画
                if (dataStatesListener != null) {
                    ChapterSectionLog.recordLearnAgain(liveRoomProvider.getDLLogger());
                    dataStatesListener.onReplayBack();
                }
            }
        });
        // Stopping the countdown first keeps countDownFinished from advancing a second time after
        // this button already did.
        ivSkipToNext.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //直接播放下一节课
                cdvCircleCountDown.stopAndResetCountDown();//取消倒计时
                pagChapterFinish.stop();//结束动画
                if (dataStatesListener != null) {
                    ChapterSectionLog.recordNextChapter(liveRoomProvider.getDLLogger());
                    dataStatesListener.onSkipToNextChapters();
                }
            }
        });

        //结束画面布局适配，按照直播视频区域计算
        Rect mAnchorAll = liveRoomProvider.getAnchorPointViewRect("all");//直播画布全屏区域
        Rect mAnchorVideo = liveRoomProvider.getAnchorPointViewRect("live_video");//直播视频区域
        ConstraintLayout.LayoutParams finishLayoutParams = (ConstraintLayout.LayoutParams) chapterFinishLayout.getLayoutParams();
        // Example: with the canvas at left 0 and right 1920 and the video at left 240 and right
        // 1680, both margins become 240 px, so the finish screen spans exactly the video's width.
        finishLayoutParams.leftMargin = mAnchorVideo.left - mAnchorAll.left;//结束画面的左适配
        finishLayoutParams.rightMargin = mAnchorAll.right - mAnchorVideo.right;//结束画面的右适配
        chapterFinishLayout.setLayoutParams(finishLayoutParams);

        //切换下一节按钮，显示适配
        ConstraintLayout.LayoutParams nextLayoutParams = (ConstraintLayout.LayoutParams) ivSkipNext.getLayoutParams();
        // Adds to the margin from the layout instead of replacing it, so the XML offset is
        // measured from the video's top-right corner; a 20 px XML top margin with the video 60 px
        // below the canvas top becomes 80 px.
        nextLayoutParams.topMargin = nextLayoutParams.topMargin + (mAnchorVideo.top - mAnchorAll.top);//顶部距离适配
        nextLayoutParams.rightMargin = nextLayoutParams.rightMargin + (mAnchorAll.right - mAnchorVideo.right);//右侧适配
        ivSkipNext.setLayoutParams(nextLayoutParams);
    }

    /**
     * 显示隐藏加载布局
     */
    public void showHideLoading(boolean isShow) {
        // Switches both the visibility and DataLoadView's own loading state, posted through
        // LiveMainHandler like the other public show methods.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    reportSectionsLoading.setVisibility(VISIBLE);
                    reportSectionsLoading.showLoadingView();
                } else {
                    reportSectionsLoading.setVisibility(GONE);
                    reportSectionsLoading.hideLoadingView();
                }
            }
        });
    }

    public void showHideSkipNextSectionIcon(boolean isShow) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the button takes up no space while hidden.
                ivSkipNext.setVisibility(isShow ? VISIBLE : GONE);
            }
        });
    }

    /**
     * 显示课程播放结束布局
     */
    public void showFinishTipsLayout(int tipType, String nextTipText) {
        // Order matters: collapse an open list, set the tip text, load the animation if needed and
        // play it from the start, show the screen, then start the countdown whose expiry calls
        // onSkipToNextChapters.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // touchView is visible exactly while sectionsListShow is true, so this check
                // closes an open list before the finish screen covers the video.
                if (touchView.getVisibility() == VISIBLE) {
                    showSectionsListLayout(false);
                }
                tvNextTip.setText(nextTipText);

                // Tries the skin's animation path first and falls back to the asset bundled with
                // the module; a composition is set only when one of the two loads returns a file.
                if (finishPagFile == null) {
                    finishPagFile = XesPAGFile.Load(skinInfo.getChapterFinishPag());
                    if (finishPagFile == null) {
                        finishPagFile = XesPAGFile.Load(mContext.getAssets(), "live_business_chapters_sections/chapter_finish/chapter_finish.pag");
                    }
                    if (finishPagFile != null) {
                        pagChapterFinish.setComposition(finishPagFile);
                    }
                }
                // Rewinds to the start so a second finish screen does not resume where the last
                // one stopped.
                pagChapterFinish.setProgress(0);
                pagChapterFinish.play();

                chapterFinishLayout.setVisibility(VISIBLE);
                cdvCircleCountDown.startCountDown();
                ChapterSectionLog.recordChapterEnd(liveRoomProvider.getDLLogger());
                if (mLogtf != null) {
                    mLogtf.d(nextTipText);
                }
            }
        });
    }

    /**
     * Changes only the visibility; the countdown and the finish animation are left as they are.
     */
    public void hideFinishTipsLayout() {
        if (chapterFinishLayout != null) {
            chapterFinishLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns early when the list is already in the requested state, so repeated calls neither
     * restart the slide nor log another show event.
     */
    public void showSectionsListLayout(boolean isShow) {
        if (sectionsListShow == isShow) {
            return;
        }
        sectionsListShow = isShow;
        if (sectionsListShow) {
            // The panel is made visible before the slide-in so the animation can be seen; hiding
            // leaves it VISIBLE and only slides it off to the right.
            sectionsParentLayout.setVisibility(VISIBLE);
            touchView.setVisibility(VISIBLE);//触摸层
            ChapterSectionLog.recordSectionShow(liveRoomProvider.getDLLogger());
        } else {
            // The touch layer is removed at once on hide instead of after the animation, so taps
            // reach the views below immediately.
            touchView.setVisibility(GONE);
        }
        startShowHideAnim(isShow);
    }

    /**
     * 课程列表的收起展开动画
     *
     * @param isShow
     */
    private void startShowHideAnim(boolean isShow) {
        // Slides along translationX by the panel's current width over 300 ms: showing goes from
        // the width to 0, hiding from 0 to the width. For a 400 px panel, showing moves 400 to 0.
        // If the panel has not been laid out yet, its width is 0 and both ends are 0.
        if (sectionsParentLayout != null) {
            sectionsParentLayout.clearAnimation();
            int start = isShow ? sectionsParentLayout.getWidth() : 0;
            int end = isShow ? 0 : sectionsParentLayout.getWidth();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sectionsParentLayout, "translationX", start, end);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            objectAnimator.start();
        }

    }

    public void setSectionsListListener(SectionsListListener listener) {
        this.sectionsListListener = listener;
    }

    /**
     * Rebinds all rows, which is how a new curSectionId or changed lock states reach the list.
     */
    public void notifySectionsListChanged() {
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToPosition(int position) {
        if (sectionsRecyclerView != null) {
            sectionsRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * The first call builds the adapter with two row delegates, picked per row by section mode (4
     * for title rows, anything else for section rows), and attaches it. Later calls pass the new
     * list to the existing adapter. On the first call the panel becomes INVISIBLE, which still
     * takes part in layout, and GONE 500 ms later.
     */
    public void fillData(List<SectionsEntity> contentList) {
        if (contentAdapter == null) {
            contentAdapter = new RCommonAdapter<SectionsEntity>(mContext, contentList);
            contentAdapter.addItemViewDelegate(4, new TaskTitleRemmondItem(mContext));
            contentAdapter.addItemViewDelegate(2, new SectionsRemmondItem(mContext));
            sectionsRecyclerView.setAdapter(contentAdapter);
            sectionsParentLayout.setVisibility(INVISIBLE);
            sectionsParentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sectionsParentLayout.setVisibility(GONE);
                }
            }, 500);
        } else {
            contentAdapter.updateData(contentList);
        }
    }

    /**
     * Delegate for title rows, those with section mode 4; it shows only the section name.
     */
    public class TaskTitleRemmondItem implements RItemViewInterface<SectionsEntity> {

        TextView tvTaskTitle;

        public TaskTitleRemmondItem(Context context) {

        }

        @Override
        public int getItemLayoutId() {
            return R.layout.live_business_record_sections_list_task_title_item;
        }

        @Override
        public boolean isShowView(SectionsEntity item, int position) {

            return item.getSectionMode() == 4;
        }

        @Override
        public void initView(ViewHolder viewHolder, int position) {
            tvTaskTitle = viewHolder.getView(R.id.tv_task_title);
        }

        @Override
        public void convert(ViewHolder holder, SectionsEntity item, int position) {
            tvTaskTitle.setText(item.getSectionName());
        }
    }

    /**
     * Delegate for all non-title rows; it binds the name, lock-dependent colours and icons, the
     * connector lines above and below, and the current-row highlight with its animation.
     */
    public class SectionsRemmondItem implements RItemViewInterface<SectionsEntity> {
        ImageView ivTopLine;
        ImageView ivBottomLine;
        ImageView ivSectionsItemBg;
        ImageView ivSectionsIcon;
        TextView tvSectionsName;
        XesPAGView pagSectionsStudying;
        Context context;

        public SectionsRemmondItem(Context context) {
            this.context = context;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.live_business_record_sections_list_sections_item;
        }

        @Override
        public boolean isShowView(SectionsEntity item, int position) {
            return item.getSectionMode() != 4;
        }

        @Override
        public void initView(ViewHolder viewHolder, int position) {
            ivTopLine = viewHolder.getView(R.id.iv_top_line);
            ivBottomLine = viewHolder.getView(R.id.iv_bottom_line);
            ivSectionsItemBg = viewHolder.getView(R.id.iv_sections_item_bg);
            ivSectionsIcon = viewHolder.getView(R.id.iv_sections_icon);
            tvSectionsName = viewHolder.getView(R.id.tv_sections_name);
            pagSectionsStudying = viewHolder.getView(R.id.pag_sections_studying);
        }

        @Override
        public void convert(ViewHolder holder, final SectionsEntity sectionsEntity, final int position) {
            tvSectionsName.setText(sectionsEntity.getSectionName());
            // The colour depends on the lock state here and is overridden below when this row is
            // the current section.
            tvSectionsName.setTextColor(sectionsEntity.isUnlock() ? Color.parseColor("#FF333333") : Color.parseColor("#CCFFFFFF"));
            // Mode 1 uses the skin's video icon pair and every other mode uses the generic pair,
            // each split by lock state.
            if (sectionsEntity.getSectionMode() == 1) {
                SkinManage.setImageBitmap(ivSectionsIcon,
                        sectionsEntity.isUnlock() ? skinInfo.getSectionsVideoUnlockIcon() : skinInfo.getSectionsVideoLockIcon());
            } else {
                SkinManage.setImageBitmap(ivSectionsIcon,
                        sectionsEntity.isUnlock() ? skinInfo.getSectionsOtherUnlockIcon() : skinInfo.getSectionsOtherLockIcon());
            }
            // TextUtils.equals tolerates nulls, and two null ids count as equal, so the row is
            // then treated as current.
            if (TextUtils.equals(sectionsEntity.getSectionId(), curSectionId)) {
                tvSectionsName.setTextColor(Color.parseColor("#FF333333"));
                ImageLoader.with(context).load(R.drawable.live_business_record_sections_unlock_studying_item_bg).into(ivSectionsItemBg);
                pagSectionsStudying.setVisibility(VISIBLE);
                // The bundled composition is loaded only if this PAG view has none yet, so
                // rebinding a recycled row reuses it.
                if (pagSectionsStudying.getComposition() == null) {
                    PAGFile pagFile = XesPAGFile.Load(context.getAssets(),
                            "live_business_chapters_sections/sound_line/sound_line.pag");
                    if (pagFile != null) {
                        pagSectionsStudying.setComposition(pagFile);
                    }
                }
                pagSectionsStudying.setRepeatCount(-1);
                pagSectionsStudying.play();
            } else {
                SkinManage.setImageBitmap(ivSectionsItemBg,
                        sectionsEntity.isUnlock() ? skinInfo.getSectionsUnlockItemBg() : skinInfo.getSectionsLockItemBg());
                // Rows are recycled, so a row that is not current must stop and hide any animation
                // left from an earlier bind.
                if (pagSectionsStudying.isPlaying()) {
                    pagSectionsStudying.stop();
                }
                pagSectionsStudying.setVisibility(GONE);
            }
            // The first section of a task has no top connector; otherwise the connector's style
            // follows this section's lock state.
            if (sectionsEntity.isTaskFirist()) {
                ivTopLine.setVisibility(View.GONE);
            } else {
                ivTopLine.setVisibility(View.VISIBLE);
                ivTopLine.setImageResource(
                        sectionsEntity.isUnlock() ? R.drawable.live_business_record_sections_line_unlock_icon :
                                R.drawable.live_business_record_sections_line_lock_icon);
            }
            if (sectionsEntity.isTaskEnd()) {
                ivBottomLine.setVisibility(View.GONE);
            } else {
                ivBottomLine.setVisibility(View.VISIBLE);
                // The bottom connector follows the next section's lock state, looked up by this
                // section's id; a task's last section has no bottom connector.
                boolean nextIsUnlock = dataStatesListener.nextSectionsIsUnlock(sectionsEntity.getSectionId());
                ivBottomLine.setImageResource(
                        nextIsUnlock ? R.drawable.live_business_record_sections_line_unlock_icon :
                                R.drawable.live_business_record_sections_line_lock_icon);
            }
            // The click is taken on the background image; the captured entity and position are the
            // ones from this bind, and a new listener replaces the old one on each bind.
            ivSectionsItemBg.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (sectionsListListener != null) {
                        sectionsListListener.onSectionsItemClick(sectionsEntity, position);
                    }
                }
            });
        }
    }

}
