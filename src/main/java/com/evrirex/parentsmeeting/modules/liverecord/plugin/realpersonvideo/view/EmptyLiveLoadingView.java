/*
 * Loading view that stays hidden: it sets itself GONE on construction and on each cover or
 * no-teacher call, while the error, loading and init hooks do nothing.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.view;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;

public class EmptyLiveLoadingView extends BaseLiveLoadingView {
    public EmptyLiveLoadingView(Context context, int layoutId) {
        super(context, layoutId);
        setVisibility(GONE);
    }


    @Override
    protected void inits() {

    }

    @Override
    public int getLayoutId() {
        // Returns 0 instead of the constructor's layoutId, which only the base class receives.
        return 0;
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showNoTeacher(String noTeacherStr) {
        setVisibility(GONE);
    }

    @Override
    public void showLoading(boolean showLoading) {


    }

    @Override
    public void showTeacherAreaCover(boolean show) {
        setVisibility(GONE);
    }

    @Override
    public void showCoursewareAreaCover(boolean show, String message) {
        setVisibility(GONE);
    }
}
