/*
 * Binds an interaction message to one list item view. initView looks up the holder's child views
 * and installs the click and long-click handlers. initData then fills those views from the
 * MsgInteractionEntity taken from the message at construction. It picks a layout by the entity's
 * subType and builds the top line from styled spannable pieces. It then calls controlCardView,
 * which shows either the article card or the offline hint and has processCommentView write the
 * quoted comment line. The click handlers read the same entity fields to choose a jump URL, log a
 * click event and open the URL through StartPath. initView must run before initData, because
 * initData uses the view fields that initView assigns.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.widget.textView.CenterImageSpan;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesSpannableStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgInteractionEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgUserInfo;
import com.evrirex.parentsmeeting.modules.personals.msg.constant.XesIMConstant;

/**
 * 交互消息卡片处理
 */
public class InteractionMsgItemProcessor extends MsgCardItemProcessor {

    /**
     * Root view of the item. Every child view is found inside it, and it receives both the
     * whole-item click handler and the long-click handler that forwarded long-presses reach.
     */
    protected View holder;
    /**
     * Used for colors, drawables and image loading. It is also cast to Activity whenever a jump
     * URL is opened, so for those clicks to work it must be an Activity; any other Context throws
     * ClassCastException.
     */
    protected Context context;
    /**
     * Result of getCommentMsg on the bound message. When it is null, initData changes none of the
     * views.
     */
    protected MsgInteractionEntity mMsgInteractionItemEntity;
    /**
     * 内容已下线时显示的View
     */
    private View mTvNoArticle;
    /**
     * 文章卡片
     */
    private ConstraintLayout mClArticle;
    /**
     * Top line of the item, showing either tipsInfo or the reply, depending on subType.
     */
    private TextView mTvInteractionContent;
    /**
     * Divider between the reply line and the quoted comment line.
     */
    private View mViewLine;
    /**
     * Quoted comment line that processCommentView fills. Its top margin is switched between 11dp
     * and 0dp depending on whether a reply line sits above it.
     */
    private TextView mTvCardTrip;
    private ImageView mIvCardCover;
    private TextView mTvCardContent;
    private TextView mTvCardAuthor;
    /**
     * The shown code only ever hides this image and the next one.
     */
    private ImageView mCivReplyImg;
    private ImageView mCivCommentImg;

    protected int cardType;

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Reads the interaction entity from the message once and keeps both references. mItemMsgEntity
     * is an inherited field that the click, report and event-logging code reads. No views are
     * touched here.
     */
    public InteractionMsgItemProcessor(View holder, Context context, MsgItemEntity mMsgItemEntity) {
        this.mMsgInteractionItemEntity = mMsgItemEntity.getCommentMsg();
        this.mItemMsgEntity = mMsgItemEntity;
        this.holder = holder;
        this.context = context;
    }

