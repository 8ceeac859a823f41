/*
 * A comment view that shows one picture from a comment as a small thumbnail and opens a
 * full-screen image preview when it is tapped. Every constructor calls initView first, which
 * inflates the layout and finds the ImageView, so the binding method can use punchPicBg and
 * context. setMommentDetailCommentVideoScoreData sizes the view, loads the thumbnail and installs
 * a click listener. On a tap, setPictureBig wraps the full image URL and the thumbnail's screen
 * rectangle in an ImageGalleryEntity and routes to the preview module with it.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.Utils.GlideUtils;
import com.evrirex.contentcommon.comment.entity.ImgListBean;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

import java.util.ArrayList;
import java.util.List;

public class MommentDetailCommentPicture extends RelativeLayout {

    private ImageView punchPicBg;
    private Context context;

    public MommentDetailCommentPicture(Context context) {
        super(context);
        initView(context);
    }

    public MommentDetailCommentPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MommentDetailCommentPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        this.context = context;
        RelativeLayout.inflate(context, R.layout.content_moments_detail_comment_picture, this);
        punchPicBg = (ImageView) findViewById(R.id.comment_punch_iv);
    }

    public void setMommentDetailCommentVideoScoreData(List<ImgListBean> imgListBeanList) {
        // Only the first element is read, so an empty list throws IndexOutOfBoundsException before
        // anything is shown.
        final ImgListBean imgListBean = imgListBeanList.get(0);
        // With {0, 0} neither the less-than nor the greater-than branch matches, so the view
        // always comes out as the 112 x 112 dp square.
        setImageWidthHeight(new int[]{0, 0});
        // The thumbnail URL is preferred, and imgUrl is loaded only when thumbUrl is null or
        // empty.
        if (imgListBean.thumbUrl != null && !TextUtils.isEmpty(imgListBean.thumbUrl)) {
            GlideUtils.load(context, imgListBean.thumbUrl, punchPicBg);
        } else {
            GlideUtils.load(context, imgListBean.imgUrl, punchPicBg);
        }
        // The preview always receives the full imgUrl, even when the card itself shows the
        // thumbnail.
        final List<String> urls = new ArrayList<>();
        urls.add(imgListBean.imgUrl);
        // Each bind replaces the previous listener, so a reused view opens the URL from its latest
        // bind.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPictureBig(punchPicBg, urls);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * size is read as {width, height}: width < height gives 112 x 149 dp, width > height gives 138
     * x 104 dp, and equal gives 112 x 112 dp. Existing params from the parent are changed in
     * place, which keeps parent-specific fields.
     */
    private void setImageWidthHeight(int[] size) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (size[0] < size[1]) {
            lp.width = XesDensityUtils.dp2px(112);
            lp.height = XesDensityUtils.dp2px(149);
        } else if (size[0] > size[1]) {
            lp.width = XesDensityUtils.dp2px(138);
            lp.height = XesDensityUtils.dp2px(104);
        } else if (size[0] == size[1]) {
            lp.width = XesDensityUtils.dp2px(112);
            lp.height = XesDensityUtils.dp2px(112);
        }

        this.setLayoutParams(lp);
    }

    /***
     * 图片到全屏显示
     */
    private void setPictureBig(ImageView imageView, List<String> urls) {
        ImageGalleryEntity entity = convertToImageGalleryEntity(urls);
        if (entity != null) {
            Rect rect = new Rect();
            // The thumbnail's visible rectangle in screen coordinates becomes the single bounds
            // entry, matching the single URL in the list.
            imageView.getGlobalVisibleRect(rect);
            List<Rect> bounds = new ArrayList<>();
            bounds.add(rect);
            entity.setImgBounds(bounds);
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_ENTITY", entity);
            // The preview module receives the entity under the key "KEY_ENTITY".
            EvriRexRouter.startModule(context, "/contentcenter/pre_image", bundle);
        }
    }

    /**
     * The same list is used for both normal and original URLs. A null list returns null, and
     * setPictureBig then does nothing.
     */
    private ImageGalleryEntity convertToImageGalleryEntity(List<String> urls) {
        if (urls == null) {
            return null;
        }
        ImageGalleryEntity entity = new ImageGalleryEntity();
        entity.setNormalImgUrls(urls);
        entity.setOriginalImgUrls(urls);
        return entity;
    }
}
