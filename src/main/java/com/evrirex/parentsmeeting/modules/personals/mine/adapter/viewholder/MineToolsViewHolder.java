/*
 * Shows the tool entries of a MineV2ItemEntity as a four-column grid without a section title. It
 * uses the same layout ids as the service grid section. initViews configures the nested
 * RecyclerView and its MineToolsAdapter once. onBindData either hides the section or passes the
 * entrance list to that adapter. The section is hidden when the entity is null or its entrance
 * list is null or empty.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.MineToolsAdapter;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;

import java.util.List;

public class MineToolsViewHolder extends AbsMineViewHolder<MineV2ItemEntity> {
    private View llNodeParent;
    private TextView nodeTitle;
    private RecyclerView rvNodeContent;
    private MineToolsAdapter mineToolsAdapter;

    public MineToolsViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
    }

    @Override
    public void initViews(View itemView) {
        llNodeParent = itemView.findViewById(R.id.ll_mine2_node_parent);
        nodeTitle = itemView.findViewById(R.id.tv_mine2_node_title);
        // The title view is hidden once here and never shown by onBindData, so this section always
        // appears without a heading.
        nodeTitle.setVisibility(View.GONE);
        rvNodeContent = itemView.findViewById(R.id.rv_mine2_node_content);
        // A fixed size and disabled nested scrolling keep the inner grid from triggering extra
        // layout on data changes or taking scroll gestures from the outer list.
        rvNodeContent.setHasFixedSize(true);
        rvNodeContent.setNestedScrollingEnabled(false);
        // Four tools per row; for example, seven entries form one row of four and one of three.
        GridLayoutManager mineMenuLayoutManager = new GridLayoutManager(mContext, 4);
        rvNodeContent.setLayoutManager(mineMenuLayoutManager);
        mineToolsAdapter = new MineToolsAdapter(mContext);
        rvNodeContent.setAdapter(mineToolsAdapter);
    }

    @Override
    public void onBindData(int position,final MineV2ItemEntity entity) {
        if (entity == null) {
            llNodeParent.setVisibility(View.GONE);
            return;
        }
        final List<MineToolEntity> entrance = entity.getEntrance();
        // A null or empty entrance list hides the section entirely instead of showing an empty
        // grid.
        if (entrance == null || entrance.size() == 0) {
            llNodeParent.setVisibility(View.GONE);
        } else {
            llNodeParent.setVisibility(View.VISIBLE);
            mineToolsAdapter.setMineNodesEntities(entity.getEntrance());
        }
    }
}
