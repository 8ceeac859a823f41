/*
 * Binds one card of the popular-teacher list: avatar on a rotating background, name, a one-line
 * tag row, one course with time and price, and an optional rank badge. onViewCreated finds the
 * views and computes the name's width limits once. onBindData fills the card and sets click
 * handlers on the course area and the rank badge. When a listener was given through
 * setOnTeacherBuryListener, item and course click events go to it by position; otherwise they are
 * sent through XrsBury. The SectionBuryHelper exposure report runs on every bind either way.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.popularspeaker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.PopularTeacherAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;
import com.evrirex.ui.widget.ranktag.RankTagView;
import com.evrirex.ui.widget.tagview.MaxLineFlex;
import com.evrirex.ui.widget.tagview.TeacherTagTextView;

/**
 * 首页名师界面
 */
public class PopularSpeakerChildControler extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<PopularSpeakerSectionEntity.ItemMsg>> {

    private ConstraintLayout cl_course;

    private ImageView iv_icon;

    private ImageView iv_background;

    private TextView tv_name;

    private MaxLineFlex single_flow_layout;

    private TextView tv_class_name;

    private TextView tv_time;

    private TextView tv_price;

    private RankTagView rankTagView;

    /**
     * 名字最大宽度：屏幕宽度 - 24dp - 24dp - 104dp - 12dp
     **/
    private int leftWidth;

    /**
     * 名字最大宽度（含rank标签）：leftWidth - 排名和名字间隔（4dp），绘制完成后再减去标签实际宽度
     **/
    private int leftWidthWithTag;
    /**
     * 名师图片背景
     **/
    private final int[] AVATAR_BG = {R.drawable.shape_corners_8dp_f1e7e7, R.drawable.shape_corners8_d9e1ea, R.drawable.shape_corners_8dp_e9dfd8};

    /**
     * The field keeps the last bound position for onItemClick; the course click handler uses the
     * captured onBindData parameter instead.
     */
    private int position;
    /**
     * When set, this listener handles item and course click reporting and also gets an item-show
     * callback on each bind.
     */
    private PopularTeacherAdapter.OnBuryTeacherListener onBuryTeacherListener;

