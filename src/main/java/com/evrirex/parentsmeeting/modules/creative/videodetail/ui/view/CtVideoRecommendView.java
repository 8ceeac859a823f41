/*
 * Shows a titled vertical list of up to three recommended videos, filled from the play-complete
 * recommendation in the detail head data. A click on a list item is throttled to one per 800 ms. A
 * friends-circle item only reports its jump URL. Any other item logs the click, sets play source
 * "5", clears the play id and asks the activity-scoped detail view model to reload with that item.
 * The context must be a FragmentActivity, because both the detail log and the view model are
 * looked up through it.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.contentcommon.comment.utils.CommentUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtBaseRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.adapter.CtVideoRecommendAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoRecommendEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoRecommendListEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.ArrayList;
import java.util.Calendar;

public class CtVideoRecommendView extends RelativeLayout {
    private RecyclerView recyclerView;
    private TextView titleTv;
    private Logger logger = LoggerFactory.getLogger("CtVideoRecommendView");
    private Context mContext;
    private CtVideoRecommendAdapter adapter;
    private VideoRecommendListEntity videoRecommendListEntity;
    /**
     * The throttle compares with strict greater-than, so a click exactly 800 ms after the last
     * accepted one is still dropped.
     */
    private int MIN_CLICK_DELAY_TIME = 800; //最短点击时间
    /**
     * Starting at 0 means the first click is always accepted, since the current time in
     * milliseconds is far above 800.
     */
    private long lastClickTime = 0;
    private CtDetailLog ctDetailLog;

    public CtVideoRecommendView(Context context, PlayerControlHelper videoHelper) {
        this(context, null, videoHelper);
    }

    public CtVideoRecommendView(Context context, AttributeSet attrs, PlayerControlHelper videoHelper) {
        this(context, attrs, 0, videoHelper);
    }

    public CtVideoRecommendView(Context context, AttributeSet attrs, int defStyleAttr, PlayerControlHelper videoHelper) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the parent attaches the layout's children here and returns
        // this view, so the lookups in initView search this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.ct_video_view_recommend, this);
        mContext = context;
        this.logger.setLogMethod(false);
        // The cast throws ClassCastException if the view is built with a context that is not a
        // FragmentActivity.
        ctDetailLog = CtDetailLog.getInstance((FragmentActivity) getContext());
        initView(root);
        initListener();
    }

    private void initView(View root) {
        titleTv = root.findViewById(R.id.recommend_title);
        recyclerView = (RecyclerView) root.findViewById(R.id.recommendRv);
        recyclerView.setHasFixedSize(true);
        // Adds 4 dp above and below every item, so neighbouring items end up 8 dp apart; the count
        // check stops a second copy from stacking the spacing.
        if (recyclerView.getItemDecorationCount() < 1) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.top = outRect.bottom = XesDensityUtils.dp2px(4);
                }
            });
        }
        // A LinearLayoutManager already set, or a subclass of it, is kept; anything else is
        // replaced with a vertical one.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        adapter = new CtVideoRecommendAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new CtBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // For example, if the last accepted click was at 1000 ms, a click at 1700 ms (700
                // ms later) is ignored and a click at 1801 ms is accepted and becomes the new
                // reference.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    VideoRecommendEntity item = adapter.getItemAt(position);
                    // Friends-circle items leave through their jump URL and return early, so they
                    // are neither logged nor reloaded.
                    if (item.isFriendsCircle()) {
                        CommentUtil.setActionReport(BaseApplication.getContext(), item.getCtJumpMessage().getJumpUrl());
                        return;
                    }
                    ctDetailLog.click_12_03_011(item.getItemId(), item.getTraceId(), String.valueOf(item.getBusinessType()));
                    // The play source and the empty play id are set before reLoadData so both are
                    // already in place when the reload runs.
                    ctDetailLog.setPlaysource("5");
                    CtVideoClassDetailViewModel detailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) getContext());
                    detailViewModel.setPlayId("");
                    detailViewModel.reLoadData(item);
                }
            }
        });
    }

    /**
     * If the head data or its recommendation is null, the method returns before touching anything,
     * so the title, the list and the log keep their previous state.
     */
    public void fileData(CtLiteracyDetailHeadReturnData headReturnData) {
        videoRecommendListEntity = headReturnData == null ? null : headReturnData.getPlayCompleteRecommend();
        if (videoRecommendListEntity == null) return;
        titleTv.setText(videoRecommendListEntity.getPlayName());
        ArrayList<VideoRecommendEntity> el = videoRecommendListEntity.getVideoRecommendEntities();
        // A null list still updates the title and fires the show log, but the adapter keeps
        // whatever it showed before.
        if (el != null) {
            // Only the first three entries are shown; with five entries, items 0 to 2 go to the
            // adapter.
            if (el.size() > 3) {
                adapter.setData(el.subList(0, 3));
            } else {
                adapter.setData(el);
            }
        }
        ctDetailLog.show_12_03_004(videoRecommendListEntity.getTraceId());
    }
}
