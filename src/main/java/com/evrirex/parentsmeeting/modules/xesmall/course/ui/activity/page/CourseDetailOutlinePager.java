/*
 * Shows a course outline as a vertical list in which each entry's itemType picks its row delegate:
 * 2 for a section header, 1 for a chapter body and 3 for a "load more" footer. The pager copies
 * the chapter list into its own backing list, builds one adapter with all three delegates, and
 * binds it to the RecyclerView inflated in initView. Body rows draw connector dots from their
 * neighbours' types, show a status text and expand or collapse nested sub-catalogue rows in place.
 * Body rows also send show and click tracking events built from a shared map of public parameters,
 * with the 1-based position added.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.page;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.SuYangDetailOutlineActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget.DotView;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.util.SquareBracketUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailOutlinePager extends BasePager {
    private RecyclerView recyclerView;

    /**
     * Null when the list-only constructor is used; FooterItem then skips opening the outline
     * activity.
     */
    private CourseOutlineEntity courseOutlineEntity;
    /**
     * Null when the list-only constructor is used; otherwise the source of the initial rows.
     */
    private List<CourseOutlineEntity.OutlineChapterEntity> mOutlineChapterEntityList;
    /**
     * Handed to FooterItem; in the list-only constructor it is also the row source.
     */
    private List<CourseOutlineEntity.OutlineChapterEntity> mTotalChapterEntityList;
    /**
     * Backing list of the adapter, filled by copying so the adapter does not share the entity's
     * own list object.
     */
    private List<CourseOutlineEntity.OutlineChapterEntity> mShowChapterEntityList = new ArrayList<>();

    /**
     * Extra tracking fields merged into every show and click event; an empty map suppresses those
     * events.
     */
    private Map<String, Object> mBuryPublicMap;
    /**
     * Compared with FROM_COURSE_DETAIL by BodyItem; the list-only constructor leaves it at 0.
     */
    private int fromType;
    //从详情页进入
    public static final int FROM_COURSE_DETAIL = 1;

    /**
     * courseOutlineEntity must be non-null because its chapter list is read at once; that list
     * becomes the visible rows, and fromType selects the tracking and layout variants in BodyItem.
     */
    public CourseDetailOutlinePager(Context context, CourseOutlineEntity courseOutlineEntity, int fromType) {
        super(context);
        this.courseOutlineEntity = courseOutlineEntity;
        this.mOutlineChapterEntityList = courseOutlineEntity.getChapterList();
        mTotalChapterEntityList = courseOutlineEntity.getTotalChapterList();
        mShowChapterEntityList.addAll(mOutlineChapterEntityList);
        mBuryPublicMap = courseOutlineEntity.getOutPublicParams();
        this.fromType = fromType;
        // initData dereferences recyclerView, which only initView assigns, so the view must
        // already be inflated when this runs.
        initData();
    }

    /**
     * With this constructor fromType is 0, so every body-row bind sends a show event and the
     * indicator keeps its layout margin.
     */
    public CourseDetailOutlinePager(Context context, List<CourseOutlineEntity.OutlineChapterEntity> chapterList, Map<String, Object> outPublicParams) {
        super(context);
        this.mTotalChapterEntityList = chapterList;
        mShowChapterEntityList.addAll(chapterList);
        mBuryPublicMap = outPublicParams;
        initData();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_course_outline_item, null);
        recyclerView = view.findViewById(R.id.rv_course_detail_outline_container);
        return view;
    }

    @Override
    public void initData() {
        // All three delegates share one adapter; each row goes to the delegate whose isShowView
        // matches its itemType.
        RCommonAdapter<CourseOutlineEntity.OutlineChapterEntity> chapterEntityRCommonAdapter = new RCommonAdapter<>(mContext, mShowChapterEntityList);
        chapterEntityRCommonAdapter.addItemViewDelegate(new HeaderItem());
        chapterEntityRCommonAdapter.addItemViewDelegate(new FooterItem(mContext, mTotalChapterEntityList, mBuryPublicMap, courseOutlineEntity));
        // BodyItem receives the adapter so it can read neighbouring rows when it draws connector
        // dots.
        chapterEntityRCommonAdapter.addItemViewDelegate(new BodyItem(mContext, chapterEntityRCommonAdapter, mBuryPublicMap, fromType));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(chapterEntityRCommonAdapter);
    }

    /**
     * Renders itemType 2 rows as a plain title taken from the entity's name.
     */
    public static class HeaderItem implements RItemViewInterface<CourseOutlineEntity.OutlineChapterEntity> {

        /**
         * Set in initView and read in the convert call that follows, so the two must run in that
         * order for the same holder.
         */
        private TextView tvTitle;

        @Override
        public int getItemLayoutId() {
            return R.layout.item_course_detail_outline_header;
        }

        @Override
        public boolean isShowView(CourseOutlineEntity.OutlineChapterEntity chapterEntity, int position) {
            return chapterEntity.getItemType() == 2;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvTitle = holder.getConvertView().findViewById(R.id.tv_item_course_detail_outline_header_title);
        }

        @Override
        public void convert(ViewHolder holder, CourseOutlineEntity.OutlineChapterEntity chapterEntity,
                            int position) {
            tvTitle.setText(chapterEntity.getName());
        }
    }

    /**
     * Renders the itemType 3 row; tapping it opens the full outline screen and sends a click
     * event.
     */
    public static class FooterItem implements RItemViewInterface<CourseOutlineEntity.OutlineChapterEntity> {

        /**
         * Assigned in initView for the holder that convert then binds.
         */
        TextView tvLoadMore;
        private Context mContext;
        List<CourseOutlineEntity.OutlineChapterEntity> mTotalChapterEntityList;
        Map<String, Object> mBuryPublicParams;
        private final CourseOutlineEntity courseOutlineEntity;

        public FooterItem(Context context, List<CourseOutlineEntity.OutlineChapterEntity> totalChapterEntityList,
                          Map<String, Object> buryPublicParams, CourseOutlineEntity courseOutlineEntity) {
            this.mContext = context;
            this.mTotalChapterEntityList = totalChapterEntityList;
            this.mBuryPublicParams = buryPublicParams;
            this.courseOutlineEntity = courseOutlineEntity;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_course_detail_bottom_load_more;
        }

        @Override
        public boolean isShowView(CourseOutlineEntity.OutlineChapterEntity chapterEntity, int position) {
            return chapterEntity.getItemType() == 3;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvLoadMore = holder.getConvertView().findViewById(R.id.tv_item_course_detail_bottom_load_more);
        }

        @Override
        public void convert(ViewHolder holder, CourseOutlineEntity.OutlineChapterEntity chapterEntity,
                            int position) {
            tvLoadMore.setText(chapterEntity.getName());

            String footerClickId = chapterEntity.getClickBuryId();
            holder.getConvertView().setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Only the entity-based constructor supplies courseOutlineEntity, so with a
                    // bare list the tap only records the event.
                    if (courseOutlineEntity != null) {
                        SuYangDetailOutlineActivity.intentTo(mContext, courseOutlineEntity.suYangCourseId,
                                courseOutlineEntity.courseIdsOneFlag, 100);
                    }

                    // The event is sent only when the row carries a click id and the public map is
                    // non-empty.
                    if (!TextUtils.isEmpty(footerClickId) && !XesEmptyUtils.isEmpty(mBuryPublicParams)) {
                        XrsBury.clickBury4id(footerClickId, GSONUtil.GsonString(mBuryPublicParams));
                    }
                }
            });
        }
    }

    /**
     * Renders itemType 1 chapter rows: index, name, date and status, the dotted connectors, and an
     * expandable list of sub-catalogue entries.
     */
    public static class BodyItem implements RItemViewInterface<CourseOutlineEntity.OutlineChapterEntity> {


        /**
         * These view fields are replaced by each initView call and used by the convert that
         * follows it, so they only describe the row currently being bound.
         */
        private TextView tvChapterName;
        private TextView tvChapterDate;
        private TextView tvRecordStatus, tvRecordSort;
        private RCommonAdapter<CourseOutlineEntity.OutlineChapterEntity> adapter;
        private DotView dot_line_top, dot_line_bottom;
        private Context context;
        private ConstraintLayout cl_body_parent;
        private int fromType;
        Map<String, Object> mBuryPublicParams;

        public BodyItem(Context context, RCommonAdapter<CourseOutlineEntity.OutlineChapterEntity> chapterEntityRCommonAdapter,
                        Map<String, Object> outPublicParams, int fromType) {
            this.context = context;
            this.adapter = chapterEntityRCommonAdapter;
            this.mBuryPublicParams = outPublicParams;
            this.fromType = fromType;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_course_detail_mall_outline;
        }

        @Override
        public boolean isShowView(CourseOutlineEntity.OutlineChapterEntity chapterEntity, int position) {
            return chapterEntity.getItemType() == 1;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvChapterName = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_chapter_name);
            tvChapterDate = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_course_class_date);
            tvRecordSort = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_index);
            dot_line_top = holder.getConvertView().findViewById(R.id.dot_line_top);
            dot_line_bottom = holder.getConvertView().findViewById(R.id.dot_line_bottom);
            tvRecordStatus = holder.getConvertView().findViewById(R.id.tv_recorder_status);
            cl_body_parent = holder.getConvertView().findViewById(R.id.cl_body_parent);
        }

        @Override
        public void convert(ViewHolder holder, CourseOutlineEntity.OutlineChapterEntity chapterEntity,
                            int position) {

            //序号
            tvRecordSort.setText(chapterEntity.getSerialNo());

            String name = chapterEntity.getName();
            //尝试解析自定义方括号
            tvChapterName.setText(SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), name));


            LinearLayout llSubCatalogContainer = holder.getConvertView().findViewById(R.id.ll_sub_catalog_container);
            ImageView ivIndication = holder.getConvertView().findViewById(R.id.iv_indication);

            // The status view is hidden here for non-type-2 chapters; the status block below can
            // only show it again for type 2.
            if (2 != chapterEntity.getType()) {
                tvRecordStatus.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(chapterEntity.getTimeName())) {
                tvChapterDate.setVisibility(View.GONE);
            } else {
                tvChapterDate.setText(chapterEntity.getTimeName());
                tvChapterDate.setVisibility(View.VISIBLE);
            }

            // Any positive fromType removes the indicator's right margin; the list-only
            // constructor leaves fromType at 0, so the margin stays.
            if (this.fromType > 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivIndication.getLayoutParams();
                layoutParams.rightMargin = 0;
            }

            List<CourseOutlineEntity.OutlineChapterEntity> chapterEntityList = adapter.getDatas();
            // The top connector shows only when the previous row is also a chapter. For example,
            // in [header, body, body, footer] row 1 has no top line because row 0 is a header,
            // while row 2 has one.
            if (position == 0) {
                dot_line_top.setVisibility(View.GONE);
            } else {
                if (chapterEntityList.get(position - 1).getItemType() == 1) {
                    dot_line_top.setVisibility(View.VISIBLE);
                } else {
                    dot_line_top.setVisibility(View.GONE);
                }
            }

            // The bottom connector is hidden on the last row and shown only when the next row is a
            // chapter; in the example above row 1 shows it and row 2 hides it because row 3 is the
            // footer.
            if (chapterEntityList.size() == 1 || position == chapterEntityList.size() - 1) {
                dot_line_bottom.setVisibility(View.GONE);
            } else {
                if (position + 1 >= chapterEntityList.size() || chapterEntityList.get(position + 1).getItemType() == 1) {
                    dot_line_bottom.setVisibility(View.VISIBLE);
                } else {
                    dot_line_bottom.setVisibility(View.GONE);
                }
            }

            // When the list does not end with a footer, each chapter gets 16dp of bottom padding;
            // when a footer closes the list, the padding is 0.
            if (chapterEntityList.get(chapterEntityList.size() - 1).getItemType() != 3) {
                cl_body_parent.setPadding(0, 0, 0, XesDensityUtils.dp2px(16f));
            } else {
                cl_body_parent.setPadding(0, 0, 0, 0);
            }

            CourseOutlineEntity.ChapterStatusDesc chapterStatusDesc = chapterEntity.getStatusDesc();

            if (chapterStatusDesc != null && !TextUtils.isEmpty(chapterStatusDesc.getName())) {
                // The default grey is kept if the colour string cannot be parsed, because the
                // parse error is caught and logged.
                int color = context.getResources().getColor(R.color.COLOR_999999);
                if (chapterStatusDesc != null && !TextUtils.isEmpty(chapterStatusDesc.getTextColor())) {
                    String statusDescTextColor = chapterStatusDesc.getTextColor();
                    try {
                        color = Color.parseColor(statusDescTextColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String preDateTime = chapterStatusDesc.getName();

                //类型 2 单独显示状态文案，其他类型拼接到日期后
                if (2 == chapterEntity.getType()) {
                    tvRecordStatus.setVisibility(View.VISIBLE);
                    tvRecordStatus.setText(preDateTime);
                    tvRecordStatus.setTextColor(color);
                } else {
                    SpannableString ss2 = new SpannableString(" [" + preDateTime + "]");
                    tvChapterDate.append(ss2);
                }
            } else {
                // With no status name the separate status view stays hidden whatever the type.
                tvRecordStatus.setVisibility(View.GONE);
            }

            // The arrow appears only when sub-entries exist; with none the container is also
            // hidden here.
            if (XesEmptyUtils.isNotEmpty(chapterEntity.getSubCatalogList())) {
                ivIndication.setVisibility(View.VISIBLE);
            } else {
                ivIndication.setVisibility(View.GONE);
                llSubCatalogContainer.setVisibility(View.GONE);
            }
            // Expanded state lives on the entity, so a row that is recycled and bound again
            // reopens in the same state.
            if (chapterEntity.isExpanded()) {
                llSubCatalogContainer.setVisibility(View.VISIBLE);
                ivIndication.setImageResource(R.drawable.icon_mall_suyang_up_arr_black);
            } else {
                llSubCatalogContainer.setVisibility(View.GONE);
                ivIndication.setImageResource(R.drawable.icon_mall_suyang_down_arr_black);
            }

            // The container is cleared before it is filled, because the same convert view may
            // already hold rows from an earlier binding.
            if (XesEmptyUtils.isNotEmpty(chapterEntity.getSubCatalogList())) {
                llSubCatalogContainer.removeAllViews();
                for (CourseOutlineEntity.SubCatalogueItem subCatalogueItem : chapterEntity.getSubCatalogList()) {
                    if (subCatalogueItem == null) {
                        continue;
                    }
                    addSubCatalogView(llSubCatalogContainer, subCatalogueItem);
                }
            } else {
                llSubCatalogContainer.removeAllViews();
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type-2 chapters and chapters without sub-entries do not toggle or send the
                    // outline click event; they only report the view click to the analytics SDK.
                    if (chapterEntity.getType() == 2) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    if (XesEmptyUtils.isEmpty(chapterEntity.getSubCatalogList())) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The entity flag is flipped and the views are updated directly, with no
                    // adapter notification, so only this row changes.
                    boolean currentIsExpand = chapterEntity.isExpanded();
                    chapterEntity.setExpanded(!currentIsExpand);
                    if (!currentIsExpand) {
                        llSubCatalogContainer.setVisibility(View.VISIBLE);
                        ivIndication.setImageResource(R.drawable.icon_mall_suyang_up_arr_black);
                    } else {
                        llSubCatalogContainer.setVisibility(View.GONE);
                        ivIndication.setImageResource(R.drawable.icon_mall_suyang_down_arr_black);
                    }

                    buryClickOutlineItem(chapterEntity.getClickBuryId(), mBuryPublicParams, position, fromType);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // In the course-detail context no show event is sent from here; any other fromType
            // sends one on each bind, including rebinds after scrolling.
            if (fromType != FROM_COURSE_DETAIL) {
                buryShowOutlineItem(mBuryPublicParams, position, fromType);
            }
        }

        /**
         * Builds a copy of the public map with outline_order_id set to the 1-based position as a
         * string, so position 0 sends "1", and reports it under a fixed show id.
         */
        private void buryShowOutlineItem(Map<String, Object> mBuryPublicMap, int position, int fromType) {
            // An empty public map means no event is sent at all.
            if (!XesEmptyUtils.isEmpty(mBuryPublicMap)) {
                Map<String, Object> showMap = new HashMap<>();
                showMap.putAll(mBuryPublicMap);
                showMap.put("outline_order_id", "" + (position + 1));
                XrsBury.showBury4id("show_08_56_048", GSONUtil.GsonString(showMap));
            }
        }

        /**
         * Click events carry the same payload as show events; the chapter's own click id is used
         * only in the course-detail context when it is non-empty, and the fixed click id in every
         * other case.
         */
        private void buryClickOutlineItem(String clickBuryId, Map<String, Object> mBuryPublicMap, int position, int fromType) {
            if (!XesEmptyUtils.isEmpty(mBuryPublicMap)) {
                Map<String, Object> clickMap = new HashMap<>();
                clickMap.putAll(mBuryPublicMap);
                clickMap.put("outline_order_id", "" + (position + 1));
                if (fromType == FROM_COURSE_DETAIL && !TextUtils.isEmpty(clickBuryId)) {
                    XrsBury.clickBury4id(clickBuryId, GSONUtil.GsonString(clickMap));
                    return;
                }

                XrsBury.clickBury4id("click_08_56_048", GSONUtil.GsonString(clickMap));
            }
        }

        /**
         * Inflates one sub-catalogue block without attaching it, fills its inner container with
         * one text row per hour entry, then adds the block to the parent.
         */
        private void addSubCatalogView(LinearLayout parentLayout, CourseOutlineEntity.SubCatalogueItem mSubCatalogItem) {
            View view = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.item_course_datail_sub_catalog_title, parentLayout, false);
            LinearLayout llContainer = view.findViewById(R.id.ll_container);
            if (XesEmptyUtils.isNotEmpty(mSubCatalogItem.getList())) {
                llContainer.setVisibility(View.VISIBLE);
                // Null hour entries are skipped, but the loop index still advances, so an entry
                // after a skipped first one gets the 8dp top margin.
                for (int i = 0; i < mSubCatalogItem.getList().size(); i++) {
                    CourseOutlineEntity.SubCatalogueItemHour item = mSubCatalogItem.getList().get(i);
                    if (item == null) {
                        continue;
                    }
                    addSubCatalogCourse(llContainer, item, i);
                }
            } else {
                llContainer.setVisibility(View.GONE);
            }
            parentLayout.addView(view);
        }

        /**
         * Builds a text row of the form "time<tab><tab>name", leaving out whichever part is empty.
         */
        private void addSubCatalogCourse(LinearLayout parentLayout, CourseOutlineEntity.SubCatalogueItemHour item, int index) {
            TextView textView = new TextView(parentLayout.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setIncludeFontPadding(false);
            textView.setElegantTextHeight(true);
            textView.setLayoutParams(layoutParams);
            textView.setLineSpacing(XesDensityUtils.dp2px(2f), 1f);
            StringBuilder title = new StringBuilder();
            if (!TextUtils.isEmpty(item.getTime())) {
                title.append(item.getTime()).append("\t\t");
            }

            if (!TextUtils.isEmpty(item.getName())) {
                title.append(item.getName());
            }

            textView.setText(title);

            Context context = BaseApplication.getContext();
            // Entries with isCore 1 use the highlight colour; any other value uses grey.
            int color = item.getIsCore() == 1 ? R.color.COLOR_CF9255 : R.color.color_666666;
            textView.setTextColor(context.getColor(color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            int topMargin = XesDensityUtils.dp2px(8f);
            // Only the first entry (index 0) has no top margin, so the 8dp gaps fall between
            // entries. layoutParams is the object already set on the view, so changing it here
            // still applies when the view is added.
            topMargin = index != 0 ? topMargin : 0;
            layoutParams.topMargin = topMargin;
            parentLayout.addView(textView);
        }
    }
}