    public PopularSpeakerChildControler(Context context) {
        super(context);
    }


    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<PopularSpeakerSectionEntity.ItemMsg> itemData) {
        // The jump comes first, then the click report; with a listener the report is made by the
        // position stored at the last bind.
        TemplateUtil.jumpScheme((Activity) mContext, itemData.getJumpMsg());
        if (onBuryTeacherListener != null) {
            onBuryTeacherListener.onItemClickBury(position);
        } else {
            if (itemData != null && itemData.getClickId() != null) {
                XrsBury.clickBury4id(itemData.getClickId(), GSONUtil.GsonString(itemData.getClickParameter()));
            }
        }
    }

    @Override
    public int getCardLayout() {
        return R.layout.content_template_popular_speaker_child;
    }

    @Override
    public void onViewCreated(View view) {
        cl_course = view.findViewById(R.id.cl_course);

        iv_icon = view.findViewById(R.id.iv_icon);
        iv_background = view.findViewById(R.id.iv_background);
        tv_name = view.findViewById(R.id.tv_name);
        single_flow_layout = view.findViewById(R.id.single_flow_layout);
        tv_class_name = view.findViewById(R.id.tv_class_name);
        tv_time = view.findViewById(R.id.tv_time);
        tv_price = view.findViewById(R.id.tv_price);
        rankTagView =  view.findViewById(R.id.tv_rank_view);

        // Example at 3 px per dp on a 1080 px wide screen: 24+24+104+12 dp is 492 px, so leftWidth
        // is 588. leftWidthWithTag also takes off 4 dp (12 px) and comes to 576.
        leftWidthWithTag = XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(24) - XesDensityUtils.dp2px(24) - XesDensityUtils.dp2px(104) - XesDensityUtils.dp2px(12)- XesDensityUtils.dp2px(4);
        leftWidth = XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(24) - XesDensityUtils.dp2px(24) - XesDensityUtils.dp2px(104) - XesDensityUtils.dp2px(12);
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<PopularSpeakerSectionEntity.ItemMsg> data, int position) {
        super.onBindData(data, position);
        this.position = position;
        final PopularSpeakerSectionEntity.ItemMsg itemMsg = data.getItemMsg();
        if (itemMsg == null) {
            return;
        }
        // 设置老师头像
        setAvatar(iv_icon, iv_background, itemMsg.getMainImg(), position);
        // 名字
        tv_name.setText(itemMsg.getTitle());
        // 标签
        if (itemMsg.getTags() != null && itemMsg.getTags().size() > 0) {
            // The same views are rebound with new data, so old tags are removed first; otherwise
            // they would pile up.
            if (single_flow_layout.getChildCount() > 0) {
                single_flow_layout.removeAllViews();
            }
            // The flex row keeps the tags to one line.
            single_flow_layout.setMaxLine(1);
            if (XesEmptyUtils.isNotEmpty(itemMsg.getTags())) {
                for (int i = 0; i < itemMsg.getTags().size(); i++) {
                    String tag = itemMsg.getTags().get(i);
                    // Empty tag strings are skipped. A list holding only empty strings still makes
                    // the row visible, just with no children.
                    if (!TextUtils.isEmpty(tag)) {
                        TeacherTagTextView tv = new TeacherTagTextView(mContext);
                        tv.setData(tag, "#BE8243", "#24DCAF80");
                        tv.setBackgroundResource(R.drawable.shape_corners_2dp_24dcaf80);
                        single_flow_layout.addView(tv);
                    }
                }
            }

            single_flow_layout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the card height does not depend
            // on whether tags exist.
            single_flow_layout.setVisibility(View.INVISIBLE);
        }
        // 课程
        if (itemMsg.getCourse() != null) {
            tv_class_name.setText(itemMsg.getCourse().getName());
            tv_time.setText(itemMsg.getCourse().getSchooltime());
            PriceUtil.setPrice(tv_price, itemMsg.getCourse().getPricePrefix(), itemMsg.getCourse().getSalePrice());
        } else {
            // Texts are cleared so a card with no course does not show the previous bind's course.
            tv_class_name.setText("");
            tv_time.setText("");
            tv_price.setText("");
        }
        cl_course.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // The jump needs a course, but the click report below still runs when there is no
                // course.
                if (itemMsg.getCourse() != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, itemMsg.getCourse().getJumpUrl());
                }
                if (onBuryTeacherListener != null) {
                    onBuryTeacherListener.onCourseClickBury(position);
                } else if (itemMsg.getCourse() != null && itemMsg.getCourse().getClickId() != null) {
                    XrsBury.clickBury4id(itemMsg.getCourse().getClickId(), GSONUtil.GsonString(itemMsg.getCourse().getClickParameter()));
                }
            }
        });
        // This is the title's natural width in the name's own paint; it sets the name width below
        // so the name fits beside the badge.
        float measureNameTextWidth = tv_name.getPaint().measureText(itemMsg.getTitle());
        // 排名
        if (itemMsg.getRank() != null) {
            final PopularSpeakerSectionEntity.ItemMsg.RankInfo rankInfo = itemMsg.getRank();
            // The badge is shown and wired for its width only when the text is non-empty. The name
            // width is set after the badge draws, because only then is the badge width known.
            // Example: 576 minus a 150 px badge gives 426, so a 300 px title keeps 300 and a 500
            // px title is cut to 426.
            if (rankInfo != null && !TextUtils.isEmpty(rankInfo.text)) {
                rankTagView.setText(rankInfo.text);
                rankTagView.setRank(XesConvertUtils.stringToInt(rankInfo.rankNum));
                rankTagView.setVisibility(View.VISIBLE);
                rankTagView.setOnDrawCopletedListener(new RankTagView.OnDrawCopletedListener() {
                    @Override
                    public void onDrawCompleted(int width) {
                        int max = leftWidthWithTag - width;
                        tv_name.setWidth((int) Math.min(measureNameTextWidth, max));
                    }
                });
            }
            // This click listener is set whenever rank data exists, even when the text is empty
            // and the badge's visibility is left as it was.
            rankTagView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    TemplateUtil.jumpScheme((Activity) mContext, rankInfo.jumpUrl);
                    if (rankInfo.getClickId() != null) {
                        SectionBuryHelper.click(rankInfo);
                    }
                }
            });
        } else {
            // With no rank the name is capped at leftWidth; a 700 px title on the 588 px example
            // becomes 588.
            tv_name.setWidth(Math.min(leftWidth, (int) measureNameTextWidth));
            rankTagView.setVisibility(View.GONE);
        }
        if (onBuryTeacherListener != null) {
            onBuryTeacherListener.onItemShowBury(position);
        }
        SectionBuryHelper.show(data);
    }


    private void setAvatar(ImageView mAvatarIv, View mAvatarBg, String headicon, int position) {
        // position % 3 cycles through the three backgrounds: positions 0, 3, 6 get the first, 1,
        // 4, 7 the second, and so on.
        mAvatarBg.setBackgroundResource(AVATAR_BG[position % 3]);
        ImageLoader.with(mContext)
                .load(headicon)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into(mAvatarIv);
    }

    public void setOnTeacherBuryListener(PopularTeacherAdapter.OnBuryTeacherListener onBuryTeacherListener) {
        this.onBuryTeacherListener = onBuryTeacherListener;
    }
}
