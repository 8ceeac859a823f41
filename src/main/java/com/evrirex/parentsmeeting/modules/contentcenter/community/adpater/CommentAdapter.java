/*
 * Binds comment entities into rows of a quick adapter list. Each row shows avatar, name, grade, an
 * identity label, reply-prefixed content, up to two inline replies, a see-all entry, time with
 * province, and a like control. Taps are gated by CommentUtil.isLogin() and forwarded to the
 * CommentCallback given to setCommentCallback. Like toggles call commentLike or commentUnLike and
 * change the entity only on success. When the adapter lists the replies of a parentComment, a
 * success also updates the parent's copy and asks the callback to refresh parentPosition. A sweep
 * animation highlights the row whose id equals anchorCommentId, started either by sweep() or later
 * from convert() through sweepByConvert.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.adpater;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.contentcommon.comment.view.FooterBaseQuickAdapter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.CommentCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.NoDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommentListEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.utils.CommentUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends FooterBaseQuickAdapter<CommentListEntity.CommentEntity, CommentAdapter.CommentViewHolder> {
    /**
     * Cast to Activity when an avatar or name is tapped, so it must be an Activity whenever a home
     * page URL is present.
     */
    private Context context;
    /**
     * 0 gives the row 12dp of horizontal padding and 1 gives 16dp. Any other value leaves the
     * padding as inflated, or as a recycled holder last had it.
     */
    private final int fromType;
    /**
     * Compared with each user's id to decide whether the author label is shown, for rows and
     * inline replies alike.
     */
    private int authorId;
    private CommentCallback commentCallback;
    /**
     * Holder last bound at the final data position, kept so resetBackgroundForLastOne can replace
     * its rounded-bottom background.
     */
    private CommentViewHolder changeBackground;
    private String objectId;
    private String anchorCommentId;
    /**
     * Stays -1, with parentComment null, when the first constructor is used. Like handlers sync
     * the parent and notify only when parentComment is non-null.
     */
    private int parentPosition = -1;
    private CommentListEntity.CommentEntity parentComment;
    /**
     * Holder last bound at data position 0. It is the only row sweep() can animate directly.
     */
    private CommentViewHolder sweepItem;
    /**
     * When true, convert() plays the sweep on the anchor row whose entity still has needSweep set.
     * sweep() sets it when it cannot run yet.
     */
    private boolean sweepByConvert = false;

    /**
     * Top-level list: no parent comment is known, so like changes are never pushed to a parent.
     */
    public CommentAdapter(Context context, List<CommentListEntity.CommentEntity> data, int fromType, int authorId, String objectId, String anchorCommentId) {
        super(R.layout.item_community_comment, data);
        this.context = context;
        this.fromType = fromType;
        this.authorId = authorId;
        this.objectId = objectId;
        this.anchorCommentId = anchorCommentId;
    }

    /**
     * Reply list under parentComment, which sits at parentPosition in the caller's list. Only this
     * constructor registers with EventBusUtil.
     */
    public CommentAdapter(Context context, List<CommentListEntity.CommentEntity> data, int fromType, CommentListEntity.CommentEntity parentComment, int parentPosition, int authorId, String objectId, String anchorCommentId) {
        super(R.layout.item_community_comment, data);
        this.context = context;
        this.fromType = fromType;
        this.parentComment = parentComment;
        this.parentPosition = parentPosition;
        this.authorId = authorId;
        this.objectId = objectId;
        this.anchorCommentId = anchorCommentId;
        EventBusUtil.register(this);
    }

    @Override
    public void onViewAttachedToWindow(CommentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(CommentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * 获取item 实际的position
     */
    private int getPosition(BaseViewHolder holder) {
        // Converts the adapter position into an index into getData(). For example, with one
        // header, adapter position 3 maps to data index 2. An unbound holder has adapter position
        // -1, so the result is negative, and sweep() checks for that.
        return (holder.getAdapterPosition() - getHeaderLayoutCount());
    }

    @Override
    protected void convert(CommentViewHolder helper, final CommentListEntity.CommentEntity item) {
        // Rebinding position 0 overwrites sweepItem, so it always points at the holder most
        // recently bound there.
        if (getPosition(helper) == 0) {
            sweepItem = helper;
        }
        RelativeLayout relativeLayout = helper.getView(R.id.rl_comment_item);
        // The last row gets the rounded-bottom drawable. Every other row is reset to plain white,
        // so a recycled holder that was once last loses its rounded corners.
        if (getPosition(helper) == getData().size() - 1) {
            relativeLayout.setBackgroundResource(R.drawable.bg_corners_16dp_bottom_ffffff);
            changeBackground = helper;
        } else {
            relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        if (fromType == 0) {
            relativeLayout.setPadding(DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 12), 0);
        } else if (fromType == 1) {
            relativeLayout.setPadding(DensityUtil.dp2px(context, 16), 0, DensityUtil.dp2px(context, 16), 0);
        }
        // getPosition(helper) is read at tap time rather than bind time, so inserts and removals
        // after binding are reflected.
        relativeLayout.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!CommentUtil.isLogin()) return;
                // Ensures the callback never receives a null user, even though the entity may have
                // been replaced since binding.
                if (item.getUserInfo() == null) {
                    CommentListEntity.CommentEntity.UserInfoEntity userInfoEntity = new CommentListEntity.CommentEntity.UserInfoEntity();
                    userInfoEntity.setUserName("");
                    item.setUserInfo(userInfoEntity);
                }
                commentCallback.onCommentBeClicked(item, getPosition(helper), parentComment, parentPosition);
            }
        });
        // A placeholder with an empty name is stored back into the entity. The click listeners
        // below can then call getUserInfo() without a null check.
        CommentListEntity.CommentEntity.UserInfoEntity userInfo = item.getUserInfo();
        if (userInfo == null) {
            userInfo = new CommentListEntity.CommentEntity.UserInfoEntity();
            userInfo.setUserName("");
            item.setUserInfo(userInfo);
        }
        ImageView headImage = helper.getView(R.id.iv_comment_head);
        // Without an avatar URL the default drawable is set directly. A recycled ImageView would
        // otherwise keep the previous user's avatar.
        if (!TextUtils.isEmpty(userInfo.getUserAvatar())) {
            ImageLoader.with(context).load(userInfo.getUserAvatar()).placeHolder(R.drawable.personal_default_head_img).error(R.drawable.personal_default_head_img).asCircle().into(headImage);
        } else {
            headImage.setImageDrawable(context.getDrawable(R.drawable.personal_default_head_img));
        }
        TextView name = helper.getView(R.id.tv_comment_name);
        TextView area_grade = helper.getView(R.id.tv_comment_area_grade);
        name.setText(userInfo.getUserName());
        if (!TextUtils.isEmpty(userInfo.getUserGrade())) {
            area_grade.setVisibility(View.VISIBLE);
            area_grade.setText(userInfo.getUserGrade());
        } else {
            area_grade.setVisibility(View.GONE);
        }
        // Avatar and name open the same home page URL. Nothing happens when the URL is empty.
        headImage.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!TextUtils.isEmpty(item.getUserInfo().getUserHomePageUrl())) {
                    TemplateUtil.jumpScheme((Activity) context, item.getUserInfo().getUserHomePageUrl());
                }
            }
        });
        name.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!TextUtils.isEmpty(item.getUserInfo().getUserHomePageUrl())) {
                    TemplateUtil.jumpScheme((Activity) context, item.getUserInfo().getUserHomePageUrl());
                }
            }
        });
        TextView identity = helper.getView(R.id.tv_identity);
        // The userType 1 check comes first, so a user who is also the author shows only the first
        // label.
        if (userInfo.getUserType() == 1) {
            identity.setVisibility(View.VISIBLE);
            identity.setText("老师");
            identity.setTextColor(Color.parseColor("#C07D3C"));
            identity.setBackgroundResource(R.drawable.bg_corners_4_1aff8800);
        } else if (userInfo.getUserId() == authorId) {
            identity.setVisibility(View.VISIBLE);
            identity.setText("作者");
            identity.setTextColor(Color.parseColor("#F93834"));
            identity.setBackgroundResource(R.drawable.bg_corners_4_1af93834);
        } else {
            identity.setVisibility(View.GONE);
        }
        ImageView isTop = helper.getView(R.id.iv_comment_type);
        // Status 7 shows the is-top icon. Every other status hides it, which also clears it from a
        // recycled holder.
        if (item.getStatus() == 7) {
            isTop.setVisibility(View.VISIBLE);
            isTop.setImageResource(R.drawable.icon_community_comment_is_top);
        } else {
            isTop.setVisibility(View.GONE);
        }
        TextView content = helper.getView(R.id.tv_comment_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The text built by setReplyEachOther from toUserInfo comes first, followed by the comment
        // body, in one spannable.
        builder.append(CommentUtil.setReplyEachOther(item.getToUserInfo()));
        builder.append(item.getContent());
        content.setText(builder);
        LinearLayout repliesLayout = helper.getView(R.id.ll_comment_replay);
        // The holder is reused, so old reply views must be removed first. Otherwise replies from
        // earlier bindings would pile up.
        repliesLayout.removeAllViews();
        if (item.getReplies() != null && item.getReplies().size() > 0) {
            // Only the first two entries of the replies list are inflated. Each is a new view
            // bound by setChildrenView.
            for (int i = 0; i < item.getReplies().size(); i++) {
                if (i < 2) {
                    View view = View.inflate(context, R.layout.item_community_comment_children, null);
                    setChildrenView(item, getPosition(helper), item.getReplies().get(i), view);
                    repliesLayout.addView(view);
                }
            }
        }
        // The see-all entry depends only on replyTotal, not on the size of the replies list. For
        // example, replyTotal 5 with 2 loaded replies shows two reply rows plus an entry reading
        // 查看全部5条回复.
        if (item.getReplyTotal() > 2) {
            LinearLayout moreView = (LinearLayout) View.inflate(context, R.layout.item_community_comment_children_more, null);
            moreView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (!CommentUtil.isLogin()) return;
                    // The position is read at tap time, like the row click.
                    commentCallback.showCommentDetail(item, getPosition(helper));
                }
            });
            TextView replyMoreText = moreView.findViewById(R.id.tv_comment_children_more_count);
            replyMoreText.setText("查看全部" + item.getReplyTotal() + "条回复");
            repliesLayout.addView(moreView);
        }
        TextView publishInfo = helper.getView(R.id.tv_comment_publish_time);
        // Time and province are joined by one space. String concatenation turns a null part into
        // the text "null".
        publishInfo.setText(item.getCreateTime() + " " + item.getIpProvince());
        ConstraintLayout praiseLayout = helper.getView(R.id.cl_praise);
        ImageView commentPraise = helper.getView(R.id.iv_comment_praise);
        LottieAnimationView lottieAnimationView = helper.getView(R.id.liv_comment_praise);
        TextView commentPraiseCount = helper.getView(R.id.tv_comment_praise_count);
        // Initial bind passes false as the last argument. The success paths below repaint the same
        // views with true.
        CommentUtil.setPraise(lottieAnimationView, commentPraise, commentPraiseCount, item.getIsStar(), item.getLikeNum(), false);
        praiseLayout.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!CommentUtil.isLogin()) return;
                Map<String, Object> map = new HashMap<>();
                // likeState records the target state, 1 - isStar: 0 becomes 1 when liking and 1
                // becomes 0 when unliking. It is reported through XrsBury before the request
                // result is known.
                map.put("likeState", 1 - item.getIsStar());
                map.put("commentId", item.getCommentId());
                map.put("objectId", objectId);
                XrsBury.clickBury4id("click_bxxCJmlW", map);
                // isStar 1 means the comment is currently liked, so a tap unlikes it. Both
                // requests pass the comment id as a string along with the value 2.
                if (item.getIsStar() == 1) {
                    commentCallback.commentUnLike(String.valueOf(item.getCommentId()), 2, new NoDataCallback() {
                        @Override
                        public void onDataSuccess() {
                            // State and count change only after success. On failure only a toast
                            // appears, so the row still shows the previous state.
                            item.setIsStar(0);
                            item.setLikeNum(item.getLikeNum() - 1);
                            CommentUtil.setPraise(lottieAnimationView, commentPraise, commentPraiseCount, item.getIsStar(), item.getLikeNum(), true);
                            // keep the matching reply in the parent comment in sync
                            if (parentComment != null && parentComment.getReplies() != null) {
                                // A new comment skips the id search and only notifies the parent.
                                // Otherwise every parent reply with the same id is updated, and
                                // notifyCommentLike is called once per match.
                                if (!item.isNewComment()) {
                                    for (CommentListEntity.CommentEntity replay : parentComment.getReplies()) {
                                        if (replay.getCommentId() == item.getCommentId()) {
                                            replay.setIsStar(0);
                                            replay.setLikeNum(replay.getLikeNum() - 1);
                                            commentCallback.notifyCommentLike(parentPosition);
                                        }
                                    }
                                } else {
                                    commentCallback.notifyCommentLike(parentPosition);
                                }

                            }
                        }

                        @Override
                        public void onDataFail(String errorMsg) {
                            XesToastUtils.showToast(errorMsg);
                        }
                    });
                } else {
                    commentCallback.commentLike(String.valueOf(item.getCommentId()), 2, new NoDataCallback() {
                        @Override
                        public void onDataSuccess() {
                            item.setIsStar(1);
                            item.setLikeNum(item.getLikeNum() + 1);
                            CommentUtil.setPraise(lottieAnimationView, commentPraise, commentPraiseCount, item.getIsStar(), item.getLikeNum(), true);
                            // The like animation is played only on like, not unlike, anchored to
                            // the praise icon at 15dp by 15dp.
                            commentCallback.playLikeLottie(commentPraise,
                                    DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 15));
                            // keep the matching reply in the parent comment in sync
                            if (parentComment != null && parentComment.getReplies() != null) {
                                if (!item.isNewComment()) {
                                    for (CommentListEntity.CommentEntity replay : parentComment.getReplies()) {
                                        if (replay.getCommentId() == item.getCommentId()) {
                                            replay.setIsStar(1);
                                            replay.setLikeNum(replay.getLikeNum() + 1);
                                            commentCallback.notifyCommentLike(parentPosition);
                                        }
                                    }
                                } else {
                                    commentCallback.notifyCommentLike(parentPosition);
                                }

                            }
                        }

                        @Override
                        public void onDataFail(String errorMsg) {
                            XesToastUtils.showToast(errorMsg);
                        }
                    });
                }
            }
        });
        ImageView ivSweep = helper.getView(R.id.iv_sweep);
        // A deferred sweep runs only for the anchor comment. needSweep is cleared right away, so
        // later rebinds of the same entity do not replay it.
        if (item.isNeedSweep() && sweepByConvert) {
            if (TextUtils.equals(String.valueOf(item.getCommentId()), anchorCommentId)) {
                item.setNeedSweep(false);
                // The sweep starts 300 ms after binding, posted on the row view.
                relativeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int screenWidth = XesScreenUtils.getSuggestWidth(context, true);
                        ivSweep.setVisibility(View.VISIBLE);
                        // Slides the sweep image from +screenWidth to -screenWidth, so on a
                        // 1080-pixel width it travels from 1080 to -1080. With repeat count 1 it
                        // plays twice, 1500 ms each, 3000 ms in total.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivSweep, "translationX",
                                new float[]{screenWidth, -screenWidth});
                        objectAnimator.setDuration(1500);
                        objectAnimator.setRepeatCount(1);
                        objectAnimator.start();
                        // The listener is added after start(), but the end event arrives later, so
                        // the image is still hidden once both passes finish.
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ivSweep.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 300);
            }
        }
    }

    /**
     * Binds one inline reply into a freshly inflated view. Tapping the reply opens the parent
     * comment's detail. The comment's position is looked up when the click happens, like the
     * top-level row's click-time lookup.
     */
    private void setChildrenView(final CommentListEntity.CommentEntity commentEntity, final int commentPosition, final CommentListEntity.CommentEntity replay, View view) {
        RelativeLayout repliesItemLayout = view.findViewById(R.id.rl_child_comment);
        repliesItemLayout.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!CommentUtil.isLogin()) return;
                // indexOf finds the parent comment's current index at tap time. It returns -1 if
                // the entity has left the list.
                commentCallback.showCommentDetail(commentEntity, getData().indexOf(commentEntity));
            }
        });
        // Same empty-name placeholder as the top-level row, stored back into the reply entity.
        CommentListEntity.CommentEntity.UserInfoEntity childrenUserInfo = replay.getUserInfo();
        if (childrenUserInfo == null) {
            childrenUserInfo = new CommentListEntity.CommentEntity.UserInfoEntity();
            childrenUserInfo.setUserName("");
            replay.setUserInfo(childrenUserInfo);
        }
        TextView childName = view.findViewById(R.id.tv_comment_children_title_name);
        childName.setText(childrenUserInfo.getUserName());
        ImageView childHead = view.findViewById(R.id.iv_comment_children_head);
        // No else branch is needed because the reply view is inflated fresh on every bind, so it
        // keeps the layout's own image.
        if (!TextUtils.isEmpty(childrenUserInfo.getUserAvatar())) {
            ImageLoader.with(context).load(childrenUserInfo.getUserAvatar()).placeHolder(R.drawable.personal_default_head_img).error(R.drawable.personal_default_head_img).asCircle().into(childHead);
        }
        TextView childIdentity = view.findViewById(R.id.tv_identity);
        // Same label rule as the top-level row: userType 1 first, then a match against the
        // adapter's authorId.
        if (childrenUserInfo.getUserType() == 1) {
            childIdentity.setVisibility(View.VISIBLE);
            childIdentity.setText("老师");
            childIdentity.setTextColor(Color.parseColor("#C07D3C"));
            childIdentity.setBackgroundResource(R.drawable.bg_corners_4_1aff8800);
        } else if (childrenUserInfo.getUserId() == authorId) {
            childIdentity.setVisibility(View.VISIBLE);
            childIdentity.setText("作者");
            childIdentity.setTextColor(Color.parseColor("#F93834"));
            childIdentity.setBackgroundResource(R.drawable.bg_corners_4_1af93834);
        } else {
            childIdentity.setVisibility(View.GONE);
        }
        TextView childContent = view.findViewById(R.id.tv_comment_children);
        SpannableStringBuilder childBuilder = new SpannableStringBuilder();
        childBuilder.append(CommentUtil.setReplyEachOther(replay.getToUserInfo()));
        childBuilder.append(replay.getContent());
        childContent.setText(childBuilder);
        TextView childPublishInfo = view.findViewById(R.id.tv_comment_children_publish_time);
        childPublishInfo.setText(replay.getCreateTime() + " " + replay.getIpProvince());
        ConstraintLayout praiseLayout = view.findViewById(R.id.cl_praise);
        ImageView commentPraise = view.findViewById(R.id.iv_comment_praise);
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.liv_comment_praise);
        TextView commentPraiseCount = view.findViewById(R.id.tv_comment_praise_count);
        // Inline reply likes update only the reply entity and its own views. There is no parent
        // sync or notifyCommentLike call here, unlike the row's like handler.
        CommentUtil.setPraise(lottieAnimationView, commentPraise, commentPraiseCount, replay.getIsStar(), replay.getLikeNum(), false);
        praiseLayout.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!CommentUtil.isLogin()) return;
                Map<String, Object> map = new HashMap<>();
                map.put("likeState", 1 - replay.getIsStar());
                map.put("commentId", replay.getCommentId());
                map.put("objectId", objectId);
                XrsBury.clickBury4id("click_bxxCJmlW", map);
                if (replay.getIsStar() == 1) {
                    // The unlike path runs when the reply is liked. The count drops by one only
                    // after the request succeeds.
                    commentCallback.commentUnLike(String.valueOf(replay.getCommentId()), 2, new NoDataCallback() {
                        @Override
                        public void onDataSuccess() {
                            replay.setIsStar(0);
                            replay.setLikeNum(replay.getLikeNum() - 1);
                            CommentUtil.setPraise(lottieAnimationView, commentPraise, commentPraiseCount, replay.getIsStar(), replay.getLikeNum(), true);
                        }

                        @Override
                        public void onDataFail(String errorMsg) {
                            XesToastUtils.showToast(errorMsg);
                        }
                    });
                } else {
                    commentCallback.commentLike(String.valueOf(replay.getCommentId()), 2, new NoDataCallback() {
                        @Override
                        public void onDataSuccess() {
                            replay.setIsStar(1);
                            replay.setLikeNum(replay.getLikeNum() + 1);
                            CommentUtil.setPraise(lottieAnimationView, commentPraise, commentPraiseCount, replay.getIsStar(), replay.getLikeNum(), true);
                            commentCallback.playLikeLottie(commentPraise,
                                    DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 15));
                        }

                        @Override
                        public void onDataFail(String errorMsg) {
                            XesToastUtils.showToast(errorMsg);
                        }
                    });
                }

            }
        });
    }

    /**
     * Every tap handler calls commentCallback without a null check, so this must be set before
     * rows can be tapped.
     */
    public void setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    /**
     * Paints the holder last bound at the final position plain white, replacing its rounded
     * bottom. It does nothing if no row has been bound there, and a later convert() reapplies the
     * rounded drawable if that holder is again last.
     */
    public void resetBackgroundForLastOne() {
        if (changeBackground != null) {
            RelativeLayout relativeLayout = changeBackground.getView(R.id.rl_comment_item);
            relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Holder type named in the adapter's generic parameter; views are looked up through
     * BaseViewHolder.getView.
     */
    class CommentViewHolder extends BaseViewHolder {
        public Handler mHandler;

        public CommentViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getLoadMoreViewCount() {
        return super.getLoadMoreViewCount();
    }

    /**
     * Plays the sweep at once only when the position 0 holder is still bound and its entity id
     * equals anchorCommentId. If the list is empty, the holder is missing, or it is unbound,
     * sweepByConvert is set instead, so the next matching convert() plays it.
     */
    public void sweep() {
        if (getData() != null && getData().size() > 0 && sweepItem != null && getPosition(sweepItem) >= 0) {
            // Only the first row is compared. If it is not the anchor, nothing plays and
            // sweepByConvert is left unchanged.
            if (TextUtils.equals(String.valueOf(getData().get(getPosition(sweepItem)).getCommentId()), anchorCommentId)) {
                ImageView ivSweep = sweepItem.getView(R.id.iv_sweep);
                RelativeLayout relativeLayout = sweepItem.getView(R.id.rl_comment_item);
                // Unlike the deferred path in convert(), this posts with no extra delay. The
                // animation itself is identical: two 1500 ms passes, then hidden.
                relativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int screenWidth = XesScreenUtils.getSuggestWidth(context, true);
                        ivSweep.setVisibility(View.VISIBLE);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivSweep, "translationX",
                                new float[]{screenWidth, -screenWidth});
                        objectAnimator.setDuration(1500);
                        objectAnimator.setRepeatCount(1);
                        objectAnimator.start();
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ivSweep.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        } else {
            // no bound item yet; let convert() run the sweep instead
            sweepByConvert = true;
        }
    }

    /**
     * Lets the caller turn the deferred sweep on or off, for example to stop convert() from
     * sweeping after sweep() has already run.
     */
    public void setSweepByConvert(boolean sweepByConvert) {
        this.sweepByConvert = sweepByConvert;
    }
}
