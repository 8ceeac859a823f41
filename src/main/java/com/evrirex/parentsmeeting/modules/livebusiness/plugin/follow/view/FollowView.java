/*
 * Inflates the follow layout and exposes its avatar, name and button views so FollowBll can fill
 * them and wire the clicks; the only state it sets itself is the button text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * The lecturer's avatar and name with the follow button.
 */
public class FollowView extends BaseLivePluginView {

    /**
     * Assigned only in initViews; the getters return null until it has run.
     */
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvFollow;

    public FollowView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_follow_layout;
    }

    @Override
    public void initViews() {
        ivAvatar = findViewById(R.id.iv_live_follow_avatar);
        tvName = findViewById(R.id.tv_live_follow_name);
        tvFollow = findViewById(R.id.tv_live_follow_btn);
    }

    public ImageView getAvatarView() {
        return ivAvatar;
    }

    public TextView getNameView() {
        return tvName;
    }

    public TextView getFollowButton() {
        return tvFollow;
    }

    /**
     * Changes only the text; the click listener is set by the caller.
     */
    public void setFollowed(boolean followed) {
        tvFollow.setText(followed ? R.string.live_business_followed : R.string.live_business_follow);
    }
}
