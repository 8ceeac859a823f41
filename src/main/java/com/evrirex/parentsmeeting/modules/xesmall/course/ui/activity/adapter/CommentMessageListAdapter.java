/*
 * Binds each comment message into a data-binding row: avatar, a title badge picked by hot status,
 * time, text, like state and the first teacher reply. The like button edits the bound item's like
 * flag and count in place and redraws only that row's like views, so the change survives rebinding
 * while the same list is kept. A like also sends a click bury chosen by the page type given to the
 * constructor, while an unlike sends none.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.contentcommon.databinding.ItemCourseCommentListBinding;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CommentMessageItemEntity;
import com.xrs.bury.xrsbury.XrsBury;

import java.util.List;

/**
 * 课程详情留言板的留言列表
 * <p>
 * Rows look like the course message page's. Tapping the like button toggles the like at once,
 * moving the count by one, and hands the message id to the listener, which sends the request.
 */
public class CommentMessageListAdapter extends RecyclerView.Adapter<CommentMessageListAdapter.MessageViewHolder> {

    /** 课程详情页 */
    public static final int TYPE_COURSE_DETAIL = 1;
    /** 素养课详情页 */
    public static final int TYPE_SU_YANG_DETAIL = 2;

    /**
     * Kept by reference, so like toggles write into the caller's entities; a null list shows no
     * rows.
     */
    private List<CommentMessageItemEntity> mData;
    /**
     * The course id and biz type are used only as parameters of the like bury.
     */
    private final String mCourseId;
    /** Decides the bury event of a like. */
    private final int mType;
    private final String mBizType;
    /**
     * May be null; likes still toggle locally without any request being sent.
     */
    private OnItemClickListener mOnItemClickListener;

    public CommentMessageListAdapter(List<CommentMessageItemEntity> data, String courseId, int type, String bizType) {
        mData = data;
        mCourseId = courseId;
        mType = type;
        mBizType = bizType;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCourseCommentListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_course_comment_list, parent, false);
        return new MessageViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final CommentMessageItemEntity item = mData.get(position);
        final ItemCourseCommentListBinding binding = holder.binding;
        ImageLoader.with(BaseApplication.getContext()).load(item.getAvatarPath())
                .placeHolder(R.drawable.ic_default_head_square).error(R.drawable.ic_default_head_square)
                .into(binding.civPortrait);
        // Hot status "1" shows the placement icon and "2" the hot icon; every other value clears
        // the drawable so a recycled row does not keep an old badge.
        if ("1".equals(item.getHotStatus())) {
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.message_placement_icon, 0);
        } else if ("2".equals(item.getHotStatus())) {
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.message_hot_icon, 0);
        } else {
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        binding.tvTitle.setText(item.getNickname());
        binding.tvContent.setText(item.getCreateTime());
        binding.tvComment.setText(item.getMessage());
        showLike(binding, item);
        List<CommentMessageItemEntity.Reply> reply = item.getReply();
        // Only the first reply is shown, and a null first entry hides the reply area.
        if (reply != null && !reply.isEmpty() && reply.get(0) != null) {
            binding.llReplay.setVisibility(View.VISIBLE);
            binding.tvTeacherReply.setText("老师回复：");
            binding.tvReplyContent.setText(reply.get(0).getMessage());
        } else {
            binding.llReplay.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this row's current item, so a recycled
        // view always toggles the message it now shows.
        binding.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(binding, item);
            }
        });
    }

    private void showLike(ItemCourseCommentListBinding binding, CommentMessageItemEntity item) {
        // The count string is shown as received; an isLike of "1" selects the clicked icon, and
        // any other value selects the normal icon.
        binding.tvLikeCount.setText(item.getLikeCount());
        binding.imgLike.setImageResource("1".equals(item.getIsLike())
                ? R.drawable.message_fabulous_clik_icon : R.drawable.message_fabulous_normal_icon);
    }

    /**
     * The count is parsed before anything changes; a non-numeric count shows a toast and leaves
     * the item, the view and the listener untouched.
     */
    private void toggleLike(ItemCourseCommentListBinding binding, CommentMessageItemEntity item) {
        int like;
        try {
            like = Integer.parseInt(item.getLikeCount());
        } catch (NumberFormatException e) {
            XesToastUtils.showToast("点赞数据异常");
            return;
        }
        if ("1".equals(item.getIsLike())) {
            // Unlike: the listener gets the id, then the count drops by one but not below zero, so
            // "3" becomes "2" and "0" stays "0".
            if (mOnItemClickListener != null) {
                mOnItemClickListener.unLike(item.getId());
            }
            item.setIsLike("0");
            item.setLikeCount(String.valueOf(Math.max(0, like - 1)));
            showLike(binding, item);
        } else {
            // Like: bury and listener first, then "5" becomes "6" and the icon grows to 1.4x over
            // 200 ms and springs back in 50 ms.
            buryLike(item.getId());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.like(item.getId());
            }
            item.setIsLike("1");
            item.setLikeCount(String.valueOf(like + 1));
            showLike(binding, item);
            ObjectAnimator grow = ObjectAnimator.ofPropertyValuesHolder(binding.imgLike,
                    PropertyValuesHolder.ofFloat("scaleX", 1.4f), PropertyValuesHolder.ofFloat("scaleY", 1.4f));
            grow.setDuration(200);
            ObjectAnimator back = ObjectAnimator.ofPropertyValuesHolder(binding.imgLike,
                    PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f));
            back.setDuration(50);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(grow, back);
            set.start();
        }
    }

    private void buryLike(String messageId) {
        // Types other than the two constants send no bury.
        if (mType == TYPE_COURSE_DETAIL) {
            XrsBury.clickBury(BaseApplication.getContext().getString(R.string.comment_click_02_03_036),
                    mCourseId, mBizType, messageId);
        } else if (mType == TYPE_SU_YANG_DETAIL) {
            XrsBury.clickBury(BaseApplication.getContext().getString(R.string.comment_click_02_31_003),
                    mCourseId, mBizType, messageId);
        }
    }

    /**
     * Replaces the rows with the new list.
     */
    public void setData(List<CommentMessageItemEntity> data) {
        // Redraws every row, so any like animation in progress on a visible row is replaced by the
        // rebind.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Both calls get the message id.
     */
    public interface OnItemClickListener {
        void like(String id);

        void unLike(String id);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's data binding, kept so each bind reaches the views without lookups.
         */
        final ItemCourseCommentListBinding binding;

        MessageViewHolder(ItemCourseCommentListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
