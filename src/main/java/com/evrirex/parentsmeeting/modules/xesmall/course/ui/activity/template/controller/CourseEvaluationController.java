/*
 * Renders the course-review section of the course-detail page from a CourseEvaluationEntity.
 * onBindData fills the header text, then rebuilds the tag chips, the review rows and the footer,
 * clearing earlier children first so a rebind never duplicates them. Each review row is inflated
 * from its own layout and filled by bindItem, whose picture taps gather the row's images into an
 * ImageGalleryEntity and route to the image preview module. Tag, footer and preview navigation
 * share openUrl or the router, and the footer's show event is reported once per controller through
 * the mFooterShown flag.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseEvaluationEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特训评价（模板 805）
 * <p>
 * Title with the review count and good-review rate, the review tags, the reviews the server sent
 * (avatar, name, subtitle, time, text, up to three pictures that open the picture preview) and a
 * footer that opens the full review list (moreEvaluation).
 */
public class CourseEvaluationController extends TemplateController<CourseEvaluationEntity> {

    /**
     * At most this many pictures are laid out per review, whatever the list length.
     */
    private static final int MAX_IMAGES = 3;

    /**
     * Each call builds a new controller from the context alone; the course entity, fragment and
     * lifecycle owner are ignored.
     */
    public static Factory FACTORY = new Factory<CourseEvaluationController>() {
        @Override
        public CourseEvaluationController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new CourseEvaluationController(context);
        }
    };

    private TextView tvTitle;
    private TextView tvCount;
    private TextView tvRate;
    private FlexboxLayout fblTags;
    private LinearLayout llList;
    private TextView tvMore;
    private TextView tvEmpty;
    /**
     * Set after the footer show event is first sent, so later rebinds of this controller do not
     * send it again.
     */
    private boolean mFooterShown;

    public CourseEvaluationController(Context context) {
        super(context);
    }

    @Override
    public int getControllerId() {
        return 805;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.controller_xesmall_detail_evaluation, parent, false);
        tvTitle = view.findViewById(R.id.tv_xesmall_detail_evaluation_title);
        tvCount = view.findViewById(R.id.tv_xesmall_detail_evaluation_count);
        tvRate = view.findViewById(R.id.tv_xesmall_detail_evaluation_rate);
        fblTags = view.findViewById(R.id.fbl_xesmall_detail_evaluation_tags);
        llList = view.findViewById(R.id.ll_xesmall_detail_evaluation_list);
        tvMore = view.findViewById(R.id.tv_xesmall_detail_evaluation_more);
        tvEmpty = view.findViewById(R.id.tv_xesmall_detail_evaluation_empty);
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View contentView, final CourseEvaluationEntity data, int position) {
        if (data == null) {
            return;
        }
        // Falls back to "课程评价" when the title is empty; the count reads "(12)" for a total of 12
        // and is blank when the total is zero or less.
        tvTitle.setText(TextUtils.isEmpty(data.getTitle()) ? "课程评价" : data.getTitle());
        int total = data.getTotal();
        tvCount.setText(total > 0 ? "(" + total + ")" : "");
        tvRate.setText(TextUtils.isEmpty(data.getEvaluationRate()) ? "" : data.getEvaluationRate());

        bindTags(data.getEvaluateTag());
        bindItems(data.getEvaluateItemList());
        bindFooter(data);
        buryShow(data);
    }

    private void bindTags(List<CourseEvaluationEntity.Tag> tags) {
        // Old chips are removed first because the same layout is rebound; visibility then depends
        // only on whether the tag list is empty, not on how many chips were added.
        fblTags.removeAllViews();
        if (XesEmptyUtils.isEmpty(tags)) {
            fblTags.setVisibility(View.GONE);
            return;
        }
        fblTags.setVisibility(View.VISIBLE);
        int padH = XesDensityUtils.dp2px(10);
        int padV = XesDensityUtils.dp2px(4);
        for (final CourseEvaluationEntity.Tag tag : tags) {
            // Null tags and tags without a name get no chip.
            if (tag == null || TextUtils.isEmpty(tag.getName())) {
                continue;
            }
            // Chips are built in code at 12sp with 10dp by 4dp padding and an 8dp right and bottom
            // margin, so they wrap into rows inside the flexbox.
            TextView chip = new TextView(mContext);
            chip.setText(tag.getName());
            chip.setTextSize(12);
            chip.setTextColor(mContext.getResources().getColor(R.color.COLOR_5E617C));
            chip.setBackgroundColor(0xFFF5F6FA);
            chip.setPadding(padH, padV, padH, padV);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = XesDensityUtils.dp2px(8);
            lp.bottomMargin = XesDensityUtils.dp2px(8);
            // Only tags with a jump URL get a click listener; the rest are plain labels.
            if (!TextUtils.isEmpty(tag.getJumpUrl())) {
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(tag.getJumpUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            fblTags.addView(chip, lp);
        }
    }

    private void bindItems(List<CourseEvaluationEntity.EvaluationItem> items) {
        // The list is cleared before the empty check, so an empty reply shows the empty hint with
        // no stale rows left behind.
        llList.removeAllViews();
        if (XesEmptyUtils.isEmpty(items)) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (CourseEvaluationEntity.EvaluationItem item : items) {
            if (item == null) {
                continue;
            }
            // Inflating against llList without attaching gives the row layout params from the
            // list's layout type; addView then attaches it.
            View itemView = inflater.inflate(R.layout.item_xesmall_detail_evaluation, llList, false);
            bindItem(itemView, item);
            llList.addView(itemView);
        }
    }

    private void bindItem(View itemView, final CourseEvaluationEntity.EvaluationItem item) {
        ImageView ivAvatar = itemView.findViewById(R.id.iv_xesmall_detail_evaluation_avatar);
        TextView tvName = itemView.findViewById(R.id.tv_xesmall_detail_evaluation_name);
        TextView tvSubTitle = itemView.findViewById(R.id.tv_xesmall_detail_evaluation_subtitle);
        TextView tvTime = itemView.findViewById(R.id.tv_xesmall_detail_evaluation_time);
        TextView tvContent = itemView.findViewById(R.id.tv_xesmall_detail_evaluation_content);
        LinearLayout llImages = itemView.findViewById(R.id.ll_xesmall_detail_evaluation_images);

        ImageLoader.with(mContext).load(item.getAvatar())
                .error(R.drawable.ic_default_head_square)
                .placeHolder(R.drawable.ic_default_head_square)
                .rectRoundCorner(XesDensityUtils.dp2px(16))
                .into(ivAvatar);
        tvName.setText(item.getName());
        String subTitle = item.getSubTitle();
        // With no subtitle the row builds one from the main title list, joining non-empty names
        // with " | "; names A, null and B give "A | B".
        if (TextUtils.isEmpty(subTitle) && !XesEmptyUtils.isEmpty(item.getMainTitleList())) {
            StringBuilder builder = new StringBuilder();
            for (CourseEvaluationEntity.Tag tag : item.getMainTitleList()) {
                if (tag != null && !TextUtils.isEmpty(tag.getName())) {
                    if (builder.length() > 0) {
                        builder.append(" | ");
                    }
                    builder.append(tag.getName());
                }
            }
            subTitle = builder.toString();
        }
        tvSubTitle.setText(subTitle);
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        tvTime.setText(item.getTime());
        tvContent.setText(item.getContent());

        llImages.removeAllViews();
        // Thumbnails are preferred for the row; the full image list is used only when there are no
        // thumbnails.
        final List<String> thumbs = !XesEmptyUtils.isEmpty(item.getThumbnailList())
                ? item.getThumbnailList() : item.getImgList();
        // Text fields are bound before this early return, so a review without pictures still shows
        // its name, time and content.
        if (XesEmptyUtils.isEmpty(thumbs)) {
            llImages.setVisibility(View.GONE);
            return;
        }
        llImages.setVisibility(View.VISIBLE);
        int size = XesDensityUtils.dp2px(96);
        // Five pictures give three views; each listener captures its own index so a tap opens the
        // preview at that picture.
        int count = Math.min(MAX_IMAGES, thumbs.size());
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = XesDensityUtils.dp2px(8);
            ImageLoader.with(mContext).load(thumbs.get(i))
                    .error(R.drawable.ic_default_head_square)
                    .placeHolder(R.drawable.ic_default_head_square)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(XesDensityUtils.dp2px(4))
                    .into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(item, thumbs, index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            llImages.addView(iv, lp);
        }
    }

    private void openPreview(CourseEvaluationEntity.EvaluationItem item, List<String> thumbs, int position) {
        ImageGalleryEntity gallery = new ImageGalleryEntity();
        // The preview gets the whole picture list, not only the three shown, and uses the image
        // list as originals when present, otherwise the same thumbnails.
        gallery.setNormalImgUrls(new ArrayList<>(thumbs));
        gallery.setOriginalImgUrls(!XesEmptyUtils.isEmpty(item.getImgList())
                ? new ArrayList<>(item.getImgList()) : new ArrayList<>(thumbs));
        gallery.setCurrentPosition(position);
        gallery.setAvatarUrl(item.getAvatar());
        gallery.setNickName(item.getName());
        gallery.setCommentContent(item.getContent());
        gallery.setType(ImageGalleryEntity.TYPE_IMAGE_WITH_COMMENT);
        Bundle bundle = new Bundle();
        // The preview reads the gallery under the key "KEY_ENTITY", and the route
        // "/common/imagepreview" selects that module.
        bundle.putParcelable("KEY_ENTITY", gallery);
        EvriRexRouter.startModule(mContext, "/common/imagepreview", bundle);
    }

    private void bindFooter(final CourseEvaluationEntity data) {
        // Without a moreEvaluation target the footer stays hidden and neither its click nor its
        // show event can be reported.
        if (TextUtils.isEmpty(data.getMoreEvaluation())) {
            tvMore.setVisibility(View.GONE);
            return;
        }
        tvMore.setVisibility(View.VISIBLE);
        // Falls back to "查看全部评价" when no footer title is given.
        tvMore.setText(TextUtils.isEmpty(data.getFooterTitle()) ? "查看全部评价" : data.getFooterTitle());
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(data.getMoreEvaluation());
                if (!TextUtils.isEmpty(data.getFooterClickBuryId())) {
                    XrsBury.clickBury4id(data.getFooterClickBuryId(), GSONUtil.GsonString(buryParams(data)));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The show event needs both a show bury id and a first binding of the footer on this
        // controller.
        if (!mFooterShown && !TextUtils.isEmpty(data.getFooterShowBuryId())) {
            mFooterShown = true;
            XrsBury.showBury4id(data.getFooterShowBuryId(), GSONUtil.GsonString(buryParams(data)));
        }
    }

    private static Map<String, Object> buryParams(CourseEvaluationEntity data) {
        // Builds a new map each call; section public params overwrite outer public params on
        // shared keys, and the map is empty when both are null.
        Map<String, Object> params = new HashMap<>();
        if (data.getOutPublicParams() != null) {
            params.putAll(data.getOutPublicParams());
        }
        if (data.getSectionPublicParams() != null) {
            params.putAll(data.getSectionPublicParams());
        }
        return params;
    }

    private void openUrl(String url) {
        // Needs an Activity context to open a scheme; an empty URL or another kind of context does
        // nothing.
        if (!TextUtils.isEmpty(url) && mContext instanceof Activity) {
            SchemeUtils.openScheme((Activity) mContext, url);
        }
    }
}
