/*
 * Displays a course outline as a vertical RecyclerView list. One RCommonAdapter runs over a list
 * of OutlineChapterEntity, and each entry's itemType picks its delegate: 2 is a header, 1 is a
 * chapter body row and 3 is a load-more footer. Chapter rows can expand to show sub-catalogue
 * entries, which are built as child views on each bind. Row clicks and row shows are reported to
 * XrsBury with a 1-based order id, and a footer click opens SuYangDetailOutlineActivity. Both
 * constructors call initData, which uses recyclerView, so initView must already have run by then.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.page;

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
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity.ChapterStatusDesc;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity.OutlineChapterEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity.SubCatalogueItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity.SubCatalogueItemHour;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.util.SquareBracketUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：课程大纲页面
 */
public class SuYangDetailOutlinePager extends BasePager {

    /**
     * Source marker compared against fromType. Body rows check it for date visibility, click
     * tracking and show tracking; the `> 0` and `!= 0` checks in BodyItem treat any nonzero value
     * alike.
     */
    public static final int FROM_COURSE_DETAIL = 1;

    private RecyclerView recyclerView;
    /**
     * The adapter reads this exact list instance. It is filled once in the constructor and never
     * replaced.
     */
    private List<OutlineChapterEntity> mShowChapterEntityList = new ArrayList<>();
    /**
     * Handed only to FooterItem, which stores it; the footer's click reads courseOutlineEntity
     * instead.
     */
    private List<OutlineChapterEntity> mTotalChapterEntityList;
    /**
     * Assigned only by the CourseOutlineEntity constructor.
     */
    private List<OutlineChapterEntity> mOutlineChapterEntityList;

    /**
     * Stays null with the list constructor, so the footer click then skips navigation and only
     * tracks.
     */
    private CourseOutlineEntity courseOutlineEntity;

    /**
     * Left at 0 by the list constructor, which makes BodyItem use its zero-source rules for
     * connectors and tracking.
     */
    private int fromType;

    /**
     * Shared by every delegate. When empty, all show and click tracking in this file is skipped.
     */
    private Map<String, Object> mBuryPublicMap;

    /**
     * Shows every entry of totalChapterEntityList, with no CourseOutlineEntity and fromType 0.
     */
    public SuYangDetailOutlinePager(Context context, List<OutlineChapterEntity> totalChapterEntityList,
                                    Map<String, Object> buryPublicMap) {
        super(context);

        mTotalChapterEntityList = totalChapterEntityList;
        mShowChapterEntityList.addAll(totalChapterEntityList);
        mBuryPublicMap = buryPublicMap;
        initData();
    }

    /**
     * courseOutlineEntity must be non-null, since it is dereferenced at once. The list shows its
     * chapterList, while the footer gets its totalChapterList.
     */
    public SuYangDetailOutlinePager(Context context, CourseOutlineEntity courseOutlineEntity, int fromType) {
        super(context);

        this.courseOutlineEntity = courseOutlineEntity;
        mOutlineChapterEntityList = courseOutlineEntity.getChapterList();
        mTotalChapterEntityList = courseOutlineEntity.getTotalChapterList();
        mShowChapterEntityList.addAll(mOutlineChapterEntityList);
        mBuryPublicMap = courseOutlineEntity.getOutPublicParams();

        this.fromType = fromType;
        initData();
    }

    @Override
    public View initView() {
        View rootView = View.inflate(mContext, R.layout.layout_suyang_outline_item, null);
        recyclerView = rootView.findViewById(R.id.rv_course_detail_outline_container);
        return rootView;
    }

