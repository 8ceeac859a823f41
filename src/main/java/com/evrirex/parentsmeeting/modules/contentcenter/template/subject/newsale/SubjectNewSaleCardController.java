/*
 * Renders a section of course items into a vertical container. onCreateView inflates one of two
 * layouts depending on isSubject and keeps references to the content container and title view;
 * onBindData then rebuilds the container from scratch, one SubjectNewSaleView per item separated
 * by spacer and divider views. onViewAttachedToWindow reports exposure events for the items and
 * header except when orignPostion is 3, and onResume/onPause forward to the title view. Instances
 * created through FACTORY use the one-argument constructor, so isSubject is false for them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.newsale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * @Description:新品卡片 or 新老生卡片
 */
public class SubjectNewSaleCardController extends TemplateController<SubjectNewSaleCourseSectionEntity> {
    /**
     * Ignores the lifecycle owner and always builds a controller with isSubject left false.
     */
    public static Factory<SubjectNewSaleCardController> FACTORY =
            new Factory<SubjectNewSaleCardController>() {
                @Override
                public SubjectNewSaleCardController get(final Context context, final LifecycleOwner activity) {
                    return new SubjectNewSaleCardController(context);
                }
            };

    /**
     * Picks the root layout in onCreateView and is passed to every SubjectNewSaleView; it is fixed
     * at construction.
     */
    private boolean isSubject;

    public SubjectNewSaleCardController(Context context) {
        super(context);
    }

    public SubjectNewSaleCardController(Context context, boolean isSubject) {
        super(context);
        this.isSubject = isSubject;
    }

    /**
     * Both views are assigned only in onCreateView, which must run before onBindData.
     */
    private LinearLayoutCompat llContent;
    private SubjectTitleView subTitleView;

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View mRootView = LayoutInflater.from(context).inflate(isSubject ? R.layout.content_template_subject_section_new_sale_subject :
                R.layout.content_template_subject_section_new_sale, parent, false);
        llContent = mRootView.findViewById(R.id.ll_content);
        subTitleView = mRootView.findViewById(R.id.subTitleView);
        return mRootView;
    }

    @Override
    public void onBindData(View itemView, SubjectNewSaleCourseSectionEntity weekData, int position) {
        // A null entity or an empty item list returns early, leaving the previous header and items
        // on screen.
        if (weekData == null)
            return;
        List<SubjectNewSaleCourseSectionEntity.ItemListBean> itemListBeans = weekData.getItemList();
        if (XesEmptyUtils.isEmpty(itemListBeans))
            return;

        SubjectHeaderMsg headerMsg = weekData.getHeaderMsg();
        if (null == headerMsg) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(weekData.getHeaderMsg());
        }
        // Clearing first keeps a rebound view from accumulating children from earlier binds.
        llContent.removeAllViews();
        // Order of children for three items: item0, space, line, space, item1, space, line, space,
        // item2. The leading addSpace passes Integer.MAX_VALUE so its position check always passes
        // for i > 0, while the trailing space and line are skipped after the last item.
        for (int i = 0; i < itemListBeans.size(); i++) {
            if (i > 0) {
                addSpace(llContent, i, Integer.MAX_VALUE);
            }
            SubjectNewSaleView subjectNewSaleView = new SubjectNewSaleView(mContext, isSubject);
            // isNewSale is true only when the entity's type is TYPE_NEW, and selects the image
            // layout used by each item view.
            subjectNewSaleView.setImgLayout(weekData.isNewSale());
            subjectNewSaleView.onBindData(i, itemListBeans.get(i));
            llContent.addView(subjectNewSaleView);
            addSpace(llContent, i, itemListBeans.size());
            addLineView(llContent, i, itemListBeans.size());
        }

    }

    /**
     * Adds a full-width, 16dp-high divider image only when position is not the last index, that
     * is, position + 1 < size.
     */
    private void addLineView(LinearLayoutCompat llContent, int position, int size) {
        if (position + 1 < size) {
            LinearLayoutCompat.LayoutParams param = new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    XesDensityUtils.dp2px(16));
            ImageView view = new ImageView(mContext);
            view.setLayoutParams(param);
            view.setImageResource(R.drawable.shape_divider_1a999999);
            llContent.addView(view);
        }
    }

    /**
     * Same condition as addLineView; a size of Integer.MAX_VALUE makes the space unconditional.
     */
    private void addSpace(LinearLayoutCompat llContent, int position, int size) {
        if (position + 1 < size) {
            LinearLayoutCompat.LayoutParams param = new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    XesDensityUtils.dp2px(16));
            Space space = new Space(mContext);
            space.setLayoutParams(param);
            llContent.addView(space);
        }
    }

    @Override
    public void onViewAttachedToWindow(SubjectNewSaleCourseSectionEntity entity, int position, int orignPostion) {
        super.onViewAttachedToWindow(entity, position, orignPostion);
        // The item list is null-checked on every iteration; items with a null showId are skipped,
        // and when orignPostion is 3 every item is skipped.
        for (int i = 0; entity.getItemList() != null && i < entity.getItemList().size(); i++) {
            SubjectNewSaleCourseSectionEntity.ItemListBean itemListBean = entity.getItemList().get(i);
            if (itemListBean.getShowId() == null || orignPostion == 3)
                continue;
            XrsBury.showBury4id(itemListBean.getShowId(), GSONUtil.GsonString(itemListBean.getShowParameter()));
        }
        // 曝光上报
        if (orignPostion != 3) {
            // The header is reported only when it exists and carries a showId, again only when
            // orignPostion is not 3.
            if (entity.getHeaderMsg() != null && entity.getHeaderMsg().getShowId() != null) {
                SubjectHeaderMsg header = entity.getHeaderMsg();
                XrsBury.showBury4id(header.getShowId(), GSONUtil.GsonString(header.getShowParameter()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover a controller that is resumed or paused before onCreateView has
        // run.
        if (subTitleView != null) {
            subTitleView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subTitleView != null) {
            subTitleView.onPause();
        }
    }
}
