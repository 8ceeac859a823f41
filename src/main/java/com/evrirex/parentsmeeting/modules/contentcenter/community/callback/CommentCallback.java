/*
 * Declares the actions a comment list and its detail window ask their host to carry out: fetching
 * replies, liking and unliking, opening reply input, moving comments to the top, deleting, sharing
 * and playing the like animation. Like and unlike report their outcome through a NoDataCallback.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.callback;

import android.widget.ImageView;

import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommentListEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.event.CommunityLikeEvent;

/**
 * DESC：窗口回调
 */
public interface CommentCallback {

    /**
     * 请求评论列表
     */
    void replyComment(String tag);

    /**
     * 评论列表点赞
     */
    void commentLike(String tag, int position, NoDataCallback callback);

    /**
     * 评论列表取消点赞
     */
    void commentUnLike(String tag, int position, NoDataCallback callback);

    /**
     * 关闭评论详情窗口
     */
    void closeDetailView();

    /**
     * 回复评论回调
     */
    void onCommentBeClicked(CommentListEntity.CommentEntity comment, int position, CommentListEntity.CommentEntity replyComment, int replyPosition);

    /**
     * 加载评论详情
     */
    void showCommentDetail(CommentListEntity.CommentEntity comment, int position);

    /**
     * 弹出键盘输入评论内容
     */
    void showCommentEditDialog(boolean open);

    /**
     * 弹出键盘直接回复评论
     */
    void showCommentEditDialog(CommentListEntity.CommentEntity comment, int position);

    /**
     * 评论插入到顶部
     */
    void commentToTop();

    /**
     * 点赞
     */
    void notifyCommentLike(int tag);

    /**
     * 播放点赞动画
     */
    void playLikeLottie(ImageView lottie, int x, int y);

    /**
     * 自己做commentView来保证点赞同步
     */
    void sendLikeEvent(CommunityLikeEvent event);

    /**
     * 分享
     */
    void share(String shareTitle,String shareContent);

    /**
     * Takes no arguments, so the implementer must already hold the comment to delete.
     */
    void deleteComment();

    /**
     * Lets comment views read the host's screen height.
     */
    int getScreenHeight();

    /**
     * 回复评论置顶
     */
    void topComment();
}
