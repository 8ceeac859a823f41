/*
 * Base row binder for a message list. Each subclass picks its rows in isShowView by template id
 * and supplies a layout, and most of them call convert here first. convert records the row's
 * sender side, entity and source, and fills the time header and avatars. It then shows either the
 * left or the right content block and points innerView at that side's bubble container, which the
 * subclass fills. Tapping the sender avatar either closes the current screen or opens the sender's
 * jump URL. An optional layout-touch listener is told of each touch-down on the row.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgUserInfo;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.OnUserMsgHandleListener;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public abstract class MsgCardItem implements RItemViewInterface<MsgItemEntity> {
    /**
     * Sender side of the row being bound: 1 is drawn on the left and 2 on the right. Every convert
     * call overwrites it.
     */
    protected int mMsgFrom;
    /**
     * Set only for non-special messages from side 1 or 2; otherwise it is null for this bind.
     */
    protected ViewGroup innerView = null;
    /**
     * Handed to the processors of the picture, sticker, text and URL rows; this class never reads
     * it.
     */
    protected OnUserMsgHandleListener onMsgUserHandleListener;
    protected OnLayoutTouchListener mOnLayoutTouchListener;
    /**
     * Entity of the most recently bound row. Each bind replaces it, so it does not belong to any
     * one row.
     */
    protected MsgItemEntity mMsgItemEntity;

    public OnUserMsgHandleListener getOnMsgUserHandleListener() {
        return onMsgUserHandleListener;
    }

    public void setOnMsgUserHandleListener(OnUserMsgHandleListener onMsgUserHandleListener) {
        this.onMsgUserHandleListener = onMsgUserHandleListener;
    }

    /**
     * Source string of the last bound row, copied in convert. Subclasses pass the entity's source
     * to their processors directly.
     */
    public String source = "";

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        mMsgFrom = msgItemEntity.getMsgFrom();
        mMsgItemEntity = msgItemEntity;
        // Reset before the side checks, so a special message, or a side other than 1 or 2, leaves
        // it null and subclasses skip their own filling.
        innerView = null;
        source = msgItemEntity.getSource();
        // Runs before innerView is chosen. It toggles which side's content block is visible, so
        // the container picked below is the one on screen.
        initCommonPrivateCard(holder, msgItemEntity);
        int templateId = msgItemEntity.getTemplateId();
        if (!msgItemEntity.isSpecMsg()) {
            if (1 == mMsgFrom) {
                //left
                innerView = holder.getView(R.id.inner_left_view);
                //stickers and pictures have no background
                if (templateId == 3 || templateId == 5) {
                    innerView.setBackground(null);
                } else {
                    innerView.setBackgroundResource(R.drawable.shape_corners_8dp_ffffff);
                }
            } else if (2 == mMsgFrom) {
                //right
                innerView = holder.getView(R.id.inner_right_view);
                //stickers and pictures have no background
                if (templateId == 3 || templateId == 5) {
                    innerView.setBackground(null);
                } else {
                    // On the right, templates 4, 6 and 8 (the link, business and mix rows) keep
                    // the white shape. Others, such as 1 (text) or 11 (no-support), take the red
                    // gradient.
                    if (templateId == 4 || templateId == 6 || templateId == 8) {
                        innerView.setBackgroundResource(R.drawable.shape_corners_8dp_ffffff);
                    } else
                        innerView.setBackgroundResource(R.drawable.shape_corners_8dp_e02727_gradient);
                }
            }
        }
        // The listener is read at bind time. onTouch checks it again because it may be replaced
        // after binding.
        if (mOnLayoutTouchListener != null) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mOnLayoutTouchListener != null) {
                                mOnLayoutTouchListener.onLayoutTouch();
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so clicks and long-presses on
                    // child views still reach them.
                    return false;
                }
            });
        }
    }

    /**
     * Callback fired on each touch-down anywhere on a bound row.
     */
    public interface OnLayoutTouchListener {
        void onLayoutTouch();
    }

    public void setOnLayoutTouchListener(OnLayoutTouchListener onLayoutTouchListener) {
        this.mOnLayoutTouchListener = onLayoutTouchListener;
    }

    /**
     * Fills the time header and, for non-special messages, the side layout and avatars. Direction
     * here is split as 1 versus anything else, so any side other than 1 shows the right block.
     */
    private void initCommonPrivateCard(ViewHolder viewHolder, MsgItemEntity msgItemEntity) {
        int direct = msgItemEntity.getMsgFrom();
        String times = msgItemEntity.getTime();
        viewHolder.setText(R.id.tv_msg_interaction_time, times);
        TextView tvTime = ((TextView) viewHolder.getView(R.id.tv_msg_interaction_time));
        // Top padding is 20dp only at adapter position 0, and bottom padding is always 20dp. A row
        // at position 3 gets 0 top and 20dp bottom.
        tvTime.setPadding(0, viewHolder.getAdapterPosition() == 0 ? XesDensityUtils.dp2px(20) : 0, 0, XesDensityUtils.dp2px(20));
        // A null or empty time hides the header line.
        viewHolder.setVisible(R.id.tv_msg_interaction_time, !TextUtils.isEmpty(times));
        if (!msgItemEntity.isSpecMsg()) {
            initCommentUserHeader(viewHolder, msgItemEntity);
            if (1 == direct) {
                //1 left, otherwise right
                viewHolder.setVisible(R.id.ll_content_left, true);
                viewHolder.setVisible(R.id.ll_content_right, false);
                initCommentUserHeader(viewHolder, msgItemEntity);
            } else {
                viewHolder.setVisible(R.id.ll_content_left, false);
                viewHolder.setVisible(R.id.ll_content_right, true);
                // The right side shows the current user, so its avatar comes from the signed-in
                // user's profile rather than from the message.
                String headImg = UserBll.getInstance().getMyUserInfoEntity().getHeadImg();
                viewHolder.setOnClickListener(R.id.iv_msg_interaction_head_right_img, null);
                ImageLoader.with(viewHolder.itemView.getContext())
                        .load(headImg)
                        .placeHolder(R.drawable.personal_default_head_img)
                        .error(R.drawable.personal_default_head_img)
                        .into((ImageView) viewHolder.getView(R.id.iv_msg_interaction_head_right_img));
            }
        }
    }

    /**
     * 构建用户头像
     *
     * @param viewHolder
     * @param msgItemEntity
     */
    protected void initCommentUserHeader(ViewHolder viewHolder, MsgItemEntity msgItemEntity) {
        // Without sender info the method returns before loading or wiring the avatar, so this bind
        // leaves that view untouched.
        MsgUserInfo msgUserInfo = msgItemEntity.getFromUserInfo();
        if (msgUserInfo == null) {
            return;
        }
        int userType = msgUserInfo.getUserType();
        String headImgUrl = msgUserInfo.getAvatar();
        String jumpUrl = msgUserInfo.getJumpUrl();
        //设置头像
        int headImg = MsgBusinessUtils.getUserDefaultRes(userType);
        ImageLoader.with(viewHolder.itemView.getContext())
                .load(headImgUrl)
                .placeHolder(headImg)
                .error(headImg)
                .into((ImageView) viewHolder.getView(R.id.iv_msg_head_img));
        viewHolder.setOnClickListener(R.id.iv_msg_head_img, new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Looks at the second-to-last entry in the app's activity list. With fewer than
                // two entries, isHasLastOne stays false.
                List<Activity> activities = BaseApplication.getInstance().getListActivity();
                Activity lastActivity = null;
                boolean isHasLastOne = false;
                if (activities != null && activities.size() >= 2) {
                    lastActivity = activities.get(activities.size() - 2);
                    if (lastActivity != null) {
                        String activityClassName = lastActivity.getClass().getSimpleName();
                        isHasLastOne = activityClassName.contains("CreatorDetailNewActivity")
                                && !lastActivity.isDestroyed() && !lastActivity.isFinishing();
                    }
                }
                // If the message's original value is 4 and that activity's class name contains
                // CreatorDetailNewActivity and it is still alive, the current activity is finished
                // instead of opening a page. Otherwise a non-empty jump URL is logged as a click
                // and routed to. Both branches cast the row's context to Activity.
                if (4 == msgItemEntity.getOriginal() && isHasLastOne) {
                    ((Activity) viewHolder.itemView.getContext()).finish();
                } else {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        BuryUtil.click(R.string.click_05_129_001);
                        StartPath.start((Activity) viewHolder.itemView.getContext(), jumpUrl);
                    }
                }
            }
        });
    }
}
