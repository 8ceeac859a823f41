/*
 * Turns a list of CommentInfo records into comment rows and handles like taps on each row.
 * onBindViewHolder fills the avatar, title badge, nickname, time, message, like state and first
 * reply, then calls clicks to wire the like area. A like tap parses the stored count, flips isLike
 * and the count inside the shared list, redraws that row directly and tells the optional
 * OnItemClickListener the comment id. Liking also logs a click event chosen by mType and plays a
 * short scale pulse. setData swaps in a new list and rebinds everything.
 */
package com.evrirex.contentcommon.comment.dialog.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.dialog.entity.CommentInfo;
import com.evrirex.contentcommon.comment.dialog.entity.CommentReply;
import com.evrirex.contentcommon.comment.dialog.entity.CommentRequest;
import com.evrirex.contentcommon.databinding.ItemCourseCommentListBinding;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CourseCommentListAdpater extends RecyclerView.Adapter<CourseCommentListAdpater.CommentVH> {
    /**
     * Like taps change these entries in place, and getItemCount reads its size, so the list must
     * not be null.
     */
    private List<CommentInfo> mData;
    //来源类型，决定点赞埋点所用的事件
    private int mType;
    //埋点字段对象
    private CommentRequest mCommentRequset = new CommentRequest();

    /**
     * References are stored as given; the request is read only for its cid and origin, which go
     * into click events.
     */
    public CourseCommentListAdpater(List<CommentInfo> data, int type, CommentRequest commentRequset) {
        mData = data;
        mType = type;
        mCommentRequset = commentRequset;
    }

    @Override
    public CommentVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new CommentVH(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_course_comment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentVH holder, final int position) {
        ItemCourseCommentListBinding binding = holder.binding;
        ImageLoader.with(BaseApplication.getContext()).load(mData.get(position).getAvatarPath())
                .placeHolder(R.drawable.ic_default_head_square).error(R.drawable.ic_default_head_square).into(holder.binding.civPortrait);
        // hotStatus "1" puts the placement icon to the right of the title, "2" the hot icon, and
        // any other value clears it; rows are recycled, so the clearing branch removes an icon
        // left from an earlier item.
        if ("1".equals(mData.get(position).getHotStatus())) {
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.message_placement_icon, 0);
        } else if ("2".equals(mData.get(position).getHotStatus())) {
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.message_hot_icon, 0);
        } else {
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        binding.tvTitle.setText(mData.get(position).getNickname());
        binding.tvContent.setText(mData.get(position).getCreateTime());
        binding.tvComment.setText(mData.get(position).getMessage());
        // likeCount is a String, so this uses the text overload of setText, not a resource id.
        binding.tvLikeCount.setText(mData.get(position).getLikeCount());
        // Only "1" counts as liked; null or any other value shows the normal icon.
        if ("1".equals(mData.get(position).getIsLike())) {
            binding.imgLike.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.drawable.message_fabulous_clik_icon));
        } else {
            binding.imgLike.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.drawable.message_fabulous_normal_icon));

        }
        // Only the first reply is shown; a null list, an empty list or a null first element hides
        // the reply block, and the block is set every time so recycled rows don't keep an old
        // reply.
        List<CommentReply> reply = mData.get(position).getReply();
        if (reply != null && !reply.isEmpty()) {
            CommentReply commentReply = reply.get(0);
            if (commentReply != null) {
                binding.llReplay.setVisibility(View.VISIBLE);
                binding.tvTeacherReply.setText("老师回复：");
                binding.tvReplyContent.setText(commentReply.getMessage());
            } else {
                binding.llReplay.setVisibility(View.GONE);
            }
        } else {
            binding.llReplay.setVisibility(View.GONE);
        }
        // A new click subscription is made each time the row is bound.
        clicks(holder, position);
    }


    public class CommentVH extends RecyclerView.ViewHolder {
        ItemCourseCommentListBinding binding;

        public CommentVH(ViewDataBinding binding) {
            super(binding.getRoot());
            // The cast holds because onCreateViewHolder inflates item_course_comment_list.
            this.binding = (ItemCourseCommentListBinding) binding;
        }
    }

    private void clicks(final CommentVH holder, final int position) {
        // throttleFirst passes the first tap and drops others within 500 ms, so a quick double tap
        // does not like and then unlike.
        RxView.clicks(holder.binding.llLike).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // -1 marks a failed parse: a count like "abc" leaves like at -1, shows a toast and
                // leaves the row unchanged, while "12" gives 12.
                int like = -1;
                try {
                    like = Integer.parseInt(mData.get(position).getLikeCount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (like == -1) {
                    XesToastUtils.showToast("服务端返回likeCount异常");
                    return;
                }
                // 已点赞
                if ("1".equals(mData.get(position).getIsLike())) {
                    //to:取消点赞给接口
                    if (null != mOnItemClickListener) {
                        // The listener gets the id before local state changes; without a listener
                        // the row still updates locally.
                        mOnItemClickListener.unLike(mData.get(position).getId());
                    }
                    mData.get(position).setIsLike("0");
                    // For example, a stored count of "12" becomes "11".
                    mData.get(position).setLikeCount((like - 1) + "");
                    holder.binding.tvLikeCount.setText(mData.get(position).getLikeCount());
                    holder.binding.imgLike.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.drawable.message_fabulous_normal_icon));
                } else {
                    //to:新增点赞给接口
                    if (null != mOnItemClickListener) {
                        /**
                         * 埋点
                         */

                        if (1 == mType) {
                            // Type 1 and type 2 use different event strings, any other type logs
                            // nothing, and logging happens only when a listener is set.
                            XrsBury.clickBury(BaseApplication.getContext().getString(R.string.comment_click_02_03_036),
                                    mCommentRequset.getCid(), mCommentRequset.getOrigin(), mData.get(position).getId());
                        } else if (2 == mType) {
                            XrsBury.clickBury(BaseApplication.getContext().getString(R.string.comment_click_02_31_003),
                                    mCommentRequset.getCid(), mCommentRequset.getOrigin(), mData.get(position).getId());

                        }
                        mOnItemClickListener.like(mData.get(position).getId());
                    }
                    mData.get(position).setIsLike("1");
                    // For example, "12" becomes "13".
                    mData.get(position).setLikeCount((like + 1) + "");
                    holder.binding.tvLikeCount.setText(mData.get(position).getLikeCount());
                    holder.binding.imgLike.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.drawable.message_fabulous_clik_icon));
                    //增加微心动感觉
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.4f);
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.4f);
                    ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(holder.binding.imgLike, pvhX, pvhY);
                    animator1.setDuration(200);

                    PropertyValuesHolder pvhXBack = PropertyValuesHolder.ofFloat("scaleX", 1f);
                    PropertyValuesHolder pvhYBack = PropertyValuesHolder.ofFloat("scaleY", 1f);
                    ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(holder.binding.imgLike, pvhXBack, pvhYBack);
                    animator2.setDuration(50);

                    AnimatorSet set = new AnimatorSet();
                    set.playSequentially(animator1, animator2);
                    set.start();
                }
            }
        });
    }

    /**
     * Swaps the list reference and rebinds every row, since no finer change is reported.
     */
    public void setData(List<CommentInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Both callbacks receive the CommentInfo id; the listener is optional and may be null.
     */
    public interface OnItemClickListener {
        void like(String id);
        void unLike(String id);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
