/*
 * Shows a course's chapter list as a horizontal strip under a title bar, and decides which chapter
 * plays first and what happens when a chapter is tapped. fileData fills the titles, sets each
 * chapter's canPlay flag from the purchase state, picks one of two adapters, and finds the
 * starting chapter; playback, buy prompts and login prompts go to PlayerControlHelper. The
 * adapter's playing index is the shared state that fileData, the click handler, reLoad, switchNext
 * and the view model observers all read and move. fileData must run before refreshData, reLoad,
 * switchNext, upDataPlayingIndex, getCurChapterEntity or setPlayingIndexAndNotify, because it
 * creates the adapter they use. Scrolling goes through delayed main-thread callbacks, which
 * destroy cancels.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtBaseRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.adapter.BaseCtLiteracyDetailCourseAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.adapter.CtLiteracyDetailCoursePresentationAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.adapter.CtLiteracyDetailCourseSimpleAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterChildTitleEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCourseInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoDetailConstants;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoDetailLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程介绍
 */
public class CtLiteracyCoursePresentationView extends RelativeLayout {

    /**
     * Named logger; reLoad logs the requested course and item ids through it.
     */
    Logger logger = LoggerFactory.getLogger("CtLiteracyCoursePresentationView");

    /**
     * Called only from the bar click, and only while showMoreIv is visible.
     */
    private CoursePresentationListener coursePresentationListener;

    /**
     * 头部标题栏
     */
    private LinearLayout barLayout;

    /**
     * 大标题
     */
    private TextView titleTv;

    /**
     * 小标题
     */

    private TextView subTitleTv;

    /**
     * 课时数量
     */
    private TextView tvCoursePoint;

    /**
     * 查看更多
     */

    private TextView showMoreTv;

    /**
     * Its visibility is also the gate for the bar click, so hiding it turns off the show-more
     * callback as well.
     */
    private ImageView showMoreIv;

    /**
     * 目录列表控件
     */
    private RecyclerView recyclerView;

    /**
     * 目录列表数据
     */

    private BaseCtLiteracyDetailCourseAdapter adapter;

    /**
     * Receives play, buy, login and not-found requests. Set it before fileData, reLoad or a
     * chapter click reaches a buy or login case, because those paths call it directly, while
     * playVideo, notFound and playNewOtherVideo check it for null.
     */
    private PlayerControlHelper playerControlHelper;

    /**
     * Layout manager for the strip; scrollToPosition uses it for the delayed smooth scroll.
     */
    private CenterLayoutManager manager;

    /**
     * One State object, created once and handed to every smooth scroll request.
     */
    private RecyclerView.State state = new RecyclerView.State();
    /**
     * Latest scroll target; a pending smooth scroll runs only if its position still equals this
     * value.
     */
    private int scrollPos;

    /**
     * Main-thread handler shared by the scroll callbacks and the delayed login opening.
     */
    private Handler handler = AppMainHandler.getMainHandler();

    /**
     * Tag on every runnable this view posts, so destroy can remove them all in one call.
     */
    private final Object scrollToken = new Object();

    //最后一次触发点击事件的时间戳
    private long lastClickTime = 0;

    public CtLiteracyCoursePresentationView(@NonNull Context context) {
        this(context, null);
    }

    public CtLiteracyCoursePresentationView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 课时章节
     */
    private RelativeLayout rlCoursePresentationRoot;
    /**
     * Starts empty and is replaced by the list from fileData, refreshData or reLoad; switchNext
     * and getCurChapterEntity index into it by the adapter's playing index.
     */
    private List<CtLiteracyChapterDetailEntity> entityList;

