/*
 * Teacher-area cover holding one image view, used as the training teacher cover in both loading
 * views. Callers set its picture through setAreaImageResource.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.widget.ImageView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class TeacherHeadAreaView extends BaseLivePluginView {
    protected ImageView mIvTeacherArea;

    public TeacherHeadAreaView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        mIvTeacherArea = findViewById(R.id.iv_live_business_play_teacher_area);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_teacher_area_view;
    }

    /**
     * 设置图片
     */
    public void setAreaImageResource(int resId) {
        // Needs initViews to have bound mIvTeacherArea before it is called.
        mIvTeacherArea.setImageResource(resId);
    }

    /**
     * 获取老师头像区域display
     */
    public ImageView getTeacherArea() {
        return mIvTeacherArea;
    }
}
