/*
 * Builds one creator avatar item. init inflates the layout, stores the entity, sets the follow
 * badge and the circular avatar, and then wires up the two click targets. Both taps pass the
 * currently stored entity to the CreatorClick callback, so setCreatorClick must be called before
 * the user can tap. setFillEntity changes which entity later taps report, but it does not redraw
 * anything.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCreatorInfoEntity;

public class CreatorIconView {

    private View rl_creator_click;
    private ImageView iv_people_icon, iv_attention;

    /**
     * Read when a tap happens, not during init, so callbacks get whatever init or setFillEntity
     * stored last.
     */
    private CtLiteracyCreatorInfoEntity.ListsBean fillEntity;

    /**
     * Only stored and returned; this class never applies it to the inflated view.
     */
    private LinearLayout.LayoutParams layoutParams;

    private CreatorClick mCreatorClick;

    private Context mContext;

    /**
     * 功能描述： 创作者头像ItemView
     */
    public View init(Context context, int position, CtLiteracyCreatorInfoEntity.ListsBean entity) {

        mContext = context;
        fillEntity = entity;

        // Inflated with a null parent, so the returned view is not attached, and the caller has to
        // add it to a container.
        View view = LayoutInflater.from(context).inflate(R.layout.ct_video_layout_creator_icon_layout, null);
        rl_creator_click = view.findViewById(R.id.rl_creator_icon_root);

        iv_people_icon = view.findViewById(R.id.iv_creator_icon);
        iv_attention = view.findViewById(R.id.iv_icon_attention);

        // The badge shows only for an unfollowed creator (isFollowed 0). Any other value, such as
        // 1, sets the followed image but hides the badge with GONE.
        if (entity.getIsFollowed() == 0) {
            iv_attention.setImageResource(R.drawable.icon_creator_attention_false);
            iv_attention.setVisibility(View.VISIBLE);
        } else {
            iv_attention.setImageResource(R.drawable.icon_creator_attention_true);
            iv_attention.setVisibility(View.GONE);
        }
        // 圆形头像
        ImageLoader.with(context).load(entity.getCreatorAvatar()).asCircle()
                .placeHolder(R.drawable.icon_teacher_default)
                .error(R.drawable.icon_teacher_default).into(iv_people_icon);

        onViewClick();

        return view;
    }

    /**
     * Both listeners are LoginClickListener subclasses, so each action runs from onLoginClick
     * rather than onClick. The badge reports clickAttention, and the whole root reports jumpTo.
     */
    private void onViewClick() {
        iv_attention.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                mCreatorClick.clickAttention(fillEntity);
            }
        });
        rl_creator_click.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                mCreatorClick.jumpTo(fillEntity);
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

    /**
     * Replaces only the entity passed to callbacks; the badge and avatar keep showing what init
     * set.
     */
    public void setFillEntity(CtLiteracyCreatorInfoEntity.ListsBean fillEntity) {
        this.fillEntity = fillEntity;
    }
}