    /**
     * Inflates the layout into this view, wires the children and the bar click, then observes
     * chapter info from the view model. The context is cast to FragmentActivity and to
     * LifecycleOwner, so it must be both, or the casts throw ClassCastException.
     */
    public CtLiteracyCoursePresentationView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.ct_video_detail_course_presentation, this);
        entityList = new ArrayList<>();
        initView(context, view);
        initListener();
        logger.setLogMethod(false);

        CtVideoClassDetailViewModel ctVideoDetailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) getContext());
        // The observer is bound to the context's lifecycle and writes into the adapter that
        // fileData creates.
        ctVideoDetailViewModel.chapterInfoEntityMutableLiveData.observe((LifecycleOwner) context, new Observer<CtLiteracyChapterInfoEntity>() {

            @Override
            public void onChanged(CtLiteracyChapterInfoEntity ctLiteracyChapterInfoEntity) {
                if (ctLiteracyChapterInfoEntity == null) {
                    return;
                }

                List<CtLiteracyChapterDetailEntity> list = ctLiteracyChapterInfoEntity.getList();

                // When the first chapter has graduate status, the adapter's playing index moves
                // forward one before the new list is set, for example from 2 to 3. This happens
                // again on every emission whose first chapter is graduated.
                if (list.size() > 0 && list.get(0).isGraduateStatus()) {
                    adapter.setGraduateStatus(true);
                    adapter.setPlayingIndex(adapter.getPlayingIndex() + 1);
                }

                adapter.setData(list);
            }
        });
    }

    public void setPlayerControlHelper(PlayerControlHelper playerControlHelper) {
        this.playerControlHelper = playerControlHelper;
    }


    public void setCourseIdAndType(String courseId, String type) {
    }


    /**
     * Looks up the child views and sets up the strip: a spacing decoration built from 8dp and 4dp,
     * and a horizontal, non-reversed layout manager.
     */
    private void initView(Context context, View view) {

        barLayout = (LinearLayout) view.findViewById(R.id.rl_course_presentation_bar);
        titleTv = (TextView) view.findViewById(R.id.tv_course_presentation_title);
        subTitleTv = (TextView) view.findViewById(R.id.tv_course_presentation_subtitle);
        tvCoursePoint = (TextView) view.findViewById(R.id.tv_course_point);
        showMoreTv = (TextView) view.findViewById(R.id.tv_course_presentation_see_all);
        showMoreIv = (ImageView) view.findViewById(R.id.tv_course_more_iv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rlCoursePresentationRoot = (RelativeLayout) view.findViewById(R.id.rl_course_presentation_root);
        final int left = XesDensityUtils.dp2px(8);
        final int mag = XesDensityUtils.dp2px(4);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // -1 is RecyclerView.NO_POSITION, for a child with no adapter position, so it gets
                // no offset. The first item gets 8dp left and 4dp right, the last the reverse, and
                // middle items 4dp on each side. This gives 8dp between neighbours and 8dp at both
                // ends; a single item gets 8dp on both sides.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == -1) {
                    return;
                }
                if (childAdapterPosition == 0) {
                    outRect.left = left;
                    outRect.right = parent.getAdapter().getItemCount() == 1 ? left : mag;

                } else if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = mag;
                    outRect.right = left;

                } else {
                    outRect.left = mag;
                    outRect.right = mag;
                }

            }
        };


        // Added once here; adding it again would stack the offsets.
        recyclerView.addItemDecoration(itemDecoration);//需要设置的分割类
        manager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
    }


    /**
     * A tap anywhere on the bar counts as "see more", but only when the arrow icon is visible.
     */
    private void initListener() {
        barLayout.setOnClickListener(new View.OnClickListener() {//整段
            @Override
            public void onClick(View v) {

                if (coursePresentationListener != null) {
                    // The icon is visible only on fileData's large-cover path when there are more
                    // than three chapters, so only then do the two logs and the callback fire.
                    if (showMoreIv != null && showMoreIv.getVisibility() == VISIBLE) {
                        CtDetailLog.getInstance((FragmentActivity) getContext()).click_12_03_036();
                        CtDetailLog.getInstance((FragmentActivity) getContext()).click_12_03_044();
                        coursePresentationListener.onShowMoreListener();
                    }
                }
                // Reports the click to the analytics SDK on every tap, whether or not the listener
                // was called.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


    /**
     * Fills the whole section. It returns at once if either chapter info or course info is
     * missing. Otherwise it renders the titles, sets canPlay for each chapter, picks the adapter,
     * wires the click handler, then picks the starting chapter and either plays it or shows the
     * buy or login prompt.
     */
    public void fileData(String playCourseId, String itemId, CtLiteracyDetailHeadReturnData ctLiteracyDetailHeadReturnData) {
        CtLiteracyChapterInfoEntity ctLiteracyChapterInfoEntity = ctLiteracyDetailHeadReturnData.getChapterInfo();
        CtLiteracyCourseInfoEntity ctLiteracyCourseInfoEntity = ctLiteracyDetailHeadReturnData.getCourseInfo();

        if (ctLiteracyChapterInfoEntity == null || ctLiteracyCourseInfoEntity == null) {
            return;
        }
        // Each call inserts another separator view at index 0, and the content root is placed
        // below the view with id creative_v_mode_line.
        View line = LayoutInflater.from(getContext()).inflate(R.layout.ct_video_mode_line_layout, this, false);
        addView(line, 0);
        LayoutParams lineParam = (LayoutParams) rlCoursePresentationRoot.getLayoutParams();
        lineParam.addRule(RelativeLayout.BELOW, R.id.creative_v_mode_line);
        rlCoursePresentationRoot.setLayoutParams(lineParam);
        CtLiteracyChapterChildTitleEntity ctLiteracyChapterChildTitleEntity = ctLiteracyChapterInfoEntity.getTitle();
        if (ctLiteracyChapterChildTitleEntity != null) {

            titleTv.setText(ctLiteracyChapterChildTitleEntity.getMainTitle());

            // In play mode only the main title stays; otherwise the subtitle and right-hand label
            // are filled. The chapter count text is not set on either branch.
            if (ctLiteracyChapterInfoEntity.isPlay()) {
                tvCoursePoint.setVisibility(GONE);
                subTitleTv.setVisibility(GONE);
                showMoreTv.setVisibility(GONE);
            } else {
                subTitleTv.setText(ctLiteracyChapterChildTitleEntity.getAssistTitle());
                showMoreTv.setText(ctLiteracyChapterChildTitleEntity.getRightTitle());
            }

        }

        // A bought course makes every chapter playable. An unbought course makes only
        // FREE_TYPE_PLAY chapters playable. Any other value leaves canPlay as delivered, and no
        // flag is ever cleared here.
        int isBuy = ctLiteracyCourseInfoEntity.getIsBuy();
        entityList = ctLiteracyChapterInfoEntity.getList();


        if (entityList != null && entityList.size() > 0) {
            int size = entityList.size();
            boolean isGraduateStatus = entityList.get(0).isGraduateStatus();
            // Set if any non-graduate chapter has no thumbnail path. For example, if chapter 1 of
            // three has none, the whole list uses the simple adapter.
            boolean isGoToSmallCover = false;
            for (int i = 0; i < size; i++) {
                CtLiteracyChapterDetailEntity detailEntity = entityList.get(i);
                if (!detailEntity.isGraduateStatus()) {
                    if (XesStringUtils.isEmpty(detailEntity.getThumbnailPath())) {
                        isGoToSmallCover = true;
                    }
                }

                if (isBuy == CtLiteracyCourseInfoEntity.COURSE_TYPE_BUY) {
                    detailEntity.setCanPlay(true);
                } else if (isBuy == CtLiteracyCourseInfoEntity.COURSE_TYPE_NOBUY) {
                    if (detailEntity.getFreeSectionsType() == CtLiteracyChapterDetailEntity.FREE_TYPE_PLAY) {
                        detailEntity.setCanPlay(true);
                    }
                }
            }
            CtDetailLog.getInstance((FragmentActivity) getContext()).show_12_03_038();
            // The small-cover path hides "see more" and registers no playIndex observer, so view
            // model index changes don't scroll this strip.
            if (isGoToSmallCover) {
                adapter = new CtLiteracyDetailCourseSimpleAdapter(getContext());
                showMoreTv.setVisibility(View.GONE);
                showMoreIv.setVisibility(View.GONE);
                adapter.setGraduateStatus(isGraduateStatus);
                CtDetailLog.getInstance((FragmentActivity) getContext()).show_12_03_003("2");

            } else {
                // The large-cover path shows "see more" only above three chapters: four chapters
                // show it, three hide it.
                adapter = new CtLiteracyDetailCoursePresentationAdapter(getContext());

                if (size > 3) {
                    showMoreTv.setVisibility(View.VISIBLE);
                    showMoreIv.setVisibility(View.VISIBLE);
                } else {
                    showMoreTv.setVisibility(View.GONE);
                    showMoreIv.setVisibility(View.GONE);
                }

                adapter.setGraduateStatus(isGraduateStatus);
                CtVideoClassDetailViewModel detailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) getContext());
                // Registered again on every fileData call that takes this path. Only non-negative
                // indexes scroll the strip, so reLoad's -1 is ignored here.
                detailViewModel.playIndex.observe((FragmentActivity) getContext(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {

                        if (integer == null) {
                            return;
                        }

                        if (integer >= 0) {
                            scrollToPosition(integer);
                        }
                    }
                });
                CtDetailLog.getInstance((FragmentActivity) getContext()).show_12_03_003("1");
            }

            recyclerView.setAdapter(adapter);

            // Checks run in order: debounce, already playing, logging, buy gate, online status,
            // login gate, then the view model decides whether to switch plan.
            adapter.setOnItemClickListener(new CtBaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                    //处理快速连续点击（防止跳转多次页面）
                    long timestamp = System.currentTimeMillis();
                    // lastClickTime moves only on an accepted click, so every click in a burst is
                    // measured from the first accepted one, not from the previous tap.
                    if (timestamp - lastClickTime > VideoDetailConstants.MIN_CLICK_DELAY_TIME) {
                        lastClickTime = timestamp;
                    } else {
                        return;
                    }

                    final CtLiteracyChapterDetailEntity bean = adapter.getItemAt(position);
                    //课时数据
                    CtLiteracyChapterDetailEntity beanCurrent = null;
                    //点击的是当前播放的课程则不处理
                    if (adapter.getPlayingIndex() >= 0) {
                        // The currently playing chapter, if any, is looked up so a tap on it can
                        // be ignored.
                        beanCurrent = adapter.getItemAt(adapter.getPlayingIndex());
                    }
                    // Chapters are matched by itemId; if the current chapter has no itemId, the
                    // tap goes on.
                    if (beanCurrent != null && beanCurrent.getItemId() != null && XesStringUtils.compareString(bean.getItemId(), beanCurrent.getItemId())) {
                        return;
                    }
                    CtDetailLog.getInstance((FragmentActivity) getContext()).click_12_03_010(bean.getItemId(), "1");
                    if (!bean.isCanPlay()) {
                        CtVideoDetailLogin.getInstance((FragmentActivity) getContext()).setBean(bean);
                        // The course id comes from the course info passed to fileData, captured by
                        // this listener.
                        playerControlHelper.showBuy(ctLiteracyCourseInfoEntity.getId(), bean.getName());
                        // A locked chapter is still highlighted and scrolled to, so the strip
                        // marks the chapter whose buy prompt is showing.
                        adapter.setPlayingIndex(position);
                        adapter.notifyDataSetChanged();
                        scrollToPosition(position);
                        return;
                    }

                    int curStatue = bean.getChapterStatus();
                    int palyIndex = adapter.getPlayingIndex();

                    // Status 1 is the not-yet-online case: it only shows a toast and leaves the
                    // playing index unchanged.
                    if (1 != curStatue) {
                        // Only VIDEO_SOURCE_12 chapters need a login; every other source marks the
                        // adapter as logged in.
                        if (CtLiteracyChapterDetailEntity.VIDEO_SOURCE_12.equals(bean.getVideoSource())) {
                            boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
                            adapter.setAlreadyLogin(alreadyLogin);
                            if (!alreadyLogin) {
                                adapter.setPlayingIndex(position);
                                scrollToPosition(position);
                                adapter.notifyDataSetChanged();
                                XesToastUtils.showToastCenterWithDuration("该课程需要登录后观看", R.drawable.player_shape_mid_toast_bg, 0);
                                // Login opens 2 seconds after the toast, posted with scrollToken
                                // so destroy cancels it. Any exception thrown while opening it is
                                // swallowed.
                                handler.postAtTime(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CtVideoDetailLogin.openLogin(getContext(), bean);
                                        } catch (Exception e) {

                                        }

                                    }
                                }, scrollToken, SystemClock.uptimeMillis() + 2000);
                                return;
                            }

                        } else {
                            adapter.setAlreadyLogin(true);
                        }


                        CtVideoClassDetailViewModel ctVideoClassDetailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) getContext());
                        // The view model decides first. When reLoadData returns true, this handler
                        // changes no list state and starts no playback.
                        boolean isChangePlan = ctVideoClassDetailViewModel.reLoadData(bean);
                        if (!isChangePlan) {
                            adapter.setPlayingIndex(position);
                            scrollToPosition(position);
                            // palyIndex was read before setPlayingIndex, so the old row redraws
                            // without its playing mark and the new row redraws with it.
                            adapter.notifyMyItemChanged(palyIndex);
                            adapter.notifyMyItemChanged(position);
                            playVideo(bean);
                        }
                    } else {
                        XesToastUtils.showToast("当前视频暂未上线哦");
                    }
                }
            });

            // playCourseId is matched against getId first; only if it is empty is itemId matched
            // against getItemId. With no match the index stays 0. Example: empty playCourseId and
            // itemId found at position 4 gives index 4.
            int listQueryIndex = 0;
            //先找到当前播放的课程
            if (!XesStringUtils.isEmpty(playCourseId)) {
                for (int j = 0; j < size; j++) {
                    if (TextUtils.equals(entityList.get(j).getId(), playCourseId)) {
                        listQueryIndex = j;
                        break;
                    }
                }
            } else if (!XesStringUtils.isEmpty(itemId)) {
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(entityList.get(i).getItemId(), itemId)) {
                        listQueryIndex = i;
                        break;
                    }
                }

            }

            if (listQueryIndex > size - 1) {
                listQueryIndex = 0;
            }
            int playIndex = listQueryIndex;
            //然后检查找到的课程是否可以观看（可售或者可播）
            if (playIndex < size) {
                // Data reaches the adapter only here, after the click listener and the canPlay
                // flags are set.
                adapter.setData(entityList);
                CtLiteracyChapterDetailEntity bean = entityList.get(playIndex);

                // A locked starting chapter shows the buy prompt and returns, so the final
                // exposure log is skipped.
                if (!bean.isCanPlay()) {
                    CtVideoDetailLogin.getInstance((FragmentActivity) getContext()).setBean(bean);
                    playerControlHelper.showBuy(ctLiteracyCourseInfoEntity.getId(), bean.getName());
                    adapter.setPlayingIndex(playIndex);
                    return;
                } else {
                    if (CtLiteracyChapterDetailEntity.VIDEO_SOURCE_12.equals(bean.getVideoSource())) {
                        boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
                        adapter.setAlreadyLogin(alreadyLogin);
                        if (!alreadyLogin) {
                            // A VIDEO_SOURCE_12 chapter with no login shows the login prompt
                            // without playing, then returns, also skipping the final log.
                            playerControlHelper.showLogin(bean);
                            adapter.setPlayingIndex(playIndex);
                            scrollToPosition(playIndex);
                            return;
                        }
                    }


                    adapter.setPlayingIndex(playIndex);
                    playVideo(bean);
                }
            } else {
                //播放不存在了,找第一节可以播放的课程
                notFound();
            }
            // Reached only when the starting chapter was sent to play, or when notFound ran.
            CtDetailLog.getInstance((FragmentActivity) getContext()).click_12_03_039();
        } else {
            //章节列表为空的情况
            showMoreTv.setVisibility(View.GONE);
            // With no chapters, no adapter is created on this call.
            showMoreIv.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新目录数据
     */
    public void refreshData(CtLiteracyChapterInfoEntity ctLiteracyChapterInfoEntity) {
        if (ctLiteracyChapterInfoEntity != null) {
            entityList = ctLiteracyChapterInfoEntity.getList();
            adapter.setData(entityList);
        }

    }

    /**
     * 重新加载数据
     */
    public void reLoad(CtLiteracyDetailHeadReturnData data, String playCourseId, String itemId) {
        // Order: set the list, find the new index, publish it to the view model, recompute
        // canPlay, then play, show the buy prompt or load another video. The buy path returns
        // before the adapter's playing index is updated.
        String fromTag = "reLoad:";
        logger.d(fromTag + "playCourseId=" + playCourseId + ",itemId=" + itemId);
        int isBuy = data.getCourseInfo().getIsBuy();
        entityList = data.getChapterInfo().getList();
        adapter.setData(entityList);
        int newVideoPlayIndex = getNewVideoPlayPosition(entityList, playCourseId, itemId);
        CtVideoClassDetailViewModel detailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) getContext());
        // LiveData.setValue must run on the main thread. On the large-cover path this also
        // triggers the playIndex observer's scroll.
        detailViewModel.playIndex.setValue(newVideoPlayIndex);

        for (int i = 0; i < entityList.size(); i++) {
            CtLiteracyChapterDetailEntity detailEntity = entityList.get(i);
            if (isBuy == CtLiteracyCourseInfoEntity.COURSE_TYPE_BUY) {
                detailEntity.setCanPlay(true);
            } else if (isBuy == CtLiteracyCourseInfoEntity.COURSE_TYPE_NOBUY) {
                if (detailEntity.getFreeSectionsType() == CtLiteracyChapterDetailEntity.FREE_TYPE_PLAY) {
                    detailEntity.setCanPlay(true);
                }
            }

        }

        if (newVideoPlayIndex >= 0) {
            CtLiteracyChapterDetailEntity bean = entityList.get(newVideoPlayIndex);
            if (!bean.isCanPlay()) {
                CtVideoDetailLogin.getInstance((FragmentActivity) getContext()).setBean(bean);
                CtLiteracyCourseInfoEntity infoEntity = data.getCourseInfo();
                playerControlHelper.showBuy(infoEntity.getId(), bean.getName());
                return;
            } else {
                playVideo(bean);
            }
        } else {
            // No match asks the helper for another video; the playing index then becomes -1, so
            // getPlayingIndex reports -1 and getCurChapterEntity returns null.
            playNewOtherVideo();
        }
        adapter.setPlayingIndex(newVideoPlayIndex);
    }

    /**
     * 获取新的发送状态下的视频播放位置
     */
    private int getNewVideoPlayPosition(List<CtLiteracyChapterDetailEntity> entityList, String courseId, String itemId) {
        int size = entityList.size();
        int newVideoPlayPosition = -1;
        if (!XesStringUtils.isEmpty(courseId)) {
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(this.entityList.get(i).getId(), courseId)) {
                    newVideoPlayPosition = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(this.entityList.get(i).getItemId(), itemId)) {
                    newVideoPlayPosition = i;
                    break;
                }
            }
        }
        return newVideoPlayPosition;
    }

    /**
     * 切换下一节
     */
    public void switchNext(boolean fromUser, boolean isTryCourse, boolean isAuth) {
        int playIndex = adapter.getPlayingIndex();

        int nextIndex = playIndex;
        if (fromUser) {
            if (isAuth) {
                nextIndex = playIndex + 1;
            }
        } else {
            nextIndex = playIndex + 1;
        }

        if (fromUser && isTryCourse) {
            nextIndex = nextIndex + 1;
        }

        if (!fromUser) {
            if (adapter.isGraduateStatus()) {
                nextIndex = nextIndex + 1;
            }
        }

        if (nextIndex >= entityList.size()) {
            nextIndex = entityList.size() - 1;
        }


        // The whole list is refreshed, and then the old and new rows are notified with payloads 1
        // and 2 for the adapter's partial rebind.
        adapter.setPlayingIndex(nextIndex);
        adapter.notifyMyDataSetChanged();
        scrollToPosition(nextIndex);
        adapter.notifyItemChanged(playIndex, 1);
        adapter.notifyItemChanged(nextIndex, 2);
        //正常播放结束切换下一节的情况下，还未购买则不需要播放（引导结束第一节或试学完等）
        if (fromUser) {
            if (isTryCourse) {
                playVideo(entityList.get(nextIndex));
            }
        } else {
            playVideo(entityList.get(nextIndex));
        }
    }

    /**
     * 更新当前播放下标
     */
    public void upDataPlayingIndex(int nextIndex) {
        adapter.getPlayingIndex();
        adapter.setPlayingIndex(nextIndex);
        scrollToPosition(nextIndex);
        adapter.notifyMyDataSetChanged();
    }

    /**
     * 获取当前播放的课程的下标
     *
     * @return -1，为未找到
     */
    public int getPlayingIndex() {
        int index = -1;
        if (adapter != null) {
            index = adapter.getPlayingIndex();
        }
        return index;
    }

    public List<CtLiteracyChapterDetailEntity> getEntityList() {
        return entityList;
    }

    /**
     * 当找不到播放课程数据的处理
     */
    private void notFound() {

        if(playerControlHelper != null) {
            playerControlHelper.handFirstNotFindPlan();
        }
    }

    /**
     * 获取当前播放的课程数据
     */
    public CtLiteracyChapterDetailEntity getCurChapterEntity() {
        if (adapter.getPlayingIndex() == -1) {
            return null;
        }
        if (entityList != null && entityList.size() > 0) {
            CtLiteracyChapterDetailEntity ctLiteracyChapterDetailEntity = entityList.get(0);
            CtLiteracyChapterDetailEntity currentLiteracyChapterDetailEntity = entityList.get(adapter.getPlayingIndex());
            return ctLiteracyChapterDetailEntity.isGraduateStatus() && adapter.getPlayingIndex() + 1 < entityList.size() ? entityList.get(adapter.getPlayingIndex() + 1) : currentLiteracyChapterDetailEntity;
        }

        return new CtLiteracyChapterDetailEntity();
    }

    /**
     * 切换播放指定课程
     */
    private void playVideo(CtLiteracyChapterDetailEntity bean) {
        if(playerControlHelper != null) {
            playerControlHelper.changePlan(bean);
        }
    }

    /**
     * 加载其他一个视频
     */
    private void playNewOtherVideo() {
        if(playerControlHelper != null) {
            playerControlHelper.playNewVideo();
        }
    }


    /**
     * 设置当前播放下标，直接通知刷新列表
     */
    public void setPlayingIndexAndNotify(int playIndex) {
        adapter.setPlayingIndexAndNotify(playIndex);
    }

    /**
     * Two steps: an immediate jump posted to the next handler turn, then a smooth scroll 200ms
     * later. The smooth scroll runs only if no newer request came in; calling with 3 and then 5
     * within 200ms skips the smooth scroll to 3. Both runnables carry scrollToken.
     */
    private void scrollToPosition(final int position) {
        scrollPos = position;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(position);
                        handler.postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                if (position == scrollPos) {
                                    manager.smoothScrollToPosition(recyclerView, state, position);
                                }
                            }
                        }, scrollToken, SystemClock.uptimeMillis() + 200);
                    }
                }
            }
        }, scrollToken, SystemClock.uptimeMillis());

    }

    /**
     * Cancels this view's pending scroll callbacks on the handler, including the delayed scrolls, so
     * none runs after the view is gone.
     */
    public void destroy() {
        if (handler != null) {
            // This also drops a pending login opening posted by the chapter click, since it uses
            // the same token.
            handler.removeCallbacksAndMessages(scrollToken);
        }
    }

    /**
     * Implemented by the host; its only trigger is the bar click gated by showMoreIv's visibility.
     */
    public interface CoursePresentationListener {

        void onShowMoreListener();
    }


    public void setCoursePresentationListener(CoursePresentationListener coursePresentationListener) {
        this.coursePresentationListener = coursePresentationListener;
    }

}
