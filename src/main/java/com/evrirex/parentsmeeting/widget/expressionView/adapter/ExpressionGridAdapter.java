/*
 * Supplies the grid cells for a single expression category. Each cell shows one
 * ExpressionInfoEntity from mLstData, and mDatas' category id picks the layout and the way the
 * image is bound. GIF-category cells load a remote GIF URL through ImageLoader, with the default
 * image as placeholder and error image, and show the expression name. Other cells load a local
 * SD-card path, or else decode a bundled asset through AssertUtil. The layout is chosen only when
 * a view is first inflated, so a recycled view keeps the holder built for the category that was
 * active at that time.
 */
package com.evrirex.parentsmeeting.widget.expressionView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.AssertUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExpressionAllInfoEntity;
import com.evrirex.parentsmeeting.widget.expressionView.entity.ExpressionInfoEntity;
import com.evrirex.parentsmeeting.widget.expressionView.util.Expressions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 表情列表Adapter，包括GIF表情与普通表情
 */

public class ExpressionGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExpressionInfoEntity> mLstData;
	private ExpressionAllInfoEntity mDatas;
	
	public ExpressionGridAdapter(Context mContext,
			List<ExpressionInfoEntity> mLstData, ExpressionAllInfoEntity mDatas) {
		super();
		this.mContext = mContext;
		this.mLstData = mLstData;
		this.mDatas = mDatas;
	}

	public List<ExpressionInfoEntity> getData(){
		return mLstData;
	};
	
	/**
	 * Replaces only the list reference and does not notify, so callers must call
	 * notifyDataSetChanged themselves for the grid to redraw.
	 */
	public void setData(List<ExpressionInfoEntity> mLstData){
		this.mLstData = mLstData;
	};
	
	public ExpressionAllInfoEntity getDatas() {
		return mDatas;
	}

	public void setDatas(ExpressionAllInfoEntity mDatas) {
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// mLstData must be non-null here and in getItem and getView, since each one dereferences
		// it directly.
		return mLstData.size();
	}

	@Override
	public Object getItem(int position) {
		return mLstData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if(convertView == null){
			// If the category id matches neither constant, nothing is inflated and mViewHolder
			// stays null, so the binding step below is skipped.
			if(mDatas.getCatogaryId() == Expressions.exPressionCatogary){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_expression, null);
				mViewHolder = new ViewHolder();
				mViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_chat_expression_item);
				convertView.setTag(mViewHolder);
			}else if (mDatas.getCatogaryId() == Expressions.exGifCatogary) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_gif_gridview, null);
				mViewHolder = new ViewHolder();
				mViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_chat_expression_gif);
				// mText exists only in the GIF layout, which is why only the GIF branch below sets
				// text.
				mViewHolder.mText = (TextView) convertView.findViewById(R.id.tv_chat_expression_gif_name);
				convertView.setTag(mViewHolder);
			}
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		ExpressionInfoEntity mExpressionEntity = mLstData.get(position);
		if(mViewHolder != null){
			// The branch is picked from mDatas' current category, not from the layout the recycled
			// holder was built for.
			if (mDatas.getCatogaryId() == Expressions.exGifCatogary) {
				ImageLoader.with(mContext).load(mExpressionEntity.getGifExpressionUrl())
						.placeHolder(R.drawable.bg_default_image)
						.error(R.drawable.bg_default_image)
						.into(mViewHolder.image);
				mViewHolder.mText.setText(mExpressionEntity.getExpressionName());
			} else { // Expressions.exPressionCatogary
				// An SD-card path wins over an asset path. When both are null, the ImageView is
				// not touched and keeps whatever it showed before.
				if (mExpressionEntity.getExpressionSDCardUrl() != null) { // 本地表情
					ImageLoader
							.with(mContext)
							.load(mExpressionEntity.getExpressionSDCardUrl())
							.into(mViewHolder.image);
					
				} else { // 内置表情
					if (mExpressionEntity.getExpressionAssetUrl() != null) {
						InputStream inputStream;
						try {
							inputStream = AssertUtil.open(mExpressionEntity
									.getExpressionAssetUrl());
							Bitmap mBitmap = BitmapFactory
									.decodeStream(inputStream);
							inputStream.close();
							mViewHolder.image.setImageBitmap(mBitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView image;
		private TextView mText;
	}
}
