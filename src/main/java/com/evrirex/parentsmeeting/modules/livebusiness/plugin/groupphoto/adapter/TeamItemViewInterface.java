/*
 * Binds one member slot of a team in the group photo. When the GroupStudent carries extra info,
 * the slot shows the name and avatar on the orange background. Otherwise it shows the empty-slot
 * background and hides the name and avatar. Views are cached in fields by initView and used by
 * convert.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupExtra;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupStudent;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class TeamItemViewInterface implements RItemViewInterface<GroupStudent> {

    private ImageView ivHead;
    private TextView tvName;
    private View background;
    private Context mContext;
    private DataStorage dataStorage;

    public TeamItemViewInterface(Context context, DataStorage dataStorage) {
        this.mContext = context;
        this.dataStorage = dataStorage;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_3v3_three_camera_student;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        ivHead = holder.getView(R.id.cv_item_group_photo_team_head);
        tvName = holder.getView(R.id.tv_item_group_photo_team_name);
        background = holder.getView(R.id.ll_item_group_photo_team_bg);
    }

    @Override
    public void convert(ViewHolder holder, GroupStudent groupStudent, int position) {
        GroupExtra groupExtra = groupStudent.getExtra();
        boolean hasStudent = false;
        if (groupExtra != null) {
            hasStudent = true;
        }
        if (hasStudent) {
            // A null Chinese name becomes "", so the empty check below covers both null and empty.
            String nickName = groupExtra.getChineseName() == null ? "" : "" + groupExtra.getChineseName();
            if (TextUtils.isEmpty(nickName)) {
                // Fallback display name when no name is available.
                nickName = "网校学员";
            }
            tvName.setText(nickName);
            ImageLoader.with(mContext)
                    .load(groupExtra.getIconUrl())
                    .into(ivHead);
            background.setBackgroundResource(R.drawable.shape_rectangle_orange_3v3_three);
        } else {
            // Only the background changes here; the name and avatar are hidden by the visibility
            // lines below.
            background.setBackgroundResource(R.drawable.bg_item_group_photo_team_no_student);
        }
        // Visibility is set on every bind so that a holder reused from a filled slot hides its
        // name and avatar.
        tvName.setVisibility(hasStudent ? View.VISIBLE : View.GONE);
        ivHead.setVisibility(hasStudent ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isShowView(GroupStudent item, int position) {
        return true;
    }
}
