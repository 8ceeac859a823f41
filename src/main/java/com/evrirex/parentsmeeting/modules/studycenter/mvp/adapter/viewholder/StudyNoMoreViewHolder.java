/*
 * Holder for a static row: initViews and onBindData do nothing, so the wrapped layout is shown
 * unchanged for any position or data.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.app.Activity;
import android.view.View;

public class StudyNoMoreViewHolder extends StudyCenterBaseViewHolder {

    public StudyNoMoreViewHolder(View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void onBindData(int position, Object consumeRecord) {

    }

}
