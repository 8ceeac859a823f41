/*
 * Shows page tabs for a long course list. Each AlbumPageBean covers zero-based course indices from
 * left to right. The tab whose range holds the playing index starts selected. Binding the selected
 * tab calls the listener with the play index and that tab's range, so every rebind of that tab,
 * including the one after setPosition, calls it again.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.AlbumPageBean;

import java.util.List;

public class CtVideoAlbumPageAdapter extends BaseQuickAdapter<AlbumPageBean, BaseViewHolder> {
    private List<AlbumPageBean> data ;
    private int position;
    private int playIndex;
    private AlbumPageListener listener;

    public CtVideoAlbumPageAdapter(List<AlbumPageBean> data,int index) {
        super(R.layout.ct_video_detail_album_page, data);
        this.data = data;
        this.playIndex = index;
        // If several ranges contain the index, the last one wins. If none does, position stays 0
        // and the first tab is selected.
        for (int i = 0; i < data.size(); i++) {
            if (index >= data.get(i).left&&index <= data.get(i).right) {
                position = i;
            }
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, AlbumPageBean item) {
        TextView tv = helper.getView(R.id.tv_album_page);
        if (position == helper.getAdapterPosition()) {
            tv.setBackgroundResource(R.drawable.shape_album_page_bg_select);
            tv.setTextColor(0xFFE02727);
            if (listener!=null) listener.refreshAllCourseList(playIndex,item.left,item.right);
        } else {
            tv.setBackgroundResource(R.drawable.shape_album_page_bg);
            tv.setTextColor(0xFF999999);
        }
        // Labels are one-based. For example, left 0 and right 9 give "1-10". A surplus page uses
        // right unchanged, so left 20 and right 22 give "21-22". Equal ends show a single number.
        int left = item.left+1;
        int right = item.isSurplusPage ?item.right:item.right+1;
        if (left==right){
            tv.setText(""+left);
        }else {
            tv.setText(left+"-" + right);
        }

    }

    /**
     * Rebinding every tab moves the highlight and fires the listener for the newly selected range.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public void setAlbumPageListener(AlbumPageListener listener) {
        this.listener = listener;
    }

    public interface AlbumPageListener{
        void refreshAllCourseList(int playIndex,int left,int right);
    }
}
