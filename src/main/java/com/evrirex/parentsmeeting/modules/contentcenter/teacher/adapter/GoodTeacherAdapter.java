/*
 * Binds teacher card items into a RecyclerView, and every row uses the single view type 0 layout.
 * For each row, convert sets the row spacing by position and reports an exposure. It then fills
 * the title, the cover image, the colored tag chips and the course texts, and attaches three click
 * handlers. The try button fetches a preview and plays it, the course block opens the course
 * detail route, and the whole row follows the item's jump data and reports a click. convert draws
 * the cover through loadImage, which logs a warning for large network downloads. The click
 * handlers cast the adapter's context to Activity, so that context must be an Activity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PreviewBean;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter.FreePresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher.FineTeacherCardEntity;
import com.evrirex.ui.widget.tagview.MaxLineFlex;

import java.util.ArrayList;

public class GoodTeacherAdapter extends BaseMultiItemQuickAdapter<FineTeacherCardEntity.ItemEntity, BaseViewHolder> {
    /**
     * Tag chip side padding (dp3) and chip right margin (dp4), converted to pixels once here
     * instead of on every bind.
     */
    private final int dp3;
    private final int dp4;
    /**
     * Three rounded backgrounds drawn behind the cover image, picked in rotation by row position.
     */
    private final int[] bgs;
    public GoodTeacherAdapter() {
        // Starts with an empty list, and data is supplied later through the base adapter. Only
        // view type 0 is registered, and convert draws nothing for any other type.
        super(new ArrayList<>());
        //type，layoutId
        addItemType(0, R.layout.content_good_teacher_child);
        dp3 = XesDensityUtils.dp2px(3);
        dp4 = XesDensityUtils.dp2px(4);
        bgs = new int []{R.drawable.shape_corners_12dp_feebea,R.drawable.shape_corners_12dp_ebf4ff,R.drawable.shape_corners_12dp_fff3e5};
    }

    @Override
    protected void convert(BaseViewHolder helper, FineTeacherCardEntity.ItemEntity item) {
        int viewType = helper.getItemViewType();
        int layoutPosition = helper.getLayoutPosition();
        RecyclerView.LayoutParams lps = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Margins are set on every bind because a recycled item view keeps the params of its last
        // position. The first row gets top 0 and bottom 4dp, the last row gets top 4dp and bottom
        // 24dp, and all others get 4dp each. With a single item, position 0 also equals
        // mData.size() - 1, but the first branch wins, so that row ends with bottom 4dp, not 24dp.
        if (layoutPosition == 0) {
            lps.topMargin = 0;
            lps.bottomMargin = XesDensityUtils.dp2px(4);
            helper.itemView.setLayoutParams(lps);
        } else if (layoutPosition == mData.size() - 1) {
            lps.topMargin =XesDensityUtils.dp2px(4);
            lps.bottomMargin = XesDensityUtils.dp2px(24);
            helper.itemView.setLayoutParams(lps);
        } else {
            lps.bottomMargin =XesDensityUtils.dp2px(4);
            lps.topMargin =XesDensityUtils.dp2px(4);
            helper.itemView.setLayoutParams(lps);
        }
        FineTeacherCardEntity.ItemMsg itemMsg = item.getItemMsg();
        // Runs on each bind of an item that has a show id, so scrolling a row back into view calls
        // SectionBuryHelper.show again.
        if (item != null && item.getShowId() != null) {
            SectionBuryHelper.show(item);
        }

        switch (viewType) {
            case 0:
                // With no item data, binding stops here after only the margins were set.
                if (itemMsg == null) {
                    return;
                }
                if (!TextUtils.isEmpty(itemMsg.getTitle())) {
                    helper.setText(R.id.tv_title, itemMsg.getTitle());
                    helper.setVisible(R.id.tv_title, true);
                } else {
                    helper.setVisible(R.id.tv_title, false);
                }

                // 图片
                ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
                loadImage(itemMsg.getIcon(), imageView);
                // Rotates backgrounds by position. Row 4 gives 4 % 3 = 1, the second background,
                // and rows 0, 3 and 6 share the first.
                imageView.setBackgroundResource(bgs[layoutPosition%3]);
                MaxLineFlex flexboxLayout = (MaxLineFlex) helper.getView(R.id.teacher_tags);

                // Chips from the previous bind are removed first, or a recycled row would show its
                // old tags next to the new ones.
                if (flexboxLayout.getChildCount() > 0) {
                    flexboxLayout.removeAllViews();
                }
                flexboxLayout.setMaxLine(1);
                if (XesEmptyUtils.isNotEmpty(itemMsg.getTags())) {
                    flexboxLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < itemMsg.getTags().size(); i++) {
                        FineTeacherCardEntity.ItemMsg.TagsDTO itemTag = itemMsg.getTags().get(i);
                        // Tags with empty text are skipped, so the number of chips can be lower
                        // than the number of tags.
                        if (!TextUtils.isEmpty(itemTag.getText())) {
                            // 创建一个 TextView 对象
                            TextView textView = new TextView(mContext);
                            // 设置 textView 的属性
                            textView.setPadding(dp3, 0, dp3, 0);
                            textView.setTextSize(11);
                            textView.setHeight(XesDensityUtils.dp2px(16));
                            textView.setGravity(Gravity.CENTER);
                            textView.setMaxLines(1);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setBackgroundResource(com.evrirex.ui.component.R.drawable.shape_rec_corner_4);
                            // The cast expects the chip background resource to load as a
                            // GradientDrawable, whose fill color is then set per tag.
                            GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();

                            // Color.parseColor throws on a null or malformed color string, so a tag
                            // whose bgcolor or color is not a string such as "#RRGGBB" keeps that
                            // default.
                            try {
                                gradientDrawable.setColor(Color.parseColor(itemTag.getBgcolor()));
                            } catch (RuntimeException e) {
                                // Keep the default background color.
                            }
                            try {
                                textView.setTextColor(Color.parseColor(itemTag.getColor()));
                            } catch (RuntimeException e) {
                                // Keep the default text color.
                            }
                            textView.setText(itemTag.getText());

                            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                            // Only a right margin separates the chips, so the last chip also
                            // carries 4dp after it.
                            layoutParams.rightMargin = dp4;
                            flexboxLayout.addView(textView, layoutParams);
                        }
                    }
                } else {
                    flexboxLayout.setVisibility(View.GONE);
                }
                LinearLayout mLlTry = (LinearLayout) helper.getView(R.id.ll_try);
                TextView mTvCourseName = (TextView) helper.getView(R.id.tv_course_name);
                TextView mTvCourseDes = (TextView) helper.getView(R.id.tv_course_des);
                ConstraintLayout mClCourse = (ConstraintLayout) helper.getView(R.id.cl_course);
                if (!TextUtils.isEmpty(itemMsg.getCourseTitle())) {
                    mTvCourseName.setVisibility(View.VISIBLE);
                    mTvCourseName.setText(itemMsg.getCourseTitle());
                } else {
                    mTvCourseName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(itemMsg.getCourseSubTitle())) {
                    mTvCourseDes.setVisibility(View.VISIBLE);
                    mTvCourseDes.setText(itemMsg.getCourseSubTitle());
                } else {
                    mTvCourseDes.setVisibility(View.GONE);
                }
                // The try button is shown only when the item has a plan id, but its click listener
                // below is attached either way.
                if (!TextUtils.isEmpty(itemMsg.getPlanId())) {
                    mLlTry.setVisibility(View.VISIBLE);
                } else {
                    mLlTry.setVisibility(View.GONE);
                }
                // Listeners are set on every bind and replace the previous ones, so each closure
                // uses this bind's itemMsg and item rather than those of an earlier position.
                mLlTry.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        // Requests preview data for the plan id. On success the first callback
                        // object is cast to PreviewBean and its URL is opened in the standalone
                        // player.
                        new FreePresenter(mContext,"","","","","").getPreview(itemMsg.getPlanId(), new AbstractBusinessDataCallBack() {

                            @Override
                            public void onDataSucess(Object... objects) {
                                PreviewBean previewBean = (PreviewBean) objects[0];
                                AppAloneVideoActivity.openPlayerFromCourseDetail(mContext, previewBean.getUrl(), true, "免费试听","","");
                            }
                        });

                    }
                });
                mClCourse.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        // mContext is cast to Activity, so a non-Activity context throws
                        // ClassCastException here.
                        StartPath.start((Activity) mContext,itemMsg.getCourseDetailUrl());
                    }
                });

                helper.itemView.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        // Jumps first, then calls SectionBuryHelper.click only when the item has a
                        // click id.
                        TemplateUtil.jumpScheme((Activity) mContext,item.getJumpMsg());
                        if (item != null && item.getClickId() != null) {
                            SectionBuryHelper.click(item);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Loads url into iv center-cropped with 12 rounded corners, using one drawable as both
     * placeholder and error image. The listener logs a warning with the url and byte count only
     * for data fetched from the network of at least 400000 bytes. For example, a 512000-byte
     * network download logs "512000", while cache hits are never logged.
     */
    private void loadImage(final String url,ImageView iv) {
        ImageLoader.with(mContext)
                .load(url).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(12)
                .placeHolder(R.drawable.shape_corners_12dp_dcdee2)
                .error(R.drawable.shape_corners_12dp_dcdee2)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int dataLength, DataSource dataSource) {
                        if (dataSource == DataSource.REMOTE) {
                            if (dataLength >= 400000 && url != null) {
                                UmsAgentManager.warningLog("subject_big_img", url,
                                        dataLength + "");
                            }
                        }
                    }
                })
                .into(iv);
    }
}
