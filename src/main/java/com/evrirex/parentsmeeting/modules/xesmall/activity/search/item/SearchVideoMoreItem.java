/*
 * Binds one related-video row in search results: the title, the creator name and avatar, the
 * duration and a rounded cover image. Tapping the row opens the entry's jump URL through JumpBll.
 * initView looks up the row's views and stores them in fields on this item object, and convert
 * then writes into those fields. The two calls must therefore run for the same holder, in that
 * order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.model.SearchVideoMoreEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.CircleImageView;

public class SearchVideoMoreItem implements RItemViewInterface<SearchVideoMoreEntity> {
    /**
     * View references filled by initView and read by convert. They point into the holder most
     * recently passed to initView.
     */
    TextView tvTitle;
    TextView tvTeacher;
    TextView tvDuration;
    CircleImageView tvLogo;
    ImageView ivCourseIcon;
    /**
     * Context given at construction. It is used for the cover image and for JumpBll, while the
     * creator avatar is loaded with the holder's own context.
     */
    private Context context;

    public SearchVideoMoreItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_relative_course;
    }

    @Override
    public boolean isShowView(SearchVideoMoreEntity searchVideoMoreEntity, int i) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvTitle = (TextView) holder.getView(R.id.tv_title);
        tvTeacher = (TextView) holder.getView(R.id.tv_teacher);
        tvDuration = (TextView) holder.getView(R.id.tvDuration);
        tvLogo = (CircleImageView) holder.getView(R.id.iv_creator_logo);
        ivCourseIcon = (ImageView) holder.getView(R.id.iv_course_icon);
    }

    @Override
    public void convert(final ViewHolder holder, final SearchVideoMoreEntity entity, int i) {
        SearchVideoMoreEntity.ItemMsgBean itemMsg = entity.getItemMsg();
        // Without item data nothing is bound, not even the click listener.
        if (itemMsg == null) {
            return;
        }
        SearchVideoMoreEntity.TitleBean title = itemMsg.getTitle();
        // Each section is skipped on its own when its bean is null, so the matching views keep
        // whatever text or image they already had.
        if (title != null) {
            tvTitle.setText(title.text);
        }
        SearchVideoMoreEntity.CreatorMsgBean creatorMsg = itemMsg.getCreatorMsg();
        if (creatorMsg != null) {
            tvTeacher.setText(creatorMsg.title);
            String image = creatorMsg.image;
            ImageLoader.with(holder.itemView.getContext()).load(image).into(tvLogo);
        }
        SearchVideoMoreEntity.ItemMsgBean.VideoMsgBean videoMsg = itemMsg.getVideoMsg();
        // The cover is center-cropped and given rounded corners with a radius of 8, while the
        // duration text comes straight from the bean.
        if (videoMsg != null) {
            tvDuration.setText(videoMsg.getDuration());
            //课程封面地址
            ImageLoader.with(context)
                    .load(videoMsg.getImgUrl())
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(8)
                    .into(ivCourseIcon);
        }
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The jump message is read at tap time, not at bind time. An absent jump message
                // or an empty URL makes the tap do nothing.
                SearchVideoMoreEntity.JumpMsgBean jumpMsg = entity.getJumpMsg();
                if(jumpMsg!=null&&!TextUtils.isEmpty(jumpMsg.getJumpUrl())){
                    JumpBll.getInstance(context).startMoudle(Uri.parse(jumpMsg.getJumpUrl()));
                }
            }
        });
    }
}
