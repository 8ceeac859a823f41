/*
 * Shows role-play participants as list rows, each with a nickname, a role name and a round avatar.
 * getView inflates a row the first time and caches its views in a Holder stored as the row's tag,
 * so a recycled row skips the lookups. setData then fills and styles the row from the entity at
 * that position.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;
import com.evrirex.ui.widget.CircleImageView;

import java.util.List;

/**
 * 角色扮演,显示角色头像
 *
 */
public class RolePlayerHeadShowAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Kept by reference, not copied, so later changes to this list show up on the next redraw. A
     * null list makes getCount throw.
     */
    List<RolePlayerEntity.RolePlayerHead> lstRolePlayerHead;

    public RolePlayerHeadShowAdapter(Context context, List<RolePlayerEntity.RolePlayerHead> datas) {
        mContext = context;
        this.lstRolePlayerHead = datas;
    }

    @Override
    public int getCount() {
        return lstRolePlayerHead.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the entity. Callers that need the data
        // must index lstRolePlayerHead themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means no recycled row is available. The Holder saved with setTag is
        // reused below through getTag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_live_roleplayer_rolehead_new, null);
            holder.tvNickName = convertView.findViewById(R.id.tv_live_roleplayer_item_rolehead_nickname);
            holder.civHeadImg = convertView.findViewById(R.id.civ_roleplayer_item_rolehead_img);
            holder.ivHeadShadow = convertView.findViewById(R.id.iv_roleplayer_item_shadow);
            holder.tvRoleName = convertView.findViewById(R.id.tv_live_roleplayer_item_rolename);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        setData(lstRolePlayerHead.get(position), holder);
        return convertView;
    }

    /**
     * 设置数据
     *
     * @param rolePlayerHead
     */
    private void setData(RolePlayerEntity.RolePlayerHead rolePlayerHead, Holder holder) {
        holder.tvNickName.setText(rolePlayerHead.getNickName());
        holder.tvRoleName.setText(rolePlayerHead.getRoleName());
        // The same default drawable appears while the image loads and when the load fails.
        ImageLoader.with(ContextManager.getApplication())
                .load(rolePlayerHead.getHeadImg())
                .placeHolder(R.drawable.live_roleplay_default_head_img)
                .error(R.drawable.live_roleplay_default_head_img)
                .into(holder.civHeadImg);
        // Both branches set every styled attribute so a recycled row never keeps another row's
        // look. Only the colors differ: opaque white text with a green border for the user's own
        // role, and half-transparent white text (alpha 0x80) with a white border for others.
        if (rolePlayerHead.isSelfRole()) {
            holder.tvNickName.setTextColor(Color.parseColor("#ffffff"));
            holder.civHeadImg.setBorderColor(Color.parseColor("#36BC9B"));
            holder.civHeadImg.setBorderWidth(XesDensityUtils.dp2px(0.0F));
            holder.tvRoleName.setTextColor(Color.parseColor("#ffffff"));
            holder.ivHeadShadow.setVisibility(View.INVISIBLE);
        } else {
            holder.tvNickName.setTextColor(Color.parseColor("#80ffffff"));
            holder.tvRoleName.setTextColor(Color.parseColor("#80ffffff"));
            holder.civHeadImg.setBorderColor(Color.WHITE);
            holder.ivHeadShadow.setVisibility(View.INVISIBLE);
            holder.civHeadImg.setBorderWidth(XesDensityUtils.dp2px(0.0F));
        }
    }

    /**
     * Cached child views of one inflated row, filled once in getView.
     */
    class Holder {
        private TextView tvNickName;
        private CircleImageView civHeadImg;
        private ImageView ivHeadShadow;
        private TextView tvRoleName;
    }
}
