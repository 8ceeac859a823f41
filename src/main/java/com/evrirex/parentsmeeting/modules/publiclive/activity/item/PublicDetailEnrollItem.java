/*
 * Binds enrollment avatars, one image URL per item, into an overlapping row. Each URL is loaded
 * into the circular logo view, with the default head image shown while loading and on failure.
 * initView sets the overlap through each item's left margin.
 */
package com.evrirex.parentsmeeting.modules.publiclive.activity.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 报名头像的itemView
 */
public class PublicDetailEnrollItem implements RItemViewInterface<String> {

    Context mContext;

    public PublicDetailEnrollItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_public_detail_enroll_logo;
    }

    @Override
    public boolean isShowView(String s, int pos) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // Every item after the first gets an 8dp negative left margin so avatars overlap. The
        // first is set back to zero explicitly so a reused view does not keep an earlier offset.
        if (position != 0)
            setMargins(holder.itemView, -(XesDensityUtils.dp2px(8)), 0, 0, 0);
        else
            setMargins(holder.itemView, 0, 0, 0, 0);
    }

    public void setMargins(View v, int l, int t, int r, int b) {
        // Margins are applied only when the parent's layout params support them; otherwise the
        // call does nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public void convert(ViewHolder holder, String url, int position) {
        ImageView ivCircleLogo = (ImageView) holder.getView(R.id.iv_circle_logo);

        ImageLoader.with(mContext).load(url).error(R.drawable.default_teacher_head_img).placeHolder(R.drawable
                .default_teacher_head_img).into(ivCircleLogo);

    }
}
