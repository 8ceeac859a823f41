/*
 * Renders a subject-page card made of an optional title header, an optional row of filter tabs and
 * a vertical course list that can be cut to a set count with a footer row that expands or
 * collapses it. onCreateView must run first: it inflates the layout and wires the RecyclerView to
 * the inner adapter, with this controller as both click listeners. onBindData then stores the
 * entity, fills the tabs and builds two row lists that the footer switches between. A tab tap does
 * not filter here; it posts an EventBus event with the tab id and card position. Exposure and
 * click events go to XrsBury with each bean's own parameter maps.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.InterceptFastClickSingleton;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.MoreEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseItemListBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseSyncEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseSyncSiftBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2.SyncClassEvent;
import com.evrirex.ui.widget.GridItemDecoration;
import com.evrirex.ui.widget.tagview.MaxLineFlex;
import com.evrirex.ui.widget.tagview.TeacherTagTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SeasonsCourseSyncController extends TemplateController<SeasonCourseSyncEntity> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private SeasonCourseListAdapter mAdapter;
    /**
     * Copy of the header's filter tabs, cleared and refilled on each bind; the tab listener reads
     * it by position, so it must stay in the order given to the tab view.
     */
    private List<SeasonCourseSyncSiftBean> siftBeanList = new ArrayList<>();
    /**
     * Full course list plus a collapse footer; left empty when the list already fits within the
     * show-more count, because then no footer is needed.
     */
    private List<SeasonCourseItemListBean> allList = new ArrayList<>();
    /**
     * Rows shown by default: either the first N courses plus an expand footer, or the whole list.
     */
    private List<SeasonCourseItemListBean> somList = new ArrayList<>();

    private SubjectTitleView subTitleView;
    private RecyclerView mRecyclerView;
    private ConstraintLayout llRootView;
    private SeasonCourseSyncTabView tabView;
    /**
     * Entity from the latest bind; getFootBean and the adapter's padding logic read it, so it has
     * to be set before the list is built.
     */
    private SeasonCourseSyncEntity seasonSyncEntity;


    /**
     * The lifecycle owner is not used; each call builds a fresh controller from the context alone.
     */
    public static Factory FACTORY = new Factory<SeasonsCourseSyncController>() {
        @Override
        public SeasonsCourseSyncController get(Context context, LifecycleOwner owner) {
            return new SeasonsCourseSyncController(context);
        }
    };

    public SeasonsCourseSyncController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false so the template host adds the returned view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_template_seasons_course_sync, parent, false);
        subTitleView = rootView.findViewById(R.id.subTitleView);
        tabView = rootView.findViewById(R.id.sync_tab_view);
        mRecyclerView = rootView.findViewById(R.id.rv_sync_course);
        mAdapter = new SeasonCourseListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The child-click listener handles the footer's expand/collapse area; the item-click
        // listener handles opening a course.
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Vertical divider between rows, drawn from a 1dp horizontal shape.
        GridItemDecoration itemDecoration = new GridItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_divider_h_1dp_1a999));
        mRecyclerView.addItemDecoration(itemDecoration);
        llRootView = rootView.findViewById(R.id.ll_root_view);
        return rootView;
    }


    /**
     * Marks every tab in the given list as unselected; it only changes the beans, so the tab view
     * shows the change after it is given the list again.
     */
    public void clearFilter(List<SeasonCourseSyncSiftBean> list) {
        for (SeasonCourseSyncSiftBean siftBean : list) {
            siftBean.setSelected(false);
        }
    }

    @Override
    public void onBindData(View view, SeasonCourseSyncEntity syncEntity, int itemPosition) {
        // A null entity or empty course list leaves the card showing its previous data; this check
        // also lets setCourseInfo assume at least one course.
        if (syncEntity == null || XesEmptyUtils.isEmpty(syncEntity.getItemList())) {
            return;
        }
        // Stored before setCourseInfo runs, because the footer beans copy their tracking ids and
        // maps from this field.
        this.seasonSyncEntity = syncEntity;
        //header
        if(seasonSyncEntity.getHeaderMsg() != null){
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(seasonSyncEntity.getHeaderMsg());
        }else{
            subTitleView.setVisibility(View.GONE);
        }

        // 筛选
        setFilterInfo(syncEntity, itemPosition);
        //课程列表
        setCourseInfo(syncEntity);

        //展示更多的时候,下面多加一个间距
        if(!syncEntity.isShowMore()){
            // Padding is 12dp on the left and top and none on the right; only the bottom differs
            // between the two cases.
            llRootView.setPadding(XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(12), 0, 0);
        }else{
            llRootView.setPadding(XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(12), 0, XesDensityUtils.dp2px(12));
        }



    }

    /**
     * 设置筛选信息
     */
    private void setFilterInfo(SeasonCourseSyncEntity syncEntity, int itemPosition) {
        //筛选
        if (syncEntity.getHeaderMsg() != null && syncEntity.getHeaderMsg().getItemMsg() != null
                && XesEmptyUtils.isNotEmpty(syncEntity.getHeaderMsg().getItemMsg().getSift())) {
            // Cleared first so tabs from an earlier bind of a recycled view do not remain.
            siftBeanList.clear();
            siftBeanList.addAll(syncEntity.getHeaderMsg().getItemMsg().getSift());
            tabView.setVisibility(View.VISIBLE);
            tabView.setDataList(siftBeanList);
        } else {
            tabView.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so that it captures this bind's itemPosition.
        tabView.setOnItemClickListener(new SeasonCourseSyncTabView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a tap index that no longer matches the list, for example after a
                // rebind with fewer tabs.
                if (siftBeanList.isEmpty() || siftBeanList.size() <= position) {
                    return;
                }
                SeasonCourseSyncSiftBean siftBean = siftBeanList.get(position);
                // Tapping the tab that is already selected sends neither the event nor the click
                // report.
                if (siftBean.isSelected()) {
                    return;
                }
                // Filtering happens elsewhere: the event carries the tab id, the card's position
                // and the constant 1, and the receiver is expected to reload this card's data.
                EventBus.getDefault().post(new SyncClassEvent(siftBean.getId(), itemPosition, 1));
                XrsBury.clickBury4id(siftBean.getClickId(), GSONUtil.GsonString(siftBean.getClickParameter()));
            }
        });
    }

    /**
     * 展示课程列表
     *
     * @param syncEntity
     */
    private void setCourseInfo(SeasonCourseSyncEntity syncEntity) {
        // Example: show-more on, showMoreCount "3", five courses gives somList = courses 0 to 2
        // plus an expand footer (4 rows) and allList = all five plus a collapse footer (6 rows).
        int limit = 0;
        allList.clear();
        somList.clear();
        List<SeasonCourseItemListBean> listDate = syncEntity.getItemList();
        if (syncEntity.isShowMore()) {
            MoreEntity moreEntity = syncEntity.getMore();
            // An empty count gives limit 0, so with at least one course the collapsed view is only
            // the expand footer.
            if (TextUtils.isEmpty(moreEntity.getShowMoreCount())) {
                limit = 0;
            } else {
                limit = XesConvertUtils.stringToInt(moreEntity.getShowMoreCount());
            }

            // When the list has no more courses than the limit (say 3 courses, limit 3), no
            // footers are added and allList stays empty.
            if (limit < listDate.size()) {
                for (int i = 0; i < limit; i++) {
                    somList.add(listDate.get(i));
                }
                //展示更多数据
                somList.add(getFootBean(1));
                allList.addAll(listDate);
                //增加收起的显示
                allList.add(getFootBean(2));
            } else {
                //数据小于要展示数量的时候。直接显示
                somList.addAll(listDate);
            }

        } else {
            somList.addAll(listDate);
        }
        // The collapsed list is always shown first after a bind; the footer click switches to
        // allList and back.
        mAdapter.setNewData(somList);
    }

    /**
     * Builds a footer row; showType 1 draws the expand label and 2 the collapse label, and both
     * reuse the show-more block's tracking ids and maps.
     */
    private SeasonCourseItemListBean getFootBean(int showMoreSystem) {
        SeasonCourseItemListBean footBean = new SeasonCourseItemListBean();
        // Type 1 is the view type registered for the footer layout in the adapter.
        footBean.type = 1;
        footBean.showType = showMoreSystem;
        if (seasonSyncEntity != null && seasonSyncEntity.getMore() != null) {
            footBean.setClickId(seasonSyncEntity.getMore().getClickId());
            footBean.setShowId(seasonSyncEntity.getMore().getShowId());
            footBean.setClickParameter(seasonSyncEntity.getMore().getClickParameter());
            footBean.setShowParameter(seasonSyncEntity.getMore().getShowParameter());
        }
        return footBean;
    }


    @Override
    public void onViewAttachedToWindow(SeasonCourseSyncEntity entity, int itemPosition, int type) {
        super.onViewAttachedToWindow(entity, itemPosition, type);
        // Views attached with type 3 send no exposure events here.
        if (type == 3) {
            return;
        }
        if (entity == null) {
            return;
        }
        if (XesEmptyUtils.isNotEmpty(entity.getItemList()) && entity != null) {
            // Each non-null course in the full list is reported, even those hidden behind the
            // footer in the collapsed view.
            for (int i = 0; i < entity.getItemList().size(); i++) {
                SeasonCourseItemListBean itemBean = entity.getItemList().get(i);
                if (itemBean == null) {
                    continue;
                }
                SectionBuryHelper.show(itemBean);
            }
            SubjectHeaderMsg headerMsg = entity.getHeaderMsg();
            //曝光打点
            if (headerMsg != null && headerMsg.getShowId() != null) {
                // The header's exposure is sent only when it has a show id.
                XrsBury.showBury4id(headerMsg.getShowId(), GSONUtil.GsonString(headerMsg.getShowParameter()));
            }
        }

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Position refers to whichever list the adapter holds now, collapsed or full.
        SeasonCourseItemListBean courseItemListBean = (SeasonCourseItemListBean) adapter.getItem(position);

        if (id == R.id.cl_more_view) {
            // A second tap within 200 ms is ignored so the list does not flip twice.
            if (InterceptFastClickSingleton.getInstance().isFastClick(200)) {
                return;
            }

            // A showType 1 footer switches to the full list, whose last row is a collapse footer;
            // any other footer switches back to the collapsed list.
            if (courseItemListBean.showType == 1) {
                mAdapter.setNewData(allList);
            } else {
                mAdapter.setNewData(somList);
            }

            //点击打点
            if (courseItemListBean != null && courseItemListBean.getClickId() != null) {
                XrsBury.clickBury4id(courseItemListBean.getClickId(), GSONUtil.GsonString(courseItemListBean.getClickParameter()));
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SeasonCourseItemListBean courseItemListBean = (SeasonCourseItemListBean) adapter.getItem(position);
        if (courseItemListBean == null) {
            return;
        }
        // The cast requires the controller's context to be an Activity.
        TemplateUtil.jumpScheme((Activity) mContext, courseItemListBean.getJumpMsg());
        //点击打点
        if (courseItemListBean != null && courseItemListBean.getClickId() != null) {
            XrsBury.clickBury4id(courseItemListBean.getClickId(), GSONUtil.GsonString(courseItemListBean.getClickParameter()));
        }
    }

    /**
     * Multi-type adapter: layout 1 is the expand/collapse footer and layout 0 a course row; footer
     * beans built by getFootBean carry type 1.
     */
    public class SeasonCourseListAdapter extends BaseMultiItemQuickAdapter<SeasonCourseItemListBean, BaseViewHolder> {

        public SeasonCourseListAdapter() {
            // Starts with an empty list; rows arrive through setNewData from setCourseInfo or from
            // the footer toggle.
            super(new ArrayList<>());
            addItemType(1, R.layout.content_template_season_course_footer);
            addItemType(0, R.layout.content_template_season_course_item);
        }


        @Override
        protected void convert(BaseViewHolder helper, SeasonCourseItemListBean bean) {
            int itemType = helper.getItemViewType();
            int adapterPosition = helper.getLayoutPosition();
            SeasonCourseItemListBean.ItemMsg itemMsg = bean.getItemMsg();
            //打点
            if (bean != null && bean.getShowId() != null) {
                // The exposure event is sent every time a row is bound, so scrolling a row back
                // into view reports it again.
                XrsBury.showBury4id(bean.getShowId(), GSONUtil.GsonString(bean.getShowParameter()));
            }

            switch (itemType) {
                case 0:
                    // A course row without item data is left with whatever the recycled holder
                    // last showed.
                    if (itemMsg == null) {
                        return;
                    }
                    helper.setText(R.id.tv_season_course_title, itemMsg.title);
                    helper.setText(R.id.tv_season_course_desc, itemMsg.description);
                    helper.setVisible(R.id.tv_season_course_desc, !TextUtils.isEmpty(itemMsg.description));
                    // The arrow is made invisible rather than gone, so it keeps its space when
                    // there is no description.
                    helper.getView(R.id.iv_arrow).setVisibility(!TextUtils.isEmpty(itemMsg.description) ? View.VISIBLE : View.INVISIBLE);

                    ImageView courseIcon = helper.getView(R.id.iv_season_course_icon);
                    loadImage(itemMsg.icon, courseIcon);

                    MaxLineFlex maxLineFlex = helper.getView(R.id.teacher_tags);
                    // Holders are reused, so old tag views must be removed or tags from other
                    // courses would pile up.
                    if (maxLineFlex.getChildCount() > 0) {
                        maxLineFlex.removeAllViews();
                    }
                    // Tags that do not fit on one line are not shown.
                    maxLineFlex.setMaxLine(1);
                    if (XesEmptyUtils.isNotEmpty(itemMsg.tags)) {
                        for (int i = 0; i < itemMsg.tags.size(); i++) {
                            SeasonCourseItemListBean.CourseTag courseTag = itemMsg.tags.get(i);
                            // Tags with empty text are skipped rather than drawn as empty chips.
                            if (!TextUtils.isEmpty(courseTag.text)) {
                                TeacherTagTextView tv = new TeacherTagTextView(mContext);
                                tv.setData(courseTag.text, courseTag.textColor, courseTag.bgColor);
                                maxLineFlex.addView(tv);
                            }
                        }
                    }
                    ConstraintLayout clContent = helper.getView(R.id.cl_content);
                    // With filter tabs present every row gets 10dp top padding; without them the
                    // first row gets 0 and the others 12dp, for example 0, 12, 12; the bottom is
                    // always 16dp.
                    if (seasonSyncEntity != null && seasonSyncEntity.getHeaderMsg() != null && seasonSyncEntity.getHeaderMsg().getItemMsg() != null
                            && XesEmptyUtils.isNotEmpty(seasonSyncEntity.getHeaderMsg().getItemMsg().getSift())) {
                        clContent.setPadding(0, XesDensityUtils.dp2px(10), 0, XesDensityUtils.dp2px(16));
                    } else {
                        clContent.setPadding(0, XesDensityUtils.dp2px(adapterPosition == 0 ? 0 : 12), 0, XesDensityUtils.dp2px(16));
                    }
                    break;
                case 1:
                    //查看更多
                    AppCompatImageView imgArrow = helper.getView(R.id.iv_arrow);
                    // Expand footers show the view-more label and collapse footers the collapse
                    // label.
                    String showMore = bean.showType == 1 ? "查看更多" : "收起";
                    helper.setText(R.id.tv_see_more, showMore);
                    // The arrow is turned 180 degrees for the collapse footer so it points the
                    // other way.
                    int rotate = bean.showType == 1 ? 0 : 180;
                    imgArrow.setRotation(rotate);
                    // Registers the footer's area for child clicks so onItemChildClick receives
                    // the tap.
                    helper.addOnClickListener(R.id.cl_more_view);
                    break;
            }
        }

        private void loadImage(final String url, ImageView imgIcon) {
            // Loads the course icon center-cropped with 8-pixel-radius corners, using the same
            // rounded gray shape while loading and on error.
            ImageLoader.with(mContext).load(url).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(8).placeHolder(R.drawable.shape_corners_8dp_dcdee2).error(R.drawable.shape_corners_8dp_dcdee2).setDataLengthListener(new DataLengthListener() {
                @Override
                public void onGetDataLength(int dataLength, DataSource dataSource) {
                    // Only network loads are checked; when the reported length is 400000 or more,
                    // the URL and length are sent as a warning log.
                    if (dataSource == DataSource.REMOTE) {
                        if (dataLength >= 400000) {
                            //过大的图片进行统计
                            if (url != null) {
                                UmsAgentManager.warningLog("subject_big_img", url, "" + dataLength);
                            }
                        }
                    }
                }
            }).into(imgIcon);
        }
    }
}
