/*
 * Renders a card of featured teachers: a title, a row of filter tabs, and a vertical list of
 * teacher rows with avatar, tags and a linked course. onCreateView builds the views and adapter
 * and must run before onBindData, which fills the title, tabs and list from one
 * FineTeacherCardEntity. A tab click posts a FineTeacherEvent on the default EventBus with the
 * sift id, sift name and card position, leaving the reload to whichever subscriber handles it.
 * Exposure is reported when the card attaches and click tracking on row and tab clicks. somList is
 * refilled on every bind, and siftBeanList whenever the card has sift data.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.google.android.flexbox.FlexboxLayout;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PreviewEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseSyncSiftBean;
import com.evrirex.ui.widget.GridItemDecoration;
import com.evrirex.ui.widget.tagview.MaxLineFlex;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换学科-精品教师
 */
public class FineTeacherController extends TemplateController<FineTeacherCardEntity> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Builds a controller from the context alone; the lifecycle owner is not used.
     */
    public static Factory FACTORY = new Factory<FineTeacherController>() {
        @Override
        public FineTeacherController get(Context context, LifecycleOwner lifecycleOwner) {
            return new FineTeacherController(context);
        }
    };
    private SubjectTitleView subTitleView;
    private FineTeacherTabView tabView;
    private RecyclerView mRecyclerView;
    private FineTeacherAdapter mAdapter;
    /**
     * Current tab data, read by the tab click listener at click time, so it holds the latest bind
     * that had sift data.
     */
    private List<SeasonCourseSyncSiftBean> siftBeanList = new ArrayList<>();
    /**
     * Backing list for the adapter, cleared and refilled by setCourseInfo on each bind.
     */
    private List<FineTeacherCardEntity.ItemEntity> somList = new ArrayList<>();

    public FineTeacherController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parentView) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_fine_teacher_layout, parentView, false);
        subTitleView = view.findViewById(R.id.subTitleView);
        tabView = view.findViewById(R.id.sync_tab_view);
        mRecyclerView = view.findViewById(R.id.rv_sync_course);
        // The adapter starts with an empty list and gets rows only in setCourseInfo; this
        // controller takes both row and child clicks, though its child click handler does nothing.
        mAdapter = new FineTeacherAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration decoration = new GridItemDecoration(context, LinearLayout.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_divider_h_1dp_1a999));
        mRecyclerView.addItemDecoration(decoration);
        return view;
    }

    /**
     * 清除所有筛选
     */
    public void clearFilter(List<SeasonCourseSyncSiftBean> data) {
        for (SeasonCourseSyncSiftBean bean : data) {
            bean.setSelected(false);
        }
    }

    @Override
    public void onBindData(View itemView, FineTeacherCardEntity data, int position) {
        // Nothing is bound, not even the title or tabs, when data is null or has no items.
        if (data == null || XesEmptyUtils.isEmpty(data.getItemList()))
            return;
        if (data.getHeaderMsg() != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(data.getHeaderMsg());
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        // Tabs are set before the list; the position passed in is captured by the tab listener for
        // the event it posts.
        setFilterInfo(data, position);
        setCourseInfo(data);
    }

    private void setFilterInfo(FineTeacherCardEntity data, int position) {
        // Stays empty when there is no sift data, which makes the tab listener return without
        // posting.
        String siftName = "";
        if (data.getHeaderMsg() != null && data.getHeaderMsg().getItemMsg() != null
                && XesEmptyUtils.isNotEmpty(data.getHeaderMsg().getItemMsg().getSift())) {
            // siftBeanList is cleared only on this branch; with no sift data the tabs are hidden
            // and the old list is left as it was.
            this.siftBeanList.clear();
            //筛选项
            SubjectHeaderMsg.ItemMsg tabListBean = data.getHeaderMsg().getItemMsg();
            //筛选项内容
            siftName = tabListBean.getSiftName();
            siftBeanList.addAll(tabListBean.getSift());
            tabView.setVisibility(View.VISIBLE);
            tabView.setDataList(siftBeanList);
        } else {
            tabView.setVisibility(View.GONE);
        }
        // TabView点击
        String finalSiftName = siftName;
        // A new listener is set on every bind, capturing this bind's sift name and card position.
        tabView.setOnItemClickListener(new FineTeacherTabView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int tabIndex) {
                // Returns on an empty list or an out-of-range index: with three tabs, index 3
                // returns here.
                if (siftBeanList.isEmpty() || siftBeanList.size() <= tabIndex) {
                    return;
                }
                SeasonCourseSyncSiftBean siftBean = siftBeanList.get(tabIndex);
                // Tapping the already selected tab, or any tab when the sift name is empty, sends
                // no event and no tracking.
                if (siftBean.isSelect() || TextUtils.isEmpty(finalSiftName)) {
                    // 选中的就不需要进行刷新啦
                    return;
                }
                // The event carries the tapped tab's id, the sift name and the card's position for
                // whichever subscriber handles it.
                FineTeacherEvent event = new FineTeacherEvent(siftBean.getId(), finalSiftName, position);
                EventBus.getDefault().post(event);
                //埋点
                XrsBury.clickBury4id(siftBean.getClickId(), GSONUtil.GsonString(siftBean.getClickParameter()));
            }
        });
    }

    /**
     * 设置精品教师相关信息
     */
    private void setCourseInfo(FineTeacherCardEntity data) {
        // Copies the item list into somList and hands that same list instance to the adapter on
        // every bind.
        somList.clear();
        List<FineTeacherCardEntity.ItemEntity> payload = data.getItemList();
        somList.addAll(payload);
        mAdapter.setNewData(somList);
    }

    @Override
    public void onViewAttachedToWindow(FineTeacherCardEntity data, int position, int viewType) {
        super.onViewAttachedToWindow(data, position, viewType);
        // No exposure is reported when viewType is 3.
        if (viewType != 3) {
            if (data != null && XesEmptyUtils.isNotEmpty(data.getItemList())) {
                //卡片内各条目及标题的曝光
                if (data != null) {
                    // Reports exposure for each non-null item through SectionBuryHelper, then for
                    // the header if present; this repeats on every call, so each attach reports
                    // again.
                    for (int itemIndex = 0; itemIndex < data.getItemList().size(); itemIndex++) {
                        BaseItemListTemplateEntity.ItemListBean<FineTeacherCardEntity.ItemMsg> itemListBean = data.getItemList().get(itemIndex);
                        if (itemListBean != null) {
                            //曝光
                            SectionBuryHelper.show(itemListBean);
                        }
                    }
                    SubjectHeaderMsg bean = data.getHeaderMsg();
                    if (bean != null) {
                        XrsBury.showBury4id(bean.getShowId(), GSONUtil.GsonString(bean.getShowParameter()));
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FineTeacherCardEntity.ItemEntity contentBean = (FineTeacherCardEntity.ItemEntity) adapter.getItem(position);
        // A null item returns before any jump or tracking; otherwise the jump casts mContext to
        // Activity, which throws if the context is not one.
        if (contentBean == null) {
            return;
        }
        //跳转
        TemplateUtil.jumpScheme((Activity) mContext, contentBean.getJumpMsg());
        //点击埋点
        if (contentBean != null && contentBean.getClickId() != null) {
            // The click report follows the jump and is skipped when there is no click id.
            XrsBury.clickBury4id(contentBean.getClickId(), GSONUtil.GsonString(contentBean.getClickParameter()));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Adapter for the teacher rows; only view type 0 is registered, and convert binds that type
     * alone.
     */
    public class FineTeacherAdapter extends BaseMultiItemQuickAdapter<FineTeacherCardEntity.ItemEntity, BaseViewHolder> {
        private final int dp3;
        private final int dp4;
        private final int[] bgs;

        public FineTeacherAdapter() {
            super(new ArrayList<>());
            addItemType(0, R.layout.content_fine_teacher_child);
            dp3 = XesDensityUtils.dp2px(3);
            dp4 = XesDensityUtils.dp2px(4);
            // Three avatar backgrounds picked in turn by row position modulo 3; position 4 gives 4
            // % 3 = 1, the second drawable.
            bgs = new int[]{R.drawable.shape_corners_12dp_feebea, R.drawable.shape_corners_12dp_ebf4ff, R.drawable.shape_corners_12dp_fff3e5};
        }

        @Override
        protected void convert(BaseViewHolder holder, FineTeacherCardEntity.ItemEntity item) {
            int viewType = holder.getItemViewType();
            // Layout position is used only to choose the avatar background.
            int position = holder.getLayoutPosition();
            FineTeacherCardEntity.ItemMsg itemMsg = item.getItemMsg();
            //ItemEntity Show埋点
            if (item != null && item.getShowId() != null) {
                XrsBury.showBury4id(item.getShowId(), GSONUtil.GsonString(item.getShowParameter()));
            }
            switch (viewType) {
                case 0:
                    if (itemMsg == null) return;
                    //标题
                    if (!TextUtils.isEmpty(itemMsg.getTitle())) {
                        holder.setText(R.id.tv_title, itemMsg.getTitle());
                        holder.setVisible(R.id.tv_title, true);
                    } else {
                        holder.setVisible(R.id.tv_title, false);
                    }
                    //头像
                    ImageView ivHead = holder.getView(R.id.iv_icon);
                    loadImage(itemMsg.getIcon(), ivHead);
                    ivHead.setBackgroundResource(bgs[position % 3]);
                    //老师标签（可用于讲师职称等）
                    MaxLineFlex teacherTags = holder.getView(R.id.teacher_tags);
                    // Rows are recycled, so tag views added by an earlier bind are removed before
                    // new ones are added.
                    if (teacherTags.getChildCount() > 0) {
                        teacherTags.removeAllViews();
                    }
                    teacherTags.setMaxLine(1);
                    if (XesEmptyUtils.isNotEmpty(itemMsg.getTags())) {
                        teacherTags.setVisibility(View.VISIBLE);
                        for (int i = 0; i < itemMsg.getTags().size(); i++) {
                            FineTeacherCardEntity.ItemMsg.TagsDTO dto = itemMsg.getTags().get(i);
                            // A tag with empty text gets no view at all.
                            if (!TextUtils.isEmpty(dto.getText())) {
                                TextView tv = new TextView(mContext);
                                tv.setPadding(dp3, 0, dp3, 0);
                                tv.setTextSize(11);
                                tv.setHeight(XesDensityUtils.dp2px(16));
                                tv.setGravity(Gravity.CENTER);
                                tv.setMaxLines(1);
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                tv.setBackgroundResource(com.evrirex.ui.component.R.drawable.shape_rec_corner_4);
                                // A missing or unparsable color, or a background that is not a
                                // GradientDrawable, throws a RuntimeException caught here, leaving
                                // the drawable's own color.
                                try {
                                    ((GradientDrawable) tv.getBackground()).setColor(Color.parseColor(dto.getBgcolor()));
                                } catch (RuntimeException e) {
                                    // keep the default background color
                                }
                                try {
                                    tv.setTextColor(Color.parseColor(dto.getColor()));
                                } catch (RuntimeException e) {
                                    // keep the default text color
                                }
                                tv.setText(dto.getText());
                                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.rightMargin = dp4;
                                teacherTags.addView(tv, layoutParams);
                            }
                        }
                    } else {
                        teacherTags.setVisibility(View.GONE);
                    }
                    //关联课程信息
                    LinearLayout llTry = holder.getView(R.id.ll_try);
                    TextView tvName = holder.getView(R.id.tv_course_name);
                    TextView tvDes = holder.getView(R.id.tv_course_des);
                    ConstraintLayout cl_course = holder.getView(R.id.cl_course);

                    if (!TextUtils.isEmpty(itemMsg.getCourseTitle())) {
                        tvName.setVisibility(View.VISIBLE);
                        tvName.setText(itemMsg.getCourseTitle());
                    } else {
                        tvName.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(itemMsg.getCourseSubTitle())) {
                        tvDes.setVisibility(View.VISIBLE);
                        tvDes.setText(itemMsg.getCourseSubTitle());
                    } else {
                        tvDes.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(itemMsg.getPlanId())) {
                        llTry.setVisibility(View.VISIBLE);  // 有试听课，显示
                    } else {
                        llTry.setVisibility(View.GONE);  // 无试听课，隐藏
                    }
                    // "试听"发送预览事件
                    llTry.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            PreviewEvent event = new PreviewEvent(itemMsg.getPlanId());
                            EventBus.getDefault().post(event);
                        }
                    });
                    // 相关课程点击 跳转课程详情
                    cl_course.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            StartPath.start((Activity) mContext, itemMsg.getCourseDetailUrl());
                        }
                    });
                    break;
            }
        }

        private void loadImage(String url, ImageView imageView) {
            ImageLoader.with(mContext)
                    .load(url)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(12)
                    .placeHolder(R.drawable.shape_corners_12dp_dcdee2)
                    .error(R.drawable.shape_corners_12dp_dcdee2)
                    .setDataLengthListener(new DataLengthListener() {
                        @Override
                        public void onGetDataLength(int dataLength, DataSource dataSource) {
                            // Only network-sourced images with a data length of 400000 or more are
                            // logged with their URL; a 500000 length from a non-remote source, or
                            // 350000 from the network, logs nothing.
                            if (dataSource == DataSource.REMOTE && dataLength >= 400000 && url != null) {
                                UmsAgentManager.warningLog("subject_big_img", url, dataLength + "");
                            }
                        }
                    })
                    .into(imageView);
        }
    }

}
