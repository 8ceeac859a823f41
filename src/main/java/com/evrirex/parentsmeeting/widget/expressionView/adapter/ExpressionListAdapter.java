/*
 * Builds the strip of category tabs. Each row shows one category's bottom image, read from an
 * SD-card file or else decoded from a bundled asset. Tapping that image forwards the category's
 * bottom image id to the owning ExpressionView's bootomImageClick and then reports the click to
 * Sensors Data auto-tracking. The whole category list is swapped through
 * notifyDataSetChanged(List).
 */
package com.evrirex.parentsmeeting.widget.expressionView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.airbnb.lottie.AssertUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.widget.expressionView.ExpressionView;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExpressionAllInfoEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情类别adapter，包括Bitmap表情与GIF表情
 */

public class ExpressionListAdapter extends BaseAdapter {
	/**
	 * Shared across getView calls and overwritten on each one; the click listener captures the
	 * ImageView itself, not this field.
	 */
	ViewHolder holder;
	/**
	 * The empty list is replaced by the constructor's argument, so a null argument leaves datas
	 * null.
	 */
	protected List<ExpressionAllInfoEntity> datas = new ArrayList<ExpressionAllInfoEntity>();
	protected LayoutInflater mInflater;
	private ExpressionView mExpressionView;
	private Context mContext;
	/**
	 * 构造器
	 */
	public ExpressionListAdapter(Context context, List<ExpressionAllInfoEntity> datas,
			ExpressionView mExpressionView) {
		this.mContext = context;
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mExpressionView = mExpressionView;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ExpressionAllInfoEntity getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpressionAllInfoEntity mExpressionEntity = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_expression_list_view, parent, false);
			holder = new ViewHolder();
			
			holder.mBottomImage = (ImageView) convertView.findViewById(R.id.iv_expression_gif_image);
			
			// 第一个类别背景为白色
			if (position == 0) {
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			} 
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A file path takes precedence; only when it is null is the asset path tried.
		if (mExpressionEntity.getBottomImageSDCardUrl() != null) {
			Bitmap mBitmap = BitmapFactory.decodeFile(mExpressionEntity.getBottomImageSDCardUrl());
			holder.mBottomImage.setImageBitmap(mBitmap);
		} else {
			if (mExpressionEntity.getBottomImageAssetUrl() != null) {
				InputStream inputStream = null;
				try {
					inputStream = AssertUtil.open(mExpressionEntity.getBottomImageAssetUrl());
					Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
					holder.mBottomImage.setImageBitmap(mBitmap);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the stream whether or not decoding succeeded.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		int bottomId = mExpressionEntity.getBottomImageId();
		// The listener is set again on every bind, so a recycled image reports the id of the row
		// it now shows.
		OnClickListener(holder.mBottomImage, bottomId);
		return convertView;
	}
	
	/**
	 * Each call replaces the view's previous click listener; the final parameters are captured by
	 * the anonymous listener.
	 */
	protected void OnClickListener(final ImageView mBottomImage, final int bottomId) {
		mBottomImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mExpressionView.bootomImageClick(mBottomImage, bottomId);
				
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	
	/**
	 * Swaps the list reference and then triggers the standard redraw, so getCount and getView read
	 * the new list from then on.
	 */
	public void notifyDataSetChanged(List<ExpressionAllInfoEntity> datas) {
		this.datas = datas;
		super.notifyDataSetChanged();
	}

	public static class ViewHolder {
		public ImageView mBottomImage;
	}
}
