/*
 * Renders a course card template: a header title above a RecyclerView of course items.
 * onCreateView must run first, because it inflates either the subject or the plain layout and
 * caches the title view and list that onBindData later fills, so one controller serves one
 * inflated view. onBindData shows or hides the header, creates the CourseToolAdapter once, and
 * picks a grid, horizontal or vertical layout from the template id and item count. On attach it
 * sends show reports for the card and its header.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

public class CourseCardController extends TemplateController<CourseCardEntity> {
    /**
     * Set in onCreateView; every later bind and layout change works on this list.
     */
    private RecyclerView recyclerView;
    /**
     * Created on the first bind that reaches it and reused afterwards, so it keeps the template id
     * of that first entity.
     */
    private CourseToolAdapter courseToolAdapter;
    /**
     * Chooses the subject layout in onCreateView, is passed to the adapter, and widens grid
     * spacing for template 206; the factory always leaves it false.
     */
    private boolean isSubject = false;
    private SubjectTitleView subTitleView;

    public CourseCardController(Context context) {
        super(context);
    }

    public CourseCardController(Context context, boolean isSubject) {
        super(context);
        this.isSubject = isSubject;
    }

    @Override
    public View onCreateView(Context context, @Nullable ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(isSubject ? R.layout.content_template_course_card_subject : R.layout.content_template_course_card, parent, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        subTitleView = view.findViewById(R.id.subTitleView);
        return view;
    }

    @Override
    public void onBindData(View view, CourseCardEntity entity, int position) {
        onBindData(view, entity, position, false);
    }

    /**
     * Casts the entity, so callers must pass a CourseCardEntity or the cast throws
     * ClassCastException; a null entity returns before anything is touched.
     */
    public void onBindData(View view, TemplateEntity entity, int position, boolean isSetGroupSpace) {
        if (entity == null) {
            return;
        }
        CourseCardEntity courseCardEntity = (CourseCardEntity) entity;
        if (courseCardEntity.getHeaderMsg() != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(courseCardEntity.getHeaderMsg());
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        // The adapter is attached only once; later binds just hand it new items and the new
        // entity.
        if (courseToolAdapter == null) {
            //把模版id传给adapter 方便复用去区分
            courseToolAdapter = new CourseToolAdapter(mContext, courseCardEntity.getTemplateId(), isSubject);
            recyclerView.setAdapter(courseToolAdapter);
        }
        List<CourseCardEntity.ItemListBean> itemListBeans = courseCardEntity.getItemList();

        if (XesEmptyUtils.isNotEmpty(itemListBeans)) {
            recyclerView.setVisibility(View.VISIBLE);
            int spacePx = XesDensityUtils.dp2px(8);
            // Layout by template id: 204 and 206 use a two-column grid, 205 uses three columns or
            // horizontal scrolling, and any other id a vertical list. For example 205 with 5 items
            // scrolls sideways, while 205 with 3 items fills one grid row of three.
            if (courseCardEntity.getTemplateId() == 204) {//两个一行
                addGridLayoutManager(spacePx, 2);
            } else if (courseCardEntity.getTemplateId() == 205) {
                if (itemListBeans.size() > 3) {//3个以上都需要横向滚动
                    addLinearLayoutManager();
                } else {//三个一行
                    addGridLayoutManager(spacePx, 3);
                }
            } else if (courseCardEntity.getTemplateId() == 206) {//两个一行
                // On the subject layout, 206 widens the grid gap from 8dp to 10dp.
                spacePx = isSubject ? XesDensityUtils.dp2px(10) : spacePx;
                addGridLayoutManager(spacePx, 2);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(layoutManager);
            }
            // 213 is laid out as a vertical list by the else branch above; here the title gets
            // setBottomMargin(2) and the list a 5dp bottom padding, which stays for later binds on
            // the same view.
            if (courseCardEntity.getTemplateId() == 213) {
                subTitleView.setBottomMargin(2);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), XesDensityUtils.dp2px(5));

            }

            courseToolAdapter.setPayload(itemListBeans);
            courseToolAdapter.setCourseCardEntity(courseCardEntity);
        } else {
            // Only the list is hidden; the adapter, layout manager and decorations from an earlier
            // bind stay in place.
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a new GridLayoutManager on every call, runs the removal loop over the current
     * decorations, and adds a CourseCardGridDecoration with the same span count so the column
     * insets match the grid.
     */
    private void addGridLayoutManager(int spacePx, int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        int itemDecorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {//清除掉itemDecoration
            recyclerView.removeItemDecorationAt(i);
        }
        CourseCardGridDecoration itemDecoration = new CourseCardGridDecoration(spacePx, spanCount);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Acts only when there is no layout manager yet or the current one is a grid, subclasses
     * included; a non-grid manager already set, such as the vertical one from another template id,
     * is kept along with its decorations.
     */
    private void addLinearLayoutManager() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || layoutManager instanceof GridLayoutManager) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            int itemDecorationCount = recyclerView.getItemDecorationCount();
            for (int i = 0; i < itemDecorationCount; i++) {//清除掉itemDecoration
                recyclerView.removeItemDecorationAt(i);
            }
            // A horizontal divider whose drawable supplies the gap between items; the override
            // gives the last item an empty offset so no gap trails the row.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    if (childAdapterPosition == state.getItemCount() - 1) {//最后一个分割线不设置
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }

                }
            };
            itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_divider_w_8dp));
            recyclerView.addItemDecoration(itemDecoration);
        }
    }


    /**
     * Sends a show report for the card when it has a show id and for its header when that has one,
     * turning each show parameter map into JSON with GSONUtil; pageSource 3 sends neither. entity
     * must not be null, since it is dereferenced.
     */
    @Override
    public void onViewAttachedToWindow( CourseCardEntity entity, int position, int pageSource) {
        super.onViewAttachedToWindow(entity, position, pageSource);

        //模版显示量上报
        if (null != entity.getShowId() && pageSource != 3) {
            XrsBury.showBury4id(entity.getShowId(), GSONUtil.GsonString(entity.getShowParameter()));
        }
        //模版title显示量上报
        if (pageSource != 3 && entity.getHeaderMsg()!=null && entity.getHeaderMsg().getShowId()!=null) {
            SubjectHeaderMsg headerMsg = entity.getHeaderMsg();
            XrsBury.showBury4id(headerMsg.getShowId(), GSONUtil.GsonString(headerMsg.getShowParameter()));
        }

    }

    /**
     * Always builds a non-subject controller through the one-argument constructor.
     */
    public static TemplateController.Factory FACTORY = new Factory<CourseCardController>() {

        @Override
        public CourseCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new CourseCardController(context);
        }
    };

}
