/*
 * Holds the retry view from a comment list's page-state row so that an adapter can attach a retry
 * action to it.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.R;

public class CtLiteracyDetailCommentPageStateViewHolder extends RecyclerView.ViewHolder {
    public View retryView;

    public CtLiteracyDetailCommentPageStateViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null if the inflated layout has no view with this id.
        retryView = itemView.findViewById(R.id.ct_ctcommon_btn_error_retry);
    }
}
