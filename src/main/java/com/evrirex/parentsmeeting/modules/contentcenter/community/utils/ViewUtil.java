/*
 * Works out how tall a comment row will be before it is shown. getCommentViewHeight inflates the
 * comment item layout off-screen and fills it the way the visible row is filled: name, grade,
 * reply-prefixed content, up to two nested replies, a "view all" line when the total exceeds two,
 * and time plus province. It then measures the row against the screen width. setChildrenView fills
 * each nested reply row. Both methods write a placeholder user back into an entity whose user info
 * is null, so callers' entities can change.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommentListEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

public class ViewUtil {

    /**
     * Returns the measured height in pixels. The inflated view is never attached, so each call
     * pays for a full inflate and measure.
     */
    public static int getCommentViewHeight(Context context, CommentListEntity.CommentEntity comment) {
        View convertView = View.inflate(context, R.layout.item_community_comment, null);
        RelativeLayout rlCommentItem = convertView.findViewById(R.id.rl_comment_item);
        // The 12dp padding on each side is the same 24dp taken off the width spec below, so the
        // content is measured at the width it will really have.
        rlCommentItem.setPadding(DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 12), 0);
        CommentListEntity.CommentEntity.UserInfoEntity userInfoEntity = comment.getUserInfo();
        // A null user becomes an empty-name entity stored on the comment, so this read and later
        // reads of getUserInfo never see null.
        if (userInfoEntity == null) {
            userInfoEntity = new CommentListEntity.CommentEntity.UserInfoEntity();
            userInfoEntity.setUserName("");
            comment.setUserInfo(userInfoEntity);
        }
        TextView tvCommentName = convertView.findViewById(R.id.tv_comment_name);
        TextView tvAreaGrade = convertView.findViewById(R.id.tv_comment_area_grade);
        tvCommentName.setText(userInfoEntity.getUserName());
        if (!TextUtils.isEmpty(userInfoEntity.getUserGrade())) {
            tvAreaGrade.setVisibility(View.VISIBLE);
            tvAreaGrade.setText(userInfoEntity.getUserGrade());
        } else {
            tvAreaGrade.setVisibility(View.GONE);
        }
        TextView tvCommentContent = convertView.findViewById(R.id.tv_comment_content);
        SpannableStringBuilder commentContent = new SpannableStringBuilder();
        // The reply prefix built from toUserInfo goes before the content text, so wrapping is
        // measured with the prefix included.
        commentContent.append(CommentUtil.setReplyEachOther(comment.getToUserInfo()));
        commentContent.append(comment.getContent());
        tvCommentContent.setText(commentContent);
        LinearLayout llCommentReplay = convertView.findViewById(R.id.ll_comment_replay);
        llCommentReplay.removeAllViews();
        if (comment.getReplies() != null && comment.getReplies().size() > 0) {
            for (int i = 0; i < comment.getReplies().size(); i++) {
                // Only replies at index 0 and 1 get a row; the loop still visits the rest but adds
                // nothing for them.
                if (i < 2) {
                    RelativeLayout commentChildrenView = (RelativeLayout) View.inflate(context, R.layout.item_community_comment_children, null);
                    setChildrenView(context, comment.getReplies().get(i), commentChildrenView);
                    llCommentReplay.addView(commentChildrenView);
                }
            }
        }
        // This uses the server total, not the list size. For example, two loaded replies with a
        // replyTotal of 5 give two child rows plus a "查看全部5条回复" line.
        if (comment.getReplyTotal() > 2) {
            LinearLayout moreCommentView = (LinearLayout) View.inflate(context, R.layout.item_community_comment_children_more, null);
            TextView tvChildrenMore = moreCommentView.findViewById(R.id.tv_comment_children_more_count);
            tvChildrenMore.setText("查看全部" + comment.getReplyTotal() + "条回复");
            llCommentReplay.addView(moreCommentView);
        }
        TextView tvCommentPublishTime = convertView.findViewById(R.id.tv_comment_publish_time);
        tvCommentPublishTime.setText(comment.getCreateTime() + " " + comment.getIpProvince());
        // AT_MOST caps the width at the suggested screen width minus the 24dp padding. The
        // UNSPECIFIED height lets the row report its full wrapped height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(XesScreenUtils.getSuggestWidth(context, true) - DensityUtil.dp2px(context, 24), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        convertView.measure(widthSpec, heightSpec);
        return convertView.getMeasuredHeight();
    }

    /**
     * Fills one nested reply row: name, reply-prefixed content, and time plus province. A null
     * user is replaced in the entity just as in the parent row.
     */
    private static void setChildrenView(Context context, CommentListEntity.CommentEntity children, View convertView) {
        CommentListEntity.CommentEntity.UserInfoEntity userInfoEntity = children.getUserInfo();
        if (userInfoEntity == null) {
            userInfoEntity = new CommentListEntity.CommentEntity.UserInfoEntity();
            userInfoEntity.setUserName("");
            children.setUserInfo(userInfoEntity);
        }
        TextView tvName = convertView.findViewById(R.id.tv_comment_children_title_name);
        tvName.setText(userInfoEntity.getUserName());
        TextView tvCommentContent = convertView.findViewById(R.id.tv_comment_children);
        SpannableStringBuilder commentContent = new SpannableStringBuilder();
        commentContent.append(CommentUtil.setReplyEachOther(children.getToUserInfo()));
        commentContent.append(children.getContent());
        tvCommentContent.setText(commentContent);
        TextView tvCommentPublishTime = convertView.findViewById(R.id.tv_comment_children_publish_time);
        tvCommentPublishTime.setText(children.getCreateTime() + " " + children.getIpProvince());
    }
}
