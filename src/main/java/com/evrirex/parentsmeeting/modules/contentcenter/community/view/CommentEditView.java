/*
 * Builds the bottom action bar for a community post, with a comment box, a comment count, a like
 * button with a count and a Lottie animation, and a share button. Each click first checks login
 * and the hidden or comment-disabled flags. It then hands off to the CommentCallback set through
 * setController. A like or unlike request goes through that controller, and the view changes its
 * liked state, count and animation only when the request succeeds. Callers seed the state with
 * setLikeNum and setLikeIconState, then set the hint flags with workIsHide and canNotComment.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.CommentCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.NoDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.event.CommunityLikeEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.community.utils.CommentUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.HashMap;
import java.util.Map;

public class CommentEditView extends RelativeLayout {

    /**
     * Animated like icon. It is shown only while the like animation plays, and the end listener in
     * initView swaps it back for the static ivLikeIcon.
     */
    private LottieAnimationView livLikeIcon;

    private TextView tvCommentEdit;
    private ImageView ivCommentIcon;
    private TextView  tvCommentNum;
    private ImageView ivLikeIcon;
    private TextView  tvLikeNum;
    private ImageView ivShareIcon;

    private CommentCallback callback;
    /**
     * Liked state, where 1 means liked. Any other value shows the not-liked icon, and a click on
     * it sends a like request.
     */
    private int                  isLike  = 0;
    /**
     * When true, every click handler returns early: comment box, comment icon, share and like.
     */
    private boolean              workIsHide = false;
    /**
     * When true, only the comment box and comment icon are blocked. Share and like still work.
     */
    private boolean              canNotComment = false;
    /**
     * Local like count. After each successful toggle it goes up or down by one from this value, so
     * it must be seeded through setLikeNum first.
     */
    private long                 likeNum;
    private String               from;
    private String               objectId;
    private DataLoadView         dataLoadView;
    private Context              context;

    public CommentEditView(Context context) {
        this(context, null);
    }

    public CommentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_comment_community, this);
        dataLoadView = view.findViewById(R.id.loading_view);
        tvCommentEdit = view.findViewById(R.id.tv_comment_edit);
        ivCommentIcon = view.findViewById(R.id.iv_comment_icon);
        tvCommentNum = view.findViewById(R.id.tv_comment_num);
        // Both count labels load the same DIN-Medium font from assets, each with its own call.
        tvCommentNum.setTypeface(Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf"));
        ivLikeIcon = view.findViewById(R.id.iv_like_icon);
        livLikeIcon = view.findViewById(R.id.liv_like_icon);
        tvLikeNum = view.findViewById(R.id.tv_like_num);
        tvLikeNum.setTypeface(Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf"));
        ivShareIcon = view.findViewById(R.id.iv_share_icon);
        // When the Lottie animation ends, the animated view is hidden and the static icon, already
        // set to the liked drawable, comes back. A cancelled unlike animation is hidden directly
        // in the unlike branch instead.
        livLikeIcon.addAnimatorListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                livLikeIcon.setVisibility(GONE);
                ivLikeIcon.setVisibility(VISIBLE);
            }
        });
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Only the formatted text is updated. The comment count is not kept in a field, unlike
     * likeNum.
     */
    public void setCommentNum(long commentNum) {
        tvCommentNum.setText(CommentUtil.setPraiseFormat(commentNum));
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
        tvLikeNum.setText(CommentUtil.setPraiseFormat(likeNum));
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 点赞图标
     *
     * @param isLike 点赞图标
     */
    public void setLikeIconState(int isLike) {
        // Sets the state without animation and without touching likeNum. It is meant for the
        // initial state from data, while clicks go through the request flow below.
        this.isLike = isLike;
        ivLikeIcon.setImageResource(isLike == 1 ? R.drawable.icon_community_comment_like_big : R.drawable
                .icon_community_comment_not_like_big);
    }

    private void initEvent() {
       tvCommentEdit.setOnClickListener(new OnUnDoubleClickListener() {
           @Override
           public void onUnDoubleClick(View v) {
               // The checks run in a fixed order: comment availability, login, then hidden work.
               // Any one that fails drops the click silently, with no toast.
               if (canNotComment) {
                   return;
               }
               if (!CommentUtil.isLogin()) {
                   return;
               }
               if (workIsHide) {
                   return;
               }
               // Every click handler dereferences callback, so setController must have been called
               // before the bar can be tapped.
               callback.showCommentEditDialog(null, 0);
           }
       });

       ivShareIcon.setOnClickListener(new OnUnDoubleClickListener() {
           @Override
           public void onUnDoubleClick(View v) {
               if (!CommentUtil.isLogin()) {
                   return;
               }
               if (workIsHide) {
                   return;
               }
               // Passes the stored from and objectId, so both should be set before the user can
               // share.
               callback.share(from,objectId);

           }
       });
        ivCommentIcon.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (canNotComment) {
                    return;
                }
                if (!CommentUtil.isLogin()) {
                    return;
                }
                if (workIsHide) {
                    return;
                }
                // After handing off to the controller, it reports a click event tagged with the
                // current objectId.
                callback.commentToTop();
                Map<String, String> params = new HashMap<>();
                params.put("objectId", objectId);
                XrsBury.clickBury4id("click_95fEEjaD", params);
            }
        });

        ivLikeIcon.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!CommentUtil.isLogin()) {
                    return;
                }
                if (workIsHide) {
                    return;
                }
                // The result handler is built before the request is sent. Liked state, count and
                // icons change only in onDataSuccess, so a failed request leaves the bar as it
                // was.
                NoDataCallback noDataCallback = new NoDataCallback() {
                    @Override
                    public void onDataSuccess() {
                        // The toggle flips the current value. For example, isLike 0 with likeNum 9
                        // becomes isLike 1 with likeNum 10, plays the Lottie and asks the
                        // controller to play its own like animation at 54x56 dp over the icon.
                        isLike = isLike == 1 ? 0 : 1;
                        if (isLike == 1) {
                            ivLikeIcon.setVisibility(INVISIBLE);
                            ivLikeIcon.setImageResource(R.drawable.icon_community_comment_like_big );
                            livLikeIcon.setVisibility(VISIBLE);
                            livLikeIcon.playAnimation();
                            callback.playLikeLottie(ivLikeIcon, DensityUtil.dp2px(context, 54), DensityUtil.dp2px(context, 56));
                        } else {
                            // On unlike, the static icon comes back right away, and the Lottie is
                            // cancelled, reset to frame 0 and hidden, so the next like starts from
                            // the beginning.
                            ivLikeIcon.setImageResource(R.drawable.icon_community_comment_not_like_big);
                            ivLikeIcon.setVisibility(VISIBLE);
                            livLikeIcon.cancelAnimation();
                            livLikeIcon.setProgress( 0f);
                            livLikeIcon.setVisibility(GONE);
                        }
                        if ( isLike == 1) {
                            likeNum++;
                        }else {
                            likeNum--;
                        }
                        tvLikeNum.setText(CommentUtil.setPraiseFormat(likeNum));
                        // Tells the rest of the screen the new state through the controller. The
                        // analytics event follows, carrying the new isLike value and objectId.
                        callback.sendLikeEvent(new CommunityLikeEvent(isLike));
                        Map params = new HashMap<>();
                        params.put("likeBottomBtn", isLike);
                        params.put("objectId", objectId);
                        XrsBury.clickBury4id("click_URqzMmka", params);
                    }

                    @Override
                    public void onDataFail(String errMsg) {
                        // Only the server message is shown. No state was changed before the
                        // request, so there is nothing to roll back.
                        XesToastUtils.showToast(errMsg);
                    }
                };
                // Which request is sent depends on the state before the toggle: a liked post sends
                // an unlike and any other value sends a like.
                if ( isLike == 1) {
                    callback.commentUnLike(null, 1, noDataCallback);
                } else {
                    callback.commentLike(null, 1, noDataCallback);
                }
            }
        });
    }

    public void setController(CommentCallback callback) {
        this.callback = callback;
    }

    /**
     * 作品是否屏蔽了
     *
     * @param workIsHide boolean
     */
    public void workIsHide(boolean workIsHide) {
        // Stores the flag and resets the hint to the default text whatever the value. If the hint
        // is set after canNotComment(true), this overwrites its maintenance hint.
        this.workIsHide = workIsHide;
        tvCommentEdit.setHint("我来说点吧");
    }

    /**
     * 不能点评论
     */
    public void canNotComment(boolean canNoComment) {
        // True shows a hint that comments are under maintenance and blocks the comment box and
        // icon. False restores the default hint.
        this.canNotComment = canNoComment;
        if (canNoComment) {
            tvCommentEdit.setHint("评论维护中，暂不可评论");
        } else {
            tvCommentEdit.setHint("我来说点吧");
        }
    }

}
