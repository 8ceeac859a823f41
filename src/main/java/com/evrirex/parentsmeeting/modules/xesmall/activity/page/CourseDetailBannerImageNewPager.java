/*
 * Shows one banner item as a page of a banner pager. initView inflates the views and places the
 * teacher label below the status bar. onPagerLoad then fills them from the entity and picks one of
 * three layouts: a teacher image with a name-and-tags label, a picture with a fixed top padding,
 * or a picture banner padded by the status bar height. A background image URL, when present, is
 * loaded last. An exposure event is sent whenever the teacher label is shown. The other lifecycle
 * hooks and initData do nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.BannerEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailBannerImageNewPager extends BasePager implements IBasePagerLifeCycle {

    private BannerEntity.BannerItemEntity bannerItemEntity;
    private FrameLayout parent;
    private ImageView ivImage, ivBg;
    private ImageView ivTeacher;
    private LinearLayout llTeacherLabel;
    private String teacherTagShowId;
    private Map<String,Object> outPublicParams;

    public CourseDetailBannerImageNewPager(Context mContext, BannerEntity.BannerItemEntity entity, FrameLayout parent0, Map<String,Object> params) {
        super(mContext);
        bannerItemEntity = entity;
        parent = parent0;

        // The entity is read here without a check, so it must be non-null.
        teacherTagShowId=bannerItemEntity.getTeacherTagShowId();
        outPublicParams=params;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_course_detail_banner_image, null);
        ivImage = view.findViewById(R.id.iv_course_detail_banner_image);
        ivTeacher = view.findViewById(R.id.iv_course_detail_teacher_image);
        llTeacherLabel = view.findViewById(R.id.ll_course_detail_teacher_label);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llTeacherLabel.getLayoutParams();
        // The label sits 80dp below the status bar; with a 72 px status bar at density 3 the top
        // margin is 72 + 240 = 312 px.
        marginLayoutParams.topMargin = XesBarUtils.getStatusBarHeight(mContext)+XesDensityUtils.dp2px(80);
        llTeacherLabel.setLayoutParams(marginLayoutParams);
        ivBg = view.findViewById(R.id.iv_course_detail_banner_bg);
        // A tap runs buryClickImageBanner and then passes the view to SensorsDataAutoTrackHelper
        // for click tracking.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buryClickImageBanner();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPagerLoad() {

        // Cleared first so that a repeated load does not stack a second set of labels.
        llTeacherLabel.removeAllViews();
        if (bannerItemEntity.getImgType()==1){
            //图文类型，需要将图片skip
            if (bannerItemEntity.getTeacherTag()!=null && !TextUtils.isEmpty(bannerItemEntity.getTeacherTag().getTeacherName())){
                ivTeacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ivTeacher.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                ImageLoader.with(mContext).load(bannerItemEntity.getImgUrl()).scaleType(ImageView.ScaleType.FIT_CENTER).
                        into(ivTeacher);
                fillTeacherTag(bannerItemEntity.getTeacherTag());
               showTeacherTagBury();
            }else {
                // A fixed 28dp top padding from getTeacherImagePaddingTop.
                ivImage.setPadding(0, getTeacherImagePaddingTop(ivImage.getContext()), 0, 0);
                ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ivImage.setVisibility(View.VISIBLE);
                ivTeacher.setVisibility(View.GONE);
                ImageLoader.with(mContext).load(bannerItemEntity.getImgUrl()).scaleType(ImageView.ScaleType.FIT_CENTER).
                        into(ivImage);
            }
            // The gradient background applies to both imgType 1 cases.
            ivBg.setBackgroundResource(R.drawable.gradient_top_to_bottom_f6faff_d7ddfa);
        }else {
//            图片+点击类型banner
            ivImage.setPadding(0,  bannerItemEntity.getSuYang()? 0 : getTopHeight(), 0, 0);
            // The padding set just above is 0 for getSuYang items and otherwise the status bar
            // height from getTopHeight.
            ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivImage.setVisibility(View.VISIBLE);
            ivTeacher.setVisibility(View.GONE);
            ImageLoader.with(mContext).load(bannerItemEntity.getImgUrl()).scaleType(ImageView.ScaleType.FIT_CENTER).
                    into(ivImage, new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable resource) {
                            // A successful load turns the background black.
                            ivBg.setBackgroundColor(Color.BLACK);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
            // Grey is set once the load has been started; the final colour is black only if
            // onSuccess runs after this line.
            ivBg.setBackgroundColor(Color.parseColor("#F7F7F8"));
        }

        // For any imgType, a non-empty background URL is loaded into ivBg after the colours above
        // are set.
        if (!TextUtils.isEmpty(bannerItemEntity.getBgImageUrl())) {
            ImageLoader.with(mContext).load(bannerItemEntity.getBgImageUrl()).into(ivBg);
        }

    }

    /**
     * A negative status bar height is clamped to 0.
     */
    private int getTopHeight() {
        int statusBarHeight = XesBarUtils.getStatusBarHeight(mContext);
        return statusBarHeight < 0 ? 0 : statusBarHeight;
    }

    @Override
    public void onPagerPause() {

    }

    @Override
    public void onPagerCreate() {

    }

    @Override
    public void onPagerDestroy() {

    }

    @Override
    public void onPagerResume() {

    }

    @Override
    public void dispatchPagerState(int state) {

    }

    private void buryClickImageBanner() {

    }

    private void showTeacherTagBury() {
        // The event is sent only when a show id exists; the outer parameters are copied in when
        // present, and otherwise an empty map is sent.
        if (!TextUtils.isEmpty(teacherTagShowId)){
            Map<String,Object> map=new HashMap<>();
            if (!XesEmptyUtils.isEmpty(outPublicParams)){
                map.putAll(outPublicParams);
            }
            XrsBury.showBury4id(teacherTagShowId, GSONUtil.GsonString(map));
        }
    }

    /**
     * Adds the teacher name as bold 17sp text, then one 13sp row with a dot icon for each
     * non-empty tag.
     */
    private void fillTeacherTag(BannerEntity.TeacherTag teacherTag) {
        TextView tvName = new TextView(mContext);
        tvName.setTextSize(17);
        // Two leading spaces indent the name inside the label.
        tvName.setText("  "+teacherTag.getTeacherName());
        tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvName.setTextColor(mContext.getColor(R.color.COLOR_333333));
        tvName.setIncludeFontPadding(false);
        llTeacherLabel.addView(tvName);
        List<String> tagList = teacherTag.getTagList();
        // A null or empty tag list leaves just the name.
        if (XesEmptyUtils.isNotEmpty(tagList)) {
            for (int i = 0; i < tagList.size(); i++) {
                if (!TextUtils.isEmpty(tagList.get(i))) {
                    TextView tvTag = new TextView(mContext);
                    tvTag.setTextSize(13);
                    tvTag.setText(tagList.get(i));
                    tvTag.setTextColor(mContext.getColor(R.color.COLOR_666666));
                    tvTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_course_detail_banner_teacher_tag_dot, 0, 0, 0);
                    tvTag.setCompoundDrawablePadding(XesDensityUtils.dp2px(4));
                    tvTag.setIncludeFontPadding(false);
                    tvTag.setGravity(Gravity.CENTER_VERTICAL);
                    llTeacherLabel.addView(tvTag);
                    // LinearLayout.addView without parameters assigns LinearLayout.LayoutParams,
                    // so this cast only works after the view has been added.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTag.getLayoutParams();
                    params.topMargin = XesDensityUtils.dp2px(8);
                    tvTag.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Returns a fixed 28dp whatever context is passed.
     */
    private int getTeacherImagePaddingTop(Context context) {
        return XesDensityUtils.dp2px(28);
    }
}
