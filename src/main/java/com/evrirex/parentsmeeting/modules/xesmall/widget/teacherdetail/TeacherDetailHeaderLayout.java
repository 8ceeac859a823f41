/*
 * Shows a teacher's header: name, title, avatar, background image and a wrap of tag labels,
 * inflated from a layout resource in each constructor. fillData stores the entity, and fillUi
 * writes the text fields, starts two asynchronous image loads and rebuilds the tags. The load
 * callbacks set the avatar and the background. The avatar bitmap is resized by scaleMatrix before
 * it is handed to the custom photo view.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;

import java.util.List;

/***
 * 名师详情头部布局（头像、姓名、职称及标签）
 */
public class TeacherDetailHeaderLayout extends RelativeLayout {

    private Context mContext;
    private FlexboxLayout mFlexBoxLayout;

    private TextView mTeacherNameTv;
    private TextView mTeacherPositonTv;
    private TeacherDetailTeacherPhotoView mHeadIv;
    private ImageView mHeaderBackgroud;

    private TeacherDetailInfoEntity.BaseInfo mData;

    public TeacherDetailHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public TeacherDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TeacherDetailHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and binds the child views; every constructor calls it, so
     * the fields are set before fillData can run.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_teacher_detail_header, this, true);
        //初始化视图
        mTeacherNameTv = findViewById(R.id.mall_teacher_detail_header_name);
        mTeacherPositonTv = findViewById(R.id.mall_teacher_detail_header_position);
        mFlexBoxLayout = findViewById(R.id.mall_teacher_detail_flbox);
        mHeadIv = findViewById(R.id.mall_teacher_detail_head_teacher_touxiang);
        mHeaderBackgroud = findViewById(R.id.mall_teacher_detail_header_bg);

    }

    /**
     * A null list leaves the current tags; otherwise the old tags are removed and one label is
     * inflated per string, in list order.
     */
    private void fillBoxLayout(List<String> type) {
        if (type == null) {
            return;
        }
        if (mFlexBoxLayout.getChildCount() > 0) {
            mFlexBoxLayout.removeAllViews();
        }

        for (int i = 0; i < type.size(); i++) {
            String tvDesString = type.get(i);
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_teacher_detail_header_lable, null);
            tv.setText(tvDesString);
            mFlexBoxLayout.addView(tv);
            // The label is inflated without a parent, so addView supplies FlexboxLayout default
            // params; these then get 8dp right and bottom margins to space the tags.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.setMargins(0, 0, XesDensityUtils.dp2px(8), XesDensityUtils.dp2px(8));
            tv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Null input is ignored and keeps whatever is already shown.
     */
    public void fillData(TeacherDetailInfoEntity.BaseInfo baseInfo) {
        if (baseInfo == null) {
            return;
        }
        mData = baseInfo;

        fillUi();
    }

    private void fillUi() {
        if (mData == null) {
            return;
        }

        mTeacherNameTv.setText(mData.name);
        mTeacherPositonTv.setText(mData.teacherTitle);

        // The avatar is scaled to mHeadIv's width at the moment the load succeeds, or to its
        // layout width while it is not laid out yet. Its height follows the image's own aspect
        // ratio.
        ImageLoader.with(mContext).load(mData.avatar).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    bitmap = TeacherDetailHeaderLayout.scaleMatrix(bitmap,mHeadIv.getWidth() > 0 ? mHeadIv.getWidth() : mHeadIv.getLayoutParams().width);
                    mHeadIv.setBitmap(bitmap);
                }
            }

            @Override
            public void onFail() {

            }
        });

        ImageLoader.with(mContext).load(mData.backgroundUrl).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // The background drawable is used as loaded, without scaling.
                if (drawable != null) {
                    mHeaderBackgroud.setImageDrawable(drawable);
                }
            }

            @Override
            public void onFail() {

            }
        });

        fillBoxLayout(mData.tags);
    }

    /**
     * Scales uniformly so the bitmap's width becomes viewWidth. Example: a 200x300 bitmap and
     * width 150 give scale 0.75 and a 150x225 result, with filtering on.
     */
    public static Bitmap scaleMatrix(Bitmap bitmap, int viewWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = ((float)viewWidth*1.0f)/width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
