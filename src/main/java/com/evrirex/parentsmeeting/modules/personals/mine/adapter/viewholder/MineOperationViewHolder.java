/*
 * Shows or hides an invite-style promotion block in the personal page list, driven by the invite
 * part of a MineV2ItemEntity. initViews looks up the child views once and starts the block hidden.
 * onBindData then decides whether the block is visible and fills the image, the title and the
 * button text. It also attaches a click handler that opens the invite's jump URL and reports a
 * click event using the invite's logging data. Because holders are reused, the main image and the
 * title are rewritten on every bind that shows the block.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.InviteEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.LoginUnDoubleClickListener;

import java.util.Map;

public class MineOperationViewHolder extends AbsMineViewHolder<MineV2ItemEntity> {
    public View llOldLeadNew;
    private ImageView ivBgImg;
    private ImageView ivGifImg;
    public TextView tvTitle;
    private ImageView ivTitle;
    public TextView tvSubTitle;
    public TextView tvButton;

    public MineOperationViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
    }

    @Override
    public void initViews(View itemView) {
        llOldLeadNew = itemView.findViewById(R.id.ll_mine2_invite);
        ivBgImg = itemView.findViewById(R.id.iv_mine2_invite_1_bg);
        ivGifImg = itemView.findViewById(R.id.iv_mine2_invite_1_img);
        tvTitle = itemView.findViewById(R.id.tv_mine2_invite_1_title);
        ivTitle = itemView.findViewById(R.id.iv_title);
        // Fake bold makes the title look heavier through its text paint, with no bold font needed.
        // It is set once here because the paint stays with the view across binds.
        tvTitle.getPaint().setFakeBoldText(true);
        tvSubTitle = itemView.findViewById(R.id.tv_mine2_invite_1_subtitle);
        tvButton = itemView.findViewById(R.id.tv_mine2_invite_1_button);
        // The block starts hidden, so nothing appears until a bind supplies usable invite data.
        llOldLeadNew.setVisibility(View.GONE);
    }


    @Override
    public void onBindData(int position, MineV2ItemEntity entity) {
        // With no entity or no invite there is nothing to show, so the block is hidden and binding
        // stops.
        if (entity == null || entity.getInvite() == null) {
            llOldLeadNew.setVisibility(View.GONE);
            return;
        }
        final InviteEntity invite = entity.getInvite();
        // The block is hidden only when title, button text and jump URL are all empty. Any one of
        // them being non-empty is enough to show it; for example, a title alone shows it.
        if (invite == null || (TextUtils.isEmpty(invite.getTitle()) && TextUtils.isEmpty(invite.getButtonText()) && TextUtils.isEmpty(invite.getJumpUrl()))) {
            llOldLeadNew.setVisibility(View.GONE);
            return;
        }
        llOldLeadNew.setVisibility(View.VISIBLE);

        // Clearing the drawable when no image URL is given stops a recycled holder from still
        // showing the previous item's picture.
        if(!TextUtils.isEmpty(invite.getImgUrl())){
            ImageLoader.with(mContext).load(invite.getImgUrl()).into(ivGifImg);
        } else {
            ivGifImg.setImageDrawable(null);
        }

        // A title image takes precedence over the text title. Exactly one of the two is visible
        // after either branch runs.
        if (!TextUtils.isEmpty(invite.getImg())) {
            ImageLoader.with(mContext).load(invite.getImg()).into(ivTitle);
            tvTitle.setVisibility(View.GONE);
            ivTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(invite.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
            ivTitle.setVisibility(View.GONE);
        }
        tvSubTitle.setText(invite.getSubTitle());
        tvButton.setText(invite.getButtonText());
        // Captured as final so the anonymous click listener uses the log data from this bind.
        final InviteEntity.LogMsg log_msg = invite.getLog_msg();
        llOldLeadNew.setOnClickListener(new LoginUnDoubleClickListener() {
            @Override
            public void onUnDoubleLoginClick(View v) {
                // The cast needs the holder's context to be an Activity. Any other context type
                // throws ClassCastException when the block is tapped.
                StartPath.start((Activity) mContext, invite.getJumpUrl());
                if (log_msg != null) {
                    Object clickBussinessInfo = log_msg.getClickBusinessInfo();
                    // The click is reported only when the business info is a Map; any other type
                    // is skipped. The unchecked cast assumes the map's keys are Strings.
                    if (clickBussinessInfo instanceof Map) {
                        Map<String, Object> clickInfo = ((Map<String, Object>) clickBussinessInfo);
                        XrsBury.clickBury4id(log_msg.getClickId(), clickInfo);
                    }

                }
            }
        });
    }
}
