/*
 * View holder for a download list row that can also show a title header. Its public fields keep
 * the row's widget references, including a selection box, progress bar, status texts and a
 * download image, and carry no logic.
 */
package com.evrirex.parentsmeeting.modules.downLoad.entity;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.downLoad.widget.courseviewpager.DownLoadView;
import com.evrirex.ui.widget.CircleImageView;

/**
 * 下载列表展示 
 */
public class DownloadHolder {
	public CheckBox selectCheck;
	//年级标题
	public ViewGroup headlayout;
	public TextView titleText;
	//年级下的等待下载和下载列表
	public CircleImageView target;
	/**
	 * 下载网址
	 */
	public TextView urlText;
	public TextView speedText;
	public TextView statusText;
	public TextView localstatusText;
	public DownLoadView weakdownLoad;
	public ProgressBar bar;
	public TextView sizeText;
	public TextView timeText;
	public TextView itemInfo;// 课程名称
	public TextView description;// 课程描述
	public TextView downInfo;
	public ImageView ivDownLoad;
}
