/*
 * Shows the tool entries of one MineV2ItemEntity in a horizontal RecyclerView and slides a small
 * bar inside its track as the list scrolls. initViews must run before onBindData, because binding
 * uses the views and adapter that initViews creates. onBindData passes the entries to the adapter
 * and stores in totalSize how far the list can scroll. The scroll listener adds each dx to
 * scrollDis and turns scrollDis/totalSize into a left margin of up to 12dp on barView. The bar and
 * its track are visible only when there are more than four entries.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.MineToolsAdapterV2;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;

import java.util.List;

/**
 * 个人专区的工具
 *
 */
public class MineToolsViewHolderV2 extends AbsMineViewHolder<MineV2ItemEntity> {
    private View llNodeParent;
    private TextView nodeTitle;
    private RecyclerView rvNodeContent;
    private MineToolsAdapterV2 mineToolsAdapter;
    /**
     * Running sum of every horizontal dx since the listener was attached; onBindData does not
     * reset it.
     */
    private int scrollDis;
    /**
     * Scrollable width in pixels: the width of one quarter-width cell times the number of entries
     * past four. It is zero or negative for four or fewer entries, and the listener then leaves
     * the bar alone.
     */
    private int totalSize;
    private FrameLayout parentProgress;
    private View barView;

    public MineToolsViewHolderV2(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void initViews(View view) {
        llNodeParent = view.findViewById(R.id.ll_mine2_node_parent);
        nodeTitle = view.findViewById(R.id.tv_mine2_node_title);
        nodeTitle.setVisibility(View.GONE);
        rvNodeContent = view.findViewById(R.id.rv_mine2_node_content);
        barView = view.findViewById(R.id.view_mine2_node_bar);
        parentProgress = view.findViewById(R.id.parent_mine2_node_bar);
        // The row's size does not follow adapter changes, and nested scrolling is off so the
        // horizontal list does not hand its scrolls to a scrolling parent.
        rvNodeContent.setHasFixedSize(true);
        rvNodeContent.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
        rvNodeContent.setLayoutManager(layoutManager);
        mineToolsAdapter = new MineToolsAdapterV2(mContext);
        rvNodeContent.setAdapter(mineToolsAdapter);
        rvNodeContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dx means the content moved forward, so the margin grows; scrolling
                // back lowers it again.
                scrollDis += dx;
                // The totalSize > 0 check keeps the division below from ever dividing by zero and
                // skips rows too short to scroll.
                if(barView != null && totalSize >0){
                    // move the progress bar in proportion to the horizontal scroll distance
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) barView.getLayoutParams();
                    // The multiplication comes before the integer division to keep precision.
                    // Example at 3x density: 12dp = 36px; with scrollDis 252 and totalSize 504 the
                    // margin is 36*252/504 = 18px, and at scrollDis = totalSize it reaches the
                    // full 36px.
                    layoutParams.setMargins(XesDensityUtils.dp2px(12) * scrollDis/totalSize, 0, 0, 0);
                    Log.e("devlog", "onScrolled: totalSize : "+totalSize+"  scrollDis : "+scrollDis +  " xes12dp :" +XesDensityUtils.dp2px(12)+  "  res : "+(XesDensityUtils.dp2px(12) + XesDensityUtils.dp2px(24) *scrollDis)/totalSize);
                    // Setting the params back is what asks for a new layout, so the new margin
                    // shows.
                    barView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onBindData(int position, MineV2ItemEntity data) {
        // With no data the whole section is hidden, and the adapter and totalSize keep their
        // earlier values.
        if (data == null) {
            llNodeParent.setVisibility(View.GONE);
            return;
        }
        List<MineToolEntity> nodes = data.getEntrance();
        if(nodes != null && nodes.size() != 0){
            // The totalSize formula treats four cells as one screen width, so up to four entries
            // leave nothing to scroll through. INVISIBLE keeps the track's space in the layout.
            if(nodes.size() <= 4){
                barView.setVisibility(View.INVISIBLE);
                parentProgress.setVisibility(View.INVISIBLE);
            }else {
                barView.setVisibility(View.VISIBLE);
                parentProgress.setVisibility(View.VISIBLE);
            }
            llNodeParent.setVisibility(View.VISIBLE);
            mineToolsAdapter.setMineNodesEntities(data.getEntrance());
            // Cell width is (suggested width − 24dp)/4. Example: 1080px width and 72px for 24dp
            // give 252px per cell; with 6 entries, totalSize = 252*2 = 504.
            totalSize = (XesScreenUtils.getSuggestWidth(mContext) - XesDensityUtils.dp2px(24))/4 *(data.getEntrance().size()-4);
        }else {
            // A null or empty entry list hides the section, and totalSize keeps the value from the
            // previous bind.
            llNodeParent.setVisibility(View.GONE);
        }
    }
}
