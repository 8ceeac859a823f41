/*
 * Builds a row of teacher cards from a LiteracyMasterEntity. onCreateView inflates one of two
 * containers and keeps the holder and the header view. onBindData then clears the holder and adds
 * one inflated card per item, with a Space between neighbours, sizing each card from the suggested
 * screen width and the item count. The isSubject flag, fixed at construction, selects the layouts,
 * card height, width formula, gap and avatar palette. Card clicks jump through TemplateUtil and
 * then report either to SearchIndexActivity or through XrsBury; attaching the view to the window
 * reports show events.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.famousteacher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonPrimitive;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.literacymaster.LiteracyMasterEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * 名师风采模版
 */
public class FamousTeacherController extends TemplateController<LiteracyMasterEntity> {
    /**
     * Avatar background palettes: four entries for the default style and three for the subject
     * style, picked cyclically by card position in setAvatar.
     */
    private final int[] AVATAR_BG = {R.drawable.shape_corners_top_8_f1e7e7, R.drawable.shape_corners_top_8_d2dae3,
            R.drawable.shape_corners_top_8_e9dfd8, R.drawable.shape_corners_top_8_cfd2e0};

    private final int[] AVATAR_BG_SUBJECT = {R.drawable.shape_corners_top_12_feebea,
            R.drawable.shape_corners_top_12_ebf4ff, R.drawable.shape_corners_top_12_fff3e5};

    /**
     * The factory always uses the one-argument constructor, so the controllers it creates have
     * isSubject false.
     */
    public static Factory FACTORY = new Factory<FamousTeacherController>() {
        @Override
        public FamousTeacherController get(Context context, LifecycleOwner lifecycleOwner) {
            return new FamousTeacherController(context);
        }
    };
    /**
     * holder, subTitleView and mContext are assigned only in onCreateView, so it must run before
     * onBindData or getCard.
     */
    private Context mContext;
    private LinearLayout holder;
    private SubjectTitleView subTitleView;
    private boolean isSubject = false;

    public FamousTeacherController(Context context) {

        super(context);

    }

    /**
     * Only this constructor can set isSubject, and nothing changes it later, so the container
     * chosen in onCreateView and the cards built afterwards share one style.
     */
    public FamousTeacherController(Context context, boolean isSubject) {

        super(context);
        this.isSubject = isSubject;

    }

    @Override
    public View onCreateView(Context context, ViewGroup container) {
        View viewRoot = LayoutInflater.from(context)
                .inflate(isSubject ? R.layout.content_template_subject_famous_teacher_subject : R.layout.content_template_subject_famous_teacher, container, false);
        holder = viewRoot.findViewById(R.id.holder);
        mContext = context;
        subTitleView = viewRoot.findViewById(R.id.subTitleView);
        return viewRoot;
    }

