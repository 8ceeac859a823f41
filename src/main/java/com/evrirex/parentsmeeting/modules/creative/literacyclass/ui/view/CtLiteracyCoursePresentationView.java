/*
 * Shows a horizontal strip of course chapters, tracks which one is playing, and tells
 * PlayerControlHelper to switch video when the selection changes. fileData fills the strip, finds
 * the chapter whose id matches the one asked for and starts it. Item clicks, switchNext and
 * upDataPlayingIndex move the playing index stored in the adapter. A one-time graduation tip
 * popup, gated by a SharedPreferences flag, may be shown over the strip. Scrolls and the popup are
 * posted to a main-looper Handler, and destroy clears that queue.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtBaseRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.common.manager.ItemJumpMgr;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CenterLayoutManager;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtBuryUtil;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.Itemdecoration.CtLiteracyDetailCoursePresentationItemDecoration;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.adapter.CtLiteracyDetailCoursePresentationAdapter;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtCommonConfigEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterChildTitleEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.PlayerControlHelper;

import java.util.ArrayList;
import java.util.List;

public class CtLiteracyCoursePresentationView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "CtLiteracyCoursePresent";

    private TextView titleTv;
    private TextView subTitleTv;
    private TextView showMoreTv;
    private ImageView showMoreIv;
    private RecyclerView recyclerView;
    private CtLiteracyDetailCoursePresentationAdapter adapter;
    /**
     * Centres the target item when scrollToPosition smooth-scrolls the list.
     */
    private CenterLayoutManager manager;
    /**
     * A single reusable State object passed to every smoothScrollToPosition call.
     */
    private RecyclerView.State state = new RecyclerView.State();

    /**
     * Holds the chapter list most recently given to fileData or refreshData; it starts as an empty
     * list so the size checks never see null before data arrives.
     */
    private List<CtLiteracyChapterDetailEntity> entityList;

    private PlayerControlHelper playerControlHelper;
    private CoursePresentationListener coursePresentationListener;
    private CtLiteracyGraduationTipWindow popWindow;
    /**
     * Main-looper handler for deferred scrolls and the popup show; destroy empties it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set to "" rather than null by setCourseIdAndType, and used only as analytics parameters.
     */
    private String courseId;
    private String courseType;

    public CtLiteracyCoursePresentationView(Context context) {
        this(context, null);
    }

    public CtLiteracyCoursePresentationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view itself, so initView must run before initListener,
     * which relies on the adapter and buttons it creates.
     */
    public CtLiteracyCoursePresentationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        entityList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.ct_literacy_detail_course_presentation, this);
        initView(context, view);
        initListener();
    }

    public void setPlayerControlHelper(PlayerControlHelper playerControlHelper) {
        this.playerControlHelper = playerControlHelper;
    }

    private void initView(Context context, View v) {
        titleTv = v.findViewById(R.id.tv_course_presentation_title);
        subTitleTv = v.findViewById(R.id.tv_course_presentation_subtitle);
        showMoreTv = v.findViewById(R.id.tv_course_presentation_see_all);
        showMoreIv = v.findViewById(R.id.tv_course_more_iv);
        recyclerView = v.findViewById(R.id.recyclerView);
        // Adds 10dp of spacing through the item decoration; dp2px converts it for the screen
        // density.
        RecyclerView.ItemDecoration itemDecoration = new CtLiteracyDetailCoursePresentationItemDecoration(XesDensityUtils.dp2px(10));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CtLiteracyDetailCoursePresentationAdapter(getContext());
        recyclerView.setAdapter(adapter);
        manager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
    }

    private void initListener() {
        showMoreTv.setOnClickListener(this);
        showMoreIv.setOnClickListener(this);
        adapter.setOnItemClickListener(new CtBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Clicks on items whose cardStatus is "1" are ignored entirely, with no analytics
                // and no change of selection.
                CtLiteracyChapterDetailEntity entity = adapter.getItemAt(position);
                String cardStatus = String.valueOf(entity.getCardStatus());
                int curPlayId = adapter.getPlayingIndex();
                if (!TextUtils.equals(cardStatus, "1")) {
                    // Analytics fire for every accepted click, including a click on the chapter
                    // that is already playing.
                    buryClickItem(position, curPlayId);
                    if (position == curPlayId) {
                        // 当前点击position和正在播放position一致，点击无效果
                        return;
                    }
                    if (entity.isGraduateStatus()) {
                        // 毕业状态，直接跳转
                        scrollToPosition(position);
                        // Graduate items only scroll into view and open their jump target; the
                        // playing index and the video stay unchanged.
                        ItemJumpMgr.startActivity((Activity) getContext(), holder.itemView, entity.getItemJumpMsg());
                    } else {
                        adapter.setPlayingIndex(position);
                        scrollToPosition(position);
                        // Payload 1 refreshes the previously playing item and payload 2 the new
                        // one, the same pairing switchNext uses.
                        adapter.notifyItemChanged(curPlayId, 1);
                        adapter.notifyItemChanged(position, 2);
                        playVideo(entity.getId());
                    }
                }
            }
        });
    }

    /**
     * Requires a non-null headReturnData. If there is no chapter info, nothing changes, not even
     * the titles.
     */
    public void fileData(String id, CtLiteracyDetailHeadReturnData headReturnData) {
        CtLiteracyChapterInfoEntity chapterInfo = headReturnData.getChapterInfo();
        if(chapterInfo == null) {
            return;
        }
        CtLiteracyChapterChildTitleEntity title = chapterInfo.getTitle();
        if(title != null) {
            titleTv.setText(title.getMainTitle());
            subTitleTv.setText(title.getAssistTitle());
            showMoreTv.setText(title.getRightTitle());
        }
        // A null list becomes an empty list, so the branch below hides the show-more controls
        // instead of failing.
        entityList = chapterInfo.getList() != null ? chapterInfo.getList() : new ArrayList<CtLiteracyChapterDetailEntity>();
        if(entityList != null && entityList.size()>0) {
            int size = entityList.size();
            // 查找章节列表中播放章节的索引
            int playCurIndex = 0;
            // Linear search by id: for ids [a, b, c] and id "b" the loop stops at 1; with no match
            // it ends at size, which selects the not-found branch.
            for (playCurIndex=0; playCurIndex < size; playCurIndex++) {
                if (TextUtils.equals(entityList.get(playCurIndex).getId(), id)) {
                    break;
                }
            }
            if (playCurIndex < size) {
                // 找到则播放
                adapter.setPlayingIndex(playCurIndex);
                // The adapter receives data only when the id is found; otherwise it keeps whatever
                // it showed before.
                adapter.setData(entityList);
                // When the tip is due, the list scrolls to the graduate item instead of the
                // playing one, and the tip's dismiss callback scrolls back.
                int i = showPopWindowIndex(entityList);
                if(i == -1) {
                    scrollToPosition(playCurIndex);
                } else {
                    showPopWindow(false, i);
                }
                // Playback starts whether or not the popup is shown.
                playVideo(entityList.get(playCurIndex).getId());
            } else {
                // 没有则提示
                notFound();
            }
        } else {
            showMoreTv.setVisibility(GONE);
            showMoreIv.setVisibility(GONE);
        }
    }

    /**
     * Returns the index of the first graduate chapter if the tip has never been shown, otherwise
     * -1; a list without graduate chapters also gives -1.
     */
    private int showPopWindowIndex(List<CtLiteracyChapterDetailEntity> list) {
        int index = 0;
        int size = list.size();
        for (index = 0; index < size; index++) {
            CtLiteracyChapterDetailEntity entity = list.get(index);
            if(entity.isGraduateStatus()) {
                break;
            }
        }
        if(index < size) {
            SharedPreferences preferences = getContext().getSharedPreferences("CT_LITERACY", Context.MODE_PRIVATE);
            boolean show = preferences.getBoolean("CT_LITERACY_POP_WINDOW_SHOW", false);
            if (!show) {
                return index;
            } else {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Replaces the list without touching the playing index or starting playback; a null argument
     * is ignored.
     */
    public void refreshData(CtLiteracyChapterInfoEntity chapterInfoEntity) {
        if (chapterInfoEntity != null) {
            entityList = chapterInfoEntity.getList() != null ? chapterInfoEntity.getList() : new ArrayList<CtLiteracyChapterDetailEntity>();
            adapter.setData(entityList);
        }
    }

    /**
     * For example, with playing index 2: isEnd false gives 3; isEnd and isChange both true give 3,
     * or 4 if isGraduateStatus is also true; isEnd true with the other two false stays at 2. The
     * result is capped at the last index, so at the end of a 5-item list index 4 is selected
     * again.
     */
    public void switchNext(final boolean isEnd, boolean isChange, boolean isGraduateStatus) {
        if(entityList.isEmpty()) {
            return;
        }
        int curIndex = adapter.getPlayingIndex();
        int nextIndex = curIndex;
        if(!isEnd || (isEnd && isGraduateStatus)) {
            nextIndex = curIndex + 1;
        }
        if(isEnd && isChange)
            nextIndex += 1;
        if(nextIndex >= entityList.size()) {
            nextIndex = entityList.size()-1;
        }

        adapter.setPlayingIndex(nextIndex);
        adapter.notifyMyDataSetChanged();
        scrollToPosition(nextIndex);
        adapter.notifyItemChanged(curIndex, 1);

        adapter.notifyItemChanged(nextIndex, 2);
        // Video changes only when not at the end, or at the end with isChange; the
        // isGraduateStatus step alone moves the highlight without playing.
        if(!isEnd || (isEnd && isChange)) {
            // 移动到下一个, 播放视频
            playVideo(entityList.get(nextIndex).getId());
        }
    }

    /**
     * Shown at most once per preferences store: the flag is checked first and written before the
     * posted show runs. isFromActivity true always suppresses it.
     */
    public void showPopWindow(boolean isFromActivity, int position) {
            SharedPreferences preferences = getContext().getSharedPreferences("CT_LITERACY", Context.MODE_PRIVATE);
            boolean show = preferences.getBoolean("CT_LITERACY_POP_WINDOW_SHOW", false);
            if (show || isFromActivity) {
                return;
            }
            if (popWindow == null) {
                popWindow = new CtLiteracyGraduationTipWindow(getContext());
            }
            // This scroll is posted before the show runnable, and the handler runs them in order,
            // so the scroll starts first.
            scrollToPosition(position);
            // 显示
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // showAsDropDown places the popup below the anchor, so dy pulls it back up by
                    // the list height plus 4dp plus the popup height. With a 200px list, 4dp = 8px
                    // and a 60px popup, dy is -268, putting it just above the strip.
                    popWindow.showPopWindow(recyclerView, XesDensityUtils.dp2px(16), -recyclerView.getHeight()-XesDensityUtils.dp2px(4)-popWindow.getWindowHeight(), new CtLiteracyGraduationTipWindow.TipDismissListener() {
                        @Override
                        public void onDismissEvent() {
                            scrollToPosition(adapter.getPlayingIndex());
                        }
                    });
                }
            });
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("CT_LITERACY_POP_WINDOW_SHOW", true);
            editor.apply();
    }

    /**
     * Moves the highlight and scrolls but does not start playback, unlike switchNext.
     */
    public void upDataPlayingIndex(int nextIndex) {
        int curIndex = adapter.getPlayingIndex();
        adapter.setPlayingIndex(nextIndex);
        scrollToPosition(nextIndex);
        adapter.notifyMyDataSetChanged();
    }

    /**
     * Falls back to 0 when there is no adapter.
     */
    public int getPlayingIndex() {
        if(adapter != null) {
            return adapter.getPlayingIndex();
        }
        return 0;
    }

    public int getTotalCount() {
        return entityList.size();
    }

    public List<CtLiteracyChapterDetailEntity> getEntityList() {
        return entityList;
    }

    /**
     * Returns a new empty entity instead of null when there are no chapters, so callers can read
     * fields without a null check.
     */
    public CtLiteracyChapterDetailEntity getCurChapterEntity() {
        if(entityList != null && entityList.size()>0) {
            int playIndex = adapter.getPlayingIndex();
            return entityList.get(playIndex);
        }
        return new CtLiteracyChapterDetailEntity();
    }

    public void setCourseIdAndType(String courseId, String courseType) {
        this.courseId = TextUtils.isEmpty(courseId) ? "" : courseId;
        this.courseType = TextUtils.isEmpty(courseType) ? "" : courseType;
    }

    /**
     * The static CtCommonConfigEntity.planId is updated even when no helper is set.
     */
    private void playVideo(String id) {
        if(playerControlHelper != null) {
            Loger.d(TAG, "playVideo: id = "+id);
            playerControlHelper.changePlan(id);
        }
        CtCommonConfigEntity.planId = id;
    }

    /**
     * Lets the player handle the case where the requested chapter id is not in the list.
     */
    private void notFound() {
        if(playerControlHelper != null) {
            playerControlHelper.handFirstNotFindPlan();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == showMoreTv || v == showMoreIv) {
            if(coursePresentationListener != null) {
                coursePresentationListener.onShowMoreListener();
            }
            buryShowAllCourse();
        }
        // Reports every click to the analytics SDK, whether or not it came from the show-more
        // controls.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void buryShowAllCourse() {
        String chapterId = "";
        if(entityList != null && entityList.size()>0) {
            int playIndex = adapter.getPlayingIndex();
            chapterId = entityList.get(playIndex).getId();
        }
        CtBuryUtil.clickBury(getContext().getString(R.string.find_click_03_50_010), courseId, courseType, chapterId);
    }

    /**
     * Both ids default to "" when the adapter returns null for a position.
     */
    private void buryClickItem(int clickPosition, int curPlayId) {
        String clickId = "";
        if(adapter.getItemAt(clickPosition) != null) {
            clickId = adapter.getItemAt(clickPosition).getId();
        }
        String playId = "";
        if(adapter.getItemAt(curPlayId) != null) {
            playId = adapter.getItemAt(curPlayId).getId();
        }
        CtBuryUtil.clickBury(getContext().getString(R.string.find_click_03_50_011), courseId, courseType, clickId, playId);
    }

    /**
     * Posted rather than run directly, so the scroll happens on the main thread after the current
     * work, for example after the adapter updates above.
     */
    private void scrollToPosition(int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(manager != null && recyclerView != null) {
                    manager.smoothScrollToPosition(recyclerView, state, position);
                }
            }
        });
    }

    /**
     * Clears pending scrolls and any queued popup show. The popup's own 3-second timer lives on a
     * different handler and is not cleared here.
     */
    public void destroy() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setCoursePresentationListener(CoursePresentationListener coursePresentationListener) {
        this.coursePresentationListener = coursePresentationListener;
    }

    public interface CoursePresentationListener {
        void onShowMoreListener();
    }
}
