/*
 * Binds the chapter list of a literacy course detail page, showing each chapter's cover, name,
 * play time and a punch-status label. The text colour depends on graduate status, card status and
 * whether the row is the one at playingIndex. A full bind sets all of this, and a bind with
 * payloads recomputes only the title colour after the base adapter's handling. The host calls
 * setPlayingIndex and then refreshes rows with payloads to move the highlight.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtHFRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.viewholder.CtLiteracyDetailCoursePresentationViewHolder;

import java.util.List;

public class CtLiteracyDetailCoursePresentationAdapter extends CtHFRecyclerViewAdapter<CtLiteracyChapterDetailEntity, CtLiteracyDetailCoursePresentationViewHolder> {
    /**
     * Adapter position of the highlighted chapter. It starts at 0 and is not range-checked when
     * set; getPlayingIndex clamps it.
     */
    private int playingIndex = 0;
    public CtLiteracyDetailCoursePresentationAdapter(Context context) {
        super(context);
    }

    @Override
    public CtLiteracyDetailCoursePresentationViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.ct_literacy_course_presentation_item, parent, false);
        return new CtLiteracyDetailCoursePresentationViewHolder(view);
    }

    @Override
    public void onBindDataItemViewHolder(CtLiteracyDetailCoursePresentationViewHolder holder, int position) {
        CtLiteracyChapterDetailEntity data = getItemAt(position);
        // Positions with no item (getItemAt gives null) are left unbound.
        if (data == null) {
            return;
        }
        setData(holder, position, data);
    }

    @Override
    public void onBindDataItemViewHolder(CtLiteracyDetailCoursePresentationViewHolder holder, int position, List<Object> payloads) {
        // The base adapter handles the payload bind first, and then only the title colour is
        // changed here, so a highlight change does not reload the cover image.
        super.onBindDataItemViewHolder(holder, position, payloads);
        CtLiteracyChapterDetailEntity data = getItemAt(position);
        if (data == null) {
            return;
        }
        // Priority order: the playing row of a non-graduate chapter is red; otherwise a
        // non-graduate chapter with card status "1" is grey; all other cases, including every
        // graduate chapter, are dark.
        if (position == playingIndex && !data.isGraduateStatus()){
            holder.presentationDescription.setTextColor(0xFFFF5E50);
        }else if (!data.isGraduateStatus() && "1".equals(String.valueOf(data.getCardStatus()))){
            holder.presentationDescription.setTextColor(0xFFADB4BE);
        }else {
            holder.presentationDescription.setTextColor(0xFF212831);
        }
    }

    private void setData(CtLiteracyDetailCoursePresentationViewHolder presentationViewHolder, int position, CtLiteracyChapterDetailEntity data) {
        String courseImg = data.getCourseImg();
        // A missing cover url becomes an empty string so the loader shows the placeholder image,
        // which has rounded corners of 8.
        String url = TextUtils.isEmpty(courseImg) ? "" : courseImg;
        ImageLoader.with(presentationViewHolder.itemView.getContext()).load(url).placeHolder(R.drawable.ct_literacy_common_place_holder_icon).rectRoundCorner(8).error(R.drawable.ct_literacy_common_place_holder_icon).into(presentationViewHolder.presentationCover);
        presentationViewHolder.presentationDescription.setText(data.getName());
        presentationViewHolder.presentationDuration.setText(data.getPlayTime());
        // The mask is shown only when there is a play time to show on it.
        if (TextUtils.isEmpty(data.getPlayTime())) {
            presentationViewHolder.presentationMask.setVisibility(View.GONE);
        } else {
            presentationViewHolder.presentationMask.setVisibility(View.VISIBLE);
        }
        // Graduate chapters hide the punch label and the duration and always use dark text, even
        // on the playing row.
        if (data.isGraduateStatus()) {
            presentationViewHolder.presentationPunch.setVisibility(View.GONE);
            presentationViewHolder.presentationDescription.setTextColor(0xFF212831);
            presentationViewHolder.presentationDuration.setVisibility(View.GONE);
        } else {
            presentationViewHolder.presentationDuration.setVisibility(View.VISIBLE);
            // String.valueOf lets the switch on "1", "2" and "3" work whatever type getCardStatus
            // returns. Any other value leaves the punch label and text colour as they were from an
            // earlier bind.
            String cadStatus = String.valueOf(data.getCardStatus());
            // Requires the punch label's background to be a GradientDrawable; its fill colour is
            // changed per status.
            GradientDrawable gradientDrawable = (GradientDrawable) presentationViewHolder.presentationPunch.getBackground();
            switch (cadStatus) {
                case "1" :
                    // 未开始
                    presentationViewHolder.presentationPunch.setVisibility(View.VISIBLE);
                    presentationViewHolder.presentationPunch.setText(mContext.getResources().getString(R.string.ct_literacy_course_not_started));
                    gradientDrawable.setColor(0xFF000000);
                    presentationViewHolder.presentationDescription.setTextColor(0xFFADB4BE);
                    break;
                case "2" :
                    presentationViewHolder.presentationPunch.setVisibility(View.GONE);
                    presentationViewHolder.presentationDescription.setTextColor(0xFF212831);
                    break;
                case "3" :
                    presentationViewHolder.presentationPunch.setVisibility(View.VISIBLE);
                    presentationViewHolder.presentationPunch.setText(mContext.getResources().getString(R.string.ct_literacy_course_checked));
                    gradientDrawable.setColor(0xFF9CB1D0);
                    presentationViewHolder.presentationDescription.setTextColor(0xFF212831);
                    break;
                default:
                    break;
            }
            // Checked after the switch so the playing row is red even when its status would make
            // it grey or dark.
            if (position == playingIndex){
                presentationViewHolder.presentationDescription.setTextColor(0xFFFF5E50);
            }
        }
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public int getPlayingIndex(){
        // Clamps the stored index to the last row and writes it back. For example, index 5 with 3
        // items becomes 2, and an empty list gives -1.
        if (playingIndex>=mList.size()){
            playingIndex = mList.size()-1;
        }
        return playingIndex;
    }

    @Override
    public int getDataItemType(int position) {
        return 0;
    }
}
