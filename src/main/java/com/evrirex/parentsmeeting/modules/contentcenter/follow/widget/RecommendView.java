/*
 * Shows a titled vertical list of at most three recommended sections taken from a
 * MomentDetailBean, and sends show and click analytics events. Call setItemId before fileData so
 * that the adapter and the show event carry the id. fileData fills the title and the list, then
 * sends the show event. Item clicks are debounced, notify the optional ItemClickListener, pass the
 * item's jump URL to CommentUtil.setActionReport and send a click event. The click event uses the
 * trace id saved by the last fileData call.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.contentcommon.comment.utils.CommentUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter.RecommendAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.bean.MomentDetailBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendView extends RelativeLayout {
    private Context mContext;
    private RecommendAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleTv;
    private String mItemId;
    private MomentDetailBean.StrategyRecommendBean videoRecommendListEntity;
    private ItemClickListener mListener;
    /**
     * A click counts only when more than this many milliseconds have passed since the last
     * accepted click.
     */
    private int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_view_recommend, this);
        this.mContext = context;
        initView(root);
        initListener();
    }

    private void initView(View root) {
        titleTv = root.findViewById(R.id.recommend_title);
        recyclerView = root.findViewById(R.id.recommendRv);
        recyclerView.setHasFixedSize(true);
        // Each item gets 4dp above and 4dp below, so neighbouring rows end up 8dp apart; the count
        // check keeps the spacing from being added twice.
        if (recyclerView.getItemDecorationCount() < 1) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.top = outRect.bottom = XesDensityUtils.dp2px(4);

                }
            });
        }
        // A LinearLayoutManager already set by the inflated layout is kept; any other manager, or
        // none, is replaced with a default vertical one.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        adapter = new RecommendAdapter(R.layout.item_vertical_recommend);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // lastClickTime starts at 0, so the first click always passes. After an accepted
                // click at t=1000, a click at 1700 (gap 700) is dropped and one at 1801 (gap 801)
                // is accepted; dropped clicks do not move the window.
                long time = Calendar.getInstance().getTimeInMillis();
                if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = time;
                    List<MomentDetailBean.StrategyRecommendBean.SectionBean> data = adapter.getData();
                    MomentDetailBean.StrategyRecommendBean.SectionBean bean = data.get(position);
                    // A null section is skipped: the listener is not called and nothing is
                    // reported, but the click still used up the debounce window.
                    if (bean == null) return;
                    if (mListener != null) {
                        mListener.onClick();
                    }
                    CommentUtil.setActionReport(mContext, bean.getJumpUrl());
                    Map<String, String> param = new HashMap<>();
                    // mItemId is sent as the collection id here, while item_id is the clicked
                    // section's own id; it is null if setItemId was never called.
                    param.put("pick_collection", mItemId);
                    param.put("item_id", bean.getItemId());
                    param.put("con_type", "5");
                    // trace_id is left out when the last fileData call had no strategy
                    // recommendation.
                    if (null != videoRecommendListEntity) {
                        param.put("trace_id", videoRecommendListEntity.getTraceId());
                    }
                    if (bean.getItemMsg() != null) {
                        param.put("recommend_content_type", String.valueOf(bean.getItemMsg().getBusinessType()));
                    }
                    XrsBury.clickBury4id("click_12_05_027", param);
                }
            }
        });
    }

    /**
     * The adapter is created in the constructor, so the id reaches it right away; later fileData
     * calls use the same stored id.
     */
    public void setItemId(String id) {
        mItemId = id;
        if (adapter != null) adapter.setItemId(mItemId);
    }

    public void fileData(MomentDetailBean momentDetailBeanData) {
        // A null bean or missing recommendation clears the saved entity and returns early, leaving
        // the title and list as they were and sending no show event.
        videoRecommendListEntity = momentDetailBeanData == null ? null : momentDetailBeanData.getStrategyRecommend();
        if (videoRecommendListEntity == null) return;
        adapter.setVideoRecommend(videoRecommendListEntity);
        titleTv.setText(videoRecommendListEntity.getPlayName());

        List<MomentDetailBean.StrategyRecommendBean.SectionBean> sectionBeanList = videoRecommendListEntity.getSectionList();
        if (sectionBeanList != null) {
            // Five sections show indices 0 to 2. subList is a view of the source list, not a copy.
            if (sectionBeanList.size() > 3) {
                adapter.setNewData(sectionBeanList.subList(0, 3));
            } else {
                adapter.setNewData(sectionBeanList);
            }
        }

        // The show event is sent on every fileData call that has a recommendation, even when its
        // section list is null.
        Map<String, String> param = new HashMap<>();
        param.put("item_id", mItemId);
        param.put("con_type", "5");
        if (null != videoRecommendListEntity) {
            param.put("trace_id", videoRecommendListEntity.getTraceId());
        }
        XrsBury.showBury4id("show_12_05_026", param);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Fired only for accepted clicks on non-null sections, before the analytics reports are sent.
     */
    public interface ItemClickListener {
        void onClick();
    }
}
