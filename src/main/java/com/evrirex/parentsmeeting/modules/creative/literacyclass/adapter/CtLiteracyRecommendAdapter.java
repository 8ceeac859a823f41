/*
 * Binds a list of recommended courses with a cover image, a tagged title of subject plus name and
 * a watch count. Each row reads its data from the entry's item message. When the entry or its
 * message is null, the row is not bound.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtHFRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.common.widget.textView.CtTagTextView;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyCourseDetailChildEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyCourseMsgEntity;

public class CtLiteracyRecommendAdapter extends CtHFRecyclerViewAdapter<CtLiteracyCourseDetailChildEntity, CtLiteracyRecommendAdapter.ViewHolder> {
    private LayoutInflater inflater;
    public CtLiteracyRecommendAdapter(Context context) {
        super(context);
        // The inflater is made from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View view =  inflater.inflate(R.layout.ct_literacy_item_recommend,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getDataItemType(int position) {
        return 0;
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, int position) {
        // Without an item at this position, or an item message inside it, the row is skipped and
        // keeps whatever its views already show.
        CtLiteracyCourseDetailChildEntity data = getItemAt(position);
        if (data == null) {
            return;
        }
        CtLiteracyCourseMsgEntity itemMsg = data.getItemMsg();
        if (itemMsg == null) {
            return;
        }
        // The tag and title are set only when both subject name and course name are non-empty; the
        // subject becomes the tag and the name the content.
        if (!TextUtils.isEmpty((itemMsg.getSubjectName()))&&!TextUtils.isEmpty((itemMsg.getName()))) {
            holder.mContentTextView.setSingleTagAndContent(itemMsg.getSubjectName(),itemMsg.getName());
        }
        // The cover is loaded only when an avatar object exists, with rounded corners of 6 and a
        // background image as placeholder and error fallback.
        if (itemMsg.getAvatar() != null) {
            ImageLoader.with(holder.itemView.getContext()).load(itemMsg.getAvatar().getImg()).placeHolder(R.drawable.ct_image_background).rectRoundCorner(6).error(R.drawable.ct_image_background).into(holder.mImageView);
        }
        holder.mCountTextView.setText(itemMsg.getWatchCount());
    }

    /**
     * Looks up the cover, title and count views once, when the holder is created, so binding does
     * not search the row layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public CtTagTextView mContentTextView;
        public TextView mCountTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.ct_literacy_recommend_url_iv);
            mContentTextView = itemView.findViewById(R.id.ct_literacy_recommend_title_tv);
            mCountTextView = itemView.findViewById(R.id.ct_literacy_tv_count);
        }
    }
}
