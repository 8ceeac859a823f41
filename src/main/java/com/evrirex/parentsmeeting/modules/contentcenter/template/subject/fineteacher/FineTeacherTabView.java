/*
 * A horizontal strip of selectable tabs built on a RecyclerView. setDataList marks the first bean
 * selected when none is, hands the list to the inner adapter, and after layout scrolls to the
 * selected entry. The adapter colours each title by its selected flag, reports an exposure event
 * each time a tab is bound, and on an accepted tap stores the position before calling the
 * registered OnItemClickListener. Taps do not change any bean's selected flag here, so the
 * highlight only moves when setDataList is called again with updated beans.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:名师讲选老师tab
 */
public class FineTeacherTabView extends LinearLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager = null;
    /**
     * Position of the most recent accepted tap, written by the click handler and used as the
     * fallback scroll target in setDataList; starts at 0.
     */
    private int lastClickItemPostion = 0;
    private TeacherTabAdapter adapter;
    /**
     * May stay null, in which case taps are only recorded in lastClickItemPostion.
     */
    private OnItemClickListener onItemClickListener = null;

    /**
     * The other two constructors chain here, so initView runs exactly once per instance.
     */
    public FineTeacherTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FineTeacherTabView(Context context) {
        this(context, null);
    }

    public FineTeacherTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Context context) {
        // Passing this as the parent attaches the inflated layout to this LinearLayout, so the
        // returned view is this view itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.content_template_season_sync_sync_card_tab, this);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Every tab gets an 8dp gap on its right through the decoration below.
        int margin = XesDensityUtils.dp2px(8);
        RecyclerViewItemDecoration itemDecoration = new RecyclerViewItemDecoration(margin);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new TeacherTabAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list is ignored and the previously shown tabs stay. The caller's list is
     * modified in place: with three beans none selected, bean 0 gets selected = true and the post
     * below scrolls to index 0.
     */
    public void setDataList(List<SeasonCourseSyncSiftBean> list) {
        if (XesEmptyUtils.isEmpty(list))
            return;
        if (!isHaveSelected(list)){
            list.get(0).setSelected(true);
        }
        if (adapter != null) {
            adapter.setNewData(list);
        }
        //布局完成后再滚动到选中项，无选中项时滚动到上次点击的位置
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int size = list.size();
                boolean select = false;
                for (int i = 0; i < size; i++) {
                    if (list.get(i).isSelect()) {
                        recyclerView.scrollToPosition(i);
                        select = true;
                        break;
                    }
                }
                if (!select) {
                    recyclerView.scrollToPosition(lastClickItemPostion);
                }
            }
        });
    }

    /**
     * Linear scan that returns true at the first bean flagged selected.
     */
    private boolean isHaveSelected(List<SeasonCourseSyncSiftBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect())
                return true;
        }
        return false;
    }

    /**
     * Starts with an empty list; setNewData replaces the whole data set on each setDataList call.
     */
    public class TeacherTabAdapter extends BaseQuickAdapter<SeasonCourseSyncSiftBean, BaseViewHolder> {
        public TeacherTabAdapter() {
            super(R.layout.content_template_teacher_tab_item, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, SeasonCourseSyncSiftBean bean) {
            // Captured when the row is bound; the click closure reports this value, so it reflects
            // the row's position at its last bind.
            int position = helper.getAdapterPosition();
            TextView tvTitle = helper.getView(R.id.tv_title);
            // Selected tabs use COLOR_F93834 and all others COLOR_333333; setSelected also sets
            // the view's selected state so state-based resources in the item layout can follow it.
            if (bean.isSelect()) {
                tvTitle.setTextColor(ContextCompat.getColor(FineTeacherTabView.this.getContext(),R.color.COLOR_F93834));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(FineTeacherTabView.this.getContext(),R.color.COLOR_333333));
            }
            tvTitle.setSelected(bean.isSelect());
            tvTitle.setText(bean.getName());
            // Taps go through OnUnDoubleClickListener with the app's configured click delay; the
            // position is stored before the listener runs, so a setDataList issued from the
            // callback already sees it.
            tvTitle.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    lastClickItemPostion = position;
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position);
                }
            });
            // Runs on every bind, so a tab scrolled out and back into view is reported again.
            XrsBury.showBury4id(bean.getShowId(), GSONUtil.GsonString(bean.getShowParameter()));
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    /**
     * Adds space only on the right edge of each item, the last item included.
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
}
