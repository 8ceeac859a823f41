/*
 * Shows a two-level list: each outer row has a group title, an item count and a nested
 * RecyclerView that lists that group's items. Each item shows a title, up to three lit stars and
 * an optional cup icon. An item is styled as clickable only when it has a jump scheme. Tapping
 * such an item sends a click event built from the shared buryBean and then opens the scheme
 * through JumpBll. A recycled outer row keeps its inner ChildAdapter and only gets a new item
 * list, so the inner adapter is created once per holder.
 */
package com.evrirex.contentcommon.view.knowledgenebula.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.view.knowledgenebula.bean.KnowledgeNebulaBuryBean;
import com.evrirex.contentcommon.view.knowledgenebula.bean.KnowledgeNebulaListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeNebulaAdapter extends RecyclerView.Adapter<KnowledgeNebulaAdapter.ViewHolder> {

    private List<KnowledgeNebulaListBean> dataList;
    /**
     * Paired with dataList by index, but only its item counts are read, for the header number. It
     * must have at least as many entries as dataList has rows.
     */
    private List<KnowledgeNebulaListBean> dataAllList;
    public Context mContext;
    /**
     * One bean serves every row; it supplies item_id, con_type and creator_id for each click
     * event.
     */
    private KnowledgeNebulaBuryBean buryBean;
    /**
     * Event id for the show event; unlike CLICK_BURY it is public and static.
     */
    public  static String SHOW_BURY = "show_12_05_031";
    private String CLICK_BURY = "click_12_05_031";

    public KnowledgeNebulaAdapter(Context context, List<KnowledgeNebulaListBean> dataList,List<KnowledgeNebulaListBean> dataAllList, KnowledgeNebulaBuryBean buryBean) {
        this.dataList = dataList;
        this.dataAllList = dataAllList;
        mContext = context;
        this.buryBean = buryBean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without attaching it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_moments_knowledge_nebula_list_child, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        KnowledgeNebulaListBean bean = dataList.get(i);
        // The count comes from dataAllList, while the title and items come from dataList. For
        // example, if the dataList entry holds 3 items and the dataAllList entry holds 5, the
        // header reads "(5)" above 3 rows.
        int dataNum = dataAllList.get(i).getItems().size();
        viewHolder.tvTitle.setText(bean.getHeader_title());
        viewHolder.tvTitleNum.setText("("+dataNum+")");
        // Only the last row hides this view. Both branches set visibility because recycled holders
        // keep whatever state they had before.
        if (i == dataList.size()-1){
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        // A new holder has no adapter yet. A recycled one already has a ChildAdapter, so it only
        // gets the new items and a full refresh.
        ChildAdapter childAdapter = (ChildAdapter) viewHolder.rcvChild.getAdapter();
        if (childAdapter == null) {
            // Vertical scrolling is turned off so that the outer list does all the scrolling.
            // Auto-measure lets the inner list grow to the full height of its items.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setAutoMeasureEnabled(true);
            viewHolder.rcvChild.setLayoutManager(layoutManager);
            ChildAdapter coreAdapter = new ChildAdapter(bean.getItems(), i);
            viewHolder.rcvChild.setAdapter(coreAdapter);
        } else {
            childAdapter.setData(bean.getItems());
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return null == dataList ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTitleNum;
        public RecyclerView rcvChild;
        public View view;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_list_child_moment_knowledge_nebula_title);
            tvTitleNum = itemView.findViewById(R.id.tv_list_moment_knowledge_nebula_title_num);
            rcvChild = itemView.findViewById(R.id.rv_list_child_moment_knowledge_nebula_list);
            view = itemView.findViewById(R.id.v_list_child_moment_knowledge_nebula_view);
        }
    }


    /**
     * Declared as an inner (non-static) class so it can use the outer adapter's mContext,
     * buryBean, CLICK_BURY and the setStars, setCup and setItemTextColor helpers.
     */
    public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

        public List<KnowledgeNebulaListBean.Items> childList;
        public int parentIndex;

        public ChildAdapter(List<KnowledgeNebulaListBean.Items> childList, int parentIndex) {
            this.childList = childList;
            this.parentIndex = parentIndex;
        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_moments_knowledge_nebula_item, parent, false);
            return new ChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
            final KnowledgeNebulaListBean.Items childBean = childList.get(position);
            holder.tvTopic.setText(childBean.getTitle());
            setStars(holder, childList.get(position).getStar_count());
            setCup(holder, childList.get(position).getIs_have_cup() + "");
            // One flag, a non-empty jump scheme, decides both the colours and whether a tap sends
            // an event and navigates.
            final boolean isClick = !TextUtils.isEmpty(childBean.getJump_scheme());
            setItemTextColor(isClick, holder.tvTopic, holder.ivArrow);
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-jumpable item only records the view click for tracking; it sends no
                    // click event and opens nothing.
                    if (!isClick) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }else {
                        sendBuryMap(CLICK_BURY, buryBean);
                    }
                    // The scheme is opened with the application context, not mContext.
                    Uri uri = Uri.parse(childBean.getJump_scheme());
                    JumpBll.getInstance(BaseApplication.getContext()).startMoudle(uri);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == childList ? 0 : childList.size();
        }

        /**
         * Only the reference is replaced, and nothing is notified. The caller must call
         * notifyDataSetChanged afterwards, as onBindViewHolder does.
         */
        public void setData(List<KnowledgeNebulaListBean.Items> listChild) {
            this.childList = listChild;
        }

        public class ChildViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rlItem;
            public TextView tvTopic;
            public ImageView star1;
            public ImageView star2;
            public ImageView star3;
            public ImageView ivCpu;
            public ImageView ivArrow;

            public ChildViewHolder(View itemView) {
                super(itemView);
                rlItem = itemView.findViewById(R.id.rl_item_moment_knowledge_nebula);
                tvTopic = itemView.findViewById(R.id.tv_item_moment_knowledge_nebula_topic);
                star1 = (ImageView) itemView.findViewById(R.id.iv_item_moment_knowledge_nebula_star1);
                star2 = (ImageView) itemView.findViewById(R.id.iv_item_moment_knowledge_nebula_star2);
                star3 = (ImageView) itemView.findViewById(R.id.iv_item_moment_knowledge_nebula_star3);
                ivCpu = (ImageView) itemView.findViewById(R.id.iv_item_moment_knowledge_nebula_cpu);
                ivArrow = (ImageView) itemView.findViewById(R.id.iv_item_moment_knowledge_nebula_arrow);
            }
        }
    }

    /**
     * Each star lights once the count passes its position. For example, a count of 2 lights star1
     * and star2 and leaves star3 gray; 0 or less leaves all three gray, and 3 or more lights all
     * three.
     */
    private void setStars(ChildAdapter.ChildViewHolder holder, int child_chapter_mark) {
        if (holder.star1 != null) {
            holder.star1.setImageResource(child_chapter_mark > 0 ? R.drawable.momments_detail_knowledge_nebula_card_star : R.drawable.momments_detail_knowledge_nebula_card_star_gray);
        }
        if (holder.star2 != null) {
            holder.star2.setImageResource(child_chapter_mark > 1 ? R.drawable.momments_detail_knowledge_nebula_card_star : R.drawable.momments_detail_knowledge_nebula_card_star_gray);
        }
        if (holder.star3 != null) {
            holder.star3.setImageResource(child_chapter_mark > 2 ? R.drawable.momments_detail_knowledge_nebula_card_star : R.drawable.momments_detail_knowledge_nebula_card_star_gray);
        }
    }

    /**
     * The cup is shown only when the string equals "1" and is hidden for any other non-empty
     * value. An empty string leaves its visibility unchanged.
     */
    private void setCup(ChildAdapter.ChildViewHolder holder, String cpt) {
        if (!TextUtils.isEmpty(cpt)) {
            if (TextUtils.equals("1", cpt)) {
                holder.ivCpu.setVisibility(View.VISIBLE);
            } else {
                holder.ivCpu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clickable items get dark text and the normal arrow; others get gray text and the gray arrow.
     * Both states are set on every bind because holders are recycled.
     */
    private void setItemTextColor(boolean isClick, TextView tvTopic, ImageView ivArrow) {
        if (isClick) {
            tvTopic.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
            ivArrow.setImageResource(R.drawable.momments_detail_knowledge_nebula_card_arrow);
        } else {
            tvTopic.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
            ivArrow.setImageResource(R.drawable.momments_detail_knowledge_nebula_card_arrow_gray);
        }

    }
    // 埋点
    public void sendBuryMap(String id, KnowledgeNebulaBuryBean buryBean) {
        // Any exception is caught and printed, including the NullPointerException a null buryBean
        // would cause, so a tracking failure does not reach the click handler and no event is
        // sent.
        try {
            Map<String, String> buryMap = new HashMap<>();
            buryMap.put("item_id", buryBean.getItem_id());
            buryMap.put("con_type", buryBean.getCon_type());
            buryMap.put("creator_id", buryBean.getCreator_id());
            XrsBury.clickBury4id(id, buryMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
