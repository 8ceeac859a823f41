/*
 * Binds one tool entry in the tools grid. The base class's setMineNode fills the icon, the badge
 * group, the name and the subname. A tap on the whole item runs the base class's clickMineTools
 * for the bound entity, so this holder only supplies its own views and the wiring between them.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.redpoint.widget.DigitPointGroup;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;

public class MineToolsItemViewHolder extends AbsMineViewHolder<MineToolEntity> {

    private View rlParentView;
    ImageView nodeIcon;
    TextView nodeName;
    TextView nodeSubName;
    DigitPointGroup functionDigitPointView;

    public MineToolsItemViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
    }

    @Override
    public void initViews(View itemView) {
        rlParentView = itemView.findViewById(R.id.rl_mine_node_parent);
        nodeIcon = itemView.findViewById(R.id.iv_mine_node_icon);
        nodeName = itemView.findViewById(R.id.tv_mine_node_name);
        nodeSubName = itemView.findViewById(R.id.tv_mine_node_subname);
        functionDigitPointView = itemView.findViewById(R.id.functionDigitPointView);
    }

    @Override
    public void onBindData(int position,final MineToolEntity mineToolEntity) {
        // Argument order matters: icon, badge group, name, then subname, as setMineNode takes
        // them.
        setMineNode(mineToolEntity, nodeIcon, functionDigitPointView, nodeName, nodeSubName);
        // A new listener replaces the previous one on every bind, so a reused holder acts on the
        // tool it currently shows, not the one it showed before.
        itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                AppBll.getInstance().isAlreadyLogin();
                clickMineTools(mineToolEntity);
            }
        });
    }
}
