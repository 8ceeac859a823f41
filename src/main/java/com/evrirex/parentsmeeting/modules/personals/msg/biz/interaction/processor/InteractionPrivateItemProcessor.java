/*
 * Binds one private-message row to its views according to the message's template id. initView
 * resolves the views for that template, and initData then fills them and wires their clicks, so
 * initView has to run first. A withdrawn message takes precedence over every template and shows
 * only the withdraw tip, plus a re-edit action when re-editing is allowed. Text, voice, sticker,
 * link and card messages are drawn here, while picture, short video and voice card messages go to
 * a child processor built with the shared upload business. Text containing emoji is redrawn by a
 * handler loop every 100 ms while the activity is alive.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.contentcommon.Utils.EmojiUtils;
import com.evrirex.contentcommon.Utils.GlideUtils;
import com.evrirex.contentcommon.activity.EmojiPreviewActivity;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgCardEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgLinkEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgTextEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVoiceEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadBusiness;
import com.evrirex.parentsmeeting.modules.personals.utils.PersonalsUtil;
import com.evrirex.parentsmeeting.modules.personals.widget.PrivateMsgTextViewTouchListener;
import com.evrirex.parentsmeeting.modules.personals.widget.voice.MsgVoicePlayerCardLayout;
import com.evrirex.ui.adapter.ViewHolder;

public class InteractionPrivateItemProcessor extends MsgCardItemProcessor {
    /**
     * Set through setMsgDirect. A value of 1 gives text messages dark text with blue emoji, and
     * any other value makes both white. The voice player also receives it.
     */
    private int msgDirect;
    /**
     * Root view of the row; every lookup in showMsgType searches under it, and for card and voice
     * messages it is itself the card or the player layout.
     */
    protected ViewGroup holder;
    /**
     * Cast to Activity for jumps and for the finishing check in the emoji loop, so it has to be an
     * Activity instance.
     */
    protected Context context;
    private TextView tvMsgWithdrawTip;
    private TextView tvMsgWithdrawAction;
    /**
     * Panel for a link whose status is not 3, holding the raw URL text, a divider and a parsing
     * tip.
     */
    private View mLetterUrl;
    private TextView mTvUrlContent;
    private View mUrlLine;
    private TextView mTvUrlAnalysis;
    /**
     * For links with status 3 it is looked up under the holder; for cards it is the holder itself,
     * and the null check in showMsgType makes that assignment happen once per processor.
     */
    private View mUrlAnalysisSuccess;
    private TextView mTvUrlSuccessTitle;
    private TextView mTvUrlSuccessDesc;
    private ImageView mTvUrlSuccessFavicon;
    private TextView mTvUrlSuccess;
    private View mViewDownLine;
    private ImageView mIvSticker;
    private TextView mTvContent;
    private MsgVoicePlayerCardLayout mMsgVoicePlayerCardLayout;
    private MsgUploadBusiness mMsgUploadBusiness;
    /**
     * Created on the first text with emoji; the runnable sets it to null when the activity is
     * finishing, which ends the redraw loop.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds between redraws in the emoji loop, i.e. about ten redraws a second.
     */
    private static final int DELAY_TIME = 100;
    /**
     * Invalidates the text view and posts itself again after DELAY_TIME. When the context is null
     * or its activity is finishing, it instead removes every pending message and drops the
     * handler. Because mHandler is checked first, a dropped handler stops the loop for good.
     */
    private Runnable emojiRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTvContent != null) {
                mTvContent.postInvalidate();
            }
            if (mHandler != null) {
                if (context != null && !((Activity) context).isFinishing()) {
                    mHandler.postDelayed(this, DELAY_TIME);
                } else {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                }
            }
        }
    };

    /**
     * Leaves mViewHolder unset, so a processor built this way can't bind text containing emoji,
     * which reads mViewHolder.itemView.
     */
    public InteractionPrivateItemProcessor(ViewGroup holder, Context context, MsgItemEntity mItemMsgEntity) {
        this.mItemMsgEntity = mItemMsgEntity;
        this.holder = holder;
        this.context = context;
    }

    /**
     * Also keeps the adapter view holder whose item view later receives the emoji handler as its
     * tag.
     */
    public InteractionPrivateItemProcessor(ViewGroup holder, ViewHolder viewHolder, Context context, MsgItemEntity mItemMsgEntity) {
        this.mViewHolder = viewHolder;
        this.mItemMsgEntity = mItemMsgEntity;
        this.holder = holder;
        this.context = context;
    }

    /**
     * Only resolves views; initData writes into the fields found here without null checks, so this
     * must run before it.
     */
    @Override
    protected void initView() {
        showMsgType(mItemMsgEntity.getTemplateId());
    }

    public void setMsgDirect(int msgDirect) {
        this.msgDirect = msgDirect;
    }

    /**
     * Passed unchanged to the child processors for picture, short video and voice card messages;
     * it stays null if never set.
     */
    public void setPicProvider(MsgUploadBusiness mMsgUploadBusiness) {
        this.mMsgUploadBusiness = mMsgUploadBusiness;
    }

    /**
     * Does nothing without a bound message; otherwise hands the pressed view and the message to
     * the inherited report.
     */
    private void reportMsg(View view) {
        if (mItemMsgEntity != null) {
            reportCardContent(view, mItemMsgEntity);
        }
    }

    /**
     * The withdraw state is checked before the template id, so a withdrawn text message never gets
     * its text set. Template ids not listed here leave the row untouched.
     */
    @Override
    protected void initData() {
        int templateId = mItemMsgEntity.getTemplateId();
        if (mItemMsgEntity.isWithdraw()) {
            // Only a re-editable withdrawn message shows the action; its tap forwards the message
            // to the user handle listener if one is set.
            if (mItemMsgEntity.canReEdit()) {
                tvMsgWithdrawAction.setVisibility(View.VISIBLE);
                tvMsgWithdrawAction.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (onMsgUserHandleListener != null) {
                            onMsgUserHandleListener.onUserReEditAfterWithdraw(mItemMsgEntity);
                        }
                    }
                });
            } else {
                // Removing the listener as well as hiding the action leaves no re-edit handler
                // attached when re-editing isn't allowed.
                tvMsgWithdrawAction.setOnClickListener(null);
                tvMsgWithdrawAction.setVisibility(View.GONE);
            }
            tvMsgWithdrawTip.setText(MsgBusinessUtils.getWithdrawMsgContent(mItemMsgEntity));
        } else if (templateId == 5) {
            // A new child processor takes over the holder on each call; without an image entity
            // the row is left as it is.
            if (mItemMsgEntity.getImageEntity() != null) {
                MsgPicExtendChildItemViewProcessor msgPicExtendChildItemViewProcessor = new MsgPicExtendChildItemViewProcessor(mMsgUploadBusiness);
                msgPicExtendChildItemViewProcessor.initItemEntity(context, holder, mItemMsgEntity);
                msgPicExtendChildItemViewProcessor.setSource(source);
                msgPicExtendChildItemViewProcessor.setOnMsgUserHandleListener(onMsgUserHandleListener);
                msgPicExtendChildItemViewProcessor.processData();
            }
        } else if (templateId == 6) {//消息卡片
            // Title, content and cover fill the views found in showMsgType; the same default
            // drawable shows while loading and on failure.
            MsgCardEntity businessInfo = mItemMsgEntity.getCardMsg();
            if (businessInfo != null) {
                mTvUrlSuccessTitle.setText(businessInfo.getTitle());
                mTvUrlSuccessDesc.setText(businessInfo.getContent());
                ImageLoader.with(context).rectRoundCorner(10).placeHolder(R.drawable.ic_person_msg_bussiness_default, false)
                        .error(R.drawable.ic_person_msg_bussiness_default).load(businessInfo.getCover()).into(mTvUrlSuccessFavicon);
            }
        } else if (templateId == 4) {
            MsgLinkEntity linkEntity = mItemMsgEntity.getLinkEntity();
            if (linkEntity != null) {
                // Status 3 shows title, content, URL and favicon in the success panel; any other
                // status shows the raw URL, with divider and tip visible only while isParsing is
                // true.
                if (linkEntity.getStatus() != 3) {
                    mTvUrlContent.setText(linkEntity.getUrl());
                    if (linkEntity.isParsing) {
                        mUrlLine.setVisibility(View.VISIBLE);
                        mTvUrlAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        mUrlLine.setVisibility(View.GONE);
                        mTvUrlAnalysis.setVisibility(View.GONE);
                    }
                } else {
                    /**标题*/
                    mTvUrlSuccessTitle.setText(linkEntity.getTitle());
                    /**副标题*/
                    mTvUrlSuccessDesc.setText(linkEntity.getContent());
                    mTvUrlSuccess.setText(linkEntity.getUrl());
                    ImageLoader.with(context).rectRoundCorner(10).placeHolder(R.drawable.ic_person_msg_link_default, false)
                            .error(R.drawable.ic_person_msg_link_default).load(linkEntity.getFavicon()).into(mTvUrlSuccessFavicon);
                }
            }
        } else if (templateId == 2) {
            // Both listeners are set even when the voice entity is null, but the player gets
            // direction, URL and duration only when the entity exists.
            MsgVoiceEntity ent = mItemMsgEntity.getVoiceEntity();
            mMsgVoicePlayerCardLayout.setOnLongClickListener(new CommentLongClickListener());
            mMsgVoicePlayerCardLayout.setOnVoiceClickListener(new MsgVoicePlayerCardLayout.OnVoiceClickListener() {
                @Override
                public void onVoiceClick() {
                    BuryUtil.click4("click_05_119_001"
                            , getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), String.valueOf(2), "", ""));
                }
            });
            if (ent != null) {
                mMsgVoicePlayerCardLayout.setMsgDirect(msgDirect, ent.getUrl(), ent.getDuration());
            }
        } else if (templateId == 1) {//文本消息
            // The blue emoji color survives only when msgDirect is 1; in every other case text and
            // emoji are both white.
            int emojiColor = ContextCompat.getColor(context, R.color.COLOR_4B98FF);
            if (msgDirect == 1) {
                mTvContent.setTextColor(ContextCompat.getColor(context, R.color.COLOR_333333));
            } else {
                mTvContent.setTextColor(ContextCompat.getColor(context, R.color.COLOR_FFFFFF));
                emojiColor = ContextCompat.getColor(context, R.color.COLOR_FFFFFF);
            }
            // The touch listener gets the long-press reporter, and LinkMovementMethod makes link
            // spans in the text tappable.
            mTvContent.setOnTouchListener(new PrivateMsgTextViewTouchListener(null, new CommentLongClickListener()));
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            MsgTextEntity ent = mItemMsgEntity.getTextEntity();
            if (ent != null) {
                // Text with emoji is built through an asynchronous callback and starts the redraw
                // loop; plain text is built at once by processRichContent.
                if (PersonalsUtil.isHasEmoji(ent.getContent())) {

                    // Reused across binds of this processor; the tag exposes it to any code
                    // holding the item view.
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }
                    mViewHolder.itemView.setTag(mHandler);
                    PersonalsUtil.getEmojiText(ContextManager.getContext(), mTvContent, ent.getContent(), null, emojiColor, new EmojiUtils.EmojiCallBack() {
                        @Override
                        public void callBack(SpannableStringBuilder spannableString) {
                            // An empty result clears the text and never starts the loop. A
                            // non-empty one starts the loop 100 ms later, unless a finishing
                            // activity has already dropped the handler.
                            if (TextUtils.isEmpty(spannableString.toString())) {
                                mTvContent.setText("");
                            } else {
                                mTvContent.setText(spannableString);
                                if (mHandler != null) {
                                    mHandler.postDelayed(emojiRunnable, DELAY_TIME);
                                }
                            }
                        }
                    });
                } else {
                    SpannableStringBuilder stringBuilder = PersonalsUtil.processRichContent(ent.getContent(), emojiColor, true, mTvContent);
                    mTvContent.setText(stringBuilder);
                }
            }
        } else if (templateId == 3) {//表情
            // A sticker with a dynamic URL gets a tap that logs the click and opens the preview
            // with its meme id, face id and URL, plus the long-press report. Otherwise both
            // listeners are removed and only the rounded default background shows.
            if (mItemMsgEntity.getStickEntity() != null && !TextUtils.isEmpty(mItemMsgEntity.getStickEntity().getDynamicUrl())) {
                mIvSticker.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        BuryUtil.click4("click_05_119_001"
                                , getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), String.valueOf(3), "", ""));
                        EmojiPreviewActivity.intent(context, mItemMsgEntity.getStickEntity().getMemeId(), mItemMsgEntity.getStickEntity().getFaceId(), mItemMsgEntity.getStickEntity().getDynamicUrl());
                    }
                });
                mIvSticker.setOnLongClickListener(new CommentLongClickListener());
                ImageLoader.with(context).rectRoundCorner(10).placeHolder(R.drawable.shape_emoji_default_bg, false)
                        .error(R.drawable.shape_emoji_default_bg).load(mItemMsgEntity.getStickEntity().getDynamicUrl()).into(mIvSticker);
            } else {
                mIvSticker.setOnLongClickListener(null);
                mIvSticker.setOnClickListener(null);
                GlideUtils.roundedCorners(context, R.drawable.shape_emoji_default_bg, mIvSticker);
            }
        } else if (templateId == 14) {//短视频
            if (mItemMsgEntity.getVideoEntity() != null) {
                // Same delegation as for pictures, using the video child processor with the shared
                // upload business, source and listener.
                MsgVideoExtendChildItemViewProcessor msgPicExtendChildItemViewProcessor = new MsgVideoExtendChildItemViewProcessor(mMsgUploadBusiness);
                msgPicExtendChildItemViewProcessor.initItemEntity(context, holder, mItemMsgEntity);
                msgPicExtendChildItemViewProcessor.setSource(source);
                msgPicExtendChildItemViewProcessor.setOnMsgUserHandleListener(onMsgUserHandleListener);
                msgPicExtendChildItemViewProcessor.processData();
            }
        } else if (templateId == 15) {
            //处理语音卡片消息
            if (mItemMsgEntity.getVoiceCardEntity() != null) {
                // Same delegation for voice card messages; nothing is drawn when the voice card
                // entity is null.
                MsgVoiceCardExtendChildItemViewProcessor msgVoiceCardProcessor = new MsgVoiceCardExtendChildItemViewProcessor(mMsgUploadBusiness);
                msgVoiceCardProcessor.initItemEntity(context, holder, mItemMsgEntity);
                msgVoiceCardProcessor.setSource(source);
                msgVoiceCardProcessor.setOnMsgUserHandleListener(onMsgUserHandleListener);
                msgVoiceCardProcessor.processData();
            }
        }
    }

    /**
     * Picture messages need no views here, because their child processor finds its own in
     * initData. For templates 1, 2, 3 and 6, the first views found are kept; link views are looked
     * up again on every call.
     */
    private void showMsgType(int templateId) {
        // Only the tip and action views are needed, matching the first branch of initData.
        if (mItemMsgEntity.isWithdraw()) {
            tvMsgWithdrawTip = holder.findViewById(R.id.tv_msg_withdraw_tip);
            tvMsgWithdrawAction = holder.findViewById(R.id.tv_msg_withdraw_action);
        } else if (templateId == 5) {

        } else if (templateId == 6) { //消息卡片
            // The holder itself is the card, so its children are searched directly. The URL line
            // and URL text are hidden here once, since initData never touches them for cards.
            if (mUrlAnalysisSuccess == null) {
                mUrlAnalysisSuccess = holder;
                mTvUrlSuccessTitle = mUrlAnalysisSuccess.findViewById(R.id.tv_im_url_title);
                mTvUrlSuccessDesc = mUrlAnalysisSuccess.findViewById(R.id.tv_im_url_desc);
                mTvUrlSuccessFavicon = mUrlAnalysisSuccess.findViewById(R.id.iv_im_url_favicon);
                mTvUrlSuccess = mUrlAnalysisSuccess.findViewById(R.id.tv_im_url_down);
                mViewDownLine = mUrlAnalysisSuccess.findViewById(R.id.view_im_url_down_line);
                /**消息卡片不显示网址和分割线*/
                mViewDownLine.setVisibility(View.GONE);
                mTvUrlSuccess.setVisibility(View.GONE);
            }
            // Captured for the click listener. A tap jumps, and is logged, only when the card has
            // a non-empty jump URL.
            final MsgCardEntity businessInfo = mItemMsgEntity.getCardMsg();
            mUrlAnalysisSuccess.setOnLongClickListener(new CommentLongClickListener());
            mUrlAnalysisSuccess.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (businessInfo != null && !TextUtils.isEmpty(businessInfo.getJumpUrl())) {
                        BuryUtil.click4("click_05_119_001"
                                , getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), MsgBusinessUtils.getMessageType(mItemMsgEntity), "", ""));
                        StartPath.start((Activity) context, businessInfo.getJumpUrl());
                    }
                }
            });
        } else if (templateId == 4) {//链接
            final MsgLinkEntity linkEntity = mItemMsgEntity.getLinkEntity();
            // Without a link entity no view is looked up, and initData skips links too.
            if (linkEntity != null) {
                mLetterUrl = holder.findViewById(R.id.ll_msg_url_analysis);
                mUrlAnalysisSuccess = holder.findViewById(R.id.ll_msg_url_analysis_success);

                // Any status other than 3 shows the raw URL panel and hides the success panel;
                // both were found just above, so hiding either is possible.
                if (linkEntity.getStatus() != 3) {
                    mLetterUrl = holder.findViewById(R.id.ll_msg_url_analysis);
                    mTvUrlContent = mLetterUrl.findViewById(R.id.tv_im_url_content);
                    mUrlLine = mLetterUrl.findViewById(R.id.view_im_url_line);
                    mTvUrlAnalysis = mLetterUrl.findViewById(R.id.tv_im_url_analysis_trip);
                    mLetterUrl.setVisibility(View.VISIBLE);
                    mUrlAnalysisSuccess.setVisibility(View.GONE);
                    mLetterUrl.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            if (!XesCheckUtils.isURL(linkEntity.getUrl())) {
                                linkEntity.setUrl("http://" + linkEntity.getUrl());
                            }
                            BuryUtil.click4("click_05_119_001"
                                    , getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), MsgBusinessUtils.getMessageType(mItemMsgEntity), "", ""));
                            StartPath.start((Activity) context, linkEntity.getUrl());
                        }
                    });
                    mLetterUrl.setOnLongClickListener(new CommentLongClickListener());
                } else {
                    // Status 3 shows the success panel with its title, description, favicon and
                    // URL views and hides the raw panel.
                    mUrlAnalysisSuccess = holder.findViewById(R.id.ll_msg_url_analysis_success);
                    mTvUrlSuccessTitle = mUrlAnalysisSuccess.findViewById(R.id.tv_im_url_title);
                    mTvUrlSuccessDesc = mUrlAnalysisSuccess.findViewById(R.id.tv_im_url_desc);
                    mTvUrlSuccessFavicon = mUrlAnalysisSuccess.findViewById(R.id.iv_im_url_favicon);
                    mTvUrlSuccess = mUrlAnalysisSuccess.findViewById(R.id.tv_im_url_down);
                    mUrlAnalysisSuccess.setVisibility(View.VISIBLE);
                    mLetterUrl.setVisibility(View.GONE);
                    mUrlAnalysisSuccess.setOnLongClickListener(new CommentLongClickListener());
                    mUrlAnalysisSuccess.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            // Same scheme fix, write-back and logging as the raw URL panel before
                            // opening the link.
                            if (!XesCheckUtils.isURL(linkEntity.getUrl())) {
                                linkEntity.setUrl("http://" + linkEntity.getUrl());
                            }
                            BuryUtil.click4("click_05_119_001"
                                    , getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), MsgBusinessUtils.getMessageType(mItemMsgEntity), "", ""));
                            StartPath.start((Activity) context, linkEntity.getUrl());
                        }
                    });
                }

            }
        } else if (templateId == 3) {//表情
            // Looked up once and reused on later calls.
            if (mIvSticker == null) {
                mIvSticker = holder.findViewById(R.id.iv_msg_stickers);
            }

        } else if (templateId == 2) {
            if (mMsgVoicePlayerCardLayout == null) {
                // The holder must be a MsgVoicePlayerCardLayout, or this cast throws.
                mMsgVoicePlayerCardLayout = (MsgVoicePlayerCardLayout) holder;
            }
        } else if (templateId == 1) {//文本消息
            if (mTvContent == null) {
                // Looked up once and reused on later calls.
                mTvContent = holder.findViewById(R.id.tv_im_text_content);
            }
        }
    }

    /**
     * Reports the message on a long press and returns true, which consumes the event so the view's
     * click listener doesn't also fire for it.
     */
    protected class CommentLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            reportMsg(v);
            return true;
        }
    }


}
