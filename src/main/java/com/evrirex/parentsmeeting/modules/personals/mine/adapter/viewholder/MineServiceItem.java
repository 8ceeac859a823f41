/*
 * Shows a titled grid of service cards in a nested two-column RecyclerView. initViews builds the
 * grid once per holder, with its layout manager, spacing decoration and a MineServiceAdapter.
 * Later binds only push the entity's card list into that adapter and set the title. The whole
 * section is hidden when the entity, its service or its card list is missing or empty.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.MineServiceAdapter;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineServiceEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.widget.ServiceCustomGridDivider;

public class MineServiceItem  extends AbsMineViewHolder<MineV2ItemEntity> {
    private View llNodeParent;
    private TextView nodeTitle;
    private RecyclerView rvNodeContent;
    private MineServiceAdapter mineToolsAdapter;

    public MineServiceItem(View itemView, Context mContext) {
        super(itemView, mContext);
    }

    @Override
    public void initViews(View itemView) {
        llNodeParent = itemView.findViewById(R.id.ll_mine2_node_parent);
        nodeTitle = itemView.findViewById(R.id.tv_mine2_node_title);
        rvNodeContent = itemView.findViewById(R.id.rv_mine2_node_content);
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions,
        // which saves layout passes. Disabling nested scrolling leaves scroll gestures to the
        // outer list.
        rvNodeContent.setHasFixedSize(true);
        rvNodeContent.setNestedScrollingEnabled(false);
        GridLayoutManager mineMenuLayoutManager = new GridLayoutManager(mContext, 2);
        rvNodeContent.setLayoutManager(mineMenuLayoutManager);
        // The divider is built for 2 columns with 9 dp converted to pixels for the current screen
        // density. Its column count matches the layout manager's span count of 2, so the two must
        // change together.
        ServiceCustomGridDivider serviceCustomGridDivider = new ServiceCustomGridDivider(2, XesDensityUtils.dp2px(9f), false);
        rvNodeContent.addItemDecoration(serviceCustomGridDivider);
        // The adapter is created once and reused across binds; onBindData only replaces its data.
        mineToolsAdapter = new MineServiceAdapter(mContext);
        rvNodeContent.setAdapter(mineToolsAdapter);
    }

    @Override
    public void onBindData(final int position,final MineV2ItemEntity entity) {
        if (entity == null) {
            llNodeParent.setVisibility(View.GONE);
            return;
        }
        final MineServiceEntity service = entity.getService();
        // A null or empty card list hides the section. For example, a service with a title but
        // zero cards shows nothing.
        if (service == null || service.getCards() == null || service.getCards().size() == 0) {
            llNodeParent.setVisibility(View.GONE);
        } else {
            llNodeParent.setVisibility(View.VISIBLE);
            nodeTitle.setText(service.getTitle());
            mineToolsAdapter.setMineNodesEntities(service.getCards());
        }
    }
}
