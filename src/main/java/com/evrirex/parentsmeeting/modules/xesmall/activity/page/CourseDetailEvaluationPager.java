/*
 * Builds the course-detail evaluation section: a title, an evaluation rate, one line of tag chips,
 * and a list of single evaluations, each with avatar, reviewer tags, its own tag chips, up to
 * three thumbnails and text. The constructor takes the evaluation data, course id and teacher ids
 * from the course entity, then calls initData, which fills the views found in initView. The
 * load-more view, the rate text and each section tag all open the same web page through
 * jumpEvaluationDetail, and section tags add their type to the link. A click on mView, checked in
 * the row binder's onClick, goes there too, while a thumbnail opens the image preview route.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEvaluationEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.widget.CircleImageView;
import com.evrirex.ui.widget.tagview.FlowLayout;

import java.util.List;

public class CourseDetailEvaluationPager  extends BasePager<CourseDetailEvaluationEntity> {

    private TextView mTvTitle;
    private TextView mTvEvaluationRate;
    private View mLoadMoreView;
    private LinearLayoutForListView llEvaluation;
    /**
     * Limited to one line of chips in initView.
     */
    private FlowLayout flowLayout;
    private FlexboxLayout flexboxLayout;
    /**
     * May be null; then initData fills nothing and sets no click listeners, and every later use of
     * this field sits behind that check.
     */
    private CourseDetailEvaluationEntity evaluationEntity;
    private String courseId;
    /**
     * Null when the evaluation part is missing; sent with courseId in the click reports.
     */
    private String teacherIds;

    public CourseDetailEvaluationPager(Activity context, CourseDetailEntity entity) {
        super(context);
        evaluationEntity = entity.getCourseDetailEvaluationEntity();
        courseId = entity.getCourseID();
        // Guarded because the course entity may carry no evaluation part.
        teacherIds = evaluationEntity != null ? evaluationEntity.getTeacherIds() : null;
        // Runs after the fields are set so it sees the entity; it writes into views assigned in
        // initView, so those must already exist.
        initData();
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_course_detail_evaluation, null);
        llEvaluation = (LinearLayoutForListView) view.findViewById(R.id.ll_evaluation_list);
        flowLayout= (FlowLayout) view.findViewById(R.id.fl_course_detail_evaluation_tags);
        // Keeps the section's tag chips on a single line.
        flowLayout.setMaxLines(1);
        mTvTitle = (TextView) view.findViewById(R.id.tv_course_detail_evaluation_title);
        mTvEvaluationRate = (TextView) view.findViewById(R.id.tv_course_detail_evaluation_evaluationrate);
        mLoadMoreView = view.findViewById(R.id.tv_item_course_detail_evaluation_load_more);
        return view;
    }

    @Override
    public void initData() {
        // Without evaluation data no text, list or listener is set.
        if (evaluationEntity == null) {
            return;
        }
        String title = evaluationEntity.getTitle();
        StringBuilder stringBuilder = new StringBuilder();
        // Around the first middle dot, all spaces are removed from each side and the dot is
        // rebuilt with one space on either side, e.g. "Class A·Good rate" becomes "ClassA ·
        // Goodrate"; a title without the dot is used unchanged and an empty title gives empty
        // text.
        if ( !TextUtils.isEmpty(title)) {
            int index=title.indexOf("·");
            if(index>-1){
                stringBuilder.append(title.substring(0, index).replace(" ", ""));
                stringBuilder.append(" · ");
                stringBuilder.append(title.substring(index+1).replace(" ", ""));
            }else{
                stringBuilder.append(title);
            }
        }
        mTvTitle.setText(stringBuilder);
        mTvEvaluationRate.setText(evaluationEntity.getEvaluationRate());
        fillFlowLayout(flowLayout,evaluationEntity.getEvaluateTag());
        List<CourseDetailEvaluationEntity.Evaluation> evaluationList = evaluationEntity.getList();
        // The adapter is set only when there are evaluations.
        if (XesEmptyUtils.isNotEmpty(evaluationList)) {
            // Every row uses the same binder, whatever the item type.
            CommonAdapter adapter = new CommonAdapter<CourseDetailEvaluationEntity.Evaluation>(evaluationList) {
                @Override
                public AdapterItemInterface<CourseDetailEvaluationEntity.Evaluation> getItemView(Object type) {
                    return new EvaluationItemInterface();
                }
            };
            llEvaluation.setAdapter(adapter);
        }

        // Load-more and the rate text both open the evaluation page with no type filter; they
        // differ only in the click report they send.
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpEvaluationDetail(null);
                BuryUtil.click(R.string.xesmall_click_02_09_082, courseId, teacherIds);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvEvaluationRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpEvaluationDetail(null);
                XrsBury.click("click_02_09_093");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 将评价标签添加到FlowLayout
     */
    private void fillFlowLayout(FlowLayout flowLayout, List<CourseDetailEvaluationEntity.Tag> evaluateTag) {
        // Clears earlier chips first so a second call does not stack duplicates; an empty tag list
        // leaves the layout empty.
        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }
        if(XesEmptyUtils.isEmpty(evaluateTag)){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (CourseDetailEvaluationEntity.Tag entity : evaluateTag) {
            View flowView = inflater.inflate(R.layout.fl_teacher_detail_evaluation_lable, null, false);
            TextView tvTag = (TextView) flowView.findViewById(R.id.tv_course_detail_teacher_evaluation_tag);
            tvTag.setText(entity.getName());
            tvTag.setTag(entity);
            flowLayout.addView(flowView);

            // A section chip passes its tag type, which jumpEvaluationDetail appends to the link
            // as a type parameter.
            flowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpEvaluationDetail(entity.getType());
                    BuryUtil.click(R.string.xesmall_click_02_09_081, courseId, teacherIds);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 将评价标签添加到FlexBox
     */
    private void fillFlexBox(FlexboxLayout flexboxLayout, List<CourseDetailEvaluationEntity.Tag> evaluateTag) {
        // Called for each evaluation row as it is bound, so the row's earlier chips are removed
        // first.
        if (flexboxLayout.getChildCount() > 0) {
            flexboxLayout.removeAllViews();
        }
        if(XesEmptyUtils.isEmpty(evaluateTag)){
            return ;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (CourseDetailEvaluationEntity.Tag entity : evaluateTag) {
            View flowView = inflater.inflate(R.layout.fl_teacher_detail_evaluation_lable, null, false);
            TextView tvTag = (TextView) flowView.findViewById(R.id.tv_course_detail_teacher_evaluation_tag);
            tvTag.setText(entity.getName());
            tvTag.setTag(entity);
            flexboxLayout.addView(flowView);
            // The cast holds only if the text view's parent in the label layout is a FrameLayout;
            // the 8dp right and top margins space the chips apart.
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) tvTag.getLayoutParams();
            layoutParams.rightMargin= XesDensityUtils.dp2px(8);
            layoutParams.topMargin=XesDensityUtils.dp2px(8);
            tvTag.setLayoutParams(layoutParams);

            // Unlike section chips, row chips open the page with no type, and the listener sits on
            // the text view rather than the chip root.
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpEvaluationDetail(null);
                    BuryUtil.click(R.string.xesmall_click_02_09_081, courseId, teacherIds);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Opens the evaluation link in the browser module and does nothing when there is no link. A
     * non-null type is appended with "&" if the link already has a "?", otherwise with "?", e.g.
     * type 3 turns "page" into "page?type=3" and "page?id=5" into "page?id=5&type=3".
     */
    private void jumpEvaluationDetail(Integer type) {
        String link = evaluationEntity.getMoreEvaluation();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Bundle bundle = new Bundle();
        if (type != null) {
            if (link.contains("?")) {
                link = link + "&type=" + type;
            } else {
                link = link + "?type=" + type;
            }
        }
        bundle.putString("url", link);
        bundle.putBoolean("isToken", true);
        //属于哪个Activity tag
        bundle.putString("whichActivity", "courseDetailEvaluationPager");
        EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
    }

    /**
     * Binds one evaluation row: initViews finds the row's views once, bindListener registers this
     * object as click listener on mView, and updateViews fills the row for each evaluation. Being
     * an inner class, it reads mContext and calls the pager's fillFlexBox and
     * jumpEvaluationDetail.
     */
    class EvaluationItemInterface implements AdapterItemInterface<CourseDetailEvaluationEntity.Evaluation>,
            View.OnClickListener {
        private CircleImageView mHeaderIv;
        private LinearLayout llTagContainer;
        private TextView mNameTv;
        private ConstraintLayout clNameContainer;
        private TextView mContentTv;
        private FlexboxLayout mFlexBox;
        private TextView mDataTv;
        private LinearLayout llPictureContainer;
        private ImageView ivEval1, ivEval2, ivEval3;
        private FrameLayout flIvEval3Container;
        private TextView tvPictureCount;

        @Override
        public int getLayoutResId() {
            return R.layout.item_course_detail_evaluation;
        }

        @Override
        public void initViews(View root) {
            mHeaderIv = root.findViewById(R.id.teacher_detail_evaluation_head_iv);
            mNameTv = root.findViewById(R.id.teacher_detail_evaluation_name);
            clNameContainer = root.findViewById(R.id.cl_evaluation_name_container);
            llTagContainer = root.findViewById(R.id.ll_detail_evaluation_tag_container);
            mFlexBox = root.findViewById(R.id.teacher_detail_evaluation_flexbox);
            mContentTv = root.findViewById(R.id.teacher_detail_evaluation_content_tv);
            mDataTv = root.findViewById(R.id.teacher_detail_evaluation_data_tv);
            llPictureContainer = root.findViewById(R.id.ll_evaluation_picture_container);
            ivEval1 = root.findViewById(R.id.iv_course_detail_first_evaluation_image);
            ivEval2 = root.findViewById(R.id.iv_course_detail_second_evaluation_image);
            flIvEval3Container = root.findViewById(R.id.fl_course_detail_third_image_container);
            ivEval3 = root.findViewById(R.id.iv_course_detail_third_evaluation_image);
            tvPictureCount = root.findViewById(R.id.tv_course_detail_total_image_count);
        }

        @Override
        public void bindListener() {
            mView.setOnClickListener(this);
        }

        @Override
        public void updateViews(CourseDetailEvaluationEntity.Evaluation evaluation, int itemPosition, Object obj) {
            ImageLoader.with(mContext).load(evaluation.getAvatar()).into(mHeaderIv);
            // With no subtitle, the name block gets a vertical-centering rule and the subtitle is
            // hidden; the params are set again after the name so the rule takes effect.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clNameContainer.getLayoutParams();
            if (TextUtils.isEmpty(evaluation.getSubTitle())) {
                //没有数据
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                mDataTv.setVisibility(View.GONE);
            } else {
                mDataTv.setVisibility(View.VISIBLE);
                //数据
                mDataTv.setText(evaluation.getSubTitle());
            }
            mNameTv.setText(evaluation.getName());
            clNameContainer.setLayoutParams(params);
            // Each helper below clears or re-hides its own views first, so a row bound again shows
            // only the current evaluation.
            setCommentatorTag(evaluation);

            fillFlexBox(mFlexBox, evaluation.getEvaluateTag());
            updateImage(evaluation);
            mContentTv.setText(evaluation.getContent());
        }

        /**
         * 设置课程详情页-评论人标签
         */
        private void setCommentatorTag(CourseDetailEvaluationEntity.Evaluation evaluation) {
            // Cleared before the empty check so a row bound again keeps no tags from an earlier
            // evaluation.
            llTagContainer.removeAllViews();
            List<CourseDetailEvaluationEntity.CommentatorTag> list = evaluation.getCommentatorTagList();
            if(XesEmptyUtils.isEmpty(list)){
                return ;
            }
            // Null entries and entries with empty text are skipped; type 1 gives a white text chip
            // on a drawable background, type 2 a drawn label, and any other type builds a view
            // that is never added.
            for (int i = 0; i < list.size(); i++) {
                CourseDetailEvaluationEntity.CommentatorTag tag=list.get(i);
                if(tag==null){
                    continue;
                }
                int type=tag.getType();
                String tagDesc=tag.getTagDesc();
                if(TextUtils.isEmpty(tagDesc)){
                    continue;
                }
                TextView textView = new TextView(mContext);
                int height;
                // Type 2 chips are 17dp tall and others 16dp; every chip gets a 2dp left gap and
                // 3dp padding on both sides.
                if (type == 2) {
                    height = 17;
                } else {
                    height = 16;
                }
                ViewGroup.MarginLayoutParams layoutParams =
                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                XesDensityUtils.dp2px(height));
                layoutParams.leftMargin = XesDensityUtils.dp2px(2);
                textView.setLayoutParams(layoutParams);
                // Colors and drawables come from ContextManager's context rather than mContext.
                Resources res = ContextManager.getContext().getResources();

                textView.setPadding(XesDensityUtils.dp2px(3), 0, XesDensityUtils.dp2px(3), 0);
                if (type == 1) {
                    textView.setText(tagDesc);
                    textView.setTextSize(11);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(res.getColor(R.color.white));
                    textView.setBackground((res.getDrawable(R.drawable.bg_course_detail_evaluation_tag)));
                    llTagContainer.addView(textView);
                } else if (type == 2) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    // DrawUtil turns the text into a drawable with an outline and text in one
                    // color on a white fill, text size 11 and height 16, its width measured from
                    // the text plus 10.
                    DrawUtil.DrawProperty property = DrawUtil.createDrawProperty();
                    property.setLabelAutoMeasureWidth(true);
                    property.setLabelStrokeColor(res.getColor(R.color.COLOR_BE8243));
                    property.setLabelBackgroundColor(res.getColor(R.color.COLOR_FFFFFF));
                    property.setLabelTextColor(res.getColor(R.color.COLOR_BE8243));
                    property.setLabelTextSize(11);
                    property.setLabelTextHeight(16);
                    property.setLabelText(tagDesc);
                    property.setLabelMeasureExtraWidth(10);
                    Drawable drawable = DrawUtil.createDrawable(property);
                    SpannableString labelSpannable = new SpannableString(tagDesc);
                    // The span covers every character of the description, so the whole text
                    // carries the drawn label.
                    labelSpannable.setSpan(new VericalImageSpan(drawable), 0, tagDesc.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(labelSpannable);
                    textView.setText(labelSpannable);
                    llTagContainer.addView(textView);
                }
            }

        }

        /**
         * Width left for the thumbnail row: screen width minus 12dp padding on each side and two
         * 3dp gaps. If dp2px gives 24 and 6 pixels on a 1080-pixel screen, that is 1080 - 24 - 24
         * - 12 = 1020, so each thumbnail is 340 pixels square.
         */
        private int getPictureContainerWidth() {
            int itemPadding = XesDensityUtils.dp2px(12);
            int pictureMargin = XesDensityUtils.dp2px(3);
            int screenWidth = XesScreenUtils.getScreenWidth();
            int imageContainerWidth = screenWidth - itemPadding - itemPadding - pictureMargin * 2; //注意减去间距
            return imageContainerWidth;
        }

        /**
         * Only the thumbnail list decides what is shown, with at most three images; the image list
         * is only handed on to the preview.
         */
        private void updateImage(CourseDetailEvaluationEntity.Evaluation evaluation) {
            final List<String> list = evaluation.getThumbnailList(); //缩略图
            List<String> normalPictureList = evaluation.getImgList(); //非缩略图
            if (XesEmptyUtils.isEmpty(list)) {
                llPictureContainer.setVisibility(View.GONE);
            } else {
                llPictureContainer.setVisibility(View.VISIBLE);
                String header=evaluation.getAvatar();
                String content=evaluation.getContent();
                String nickName=evaluation.getName();

                // One third of the row width; used for both width and height, so thumbnails are
                // square.
                int width = getPictureContainerWidth() / 3;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.leftMargin = XesDensityUtils.dp2px(3);

                // The first image rounds all corners when it is alone and only its left side
                // otherwise; its params have no left margin, unlike the second and third, which
                // share params with a 3dp left margin.
                final int size = list.size();
                //第一张
                if (list.size() > 0) {
                    ivEval1.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, width);
                    ivEval1.setLayoutParams(params1);
                    if (size == 1) {
                        loadImageView(ivEval1, list.get(0), RoundedCornersTransformation.CornerType.ALL);
                    } else {
                        loadImageView(ivEval1, list.get(0), RoundedCornersTransformation.CornerType.LEFT);
                    }
                } else {
                    ivEval1.setVisibility(View.GONE);
                }

                //第二张
                if (list.size() > 1) {
                    ivEval2.setVisibility(View.VISIBLE);
                    ivEval2.setLayoutParams(params);
                    // The second image rounds its right side only when it ends the row, that is,
                    // with exactly two thumbnails.
                    if (size == 2) {
                        loadImageView(ivEval2, list.get(1), RoundedCornersTransformation.CornerType.RIGHT);
                    } else {
                        loadImageView(ivEval2, list.get(1), RoundedCornersTransformation.CornerType.NONE);
                    }
                } else {
                    ivEval2.setVisibility(View.GONE);
                }

                //第三张
                if (list.size() >= 3) {
                    flIvEval3Container.setVisibility(View.VISIBLE);
                    flIvEval3Container.setLayoutParams(params);
                    if (list.size() == 3) {
                        tvPictureCount.setVisibility(View.GONE);
                    } else {
                        tvPictureCount.setVisibility(View.VISIBLE);
                        tvPictureCount.setText("共" + list.size() + "张");
                        tvPictureCount.setBackground(mContext.getDrawable(R.drawable.ic_xesmall_course_detail_evaluation));
                    }
                    loadImageView(ivEval3, list.get(2), RoundedCornersTransformation.CornerType.RIGHT);
                } else {
                    flIvEval3Container.setVisibility(View.GONE);
                }
                // Each thumbnail opens the preview at its own index 0, 1 or 2; listeners are set
                // even on images that are hidden, and those get no clicks.
                ivEval1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCommentImageView(header,list,nickName,normalPictureList,0,content);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ivEval2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCommentImageView(header,list,nickName,normalPictureList,1,content);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ivEval3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCommentImageView(header,list,nickName,normalPictureList,2,content);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        /**
         * Every thumbnail uses the square default head image as placeholder and error image, is
         * cropped to fill, and rounds only the corners named by type, with radius 8.
         */
        private void loadImageView(ImageView imageView, String url, RoundedCornersTransformation.CornerType type) {
            ImageLoader.with(mContext).load(url)
                  .error(R.drawable.ic_default_head_square)
                  .placeHolder(R.drawable.ic_default_head_square)
                  .scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(8, type)
                  .into(imageView);
        }

        /**
         * The thumbnails become the normal URLs and the full image list the original URLs; with
         * the avatar, name, text and start position they fill an ImageGalleryEntity for the image
         * preview route, after which the click is reported.
         */
        private void onClickCommentImageView(String HeaderPicture, List<String> normalPictureList,String nickName,
                                            List<String> originalPictureList, int position,String content) {
            Bundle bundle = new Bundle();
            ImageGalleryEntity imageGalleryEntity = new ImageGalleryEntity();
            imageGalleryEntity.setNormalImgUrls(normalPictureList);
            imageGalleryEntity.setOriginalImgUrls(originalPictureList);
            imageGalleryEntity.setCurrentPosition(position);
            imageGalleryEntity.setAvatarUrl(HeaderPicture);
            imageGalleryEntity.setNickName(nickName);
            imageGalleryEntity.setCommentContent(content);
            imageGalleryEntity.setType(ImageGalleryEntity.TYPE_IMAGE_WITH_COMMENT);
            bundle.putParcelable("KEY_ENTITY", imageGalleryEntity);
            EvriRexRouter.startModule(mContext,"/common/imagepreview", bundle);
            XrsBury.click("click_02_09_094");

        }

        @Override
        public void onClick(View v) {
            // Only a click on mView opens the evaluation page and sends the row report; the
            // auto-track call runs for any view.
            if(v==mView){
                jumpEvaluationDetail(null);
                BuryUtil.click(R.string.xesmall_click_02_09_080, courseId, teacherIds);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }
}
