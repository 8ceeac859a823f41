/*
 * Binds ranked speaker items into list rows through BaseQuickAdapter, with the row layout fixed in
 * the constructor. Each bind sets the row's margins and rotates the avatar background by layout
 * position. It then loads the rounded avatar, fills name, description and comment text, shows tags
 * in a single-line flow layout and a medal for ranks 1 to 3, and fires a tracking event. The only
 * state beyond the row views is a fixed table of three avatar backgrounds.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.mostpopu.MostPopularSpeakerItem;
import com.evrirex.parentsmeeting.widget.SingleLineFlowLayout;

public class MostPopularSpeakerAdapter extends BaseQuickAdapter<MostPopularSpeakerItem, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Avatar backgrounds picked by position modulo 3, so any non-negative position maps to index
     * 0, 1 or 2.
     */
    private final int[] AVATAR_BG = {R.drawable.shape_corners_8dp_f1e7e7, R.drawable.shape_corners_8dp_d9e1ea, R.drawable.shape_corners_8dp_e9dfd8};

    public MostPopularSpeakerAdapter() {
        super(R.layout.content_most_popular_speaker_item);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, MostPopularSpeakerItem item) {

        // A null item returns before any view is touched, so the recycled row keeps whatever it
        // showed before.
        if (item == null) {
            return;
        }

        int layoutPosition = helper.getLayoutPosition();

        AppCompatImageView avatarImageView = helper.getView(R.id.iv_teacher_avatar);

        ConstraintLayout rootLayout = helper.getView(R.id.cl_root_view);

        // 为了符合头像前置逻辑，当需要上移的时候，根布局进行上移
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // New params are built on every bind, so a recycled row never keeps the margin of its
        // previous item; the -52dp value makes this row overlap the one above it by 52dp.
        params.topMargin = XesDensityUtils.dp2px(item.isNeedMoveUp() ? -52 : 12);
        params.leftMargin = XesDensityUtils.dp2px(12);
        params.rightMargin = XesDensityUtils.dp2px(12);

        rootLayout.setLayoutParams(params);

        // 第一个头像保留默认背景，从第二个开始按位置轮换背景
        if (layoutPosition > 0) {
            // Worked example: position 1 uses index 1, position 2 uses index 2, position 3 wraps
            // to index 0, and position 4 uses index 1 again.
            avatarImageView.setBackgroundResource(AVATAR_BG[layoutPosition % 3]);
        }

        // The same grey 8dp-corner shape serves as placeholder while loading and as fallback when
        // loading fails; the image itself is rounded by 8.
        ImageLoader.with(mContext).load(item.getImg()).scaleType(ImageView.ScaleType.FIT_CENTER)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2).error(R.drawable.shape_corners_8dp_dcdee2).rectRoundCorner(8).into(avatarImageView);
        helper.setText(R.id.tv_teacher_name, item.getTitle());
        helper.setText(R.id.tv_teacher_desc, item.getDesc());
        helper.setText(R.id.tv_teacher_comment, item.getEvaluations());
        // The comment view is shown only when evaluations is non-empty; a null or empty string
        // hides it.
        helper.setVisible(R.id.tv_teacher_comment, !TextUtils.isEmpty(item.getEvaluations()));

        SingleLineFlowLayout singleFlowLayout = helper.getView(R.id.single_flow_layout);
        // An empty or null tag list hides the flow layout entirely instead of leaving an empty
        // strip.
        if (XesEmptyUtils.isNotEmpty(item.getTags())) {
            singleFlowLayout.setVisibility(View.VISIBLE);
            singleFlowLayout.setData(item.getTags());
        } else {
            singleFlowLayout.setVisibility(View.GONE);
        }

        AppCompatImageView ivRank = helper.getView(R.id.iv_rank);
        // Visibility is set back to VISIBLE first because a recycled row may have had the medal
        // hidden for an earlier item ranked outside 1 to 3.
        ivRank.setVisibility(View.VISIBLE);
        if (item.getRank() == 1) {
            ivRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_content_most_popu_speaker_one));
        } else if (item.getRank() == 2) {
            ivRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_content_most_popu_speaker_two));
        } else if (item.getRank() == 3) {
            ivRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_content_most_popu_speaker_three));
        } else {
            ivRank.setVisibility(View.GONE);
        }

        // 展示埋点
        if (item.getShowId() != null) {
            // The event is sent on every bind, so a row scrolled off and back into view sends it
            // again; the show parameters are serialized to JSON first.
            XrsBury.clickBury4id(item.getShowId(), GSONUtil.GsonString(item.getShowParameter()));
        }
    }
}
