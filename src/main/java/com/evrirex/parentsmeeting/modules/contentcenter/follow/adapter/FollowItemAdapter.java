/*
 * Binds each follow-list row from a FollowModelBean.ListBean: the name, an introduction line
 * hidden when empty, a round avatar, a follow button, and a row click that opens the account
 * through its jumpSchema. The isFollow flag given at construction decides whether the button may
 * also unfollow. Follow clicks and row clicks are each logged through FollowLog.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.model.FollowModelBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowLog;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowProvider;
import com.evrirex.ui.widget.button.follow.FollowButton;
import com.evrirex.ui.widget.button.follow.FollowClickListener;

/**
 * Rows of the follow list and of the all-recommendations list: avatar, name, introduction and a
 * follow button. A row opens the account page through its jumpSchema.
 */
public class FollowItemAdapter extends BaseQuickAdapter<FollowModelBean.ListBean, BaseViewHolder> {
    /**
     * Channel sent with a follow change made from these lists.
     */
    private static final String FOLLOW_CHANNEL = "7";

    /**
     * true for "my follows": a followed account may be unfollowed there. The recommendation list
     * only follows.
     */
    private final boolean isFollow;

    public FollowItemAdapter(int layoutResId, boolean isFollow) {
        super(layoutResId);
        this.isFollow = isFollow;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FollowModelBean.ListBean item) {
        helper.setText(R.id.tv_item_follow_name, item.getCreatorName());
        String introduction = item.getCreatorIntroduction();
        helper.setText(R.id.tv_item_follow_des, introduction);
        // setGone takes a "visible" flag, so the introduction view is gone only when the
        // introduction is null or empty.
        helper.setGone(R.id.tv_item_follow_des, !TextUtils.isEmpty(introduction));

        ImageView ivIcon = helper.getView(R.id.iv_item_follow_icon);
        ImageLoader.with(mContext)
                .load(item.getCreatorAvatar())
                .asCircle()
                .placeHolder(R.drawable.shape_oval_e0e1ef)
                .error(R.drawable.shape_oval_e0e1ef)
                .into(ivIcon);

        FollowButton followButton = helper.getView(R.id.bt_item_follow);
        // The provider, the cancel rule and the state are set on every bind, because a recycled
        // button may still hold another row's creator and state.
        followButton.registerFollowProvider(new FollowProvider());
        followButton.setAllowCancelFollow(isFollow);
        // The channel is passed with the creator id, so a follow change made here is tagged with
        // this list.
        followButton.setFollowed(item.isFollowed(), item.getCreatorId(), FOLLOW_CHANNEL);
        followButton.setFollowClickListener(new FollowClickListener() {
            @Override
            public void onClick(String creatorId, boolean followState) {
                // followState is the state the click asks for.
                if (followState) {
                    FollowLog.click_05_94_003();
                } else {
                    FollowLog.click_05_94_004();
                }
            }
        });

        // The row click is built with the app's configured click delay. The log is sent even when
        // no jump follows.
        helper.itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                FollowLog.click_05_94_002();
                // A jump needs a non-empty schema and an Activity context; otherwise the click
                // only logs.
                if (!TextUtils.isEmpty(item.getJumpSchema()) && mContext instanceof Activity) {
                    TemplateUtil.jumpScheme((Activity) mContext, item.getJumpSchema());
                }
            }
        });
    }
}