    @Override
    public void initData() {
        // The delegates match itemType 2, 3 and 1 respectively, so any item fits at most one of
        // them.
        RCommonAdapter adapter = new RCommonAdapter(mContext, mShowChapterEntityList);
        adapter.addItemViewDelegate(new HeaderItem());
        adapter.addItemViewDelegate(new FooterItem(mContext, mTotalChapterEntityList, mBuryPublicMap, courseOutlineEntity));
        // BodyItem receives the adapter itself so it can read neighbouring items and request
        // rebinds when a row expands or collapses.
        adapter.addItemViewDelegate(new BodyItem(mContext, adapter, mBuryPublicMap, fromType));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Header delegate for itemType 2 that shows the entry's name as a title.
     */
    public static class HeaderItem implements RItemViewInterface<OutlineChapterEntity> {

        private TextView tvTitle;

        @Override
        public int getItemLayoutId() {
            return R.layout.item_suyang_detail_outline_header;
        }

        @Override
        public boolean isShowView(OutlineChapterEntity item, int position) {
            return item.getItemType() == 2;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            // convert reads the view cached here, so it relies on initView having run for the same
            // holder just before it.
            tvTitle = holder.getConvertView().findViewById(R.id.tv_item_course_detail_outline_header_title);
        }

        @Override
        public void convert(ViewHolder holder, OutlineChapterEntity outlineChapterEntity, int position) {
            tvTitle.setText(outlineChapterEntity.getName());
        }
    }

    /**
     * Footer delegate for itemType 3. Its text is the entry's name, and its click opens the full
     * outline page and reports a click.
     */
    public static class FooterItem implements RItemViewInterface<OutlineChapterEntity> {

        TextView tvLoadMore;
        List<OutlineChapterEntity> mTotalChapterEntityList;
        Map<String, Object> mBuryPublicParams;
        private Context mContext;
        private final CourseOutlineEntity courseOutlineEntity;

        public FooterItem(Context context, List<OutlineChapterEntity> totalChapterEntityList,
                          Map<String, Object> buryPublicParams, CourseOutlineEntity entity) {
            mContext = context;
            mTotalChapterEntityList = totalChapterEntityList;
            mBuryPublicParams = buryPublicParams;
            courseOutlineEntity = entity;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_suyang_detail_bottom_load_more;
        }

        @Override
        public boolean isShowView(OutlineChapterEntity item, int position) {
            return item.getItemType() == 3;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvLoadMore = holder.getConvertView().findViewById(R.id.tv_item_course_detail_bottom_load_more);
        }

        @Override
        public void convert(ViewHolder holder, OutlineChapterEntity outlineChapterEntity, int position) {
            tvLoadMore.setText(outlineChapterEntity.getName());

            // A new listener is set on each bind and replaces the one from earlier binds of a
            // recycled view.
            holder.getConvertView().setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (courseOutlineEntity != null) {
                        // Navigation happens only when the pager was built from a
                        // CourseOutlineEntity, passing that entity's course id and flag.
                        SuYangDetailOutlineActivity.intentTo(mContext,
                                courseOutlineEntity.suYangCourseId,
                                courseOutlineEntity.courseIdsOneFlag, 100);
                    }

                    // The click id comes from a string resource, and the shared params are sent as
                    // JSON through GSONUtil.
                    if (!XesEmptyUtils.isEmpty(mBuryPublicParams)) {
                        XrsBury.clickBury4id(
                                mContext.getResources().getString(R.string.click_sRynr2bV),
                                GSONUtil.GsonString(mBuryPublicParams));
                    }
                }
            });
        }
    }

    /**
     * Delegate for chapter rows (itemType 1). It fills serial number, name, date, status,
     * connector dots and an expandable sub-catalogue list, and it toggles expansion on click.
     */
    public static class BodyItem implements RItemViewInterface<OutlineChapterEntity> {

        Map<String, Object> mBuryPublicParams;
        private Context context;
        private RCommonAdapter<OutlineChapterEntity> adapter;
        private DotView dot_line_top;
        private DotView dot_line_bottom;
        private TextView tvRecordSort, tvChapterName, tvRecordStatus;
        private int fromType;

        public BodyItem(Context context, RCommonAdapter<OutlineChapterEntity> adapter,
                        Map<String, Object> buryPublicParams, int fromType) {
            this.context = context;
            this.adapter = adapter;
            mBuryPublicParams = buryPublicParams;
            this.fromType = fromType;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_suyang_detail_mall_outline;
        }

        @Override
        public boolean isShowView(OutlineChapterEntity item, int position) {
            return item.getItemType() == 1;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            // These views are cached in fields shared by all rows of this delegate, so convert
            // depends on initView running for the same holder first.
            tvChapterName = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_chapter_name);
            tvRecordSort = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_index);
            dot_line_top = holder.getConvertView().findViewById(R.id.dot_line_top);
            dot_line_bottom = holder.getConvertView().findViewById(R.id.dot_line_bottom);
            tvRecordStatus = holder.getConvertView().findViewById(R.id.tv_recorder_status);
        }

        @Override
        public void convert(ViewHolder holder, OutlineChapterEntity outlineChapterEntity, int position) {
            tvRecordSort.setText(outlineChapterEntity.getSerialNo());
            String showld = outlineChapterEntity.getName();
            tvChapterName.setText(SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), showld));
            //子目录列表容器
            LinearLayout llSubCatalogContainer = holder.getConvertView().findViewById(R.id.ll_sub_catalog_container);
            ImageView ivIndication = holder.getConvertView().findViewById(R.id.iv_indication);
            TextView tvChapterDate = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_course_class_date);
            //设置状态
            if (2 == outlineChapterEntity.getType()) {
                tvChapterDate.setVisibility(View.GONE);
            } else {
                tvRecordStatus.setVisibility(View.GONE);
            }

            // Type-2 rows never show the date. Otherwise, from course detail the date shows only
            // while the chapter is expanded; any other source shows it when timeName is non-empty.
            boolean isShowTime = fromType != FROM_COURSE_DETAIL || outlineChapterEntity.isExpanded();
            // Traced: with fromType 1 and a collapsed chapter, isShowTime is false and the date
            // hides. With fromType 0 and timeName "Mon", the date shows "Mon".
            if (!isShowTime || 2 == outlineChapterEntity.getType()
                    || TextUtils.isEmpty(outlineChapterEntity.getTimeName())) {
                tvChapterDate.setVisibility(View.GONE);
            } else {
                tvChapterDate.setText(outlineChapterEntity.getTimeName());
                tvChapterDate.setVisibility(View.VISIBLE);
            }
            // The existing params object is changed in place, which removes the indicator's right
            // margin for any positive source.
            if (fromType > 0) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivIndication.getLayoutParams();
                params.rightMargin = 0;
            }

            List<OutlineChapterEntity> datas = adapter.getDatas();
            // The upper connector shows only when the previous item is also a chapter row, so it
            // stays hidden at position 0 and below a header.
            if (position != 0 && datas.get(position - 1).getItemType() == 1) {
                dot_line_top.setVisibility(View.VISIBLE);//上一个courseoutlineItem
            } else {
                dot_line_top.setVisibility(View.GONE);
            }
            // Any nonzero source always shows the lower connector. Source 0 shows it only when the
            // next item is a chapter row. For [header, chapter, chapter, footer], position 1 shows
            // it and position 2 hides it because a footer follows.
            if (fromType != 0) {
                dot_line_bottom.setVisibility(View.VISIBLE);
            } else {
                if (position != datas.size() - 1) {
                    int nextPos = position + 1;
                    if (nextPos >= datas.size() || datas.get(nextPos).getItemType() == 1) {
                        dot_line_bottom.setVisibility(View.VISIBLE);//下一个courseoutlineItem
                    } else {
                        dot_line_bottom.setVisibility(View.GONE);
                    }
                } else {
                    dot_line_bottom.setVisibility(View.GONE);
                }
            }
            // Text colour defaults to grey and is replaced by the parsed textColor. If
            // Color.parseColor throws on a string it cannot parse, the grey stays.
            ChapterStatusDesc desc = outlineChapterEntity.getStatusDesc();
            if (desc != null && !TextUtils.isEmpty(desc.getName())) {
                int textColor = context.getResources().getColor(R.color.COLOR_999999);
                if (desc != null && !TextUtils.isEmpty(desc.getTextColor())) {
                    String colorStr = desc.getTextColor();
                    try {
                        textColor = Color.parseColor(colorStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String name = desc.getName();
                // Type-2 rows show the status in their own view. Other rows append it in brackets
                // to the date text: a name "Done" adds " [Done]". If the date view was hidden
                // above, the appended text stays hidden too.
                if (2 == outlineChapterEntity.getType()) {
                    tvRecordStatus.setVisibility(View.VISIBLE);
                    tvRecordStatus.setText(name);
                    tvRecordStatus.setTextColor(textColor);
                } else {
                    tvChapterDate.append(new SpannableString(" [" + name + "]"));
                }
            } else {
                // With no status name, the status view is hidden for every type.
                tvRecordStatus.setVisibility(View.GONE);
            }

            // The arrow appears only when the chapter has sub-catalogue entries.
            if (XesEmptyUtils.isNotEmpty(outlineChapterEntity.getSubCatalogList())) {
                ivIndication.setVisibility(View.VISIBLE);
            } else {
                ivIndication.setVisibility(View.GONE);
                llSubCatalogContainer.setVisibility(View.GONE);
            }

            //设置收缩图标
            if (outlineChapterEntity.isExpanded()) {
                llSubCatalogContainer.setVisibility(View.VISIBLE);
                ivIndication.setImageResource(R.drawable.icon_mall_suyang_up_arr_black);
            } else {
                llSubCatalogContainer.setVisibility(View.GONE);
                ivIndication.setImageResource(R.drawable.icon_mall_suyang_down_arr_black);
            }
            //添加子目录信息
            if (XesEmptyUtils.isNotEmpty(outlineChapterEntity.getSubCatalogList())) {
                //先清除容器中的所有子目录布局
                llSubCatalogContainer.removeAllViews();
                // Because row views are recycled, the sub-catalogue views are rebuilt on every
                // bind, and null entries are skipped.
                List<SubCatalogueItem> subCatalogList = outlineChapterEntity.getSubCatalogList();
                for (SubCatalogueItem subCatalogueItem : subCatalogList) {
                    if (subCatalogueItem == null) {
                        continue;
                    }
                    addSubCatalogView(llSubCatalogContainer, subCatalogueItem);
                }
            } else {
                // Clears sub-views left over from a recycled row that had entries.
                llSubCatalogContainer.removeAllViews();
            }

            // The position captured here at bind time is later used both for notifyItemChanged and
            // as the tracking order id.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type-2 rows and rows without sub-catalogue entries only report the
                    // auto-tracked click and never toggle.
                    if (outlineChapterEntity.getType() == 2) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (XesEmptyUtils.isEmpty(outlineChapterEntity.getSubCatalogList())) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    //点击展开和折叠
                    boolean isExpand = outlineChapterEntity.isExpanded();
                    // The flag is flipped on the entity itself, so the rebind triggered below
                    // reads the new state in convert.
                    outlineChapterEntity.setExpanded(!isExpand);
                    if (!isExpand) {
                        // When expanding, a rebind is requested only if a date exists, so the date
                        // check recomputes with isExpanded now true.
                        if (!TextUtils.isEmpty(outlineChapterEntity.getTimeName())) {
                            tvChapterDate.setVisibility(View.VISIBLE);
                            adapter.notifyItemChanged(position);
                        }

                        llSubCatalogContainer.setVisibility(View.VISIBLE);
                        ivIndication.setImageResource(R.drawable.icon_mall_suyang_up_arr_black);
                    } else {
                        // Only the course-detail source ties the date to expansion, so only there
                        // does collapsing need a rebind to hide it.
                        if (fromType == FROM_COURSE_DETAIL) {
                            tvChapterDate.setVisibility(View.GONE);
                            adapter.notifyItemChanged(position);
                        }
                        llSubCatalogContainer.setVisibility(View.GONE);
                        ivIndication.setImageResource(R.drawable.icon_mall_suyang_down_arr_black);
                    }

                    // Tracking runs only for rows that actually toggled, because the other cases
                    // returned earlier.
                    buryClickOutlineItem(outlineChapterEntity.getClickBuryId(),
                            mBuryPublicParams, position, fromType);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Show tracking fires on every bind for non-course-detail sources. Scrolling back or
            // notifyItemChanged therefore reports the row again.
            if (fromType != FROM_COURSE_DETAIL) {
                buryShowOutlineItem(mBuryPublicParams, position, fromType);
            }
        }

        /**
         * Copies the shared params into a fresh map so the shared map is never changed, then adds
         * a 1-based order id (position 0 gives "1").
         */
        private void buryShowOutlineItem(Map<String, Object> buryPublicParams, int position, int fromType) {
            if (!XesEmptyUtils.isEmpty(buryPublicParams)) {
                Map<String, Object> buryParams = new HashMap<>();
                buryParams.putAll(buryPublicParams);
                buryParams.put("outline_order_id", "" + (position + 1));
                XrsBury.showBury4id("show_08_56_048", GSONUtil.GsonString(buryParams));
            }
        }

        /**
         * Builds params the same way as show tracking. The row's own clickBuryId is used only from
         * course detail when it is non-empty; otherwise a fixed id is used.
         */
        private void buryClickOutlineItem(String clickBuryId, Map<String, Object> buryPublicParams,
                                          int position, int fromType) {
            if (!XesEmptyUtils.isEmpty(buryPublicParams)) {
                Map<String, Object> buryParams = new HashMap<>();
                buryParams.putAll(buryPublicParams);
                buryParams.put("outline_order_id", "" + (position + 1));
                if (fromType == FROM_COURSE_DETAIL && !TextUtils.isEmpty(clickBuryId)) {
                    XrsBury.clickBury4id(clickBuryId, GSONUtil.GsonString(buryParams));
                } else {
                    XrsBury.clickBury4id("click_08_56_048", GSONUtil.GsonString(buryParams));
                }
            }
        }

        /**
         * 添加子目录视图信息
         *
         * @param llSubCatalogContainer 子目录容器
         * @param subCatalogueItem      子目录条目信息
         */
        private void addSubCatalogView(LinearLayout llSubCatalogContainer, SubCatalogueItem subCatalogueItem) {
            //章节信息 子目录信息
            View subTitleView = LayoutInflater.from(llSubCatalogContainer.getContext()).inflate(R.layout.item_suyang_datail_sub_catalog_title, llSubCatalogContainer, false);
            // Hour entries go into this inner container, which is hidden when the item has no
            // hours. The title view is inflated with attachToRoot false and added to the outer
            // container only after its hours are filled.
            LinearLayout llSubCatalogSubContainer = subTitleView.findViewById(R.id.ll_container);
            //子目录课时信息
            if (XesEmptyUtils.isNotEmpty(subCatalogueItem.getList())) {
                llSubCatalogSubContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < subCatalogueItem.getList().size(); i++) {
                    SubCatalogueItemHour subCatalogueItemHour = subCatalogueItem.getList().get(i);
                    if (subCatalogueItemHour == null) {
                        continue;
                    }
                    addSubCatalogCourse(llSubCatalogSubContainer, subCatalogueItemHour, i);
                }
            } else {
                llSubCatalogSubContainer.setVisibility(View.GONE);
            }
            // Titles are appended in list order after the container was cleared in convert.
            llSubCatalogContainer.addView(subTitleView);
        }

        /**
         * 添加子目录课程视图信息
         *
         * @param llSubCatalogSubContainer 子目录课程信息
         * @param subCatalogueItemHour     子目录课程条目信息
         * @param index                    子目录课程条目序号
         */
        private void addSubCatalogCourse(LinearLayout llSubCatalogSubContainer, SubCatalogueItemHour subCatalogueItemHour, int index) {
            // Builds one hour line as a TextView in code rather than from a layout.
            TextView tvSubCatalogSubTitle = new TextView(llSubCatalogSubContainer.getContext());
            // Created as LinearLayout.LayoutParams and set on the view below. The topMargin set
            // later on this same object therefore still applies.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvSubCatalogSubTitle.setIncludeFontPadding(false);
            tvSubCatalogSubTitle.setElegantTextHeight(true);
            tvSubCatalogSubTitle.setLayoutParams(layoutParams);
            // Adds 2dp of extra line spacing with a multiplier of 1.
            int lineSpacingExtra = XesDensityUtils.dp2px(2f);
            tvSubCatalogSubTitle.setLineSpacing(lineSpacingExtra, 1);
            //设置子目录课时文本信息
            StringBuilder sb = new StringBuilder();
            // The text is the time, two tabs, then the name: "19:00" and "Intro" give
            // "19:00\t\tIntro". A missing time leaves only the name, and if both are empty the
            // text is empty.
            if (!TextUtils.isEmpty(subCatalogueItemHour.getTime())) {
                sb.append(subCatalogueItemHour.getTime());
                sb.append("\t\t");
            }
            if (!TextUtils.isEmpty(subCatalogueItemHour.getName())) {
                sb.append(subCatalogueItemHour.getName());
            }
            tvSubCatalogSubTitle.setText(sb);
            //是否核心课(核心课程需要与非核心课区别展示)
            int colorResId = subCatalogueItemHour.getIsCore() == 1 ? R.color.COLOR_CF9255 : R.color.color_666666;
            // Entries with isCore equal to 1 get the accent colour, and every other value gets
            // grey.
            tvSubCatalogSubTitle.setTextColor(BaseApplication.getContext().getColor(colorResId));
            // The size is set in dip units, so it does not scale with the user's font-size
            // setting.
            tvSubCatalogSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            //间距
            int top = index != 0 ? XesDensityUtils.dp2px(8f) : 0;
            ((LinearLayout.LayoutParams) layoutParams).topMargin = top;
            // Index 0 gets no top margin and later indexes get 8dp. Because index counts skipped
            // nulls, a null first entry gives the first shown line the 8dp margin.
            llSubCatalogSubContainer.addView(tvSubCatalogSubTitle);
        }
    }
}
