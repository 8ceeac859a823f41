/*
 * Binds a list of message items and reacts as each item view is attached to or detached from the
 * window. On attach it reports a show event for the item once per message id and starts
 * item-specific animation; on detach it stops that animation. buryItems remembers which ids
 * already produced a show event, so scrolling an item back into view does not report it again
 * until removeBuryItem clears its id. Emoji text items get a main-looper Handler stored in the
 * item view's tag, which the detach callback uses to cancel pending posts. GIF stickers and
 * interaction avatars are started and stopped only when their drawable is a Glide GifDrawable.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgInteractionEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgTextEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVoiceCardEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.parentsmeeting.modules.personals.utils.PersonalsUtil;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MsgPrivateAdapter extends RCommonAdapter<MsgItemEntity> {

    /**
     * 埋点item防止多次埋点
     */
    private HashSet<String> buryItems = new HashSet<>(10);

    public MsgPrivateAdapter(Context context, List<MsgItemEntity> datas) {
        super(context, datas);
    }

    /**
     * 防止重复设置
     *
     * @param msgId
     */
    private void addBuryItem(final String msgId, final MsgItemEntity entity, String auditStatus) {
        // Empty ids are skipped entirely, so such items never produce a show event and are never
        // recorded.
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        // The event is sent before the id is recorded; a later attach with the same id finds it in
        // the set and does nothing.
        if (!buryItems.contains(msgId)) {
            buryShowMessageEvent(msgId, entity, auditStatus);
            buryItems.add(msgId);
        }
    }

    /**
     * 移除已埋点记录
     *
     * @param msgId
     */
    public void removeBuryItem(final String msgId) {
        if (null != buryItems) {
            buryItems.remove(msgId);
        }
    }

    /**
     * msgId@开头为虚拟数据统一传空字符串
     *
     * @param msgId
     */
    private void buryShowMessageEvent(final String msgId, MsgItemEntity entity, String auditStatus) {
        String source = entity.getSource();
        String type = MsgBusinessUtils.getMessageType(entity);
        int templateId = entity.getTemplateId();
        Map<String, String> buryData = new HashMap<>();
        // The values built below form the payload of a single event, show_05_119_001, sent through
        // BuryUtil.show4.
        buryData.put("category", "3");
        if (!TextUtils.isEmpty(source)) {
            buryData.put("source", source);
        }
        // Stays empty for an empty msgId as well, so only ids that are non-empty and do not start
        // with '@' reach the payload; for example, 'abc' is sent as is.
        String messageId = "";
        if (!TextUtils.isEmpty(msgId)) {
            if (msgId.startsWith("@")) {
                messageId = "";
            } else {
                messageId = msgId;
            }
        }
        buryData.put("message_id", messageId);
        buryData.put("messagetype", type);
        // support is '2' for templates above 10 except 13, and '1' otherwise; for example, 11
        // gives '2', while 13 and 5 give '1'.
        if (templateId > 10 && templateId != 13) {

            buryData.put("support", "2");
        } else {
            buryData.put("support", "1");
        }
        // audit_status is added only for template 5 with a non-empty status; the attach path
        // passes an empty string, so from there it is never included.
        if (templateId == 5 && !TextUtils.isEmpty(auditStatus)) {
            buryData.put("audit_status", auditStatus);
        }
        buryData.put("original", entity.getOriginal() + "");
        MsgVoiceCardEntity voiceCardEntity = entity.getVoiceCardEntity();
        // gift_state is '1' when the voice card view is not shown. When it is shown, the value is
        // '3' if the teacher data's play control is shown and '2' if not. The key is omitted when
        // the card is shown without teacher data, or when there is no voice card.
        if (voiceCardEntity != null) {
            if (!voiceCardEntity.isViewShow()) {
                buryData.put("gift_state", "1");
            } else {
                if (voiceCardEntity.teacherData != null) {
                    if (voiceCardEntity.teacherData.isPlayShow()) {
                        buryData.put("gift_state", "3");
                    } else {
                        buryData.put("gift_state", "2");
                    }
                }
            }
        }
        BuryUtil.show4("show_05_119_001", buryData);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The adapter position can be -1 when the holder is not bound to a current item, so it is
        // range-checked against the data before use.
        int position = holder.getAdapterPosition();
        List<MsgItemEntity> datas = getDatas();
        if (XesEmptyUtils.isEmpty(datas) || position < 0 || position >= datas.size()) {
            return;
        }
        MsgItemEntity item = datas.get(position);
        String msgId = item.getMsgId();
        int templateId = item.getTemplateId();
        // Branching is by template id; every branch, including template 5 and templates not
        // listed, falls through to the show-event report at the end.
        if (templateId == 5) {
            // 礼物语音消息无需额外处理
        } else if (templateId == 1) {
            //对emoji的计时
            MsgTextEntity textEntity = item.getTextEntity();
            if (null != textEntity) {
                if (PersonalsUtil.isHasEmoji(textEntity.getContent())) {
                    // The Handler is created once per item view and kept in its tag so
                    // onViewDetachedFromWindow can find it and cancel its posts.
                    if (null == holder.itemView.getTag()) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        holder.itemView.setTag(handler);
                    }
                    Handler handler = (Handler) holder.itemView.getTag();
                    if (null != handler) {
                        // The runnable reposts itself every DELAY_TIME milliseconds. It keeps
                        // running until the detach callback calls removeCallbacksAndMessages on
                        // the same Handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.postDelayed(this, DELAY_TIME);
                            }
                        }, DELAY_TIME);
                    }
                }
            }
        } else if (templateId == 3) {
            //开始播放表情动图
            ImageView imageView = (ImageView) holder.getView(R.id.iv_msg_stickers);
            if (null != imageView) {
                // Only a Glide GifDrawable can be started here; a static image or an empty view is
                // left alone.
                if (imageView.getDrawable() != null && imageView.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                    gifDrawable.start();
                }
            }
        } else if (templateId == 7 ||
                templateId == 8 ||
                templateId == 10) {
            //课程互动的items
            MsgInteractionEntity commentMsg = item.getCommentMsg();
            if (null != commentMsg) {
                MsgInteractionEntity.MsgCommentInfo commentInfo = commentMsg.commentInfo;
                MsgInteractionEntity.MsgCommentInfo replyInfo = commentMsg.replyInfo;
                // Comment and reply avatars are handled separately. Each is touched only when its
                // face URL is non-empty and its view exists.
                if (null != commentInfo) {
                    if (!TextUtils.isEmpty(commentInfo.faceUrl)) {
                        ImageView imageView = (ImageView) holder.getView(R.id.civ_msg_interaction_comment_img);
                        if (null != imageView) {
                            if (imageView.getDrawable() instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                                gifDrawable.start();
                            }
                        }
                    }
                }
                if (null != replyInfo) {
                    if (!TextUtils.isEmpty(replyInfo.faceUrl)) {
                        ImageView imageView = (ImageView) holder.getView(R.id.civ_msg_interaction_reply_img);
                        if (null != imageView) {
                            if (imageView.getDrawable() instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                                gifDrawable.start();
                            }
                        }
                    }
                }
            }
        }
        // Runs for every in-range item regardless of template.
        addBuryItem(msgId, item, "");
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Handler cleanup happens before the position check, so pending posts are cancelled even
        // when the holder no longer maps to a valid item.
        Handler handler = (Handler) holder.itemView.getTag();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        int position = holder.getAdapterPosition();
        List<MsgItemEntity> datas = getDatas();
        if (XesEmptyUtils.isEmpty(datas) || position < 0 || position >= datas.size()) {
            return;
        }
        MsgItemEntity item = datas.get(position);
        int templateId = item.getTemplateId();
        // Only templates 3, 7, 8 and 10 have animations to stop; emoji posts were already
        // cancelled above.
        if (templateId == 3) {
            //停止播放表情动图
            ImageView imageView = (ImageView) holder.getView(R.id.iv_msg_stickers);
            if (null != imageView) {
                if (imageView.getDrawable() != null && imageView.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                    gifDrawable.stop();
                }
            }
        } else if (templateId == 7 ||
                templateId == 8 ||
                templateId == 10) {
            //课程互动的items
            MsgInteractionEntity commentMsg = item.getCommentMsg();
            if (null != commentMsg) {
                MsgInteractionEntity.MsgCommentInfo commentInfo = commentMsg.commentInfo;
                MsgInteractionEntity.MsgCommentInfo replyInfo = commentMsg.replyInfo;
                if (null != commentInfo) {
                    if (!TextUtils.isEmpty(commentInfo.faceUrl)) {
                        ImageView imageView = (ImageView) holder.getView(R.id.civ_msg_interaction_comment_img);
                        if (null != imageView) {
                            if (imageView.getDrawable() instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                                gifDrawable.stop();
                            }
                        }
                    }
                }
                if (null != replyInfo) {
                    if (!TextUtils.isEmpty(replyInfo.faceUrl)) {
                        ImageView imageView = (ImageView) holder.getView(R.id.civ_msg_interaction_reply_img);
                        if (null != imageView) {
                            if (imageView.getDrawable() instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                                gifDrawable.stop();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Delay in milliseconds between the emoji Handler's self-repeating posts.
     */
    private static final int DELAY_TIME = 100;
}
