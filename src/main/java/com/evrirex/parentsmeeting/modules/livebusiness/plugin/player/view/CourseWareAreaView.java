/*
 * Plain courseware placeholder holding one image view, looked up from the livebasics resource
 * table. Callers can swap its image through setAreaImageResource or fetch the view directly.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.widget.ImageView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class CourseWareAreaView extends BaseLivePluginView {
	protected ImageView mIvCourseWareArea;

	public CourseWareAreaView(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
		mIvCourseWareArea = findViewById(R.id.iv_live_business_play_courseware_area);
	}

	@Override
	public int getLayoutId() {
		return R.layout.live_business_course_ware_area_view;
	}

	public ImageView getIvCourseWareArea(){
		return mIvCourseWareArea;
	}

	public  void setAreaImageResource(int resId){
		// Precondition: initViews must have run so the image view field is set.
		mIvCourseWareArea.setImageResource(resId);
	}
}
