/*
 * Adds mark points to the playback controller's seek track, plus a bubble tip that opens when a
 * point is tapped. A caller stores the marks with setMarkList. updateMarkPoint draws them only
 * once that list and a nonzero duration from initPointView both exist. initMarkSuccess stops
 * initPointView from drawing them again until clearPointView resets it. Each point view is tagged
 * with a PointTypeBean, which onPositionChange reads to restyle points the playhead has passed.
 * Tapping a tip sends the mark's index through LiveMarkEventBridge and hides the controller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.event.LiveMarkEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseLiveBackMediaControlView.PointTypeBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBackMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.ViewUtil;
import com.evrirex.ui.widget.RatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xutils.xutils.common.util.DensityUtil;

/**
 * 直播回访MediaControlView
 *
 */
public class YWLiveBackMediaControlView extends LiveBackMediaControlView {

    /**
     * Marks to draw as points; null makes updateMarkPoint return without drawing anything.
     */
    private ArrayList<MarkItemEntityV2> mLists;
    private boolean mShowLabel;
    /**
     * Total duration from initPointView, used as milliseconds: positions divide a start offset in
     * seconds times 1000000 by it. Zero blocks drawing.
     */
    private long mInitDuration = 0;
    /**
     * Set once updateMarkPoint passes its guard, so later initPointView calls skip drawing until
     * clearPointView clears it.
     */
    private boolean initMarkSuccess = false;

    public YWLiveBackMediaControlView(Context context, BaseLivePluginDriver basePluginDriver, DataStorage dataStorage) {
        super(context, basePluginDriver, dataStorage);
    }

    @Override
    public void initViews() {
        super.initViews();
        // tvSelectMsgType is inherited; this subclass always makes the message-type selector
        // visible.
        tvSelectMsgType = (TextView) findViewById(R.id.live_business_tv_select_msg_type);
        tvSelectMsgType.setVisibility(VISIBLE);
    }