    @Override
    protected void initData() {
        if (mMsgInteractionItemEntity != null) {
            // Clears compound drawables on both text views so that none are left over from an
            // earlier bind of the same views.
            mTvCardTrip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mTvInteractionContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // SubTypes 2 to 5 show only tipsInfo in dark text: 15dp regular for 2, 17dp bold for 3
            // to 5. This branch does not touch the divider or the card line margin, so those keep
            // whatever state they already had.
            if (mMsgInteractionItemEntity.subType == 2
                    || mMsgInteractionItemEntity.subType == 3
                    || mMsgInteractionItemEntity.subType == 4
                    || mMsgInteractionItemEntity.subType == 5) {
                String str = mMsgInteractionItemEntity.tipsInfo;
                // A null tips string becomes empty, so the builder appends "" rather than null.
                if (str == null) {
                    str = "";
                }
                XesSpannableStringUtils.Builder builder = XesSpannableStringUtils.getBuilder("")
                        .append(str)
                        .setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
                if (mMsgInteractionItemEntity.subType == 2) {
                    mTvInteractionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    builder.setBold();
                    mTvInteractionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                }
                mTvInteractionContent.setVisibility(View.VISIBLE);
                mTvInteractionContent.setText(builder.create());
                // Fills the card area and the quoted comment line below the tips line.
                controlCardView();
            } else if (mMsgInteractionItemEntity.subType == 1) {
                // For subType 1 the divider, the reply line and an 11dp gap above the card line
                // are always shown. If replyInfo is null, the reply line is still made visible but
                // gets no new text in this pass.
                mViewLine.setVisibility(View.VISIBLE);
                mTvInteractionContent.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) mTvCardTrip.getLayoutParams()).topMargin = XesDensityUtils.dp2px(11);
                mTvInteractionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // Starts with a grey reply prefix followed by two spaces; every branch below
                // appends the reply body in dark color. A non-empty faceUrl is checked before
                // subType, so an emoji reply shows icon, label and then any text, whatever its
                // subType.
                XesSpannableStringUtils.Builder builder = XesSpannableStringUtils.getBuilder("回复了你:  ")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_999999));
                MsgInteractionEntity.MsgCommentInfo replyInfo = mMsgInteractionItemEntity.replyInfo;
                if (replyInfo != null) {
                    if (!TextUtils.isEmpty(replyInfo.faceUrl)) {
                        // Example: the prefix, then a one-space span replaced by the emoji icon,
                        // then a space and the label. If content is "hi", " hi" is added in dark
                        // color after the label.
                        SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_emoji, "动画表情");
                        if (!TextUtils.isEmpty(replyInfo.content)) {
                            SpannableString contentSp = new SpannableString(" " + replyInfo.content);
                            contentSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_333333)), 0, contentSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            subType.append(contentSp);
                        }
                        mTvInteractionContent.setText(subType);
                    } else if (replyInfo.subType == XesIMConstant.COMMENT_TYPE_VOICE) {
                        SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_voice2, "语音评论");
                        mTvInteractionContent.setText(subType);
                    } else if (replyInfo.subType == XesIMConstant.COMMENT_TYPE_TEXT) {
                        // A text reply that carries a named sell item goes through the link-icon
                        // path with isComment false. That path appends replyInfo.content itself,
                        // so the content is not added here.
                        if (replyInfo.sellInfo != null && !TextUtils.isEmpty(replyInfo.sellInfo.sellName)) {
                            getCourseIconLinkTxt(mTvInteractionContent, replyInfo.sellInfo, false, builder);
                        } else {
                            builder.append(replyInfo.content).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
                            mTvInteractionContent.setText(builder.create());
                        }
                    } else if (replyInfo.subType == XesIMConstant.COMMENT_TYPE_VIDEO) {
                        SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_video, "视频评论");
                        mTvInteractionContent.setText(subType);
                    } else if (replyInfo.subType == XesIMConstant.COMMENT_TYPE_IMAGE) {
                        SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_image, "图片评论");
                        mTvInteractionContent.setText(subType);
                    } else {
                        // Any subType not matched above falls back to plain dark text content.
                        builder.append(replyInfo.content).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
                        mTvInteractionContent.setText(builder.create());
                    }
                }
                controlCardView();
            } else if (mMsgInteractionItemEntity.subType == 6) {
                // SubType 6 formats the reply the same way as subType 1. The difference is that
                // the reply line and its 11dp gap appear only when replyInfo exists; otherwise the
                // line is hidden and the gap collapses to 0dp.
                mTvInteractionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                MsgInteractionEntity.MsgCommentInfo commentInfo = mMsgInteractionItemEntity.commentInfo;
                XesSpannableStringUtils.Builder builder = XesSpannableStringUtils.getBuilder("回复了你:  ")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_999999));
                MsgInteractionEntity.MsgCommentInfo replyInfo = mMsgInteractionItemEntity.replyInfo;
                if (replyInfo != null) {
                    mTvInteractionContent.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(replyInfo.faceUrl)) {
                        SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_emoji, "动画表情");
                        if (!TextUtils.isEmpty(replyInfo.content)) {
                            SpannableString contentSp = new SpannableString(" " + replyInfo.content);
                            contentSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_333333)), 0, contentSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            subType.append(contentSp);
                        }
                        mTvInteractionContent.setText(subType);
                    } else if (replyInfo.subType == XesIMConstant.COMMENT_TYPE_VOICE) {
                        SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_voice2, "语音评论");
                        mTvInteractionContent.setText(subType);
                    } else if (replyInfo.subType == XesIMConstant.COMMENT_TYPE_TEXT) {
                        if (replyInfo.sellInfo != null && !TextUtils.isEmpty(replyInfo.sellInfo.sellName)) {
                            getCourseIconLinkTxt(mTvInteractionContent, replyInfo.sellInfo, false, builder);
                        } else {
                            builder.append(replyInfo.content).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
                            mTvInteractionContent.setText(builder.create());
                        }
                    } else if (replyInfo.subType == XesIMConstant.COMMENT_TYPE_VIDEO) {
                        SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_video, "视频评论");
                        mTvInteractionContent.setText(subType);
                    } else if (replyInfo.subType == XesIMConstant.COMMENT_TYPE_IMAGE) {
                        SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_image, "图片评论");
                        mTvInteractionContent.setText(subType);
                    } else {
                        builder.append(replyInfo.content).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
                        mTvInteractionContent.setText(builder.create());
                    }
                    ((ViewGroup.MarginLayoutParams) mTvCardTrip.getLayoutParams()).topMargin = XesDensityUtils.dp2px(11);
                } else {
                    mTvInteractionContent.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) mTvCardTrip.getLayoutParams()).topMargin = XesDensityUtils.dp2px(0);
                }
                // The divider separates the reply line from the quoted comment line, so it is
                // shown only when both exist.
                if (replyInfo != null && commentInfo != null) {
                    mViewLine.setVisibility(View.VISIBLE);
                } else {
                    mViewLine.setVisibility(View.GONE);
                }
                controlCardView();
            }
        }
    }


    /**
     * 在已有文字后拼接图标和说明文字
     */
    private SpannableStringBuilder getSubTypeSpannableStringBuilder(XesSpannableStringUtils.Builder builder, int ResId, String content) {
        // create() turns the text built so far into a SpannableStringBuilder, and the icon and
        // label are appended to that. Example: prefix "P" gives "P", a space rendered as the
        // image, a space, then the label in dark color.
        SpannableStringBuilder spanSpace = builder.create();
        SpannableString span = new SpannableString(" ");
        Drawable drawable = ContextCompat.getDrawable(context, ResId);
        if (drawable != null) {
            // A Drawable has empty bounds until setBounds is called, so its intrinsic size is
            // applied before it is wrapped in the span.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        CenterImageSpan mCenterImageSpan = new CenterImageSpan(drawable);
        span.setSpan(mCenterImageSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSpace.append(span);
        SpannableString contentSpan = new SpannableString(content);
        contentSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_333333)), 0, contentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSpace.append(" ").append(contentSpan);
        return spanSpace;
    }


    /**
     * 获取课程图标链接
     */
    private void getCourseIconLinkTxt(final TextView tvLink, final MsgInteractionEntity.MsgSellInfo sellInfo, boolean isComment, XesSpannableStringUtils.Builder builder) {
        // Loads and sizes the link icon, then hands it on. isComment decides whether the comment
        // text or the reply text follows the item name.
        Drawable drawable1 = ContextCompat.getDrawable(context, R.drawable.personal_msg_interaction_url);
        if (drawable1 != null) {
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        }
        addImgSpan(drawable1, tvLink, sellInfo, isComment, builder);
    }

    /**
     * isComment true is used by processCommentView and ends the line with commentInfo content.
     * False is used by the reply branches of initData and ends it with replyInfo content.
     */
    private void addImgSpan(Drawable drawable, final TextView tvLink, final MsgInteractionEntity.MsgSellInfo sellInfo, boolean isComment, XesSpannableStringUtils.Builder builder) {
        if (isComment) {
            addImgSpanComment(drawable, tvLink, sellInfo, builder);
        } else {
            addImgSpanReplay(drawable, tvLink, sellInfo, builder);
        }
    }

    /**
     * 添加ImageSpan
     */
    private void addImgSpanComment(Drawable drawable, final TextView tvLink, final MsgInteractionEntity.MsgSellInfo sellInfo, XesSpannableStringUtils.Builder builder) {
        // Resulting text is: [space with icon] + space + sellName in mid grey + space + comment
        // content in dark color, set on the given view. Without a drawable only the plain
        // separator spaces are added.
        if (drawable != null) {
            builder.append(" ");
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setDrawable(drawable);
        }
        builder.append(" ");
        builder.append(sellInfo.sellName).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_666666));
        builder.append(" ");
        // With no commentInfo the line ends after the item name.
        MsgInteractionEntity.MsgCommentInfo commentInfo = mMsgInteractionItemEntity.commentInfo;
        if (commentInfo != null) {
            builder.append(commentInfo.content).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
        }
        tvLink.setText(builder.create());
    }

    /**
     * Same layout as the comment variant, but the tail text comes from replyInfo.
     */
    private void addImgSpanReplay(Drawable drawable, final TextView tvLink, final MsgInteractionEntity.MsgSellInfo sellInfo, XesSpannableStringUtils.Builder builder) {
        if (drawable != null) {
            builder.append(" ");
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setDrawable(drawable);
        }
        builder.append(" ");
        builder.append(sellInfo.sellName).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_666666));
        builder.append(" ");
        MsgInteractionEntity.MsgCommentInfo replyInfo = mMsgInteractionItemEntity.replyInfo;
        // Reply content is appended whenever replyInfo is present.
        if (replyInfo != null) {
            builder.append(replyInfo.content).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
        }
        tvLink.setText(builder.create());
    }


    /**
     * Logs a click event with the message id and opens the item's jumpUrl. An empty or null URL
     * does nothing. sellInfo itself must not be null, since its field is read directly.
     */
    private void openGoodsLink(MsgInteractionEntity.MsgSellInfo sellInfo) {
        if (!TextUtils.isEmpty(sellInfo.jumpUrl)) {
            BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), "4", "3", ""));
            StartPath.start((Activity) context, sellInfo.jumpUrl);
        }
    }

    @Override
    protected void initView() {
        // One listener instance serves both the article card and the offline hint and tells them
        // apart by view id.
        CommentClickListener commentClickListener = new CommentClickListener();
        CommentLongClickListener longClickListener = new CommentLongClickListener();
        // The children's long-press handlers call performLongClick on holder, so this listener
        // handles a long-press anywhere on the item.
        holder.setOnLongClickListener(longClickListener);
        mTvNoArticle = holder.findViewById(R.id.tv_msg_interaction_no_article);
        mClArticle = holder.findViewById(R.id.cl_article);
        mTvInteractionContent = holder.findViewById(R.id.tv_msg_interaction_content);
        mViewLine = holder.findViewById(R.id.view_line);
        mTvCardTrip = holder.findViewById(R.id.tv_msg_interaction_card_trip);
        mIvCardCover = holder.findViewById(R.id.iv_msg_cl_interaction_card_cover);
        mTvCardContent = holder.findViewById(R.id.tv_msg_interaction_card_content);
        mTvCardAuthor = holder.findViewById(R.id.tv_msg_interaction_card_author);
        mCivReplyImg = holder.findViewById(R.id.civ_msg_interaction_reply_img);
        mCivCommentImg = holder.findViewById(R.id.civ_msg_interaction_comment_img);
        mClArticle.setOnClickListener(commentClickListener);
        mTvNoArticle.setOnClickListener(commentClickListener);
        // Returns true so the long-press counts as handled here even when holder's listener does
        // not report anything.
        mTvNoArticle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.performLongClick();
                return true;
            }
        });
        mClArticle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.performLongClick();
                return true;
            }
        });
        // Whole-item click. It does nothing when there is no sender user. Template 16 always opens
        // the feed detail URL. Other templates open the feed detail for user types 4 and 7 and the
        // comment's jumpUrl for all other user types. Every jump logs the same event id, with "2"
        // for feed targets and "1" for comment targets.
        holder.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                MsgUserInfo fromUserInfo = mItemMsgEntity.getFromUserInfo();
                MsgInteractionEntity.MsgFeedInfo feedInfo = mMsgInteractionItemEntity.feed;
                MsgInteractionEntity.MsgCommentInfo commentInfo = mMsgInteractionItemEntity.commentInfo;
                if (fromUserInfo == null) {
                    return;
                }
                // userType is read before the template check but is used only when the template is
                // not 16.
                int userType = fromUserInfo.getUserType();
                //--------组装跳转链接--------
                if (mItemMsgEntity.getTemplateId() == 16) {
                    if (feedInfo != null && !TextUtils.isEmpty(feedInfo.detailJumpUrl)) {
                        BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), "4"
                                , "2", ""));
                        StartPath.start((Activity) InteractionMsgItemProcessor.this.context, feedInfo.detailJumpUrl);
                    }
                } else {
                    if (userType == 4 || userType == 7) {
                        if (feedInfo != null && !TextUtils.isEmpty(feedInfo.detailJumpUrl)) {
                            BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), "4"
                                    , "2", ""));
                            StartPath.start((Activity) InteractionMsgItemProcessor.this.context, feedInfo.detailJumpUrl);
                        }
                    } else {
                        if (commentInfo != null && !TextUtils.isEmpty(commentInfo.jumpUrl)) {
                            BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), "4"
                                    , "1", ""));
                            StartPath.start((Activity) InteractionMsgItemProcessor.this.context, commentInfo.jumpUrl);
                        }
                    }
                }
            }
        });
    }


    /**
     * Hides the reply image, then shows either the offline hint (no feed) or the article card with
     * its cover, title and creator name. Both paths first make the card line visible and then call
     * processCommentView, which may hide it again; that order lets its GONE win.
     */
    private void controlCardView() {
        mCivReplyImg.setVisibility(View.GONE);
        if (!mMsgInteractionItemEntity.isHasFeed()) {
            mClArticle.setVisibility(View.GONE);
            mTvCardTrip.setVisibility(View.VISIBLE);
            mTvNoArticle.setVisibility(View.VISIBLE);
            processCommentView();
        } else {
            //有文章
            mTvNoArticle.setVisibility(View.GONE);
            mClArticle.setVisibility(View.VISIBLE);
            mTvCardTrip.setVisibility(View.VISIBLE);
            processCommentView();
            // The gray default image serves both as placeholder while loading and as fallback on
            // error.
            ImageLoader.with(context)
                    .load(mMsgInteractionItemEntity.feed.cover)
                    .placeHolder(R.drawable.bg_image_default_gray)
                    .error(R.drawable.bg_image_default_gray)
                    .into(mIvCardCover);
            mTvCardContent.setText(mMsgInteractionItemEntity.feed.title);
            mTvCardAuthor.setText(mMsgInteractionItemEntity.feed.creatorName);
        }
    }


    /**
     * Builds the quoted comment line. The grey prefix is tipsInfo for template 16 and otherwise
     * the receiver's username plus a full-width colon, followed by a space. The body is chosen in
     * this order: faceUrl, text (with an optional sell link), voice, the reciter icon flag (shown
     * with the voice label), video, image, and otherwise plain content.
     */
    public void processCommentView() {
        MsgInteractionEntity.MsgCommentInfo commentInfo = mMsgInteractionItemEntity.commentInfo;
        MsgUserInfo toUserInfo = mItemMsgEntity.getToUserInfo();
        mCivCommentImg.setVisibility(View.GONE);
        // Requires a comment and a non-empty receiver username, even for template 16 where the
        // username is not displayed. Without them the line is hidden.
        if (commentInfo != null && toUserInfo != null && !TextUtils.isEmpty(toUserInfo.getUsername())) {
            mTvCardTrip.setVisibility(View.VISIBLE);
            XesSpannableStringUtils.Builder builder = XesSpannableStringUtils.getBuilder(mItemMsgEntity.getTemplateId() == 16
                    ? mMsgInteractionItemEntity.tipsInfo : toUserInfo.getUsername() + "：")
                    .append(" ").setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_999999));
            if (!TextUtils.isEmpty(commentInfo.faceUrl)) {
                SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_emoji, "动画表情");
                if (!TextUtils.isEmpty(commentInfo.content)) {
                    SpannableString contentSp = new SpannableString(" " + commentInfo.content);
                    contentSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_333333)), 0, contentSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subType.append(contentSp);
                }
                mTvCardTrip.setText(subType);
            } else if (commentInfo.subType == XesIMConstant.COMMENT_TYPE_TEXT) {
                //文本
                if (commentInfo.sellInfo != null && !TextUtils.isEmpty(commentInfo.sellInfo.sellName)) {
                    getCourseIconLinkTxt(mTvCardTrip, commentInfo.sellInfo, true, builder);
                } else {
                    builder.append(commentInfo.content).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
                    mTvCardTrip.setText(builder.create());
                }
            } else if (commentInfo.subType == XesIMConstant.COMMENT_TYPE_VOICE) {
                SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_voice2, "语音评论");
                mTvCardTrip.setText(subType);
            } else if (commentInfo.showReciterIcon == XesIMConstant.RECITER_ICON_SHOW) {
                SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_voice2, "语音评论");
                mTvCardTrip.setText(subType);
            } else if (commentInfo.subType == XesIMConstant.COMMENT_TYPE_VIDEO) {
                SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_video, "视频评论");
                mTvCardTrip.setText(subType);
            } else if (commentInfo.subType == XesIMConstant.COMMENT_TYPE_IMAGE) {
                SpannableStringBuilder subType = getSubTypeSpannableStringBuilder(builder, R.drawable.personal_msg_interaction_image, "图片评论");
                mTvCardTrip.setText(subType);
            } else {
                // Unmatched subTypes show the comment content as plain dark text.
                builder.append(commentInfo.content).setForegroundColor(ContextCompat.getColor(context, R.color.COLOR_333333));
                mTvCardTrip.setText(builder.create());
            }
        } else {
            mTvCardTrip.setVisibility(View.GONE);
        }
    }


    /**
     * 文章卡片及下线提示的点击
     */
    private class CommentClickListener extends OnUnDoubleClickListener {

        /**
         * The card opens the feed detail URL and logs the event with "2". The offline hint opens
         * nothing and only shows a toast.
         */
        @Override
        public void onUnDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.cl_article) {
                MsgInteractionEntity.MsgFeedInfo feedInfo = mMsgInteractionItemEntity.feed;
                if (feedInfo != null && !TextUtils.isEmpty(feedInfo.detailJumpUrl)) {
                    BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), "4"
                            , "2", ""));
                    StartPath.start((Activity) InteractionMsgItemProcessor.this.context, feedInfo.detailJumpUrl);
                }
            } else if (id == R.id.tv_msg_interaction_no_article) {
                XesToastUtils.showToast("抱歉，已下线内容暂不支持查看");
            }
        }
    }


    /**
     * Long-press handler for holder. It also runs for the card and hint, because their listeners
     * forward to holder.performLongClick.
     */
    private class CommentLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Reports only when the message has a non-empty report URL and returns true. Otherwise
            // it returns false, leaving the long-press unconsumed.
            if (mItemMsgEntity != null && !TextUtils.isEmpty(mItemMsgEntity.getReportJumpUrl())) {
                reportCardContent(v, mItemMsgEntity);
                return true;
            }
            return false;
        }
    }
}
