/*
 * Plain view holder whose public fields keep references to one download list row's widgets, so an
 * adapter can look them up once and reuse them; the class has no behavior of its own.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.downLoad.widget.courseviewpager.DownLoadView;
import com.evrirex.ui.widget.CircleImageView;

/**
 * 下载列表展示 
 */
public class DownloadCourseHolder {
	public CheckBox selectCheck;
	
	public CircleImageView target;
	/**
	 * 下载网址
	 */
	public TextView urlText;
	public TextView speedText;
	public DownLoadView weakdownLoad;
	public ProgressBar bar;
	public TextView sizeText;
	public TextView timeText;
	public TextView itemInfo;// 课程名称
	public TextView description;// 课程描述
	public TextView downInfo;
}
