/*
 * Shows a horizontal strip of tabs built from SeasonCourseSyncSiftBean items, styling each tab
 * from its own selected flag. setDataList makes sure at least one item is marked selected and
 * hands the list to SyncTabAdapter. It then posts a task that scrolls to the first selected tab,
 * or else to the last clicked position. A tap does not change the selection here: the adapter
 * records the tapped position and forwards it to the registered OnItemClickListener. To move the
 * highlight, the caller must update the flags and call setDataList again.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseSyncSiftBean;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.RecyclerViewScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class SeasonCourseSyncTabView extends LinearLayout {
    private List<SeasonCourseSyncSiftBean> list = null;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager linearLayoutManager = null;
    private SyncTabAdapter adapter = null;
    /**
     * Set on each tap and used as the fallback scroll target when no item is selected; starts at
     * 0, the first tab.
     */
    private int lastClickItemPostion = 0;
    /**
     * Stays null until setOnItemClickListener is called; taps are still recorded but not forwarded
     * while it is null.
     */
    private OnItemClickListener onItemClickListener = null;
    private RecyclerView.State state = new RecyclerView.State();
    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SeasonCourseSyncTabView(Context context) {
        this(context, null);
    }

    public SeasonCourseSyncTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeasonCourseSyncTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Adds the spacing to the right edge of every item, including the last, so the final tab also
     * has a trailing gap.
     */
    public static class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
        private int space = 0;
        public RecyclerViewItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_season_sync_sync_card_tab, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The 8dp gap is converted to pixels once, here.
        RecyclerViewItemDecoration recyclerViewItemDecoration = new RecyclerViewItemDecoration(XesDensityUtils.dp2px(8));
        recyclerView.addItemDecoration(recyclerViewItemDecoration);

        // 适配器
        adapter = new SyncTabAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setDataList(List<SeasonCourseSyncSiftBean> list) {
        // A null or empty list is ignored, leaving the previously shown tabs in place.
        if(XesEmptyUtils.isEmpty(list)) return;
        // This changes the caller's beans: if three tabs arrive with none selected, item 0 is
        // marked selected and is shown highlighted.
        if (!isHaveSelected(list)) {
            list.get(0).setSelected(true);
        }
        if (adapter != null) {
            adapter.setNewData(list);
        }
        // The scroll is posted to the view's queue so it runs after the adapter update, not during
        // the current call.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                boolean needScroller = false;
                // Only the first selected index is used; any later item also flagged selected is
                // highlighted but not scrolled to.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {
                        needScroller = true;
                        RecyclerViewScrollHelper.scrollToPosition(recyclerView, i);
                        break;
                    }
                }
                if (!needScroller) {
                    RecyclerViewScrollHelper.scrollToPosition(recyclerView, lastClickItemPostion);
                }
            }
        });
    }

    /**
     * Returns true as soon as one bean is selected; an empty list gives false.
     */
    private boolean isHaveSelected(List<SeasonCourseSyncSiftBean> list) {
        boolean isHaveSelect = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                isHaveSelect = true;
                break;
            }
        }
        return isHaveSelect;
    }

    private void resetList(List<SeasonCourseSyncSiftBean> list) {
        for (SeasonCourseSyncSiftBean bean : list) {
            bean.setSelected(false);
        }
    }

    /**
     * 适配器
     */
    public class SyncTabAdapter extends BaseQuickAdapter<SeasonCourseSyncSiftBean, BaseViewHolder> {

        public SyncTabAdapter() {
            // The adapter starts with an empty list; data arrives through setNewData in
            // setDataList.
            super(R.layout.content_template_season_sync_tab_item, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SeasonCourseSyncSiftBean siftBean) {
            // The position is captured at bind time. If items shift without a rebind, a tap
            // reports this older position.
            int position = baseViewHolder.getAdapterPosition();
            TextView titleTV = baseViewHolder.getView(R.id.tv_title);
            TextView descTV = baseViewHolder.getView(R.id.tv_desc);
            ImageView iconIV = baseViewHolder.getView(R.id.iv_img);
            ConstraintLayout tabLayout = baseViewHolder.getView(R.id.ll_tab_layout);
            // Unselected tabs use INVISIBLE rather than GONE for the icon, so the icon keeps its
            // space and a tab's size does not change when its selection changes.
            if (siftBean.isSelected()) {
                // 选中
                iconIV.setVisibility(VISIBLE);
                titleTV.setTextColor(ContextCompat.getColor(SeasonCourseSyncTabView.this.getContext(), R.color.white));
                descTV.setTextColor(ContextCompat.getColor(SeasonCourseSyncTabView.this.getContext(), R.color.COLOR_D7FFFFFF));
                tabLayout.setBackground(ContextCompat.getDrawable(SeasonCourseSyncTabView.this.getContext(), R.drawable.bg_content_season_course_sift_sel));
            } else {
                iconIV.setVisibility(INVISIBLE);
                titleTV.setTextColor(ContextCompat.getColor(SeasonCourseSyncTabView.this.getContext(), R.color.COLOR_333333));
                descTV.setTextColor(ContextCompat.getColor(SeasonCourseSyncTabView.this.getContext(), R.color.COLOR_999999));
                tabLayout.setBackground(ContextCompat.getDrawable(SeasonCourseSyncTabView.this.getContext(), R.drawable.bg_content_season_course_sift_nor));
            }
            titleTV.setText(siftBean.getName());
            // The show event below fires inside convert, so it is logged on every bind of the
            // item, including rebinds after scrolling or after setNewData.
            descTV.setText(siftBean.getDesc());

            // The listener is replaced on each bind so it uses this bind's position.
            tabLayout.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View view) {
                    lastClickItemPostion = position;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });

            // 展示埋点
            XrsBury.showBury4id(siftBean.getShowId(), GSONUtil.GsonString(siftBean.getShowParameter()));
        }
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * The position is the bind-time adapter position of the tapped tab, the same value stored
         * in lastClickItemPostion.
         */
        void onItemClick(View view, int position);
    }
}
