/*
 * Shows a horizontal, scrolling row of tab chips built from SiftBean items and reports clicks to
 * an outside listener. The view is not built in the constructor: setIs605 stores the style flag,
 * inflates the layout, sets up the RecyclerView and creates the adapter. setIs605 therefore has to
 * be called before setDataList, which otherwise returns without showing anything. setDataList
 * hands the list to the inner adapter and scrolls to the selected tab or to the last clicked one.
 * The adapter styles each chip by its selected state, fires a show report on bind and passes
 * clicks to OnItemClickListener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.widget.drawable.RichDrawableTextView;

import java.util.List;

public class SubjectClassTabView extends LinearLayout {
    private RecyclerView recyclerView;
    private SubjectClassTabAdapter adapter;
    private List<SiftBean> list = null;
    private LinearLayoutManager linearLayoutManager = null;
    /**
     * Adapter position of the last tapped chip; starts at 0 and is the scroll target when no tab
     * is marked selected.
     */
    private int lastClickItemPostion = 0;
    /**
     * Picks the row layout and the selected-chip styling in the adapter.
     */
    private boolean is605;

    public SubjectClassTabView(Context context) {
        this(context, null);
    }

    public SubjectClassTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SubjectClassTabView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept so that setIs605 can build the view later with the same context.
        this.mContext = context;
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_subject_sync_card_tab, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds an 8 dp gap to the right of each chip.
        RecyclerViewItemDecoration decoration = new RecyclerViewItemDecoration(XesDensityUtils.dp2px(8));
        recyclerView.addItemDecoration(decoration);
        adapter = new SubjectClassTabAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setIs605(boolean is605) {
        this.is605 = is605;
        initView(mContext);

    }

    public void setDataList(List<SiftBean> dataList) {
        // A null or empty list is ignored, so the previous tabs stay on screen.
        if (XesEmptyUtils.isEmpty(dataList)) {
            return;
        }
        this.list = dataList;
        // adapter is still null until setIs605 has run; in that case nothing is shown or scrolled.
        if(adapter != null){
            adapter.setData(dataList);
        }else {
            return;
        }

        int size = dataList.size();
        boolean b = false;
        // Scrolls so the first selected tab sits 32 dp from the start edge; e.g. with tabs [A, B,
        // C, D] and only D selected, position 3 is brought in at a 32 dp offset.
        for (int i = 0; i < size; i++) {
            SiftBean bean = dataList.get(i);
            if (bean.isSelected()) {
                linearLayoutManager.scrollToPositionWithOffset(i, XesDensityUtils.dp2px(32));
                b = true;
                break;
            }
        }
        // No tab is selected, so fall back to the last clicked position, which is 0 before any
        // click.
        if (!b) {
            linearLayoutManager.scrollToPositionWithOffset(lastClickItemPostion, XesDensityUtils.dp2px(32));
        }
    }

    public class SubjectClassTabAdapter extends RecyclerView.Adapter<NameViewHolder> {
        List<SiftBean> mData;

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are bound.
            return XesEmptyUtils.isNotEmpty(mData) ? mData.size() : 0;
        }

        public void setData(List<SiftBean> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(is605 ? R.layout.content_template_subject_sync_card_item605 : R.layout.content_template_subject_sync_card_item, parent, false);
            return new NameViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(final NameViewHolder holder, int position) {
            SiftBean bean = mData.get(position);
            // The non-605 layout must supply a RichDrawableTextView, because both the selected and
            // unselected branches cast nameTV to it to set or clear the trailing clear icon.
            if (bean.isSelected()) {
                if (is605) {
                    holder.nameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.COLOR_F93834));
                } else {
                    ((RichDrawableTextView) holder.nameTV).setDrawableEndVectorId(R.drawable.ic_sync_class_filter_clear);
                    holder.nameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.COLOR_E02727));
                }

                holder.nameTV.setBackgroundResource(R.drawable.shape_content_corners_16_1ae02727_solid);

            } else {
                if (!is605) {
                    ((RichDrawableTextView) holder.nameTV).setDrawableEndVectorId(0);
                }
                holder.nameTV.setBackgroundResource(R.drawable.shape_content_corners_16_1a999999_solid);
                holder.nameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.COLOR_333333));
            }
            holder.nameTV.setText(bean.getName());

            holder.nameTV.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View view) {
                    // Reads the holder's current adapter position at click time rather than the
                    // bound position, so a row that has moved since binding reports where it is
                    // now. The view does not change any selection itself; that is left to the
                    // listener.
                    int postion = holder.getAdapterPosition();
                    lastClickItemPostion = postion;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SubjectClassTabAdapter.this, view, postion);
                    }
                }
            });

            // Runs on every bind, so a chip that scrolls off and back is reported again with its
            // show id and its show map as JSON.
            XrsBury.showBury4id(bean.getShowId(), GSONUtil.GsonString(bean.getShowParameter()));


        }
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTV;

        public NameViewHolder(View view) {
            super(view);
            nameTV = view.findViewById(R.id.tv_tab_name);
        }
    }

    private Context mContext;

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public static class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
        private int space = 0;

        public RecyclerViewItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets space, including after the last chip.
            outRect.right = space;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<NameViewHolder> parent, View view, int position);
    }
}
