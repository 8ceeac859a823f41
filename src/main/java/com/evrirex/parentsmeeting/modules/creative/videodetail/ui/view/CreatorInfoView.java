/*
 * Builds a creator item with an avatar, a follow badge and a name cut to five characters, and
 * forwards taps to a CreatorClick callback. init fills the views from the entity and then binds
 * listeners that pass the stored entity to the callback, so setCreatorClick must be set before any
 * tap. The badge stays visible in both follow states, and only its image changes. Taps on the root
 * go through a plain click listener that also records the click with the Sensors Data tracker.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCreatorInfoEntity;

public class CreatorInfoView {

    private View rl_creator_click;
    private ImageView iv_people_icon, iv_attention;
    private TextView tv_creator_name;

    private CtLiteracyCreatorInfoEntity.ListsBean fillEntity;

    /**
     * Kept for callers; this class never applies it to the view.
     */
    private LinearLayout.LayoutParams layoutParams;

    private CreatorClick mCreatorClick;

    private Context mContext;

    /**
     * 功能描述： 创作者信息ItemView
     */
    public View init(Context context, int position, CtLiteracyCreatorInfoEntity.ListsBean entity) {

        mContext = context;
        fillEntity = entity;

        View view = LayoutInflater.from(context).inflate(R.layout.ct_video_layout_creator_layout, null);
        rl_creator_click = view.findViewById(R.id.rl_creator_click);

        iv_people_icon = view.findViewById(R.id.iv_people_icon);
        iv_attention = view.findViewById(R.id.iv_attention);

        tv_creator_name = view.findViewById(R.id.tv_creator_name);

        // isFollowed 0 selects the unfollowed image, and any other value selects the followed one.
        // The badge is made visible either way.
        if (entity.getIsFollowed() == 0) {
            iv_attention.setImageResource(R.drawable.icon_creator_attention_false);
        } else {
            iv_attention.setImageResource(R.drawable.icon_creator_attention_true);
        }
        iv_attention.setVisibility(View.VISIBLE);
        // 圆形头像
        ImageLoader.with(context).load(entity.getCreatorAvatar()).asCircle()
                .placeHolder(R.drawable.icon_teacher_default)
                .error(R.drawable.icon_teacher_default).into(iv_people_icon);

        // 名称超过5个字时截断
        if (!entity.getCreatorName().isEmpty()) {
            // getCreatorName must be non-null here. An empty name leaves the layout's own text,
            // and a name of up to 5 characters is shown whole. A longer name is cut by
            // subSequence(0, 5), so the 7-character "abcdefg" becomes "abcde...".
            if (entity.getCreatorName().length() <= 5) {
                tv_creator_name.setText(entity.getCreatorName());
            } else {
                tv_creator_name.setText((entity.getCreatorName()).subSequence(0, 5) + "...");
            }
        }

        onViewClick();

        return view;
    }

    private void onViewClick() {
        // Taps on the attention badge go through LoginClickListener's onLoginClick, while taps on
        // the root below use a plain OnClickListener.
        iv_attention.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                mCreatorClick.clickAttention(fillEntity);
            }
        });
        rl_creator_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCreatorClick.jumpTo(fillEntity);
                // Runs after jumpTo, so the click is tracked only if the callback returns without
                // throwing.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public interface CreatorClick {
        void clickAttention(CtLiteracyCreatorInfoEntity.ListsBean creatorInfo);

        void jumpTo(CtLiteracyCreatorInfoEntity.ListsBean creatorInfo);
    }

    public LinearLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(LinearLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setCreatorClick(CreatorClick creatorClick) {
        this.mCreatorClick = creatorClick;
    }
}
