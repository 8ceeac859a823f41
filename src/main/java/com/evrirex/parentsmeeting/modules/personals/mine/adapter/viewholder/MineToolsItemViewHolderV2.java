/*
 * Binds one tool entry like MineToolsItemViewHolder, plus an optional tips label. The node views
 * are filled by the base class's setMineNode. The tips text is shown only when the entity carries
 * a non-empty tip. A tap on the item runs clickMineTools for the bound entity.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.redpoint.widget.DigitPointGroup;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;

/**
 * 有tips
 */
public class MineToolsItemViewHolderV2 extends AbsMineViewHolder<MineToolEntity> {

    private View rlParentView;
    ImageView nodeIcon;
    TextView nodeName;
    TextView nodeSubName;
    DigitPointGroup functionDigitPointView;
    TextView nodeTips;

    public MineToolsItemViewHolderV2(View itemView, Context mContext) {
        super(itemView, mContext);
    }

    @Override
    public void initViews(View itemView) {
        rlParentView = itemView.findViewById(R.id.rl_mine_node_parent);
        nodeIcon = itemView.findViewById(R.id.iv_mine_node_icon);
        nodeName = itemView.findViewById(R.id.tv_mine_node_name);
        nodeSubName = itemView.findViewById(R.id.tv_mine_node_subname);
        nodeTips = itemView.findViewById(R.id.iv_mine_node_tips);
        functionDigitPointView = itemView.findViewById(R.id.functionDigitPointView);
    }

    @Override
    public void onBindData(int position,final MineToolEntity mineToolEntity) {
        setMineNode(mineToolEntity, nodeIcon, functionDigitPointView, nodeName, nodeSubName);

        // TextUtils.isEmpty treats null and "" alike, so either hides the label. The else branch
        // is needed because a recycled holder may still show a tip from its previous tool.
        if (!TextUtils.isEmpty(mineToolEntity.getTips())) {
            nodeTips.setVisibility(View.VISIBLE);
            nodeTips.setText(mineToolEntity.getTips());
        } else {
            nodeTips.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so the tap always targets the entity this holder
        // currently displays.
        itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                AppBll.getInstance().isAlreadyLogin();
                clickMineTools(mineToolEntity);
            }
        });
    }
}