    @Override
    public void onBindData(View v, LiteracyMasterEntity entity, int position) {
        // Clearing first keeps a rebind from stacking cards. For a null or empty entity the holder
        // stays empty, and the method returns before the header view is touched.
        holder.removeAllViews();
        if (entity == null || XesEmptyUtils.isEmpty(entity.getItemList())) {
            return;
        }
        if (entity.getHeaderMsg() != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(entity.getHeaderMsg());
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        List<LiteracyMasterEntity.ItemListBean> itemList = entity.getItemList();
        int size = itemList.size();
        // Three items give card, space, card, space, card, because addSpace adds a gap only while
        // another card follows (i + 1 < size).
        for (int i = 0; i < size; i++) {

            holder.addView(getCard(itemList.get(i), i, size));
            addSpace(holder, i, size);

        }

    }

    private void addSpace(LinearLayout holder, int i, int size) {

        if (i + 1 < size) {
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(getCardSpaceWidth(size), 0);
            Space space = new Space(mContext);
            space.setLayoutParams(imgParams);
            holder.addView(space);
        }

    }

    private View getCard(LiteracyMasterEntity.ItemListBean bean, int position, int size) {
        LinearLayout.LayoutParams linearParams;
        int viewRootId;
        if (isSubject) {
            viewRootId = R.layout.content_template_subject_famous_teacher_item_subject;
        } else {
            viewRootId = R.layout.content_template_subject_famous_teacher_item;
        }
        // Inflating with a null parent drops the XML root's layout parameters, which is why
        // explicit LinearLayout parameters are set right after.
        View viewRoot = LayoutInflater.from(mContext).inflate(viewRootId, null);
        linearParams = getLayoutParams(position, size);
        viewRoot.setLayoutParams(linearParams);


        ImageView iv_teacher_head = viewRoot.findViewById(R.id.iv_teacher_head);
        View iv_teacher_head_bg = viewRoot.findViewById(R.id.iv_teacher_head_bg);
        TextView tv_teacher_name = viewRoot.findViewById(R.id.tv_teacher_name);
        TextView tv_teacher_description = viewRoot.findViewById(R.id.tv_teacher_description);
        TextView tv_teacher_tag = viewRoot.findViewById(R.id.tv_teacher_tag);
        ImageView iv_text_bg = viewRoot.findViewById(R.id.iv_text_bg);
        // The text background follows the item count; size is never 0 here because onBindData
        // returns early on an empty list.
        if (size >= 3) {
            iv_text_bg.setImageResource(R.drawable.bg_famous_teacher_subject_for3);
        } else if (size == 2) {
            iv_text_bg.setImageResource(R.drawable.bg_famous_teacher_subject_for2);
        } else if (size == 1) {
            iv_text_bg.setImageResource(R.drawable.bg_famous_teacher_subject_for1);
        }
        LiteracyMasterEntity.ItemMsgBean itemMsg = bean.getItemMsg();

        // Without an ItemMsg the card keeps its layout defaults for image and text, but it still
        // gets the click listener.
        if (itemMsg != null) {
            setAvatar(iv_teacher_head, iv_teacher_head_bg, itemMsg.getImage(), position, size);
            tv_teacher_name.setText(itemMsg.getTitle() != null ? itemMsg.getTitle().getText() : "");
            tv_teacher_description.setText(itemMsg.getDescription() != null ? itemMsg.getDescription().getText() : "");
            if (TextUtils.isEmpty(itemMsg.getTag())) {
                tv_teacher_tag.setVisibility(View.GONE);
            } else {
                tv_teacher_tag.setText(itemMsg.getTag());
                tv_teacher_tag.setVisibility(View.VISIBLE);
            }
        }
        viewRoot.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (bean == null) {
                    return;
                }
                TemplateUtil.jumpScheme((Activity) mContext, bean.getJumpMsg());
                // Inside SearchIndexActivity, the teacher_id click parameter is read either from a
                // Gson JsonPrimitive or as a String, and it is passed to buryChannelCreatorClick
                // instead of the generic report.
                if (mContext instanceof SearchIndexActivity) {
                    Object object = bean.getClickParameter().get("teacher_id");
                    String teacherId;
                    if (object instanceof JsonPrimitive) {
                        teacherId = ((JsonPrimitive) object).getAsString();
                    } else {
                        teacherId = (String) object;
                    }
                    // 搜索页中单独上报名师点击
                    ((SearchIndexActivity) mContext).buryChannelCreatorClick(teacherId);
                } else {
                    // Here only a null clickId skips the report; an empty id is still reported.
                    if (bean.getClickId() != null) {
                        XrsBury.clickBury4id(bean.getClickId(), GSONUtil.GsonString(bean.getClickParameter()));
                    }
                }
            }
        });
        return viewRoot;
    }

    private LinearLayout.LayoutParams getLayoutParams(int position, int size) {
        LinearLayout.LayoutParams linearParams;
        if (isSubject) {
            linearParams = new LinearLayout.LayoutParams(
                    getCardWidthForSubject(size),
                    XesDensityUtils.dp2px(151)
            );
        } else {
            linearParams = new LinearLayout.LayoutParams(
                    getCardWidth(size),
                    XesDensityUtils.dp2px(144)
            );
        }
        return linearParams;
    }

    /**
     * Fits the cards across the suggested width minus 24 dp side padding and 8 dp gaps. Assuming
     * dp2px(24)=72, dp2px(8)=24 and a suggested width of 1080, three or more items give
     * (1080-48-144)/3 = 296, two give (1080-24-144)/2 = 456, and one gives 936. A zero suggested
     * width, or a size below 1, returns 0.
     */
    private int getCardWidthForSubject(int size) {
        int space = 0;
        int paddingHorizontal = XesDensityUtils.dp2px(24);
        int expectedWidth = XesScreenUtils.getSuggestWidth(mContext, true);

        // 一行三个
        if (size >= 3) {
            space = XesDensityUtils.dp2px(8);
            if (expectedWidth != 0) {
                expectedWidth = (expectedWidth - space * 2 - paddingHorizontal * 2) / 3;
            }
        } else if (size == 2) {
            space = XesDensityUtils.dp2px(8);
            if (expectedWidth != 0) {
                expectedWidth = (expectedWidth - space - paddingHorizontal * 2) / 2;
            }
        } else if (size == 1) {
            if (expectedWidth != 0) {
                expectedWidth = expectedWidth - paddingHorizontal * 2;
            }
        } else {
            expectedWidth = 0;
        }
        return expectedWidth;
    }

    /**
     * Starts from an 88 dp fallback, which stays when the suggested width is 0 or size is not
     * positive. For 1 to 3 items it splits the width, minus two 12 dp margins and two gaps,
     * evenly. Assuming dp2px(12)=36 and dp2px(6)=18, three items give (1080-72-36)/3 = 324. Above
     * 3 items it divides by 3.4, so about 3.4 cards span the width, never below the fallback. For
     * example, five items with a 24 px gap give (1080-36-72)/3.4 = 285, which is above 264.
     */
    private int getCardWidth(int size) {
        int expectedWidth = XesDensityUtils.dp2px(88);
        int suggestWidth = XesScreenUtils.getSuggestWidth(mContext, true);
        if (size <= 3 && size > 0) {
            if (suggestWidth != 0) {
                expectedWidth = (suggestWidth
                        - XesDensityUtils.dp2px(12) * 2
                        - getCardSpaceWidth(size) * 2) / size;
            }
        } else if (size > 3) {
            if (suggestWidth != 0) {
                int i = (int) ((suggestWidth - XesDensityUtils.dp2px(12) - getCardSpaceWidth(size) * 3) / 3.4f);
                expectedWidth = Math.max(expectedWidth, i);
            }
        }
        return expectedWidth;
    }

    /**
     * The subject style always uses 8 dp; the default style narrows the gap to 6 dp only for
     * exactly three items.
     */
    private int getCardSpaceWidth(int size) {
        if (isSubject) {
            return XesDensityUtils.dp2px(8);
        }
        return XesDensityUtils.dp2px(size == 3 ? 6 : 8);
    }

    private void setAvatar(ImageView iv_teacher_head, View iv_teacher_head_bg, String image, int position, int size) {
        // position % 3 and position % 4 cycle the palettes, so the fifth card (position 4) gets
        // the second subject entry or the first default entry.
        iv_teacher_head_bg.setBackgroundResource(isSubject ? AVATAR_BG_SUBJECT[position % 3] : AVATAR_BG[position % 4]);
        ImageLoader.with(mContext)
                .load(image)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into(iv_teacher_head);
    }

    @Override
    public void onViewAttachedToWindow(LiteracyMasterEntity entity, int position, int viewType) {
        // The card show is reported only when the item list is non-empty and showId is non-null.
        // The header show is reported whenever headerMsg exists, even with no items. A viewType of
        // 3 suppresses both.
        super.onViewAttachedToWindow(entity, position, viewType);
        //大卡曝光
        if (XesEmptyUtils.isNotEmpty(entity.getItemList())) {
            if (entity.getShowId() != null && viewType != 3) {
                XrsBury.showBury4id(entity.getShowId(), GSONUtil.GsonString(entity.getShowParameter()));
            }
        }
        //头部曝光
        if (viewType != 3 && entity.getHeaderMsg() != null) {
            SubjectHeaderMsg subject = entity.getHeaderMsg();
            XrsBury.showBury4id(subject.getShowId(), GSONUtil.GsonString(subject.getShowParameter()));
        }
    }

}