    @Override
    public void setMarkVisible(boolean isShow) {
        // The mark button may be absent from the inflated layout, hence the null check.
        if (ivMark != null) {
            ivMark.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void setMarkListVisible(boolean isShow) {
        if (ivMarkList != null) {
            ivMarkList.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void initPointView(long duration) {
        super.initPointView(duration);
        mInitDuration = duration;
        // Points are drawn at most once per clear cycle, so re-initialising with a new duration
        // does not add duplicate points.
        if (!initMarkSuccess) {
            updateMarkPoint();
        }
    }

    @Override
    public void clearPointView() {
        super.clearPointView();
        // Resetting the flag lets the next initPointView draw the points again after the base
        // class clears the track.
        initMarkSuccess = false;
    }

    /**
     * Only stores the data; nothing is drawn until updateMarkPoint runs with a nonzero
     * mInitDuration.
     */
    public void setMarkList(ArrayList<MarkItemEntityV2> lists, boolean showLabel) {
        this.mLists = lists;
        this.mShowLabel = showLabel;
    }

    public void updateMarkPoint() {
        // Both the list and the duration are needed, and the duration is also a divisor below, so
        // zero must return early.
        if (mInitDuration == 0 || mLists == null) {
            return;
        }

        initMarkSuccess = true;
        // 获取每点图片资源
        Bitmap markPointIconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_scrubber_control_selector_holo_spjd);
        // Despite its name, this is the width of the key-point track, used to turn a fraction of
        // the duration into pixels.
        int markPointIconWidth = rlKeyPoints.getWidth();
        int markPointWith = markPointIconBitmap.getWidth();
        if (!markPointIconBitmap.isRecycled()) {
            markPointIconBitmap.recycle();
        }
        float density = XesScreenUtils.getScreenDensity();

        for (int i = 0; i < mLists.size(); i++) {
            final int index = i;
            final MarkItemEntityV2 markItemEntityV2 = mLists.get(i);
            // 112: mark point type
            final PointTypeBean pointTypeBean = new PointTypeBean(112);
            pointTypeBean.beginTime = markItemEntityV2.getStartOffset();
            pointTypeBean.extra = markItemEntityV2;
            // Inflated with rlKeyPoints as parent but not attached, so the layout params built
            // below take effect on addView.
            RelativeLayout pointLayout = (RelativeLayout) ((Activity) mContext).getLayoutInflater().inflate(getPointLayoutId(), rlKeyPoints, false);
            final ImageView pointView = pointLayout.findViewById(R.id.iv_video_ques_point);
            pointView.setBackgroundResource(getPointDrawableRes());
            pointView.setImageResource(R.drawable.ic_live_business_mark);
            // Per-mille position of the mark: a 30 s offset in a 120000 ms video gives
            // 30*1000000/120000 = 250. Integer division truncates it.
            long temp = pointTypeBean.beginTime * 1000000 / mInitDuration;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(markPointWith, ViewGroup.LayoutParams.MATCH_PARENT);
            // Centres the point on its spot, then shifts it by 3 dp. With a track width of 800,
            // temp 250, a 20 px point and density 2: 200 - 10 + 6 = 196.
            layoutParams.leftMargin = (int) ((markPointIconWidth * temp / 1000) - markPointWith / 2 + 3 * density);
            // The tag lets updatePointIconByProgress find this point and its mark later.
            pointLayout.setTag(pointTypeBean);
            pointLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                    // index is the mark's position in mLists, which the tip later sends back
                    // through LiveMarkEventBridge.
                    showMarkTip((MarkItemEntityV2) pointTypeBean.extra, mInitDuration, index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            rlKeyPoints.addView(pointLayout, layoutParams);
        }
    }

    public void onPositionChange(long position) {
        // Icons are only updated while the controller is showing.
        if (!isShown()) {
            return;
        }
        // 查找progress打点，设置对应的图标
        try {
            updatePointIconByProgress(position);
        } catch (Exception e) {
            // Any failure while restyling is reported as a debug event with the exception message
            // instead of propagating to the caller.
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("logtype", "ywMediaControl");
            stringStringHashMap.put("ex", e.getMessage());
            UmsAgentManager.umsAgentDebug(getContext(), "ywMediaControl", stringStringHashMap);
        }
    }

    private void updatePointIconByProgress(long position) {
        // The incoming position is in milliseconds, while beginTime is in seconds. A position of
        // 45500 becomes 45, and the integer division drops the fraction.
        position = position / 1000;
        for (int i = 0; i < rlKeyPoints.getChildCount(); i++) {
            View childView = rlKeyPoints.getChildAt(i);
            if (childView == null) {
                continue;
            }
            Object tag = childView.getTag();
            if (tag instanceof PointTypeBean) {
                final ImageView pointView = childView.findViewById(R.id.iv_video_ques_point);
                final PointTypeBean pointTypeBean = (PointTypeBean) tag;
                // Strictly earlier marks count as passed; a mark starting exactly at the current
                // second keeps its pending style.
                if (pointTypeBean.beginTime < position) {
                    // Type 111 points only swap their background, while type 112 mark points also
                    // swap their foreground icon.
                    if (pointTypeBean.getType() == 111) {
                        // curIcon remembers the style last applied, so a post is only made when
                        // the style has to change.
                        if (pointTypeBean.curIcon != 1111) {
                            // View changes are posted through LiveMainHandler rather than applied
                            // on the calling thread.
                            LiveMainHandler.post(() -> {
                                if (pointView != null && pointTypeBean != null) {
                                    pointView.setBackgroundResource(R.drawable.shape_liveplayback_red_oval_point);
                                    pointTypeBean.curIcon = 1111;
                                }
                            });
                        }
                    } else if (pointTypeBean.getType() == 112) {
                        if (pointTypeBean.curIcon != 1113) {
                            LiveMainHandler.post(() -> {
                                if (pointView != null && pointTypeBean != null) {
                                    pointView.setBackgroundResource(R.drawable.shape_liveplayback_red_oval_point);
                                    pointView.setImageResource(R.drawable.ic_live_business_mark_complete);
                                    pointTypeBean.curIcon = 1113;
                                }
                            });
                        }
                    }
                } else {
                    if (pointTypeBean.getType() == 111) {
                        if (pointTypeBean.curIcon != 1112) {
                            LiveMainHandler.post(() -> {
                                if (pointView != null && pointTypeBean != null) {
                                    pointView.setBackgroundResource(getPointDrawableRes());
                                    pointTypeBean.curIcon = 1112;
                                }
                            });
                        }
                    } else if (pointTypeBean.getType() == 112) {
                        if (pointTypeBean.curIcon != 1114) {
                            LiveMainHandler.post(() -> {
                                if (pointView != null && pointTypeBean != null) {
                                    pointView.setBackgroundResource(getPointDrawableRes());
                                    pointView.setImageResource(R.drawable.ic_live_business_mark);
                                    pointTypeBean.curIcon = 1114;
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 重写气泡
     *
     * @param markItemEntityV2
     * @param totalTime        总时间，ms
     */
    private void showMarkTip(final MarkItemEntityV2 markItemEntityV2, final long totalTime, final int index) {
        final LinearLayout llContainer;
        // A fresh tip view is built on every tap and replaces whatever rlKeytip showed before.
        final View markListItemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_live_business_yw_tip_mark_list, rlKeyPoints, false);
        llContainer = markListItemView.findViewById(R.id.ll_liveplayback_point_top);

        bindMarkTipView(markListItemView, markItemEntityV2, index);

        rlKeytip.removeAllViews();
        rlKeytip.addView(markListItemView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final long insertTime = markItemEntityV2.getStartOffset();
        // The tip's width is only known after layout, so positioning waits for the first pre-draw
        // callback.
        markListItemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the placement runs only once for this tip.
                markListItemView.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] loc;
                if (rlSeekBarLayout != null) {
                    // loc[0] is added below as the horizontal offset of rlKeyPoints within the
                    // chosen container.
                    loc = ViewUtil.getLoc(rlKeyPoints, rlSeekBarLayout);
                } else {
                    loc = ViewUtil.getLoc(rlKeyPoints, (ViewGroup) rlKeyPoints.getParent().getParent());
                }
                int markPointIconWidth = rlKeyPoints.getWidth();
                float density = XesScreenUtils.getScreenDensity();
                // Uses the same per-mille formula as updateMarkPoint, so the tip lines up with its
                // point.
                long temp = insertTime * 1000000 / totalTime;
                final long x = markPointIconWidth * temp / 1000;
                final int left = (int) (x + loc[0]);
                RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) llContainer.getLayoutParams();
                // l is the tip's left edge when it is centred over the point, with the same 3 dp
                // shift as the point.
                int l = (int) (x - llContainer.getWidth() / 2 + 3 * density + loc[0]);
                boolean leftlimit = false;
                boolean rightlimit = false;
                // A tip that would start at or left of zero is pinned 12 px from the left edge.
                if (l <= 0) {
                    l = 12;
                    leftlimit = true;
                } else {
                    // 判断是否超出屏幕
                    int screenWidth = XesScreenUtils.getScreenWidth();
                    // Negative overflow means the tip runs past the screen's right edge. For a
                    // 1080 screen, l 900 and width 300, overflow is -120 and l becomes 768,
                    // leaving 12 px on the right.
                    int overflowSize = screenWidth - l - llContainer.getWidth();
                    if (overflowSize <= 0) {
                        rightlimit = true;
                        l += overflowSize - 12;
                    }
                }
                relativeLayout.leftMargin = l;
                llContainer.setLayoutParams(relativeLayout);
                if (leftlimit || rightlimit) {
                    // The arrow is only repositioned when the tip was clamped, since otherwise the
                    // tip stays centred on the point.
                    updateArrowLeft(markListItemView, left, l);
                }
                // Returning false cancels this frame's draw, so the tip is next drawn at its new
                // margin.
                return false;
            }
        });
    }

    /**
     * 根据容器在屏幕中的坐标和目标针在屏幕中的坐标，设置目标针距容器左边的间距
     *
     * @param markListItemView
     * @param x
     * @param left
     */
    private void updateArrowLeft(View markListItemView, int x, int left) {
        // x is the point's coordinate in the container and left is the tip's left margin.
        ImageView ivArrowt = markListItemView.findViewById(R.id.live_business_yw_mark_list_item_arrow);
        int w = ivArrowt.getMeasuredWidth();
        if (w == 0) {
            // measure(0, 0) passes UNSPECIFIED specs so an arrow that has not been laid out still
            // reports its natural width.
            ivArrowt.measure(0, 0);
            w = ivArrowt.getMeasuredWidth();
        }
        LinearLayout.LayoutParams ivLl = (LinearLayout.LayoutParams) ivArrowt.getLayoutParams();
        // Gravity is cleared so that leftMargin alone decides where the arrow sits.
        ivLl.gravity = Gravity.NO_GRAVITY;
        // Puts the arrow centre under the point: a point at 100, tip at 12, arrow width 20 and 6
        // px for 3 dp give 100 - 12 - 10 + 6 = 84.
        ivLl.leftMargin = x - left - w / 2 + DensityUtil.dip2px(3);
        ivArrowt.setLayoutParams(ivLl);
    }

    private void bindMarkTipView(View parentView, final MarkItemEntityV2 markItemEntityV2, final int index) {
        // 打点item view
        TextView tvTitle = parentView.findViewById(R.id.live_business_yw_mark_list_item_title);
        TextView tvDuration = parentView.findViewById(R.id.live_business_yw_mark_list_item_duration);
        TextView tvStudyCount = parentView.findViewById(R.id.live_business_yw_mark_list_item_study_count);
        RatingBar ratingBar = parentView.findViewById(R.id.live_business_yw_mark_list_item_star);

        // The label appears in the title depending on the mShowLabel value stored by setMarkList.
        tvTitle.setText(YwMarkUtils.getTitle(markItemEntityV2.getLabel(), markItemEntityV2.getTitle(), mShowLabel));
        ratingBar.setStar(markItemEntityV2.getScore());
        // Offsets are in seconds and are rounded up to whole minutes: a 125 s span gives
        // ceil(2.08), so "3min".
        double duration = Math.ceil((markItemEntityV2.getEndOffset() - markItemEntityV2.getStartOffset()) / 60.0);
        tvDuration.setText(String.format(Locale.getDefault(), "%dmin", (int) duration));
        int studyCount = markItemEntityV2.getWatchTimes();
        // A positive watch count shows how many times the mark was studied; zero or less shows the
        // not-studied text.
        tvStudyCount.setText(studyCount > 0 ? String.format(Locale.getDefault(), "学习%d次", studyCount) : "未学习");

        ConstraintLayout clContainer = parentView.findViewById(R.id.cl_liveplayback_point_top_container);
        clContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发出事件，通知MarkPlugin跳转
                LiveMarkEventBridge.clickToMarkPos(YWLiveBackMediaControlView.class, index);
                // After the jump request is sent, the controller is hidden.
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getPointLayoutId() {
        // These overrides supply this variant's point layout, the pending point background (also
        // used when a point reverts) and the tip layout.
        return R.layout.item_video_ques_point_yw;
    }

    @Override
    protected int getPointDrawableRes() {
        return R.drawable.shape_liveplayback_yw_white_oval_point;
    }


    @Override
    protected int getShowTipLayoutId() {
        return R.layout.live_business_playback_eventpt_yw;
    }

    private void buildFirstTestMarkData() {
        if (mLists != null) {
            MarkItemEntityV2 markItemEntityV2 = new MarkItemEntityV2();
            // Appends a sample mark 10 s after the start; it is only drawn if added before
            // updateMarkPoint runs.
            markItemEntityV2.setStartOffset(10);
            markItemEntityV2.setLabel("超级重点片段");
            markItemEntityV2.setTitle("闭合电路欧姆好几块是否上课回放数据红富士康");
            mLists.add(markItemEntityV2);
        }
    }

    private void buildEndTestMarkData() {
        if (mLists != null) {
            MarkItemEntityV2 markItemEntityV2 = new MarkItemEntityV2();
            // Places a sample mark 10 s before the end by converting the millisecond duration to
            // seconds: 600000 ms gives 590.
            markItemEntityV2.setStartOffset(mInitDuration / 1000 - 10);
            markItemEntityV2.setLabel("超级超级重点片段");
            markItemEntityV2.setTitle("闭合电路欧姆好几块是否上课回放数据红富士康");
            mLists.add(markItemEntityV2);
        }
    }

}
