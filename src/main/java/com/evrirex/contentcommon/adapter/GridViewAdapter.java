/*
 * Supplies one page of emoji cells for a paged grid. The full emoji list is shared across pages,
 * and each adapter maps its local positions 0..count-1 onto the slice starting at mIndex *
 * mPagerSize. getView inflates a cell and sets its size and margins once, at inflation, depending
 * on bottomIndex. It then shows either a local drawable or a remote image for the bean.
 */
package com.evrirex.contentcommon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.Utils.EmojiUtils;
import com.evrirex.contentcommon.Utils.GlideUtils;
import com.evrirex.contentcommon.entity.EmojiBean;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<EmojiBean> listData;
    private LayoutInflater inflater;
    /**
     * Zero-based page number; multiplied by mPagerSize it gives the list offset of this page's
     * first item.
     */
    private int mIndex;
    private int mPagerSize;
    /**
     * Only compared with zero: a non-zero value selects the 68dp cell with 10dp margins in
     * getView, and zero selects the compact margins.
     */
    private int bottomIndex;

    public GridViewAdapter(Context context, List<EmojiBean> listData, int mIndex, int mPagerSize, int position) {
        super();
        this.context = context;
        this.listData = listData;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
        this.bottomIndex = position;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The last page may be partial. Example: with 20 items and a page size of 8, mIndex 2
        // gives 20 <= 24, so the count is 20 - 16 = 4; mIndex 0 gives 20 > 8, so the count is 8.
        return listData.size() <= (mIndex + 1) * mPagerSize ? listData.size() - mIndex * mPagerSize
                : mPagerSize;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPagerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.browser_emoji_item, parent, false);
            holder = new ViewHolder();
            holder.imgUrl = convertView.findViewById(R.id.iv_emoji_head);
            // Size and margins are set only when a cell is inflated, so a recycled convertView
            // keeps the layout of the position it was first created for. The cast needs the
            // ImageView's parent in browser_emoji_item to be a LinearLayout.
            if(bottomIndex!=0){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imgUrl.getLayoutParams();
                holder.imgUrl.setPadding(0,0,0,0);
                lp.width = XesDensityUtils.dp2px(68);
                lp.height = XesDensityUtils.dp2px(68);
                lp.setMargins(0, XesDensityUtils.dp2px(10), 0,XesDensityUtils.dp2px(10));
                holder.imgUrl.setLayoutParams(lp);
            }else{
                //强制第二排的表情的顶部间隔看起来与第一排的表情顶部间隔一致
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imgUrl.getLayoutParams();
                // Positions 0 to 5 get a 24dp top margin and later positions 4dp; every cell gets
                // a 4dp bottom margin.
                lp.setMargins(0, XesDensityUtils.dp2px(position < 6 ? 24: 4), 0,XesDensityUtils.dp2px(4));
                holder.imgUrl.setLayoutParams(lp);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int curIndex = position + mIndex * mPagerSize;
        // Skips binding when the computed index runs past the end of the shared list.
        if(curIndex<listData.size()) {
            EmojiBean emojiBean = listData.get(curIndex);
            // A non-empty pic is resolved by name to a local drawable; otherwise a non-empty
            // staticUrl is loaded through GlideUtils with rounded corners.
            if (!TextUtils.isEmpty(emojiBean.pic)) {
                holder.imgUrl.setImageResource(EmojiUtils.getDrawableID(context, emojiBean.pic));
            } else if (!TextUtils.isEmpty(emojiBean.staticUrl)) {
                GlideUtils.roundedCorners(context, emojiBean.staticUrl, holder.imgUrl);
            } else {
                holder.imgUrl.setImageResource(EmojiUtils.getDrawableID(context, emojiBean.pic));
            }
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView imgUrl;
    }

}
