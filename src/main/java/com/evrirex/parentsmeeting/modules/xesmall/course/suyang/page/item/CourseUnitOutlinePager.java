/*
 * Shows a list of outline chapters in a RecyclerView. BodyItem binds each chapter whose itemType
 * is 1 into a row with a serial number, a name, a date or status, dotted connector lines and an
 * expandable block of sub-catalogs. The pager copies the given chapters into its own list, which
 * backs an RCommonAdapter with the single BodyItem delegate. Each bind reads the chapter's
 * expanded flag. A row click flips that flag on the entity, updates the row's views and may ask
 * the adapter to rebind the row, so the flag is the state shared between clicks and rebinding.
 * Show and click tracking events carry the public tracking map plus the 1-based row order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.page.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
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

/**
 * 描述：大纲
 */
public class CourseUnitOutlinePager extends BasePager {
    /**
     * Set by initView; initData reads it, so initView must already have run by the time the
     * constructor calls initData.
     */
    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter: a separate list holding the same chapter objects as the
     * caller's list, so expanding a row also changes the caller's entity.
     */
    private List<CourseOutlineEntity.OutlineChapterEntity> mShowChapterEntityList = new ArrayList<>();
    private List<CourseOutlineEntity.OutlineChapterEntity> mTotalChapterEntityList;
    //增加一个标识 -》启用不同的样式
    private int fromType;
    //大纲原始数据
    private List<CourseOutlineEntity.OutlineChapterEntity> mOutlineChapterEntityList;
    /**
     * 课程详情 item
     */
    public static final int FROM_COURSE_DETAIL = 1;

    /**
     * Public tracking parameters copied into every show and click event; when XesEmptyUtils
     * reports the map empty, no event is sent.
     */
    private Map<String, Object> mBuryPublicMap;
    private CourseOutlineEntity courseOutlineEntity;

    public CourseUnitOutlinePager(Context context,
                                  List<CourseOutlineEntity.OutlineChapterEntity> chapterEntityList,
                                  Map<String, Object> buryPublicMap) {
        super(context);
        mTotalChapterEntityList = chapterEntityList;
        // addAll copies references, not entities; a null chapterEntityList throws here.
        mShowChapterEntityList.addAll(chapterEntityList);
        mBuryPublicMap = buryPublicMap;
        // Relies on recyclerView having been set by initView during super(context); otherwise
        // setLayoutManager fails.
        initData();
    }


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_suyang_outline_item, null);
        recyclerView = view.findViewById(R.id.rv_course_detail_outline_container);
        return view;
    }


    @Override
    public void initData() {
        RCommonAdapter mAdapter = new RCommonAdapter(mContext, mShowChapterEntityList);
        // fromType is not assigned in this class, so the delegate receives 0, which selects the
        // neighbour-based bottom line and a show event on every bind.
        mAdapter.addItemViewDelegate(new BodyItem(mContext, mAdapter, mBuryPublicMap, fromType));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * A single delegate instance serves every row. initView stores the row's views in fields that
     * convert reads right after. Views the click listener needs are looked up from the holder as
     * locals, so each listener keeps its own row's views.
     */
    public static class BodyItem implements RItemViewInterface<CourseOutlineEntity.OutlineChapterEntity> {
        private TextView tvChapterName, tvRecordSort, tvRecordStatus;
        Map<String, Object> mBuryPublicParams;
        private Context context;
        private RCommonAdapter<CourseOutlineEntity.OutlineChapterEntity> adapter;
        private DotView dot_line_top;
        private DotView dot_line_bottom;
        //0.课程详情(二开) 1.课程详情(素养课)
        private int fromType;

        public BodyItem(Context context, RCommonAdapter<CourseOutlineEntity.OutlineChapterEntity> adapter, Map<String, Object> buryPublicParams, int fromType) {
            this.context = context;
            this.adapter = adapter;
            mBuryPublicParams = buryPublicParams;
            this.fromType = fromType;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_detail_mall_unit_outline;
        }

        /**
         * UnitOutlineItem sets every chapter to itemType 1 before building this pager, so all of
         * its chapters match here.
         */
        @Override
        public boolean isShowView(CourseOutlineEntity.OutlineChapterEntity bean, int position) {
            //显示目录
            return 1 == bean.getItemType();
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvChapterName = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_chapter_name);
            tvRecordSort = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_index);
            dot_line_top = holder.getConvertView().findViewById(R.id.dot_line_top);
            dot_line_bottom = holder.getConvertView().findViewById(R.id.dot_line_bottom);
            tvRecordStatus = holder.getConvertView().findViewById(R.id.tv_recorder_status);
        }

        @Override
        public void convert(ViewHolder holder, final CourseOutlineEntity.OutlineChapterEntity mOutlineChapterEntity, final int position) {
            tvRecordSort.setText(mOutlineChapterEntity.getSerialNo());
            String outlineChapterName = mOutlineChapterEntity.getName();
            tvChapterName.setText(SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), outlineChapterName));
            //目录的子目录容器
            LinearLayout llSubCatalogContainer = holder.getConvertView().findViewById(R.id.ll_sub_catalog_container);
            ImageView ivIndication = holder.getConvertView().findViewById(R.id.iv_indication);
            TextView tvChapterDate = holder.getConvertView().findViewById(R.id.tv_item_course_detail_mall_outline_course_class_date);
            // Type 2 marks a course unit row, which uses the status view instead of the date.
            // Other types hide the status view and use the date line. The status block below shows
            // the status view again only for type 2.
            if (2 == mOutlineChapterEntity.getType()) {
                //课程单元
                tvChapterDate.setVisibility(View.GONE);
            } else {
                //大纲目录
                tvRecordStatus.setVisibility(View.GONE);
            }
            // Type-2 unit rows never show the date. Otherwise this alone decides the date's final
            // visibility: with FROM_COURSE_DETAIL the date shows only while the row is expanded,
            // and an empty time name always hides it.
            if (2 == mOutlineChapterEntity.getType() || (fromType == FROM_COURSE_DETAIL && !mOutlineChapterEntity.isExpanded()) || TextUtils.isEmpty(mOutlineChapterEntity.getTimeName())) {
                tvChapterDate.setVisibility(View.GONE);
            } else {
                tvChapterDate.setText(mOutlineChapterEntity.getTimeName());
                tvChapterDate.setVisibility(View.VISIBLE);
            }
            // Any non-zero fromType zeroes the arrow's right margin; with 0, the layout's margin
            // is kept.
            if (fromType > 0) {
                ConstraintLayout.LayoutParams arr_layoutParams = (ConstraintLayout.LayoutParams) ivIndication.getLayoutParams();
                arr_layoutParams.rightMargin = 0;
            }
            // Both connector lines compare a neighbour's itemType with FROM_COURSE_DETAIL, whose
            // value is 1, the same itemType this delegate shows. For example, row 0 never gets a
            // top line, and row 3 gets one when row 2 has itemType 1.
            List<CourseOutlineEntity.OutlineChapterEntity> datas = adapter.getDatas();
            //-1 有上面的目录
            if (position != 0 && datas.get(position - 1).getItemType() == FROM_COURSE_DETAIL) {
                dot_line_top.setVisibility(View.VISIBLE);
            } else {
                dot_line_top.setVisibility(View.GONE);
            }
            //+1 下一项是目录时显示下方虚线
            if (fromType == 0) {
                // Only the last row hides the bottom line here. Because position is below size - 1
                // in this branch, nextDataOder is always in range and the >= test never decides.
                // With 5 rows, row 4 hides the line and row 2 shows it when row 3 has itemType 1.
                if (position != datas.size() - 1) {
                    int nextDataOder = position + 1;
                    if (nextDataOder >= datas.size() || datas.get(nextDataOder).getItemType() == FROM_COURSE_DETAIL) {
                        dot_line_bottom.setVisibility(View.VISIBLE);
                    } else {
                        dot_line_bottom.setVisibility(View.GONE);
                    }
                } else {
                    dot_line_bottom.setVisibility(View.GONE);
                }
            } else {
                // For any non-zero fromType, every row gets the bottom line, including the last.
                dot_line_bottom.setVisibility(View.VISIBLE);
            }
            CourseOutlineEntity.ChapterStatusDesc statusDesc = mOutlineChapterEntity.getStatusDesc();
            // A status is used only when it has a non-empty name; otherwise the status view is
            // hidden.
            if(statusDesc!=null && !TextUtils.isEmpty(statusDesc.getName())){
                //章节状态
                int chapterStatusColor = context.getResources().getColor(R.color.COLOR_999999);
                //文本颜色（优先服务端颜色赋值）
                if(statusDesc!=null && !TextUtils.isEmpty(statusDesc.getTextColor())){
                    String textColor = statusDesc.getTextColor();
                    try {
                        chapterStatusColor = Color.parseColor(textColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String chapterStatusName = statusDesc.getName();
                // For other types, the status is appended to the date text, so timeName "Lesson 1"
                // with status "ended" reads "Lesson 1 [ended]". It is seen only if the date view
                // was made visible above.
                if (2 == mOutlineChapterEntity.getType()) {
                    //课程单元
                    tvRecordStatus.setVisibility(View.VISIBLE);
                    tvRecordStatus.setText(chapterStatusName);
                    tvRecordStatus.setTextColor(chapterStatusColor);
                } else {
                    //大纲目录
                    tvChapterDate.append(new SpannableString(" [" + chapterStatusName + "]"));
                }
            } else {
                tvRecordStatus.setVisibility(View.GONE);
            }

            // The arrow appears only when sub-catalogs exist. The container hide here can be
            // overridden by the expanded check that follows.
            if (XesEmptyUtils.isNotEmpty(mOutlineChapterEntity.getSubCatalogList())) {
                ivIndication.setVisibility(View.VISIBLE);
            } else {
                ivIndication.setVisibility(View.GONE);
                llSubCatalogContainer.setVisibility(View.GONE);
            }


            // The expanded flag finally decides container visibility and arrow direction: up when
            // expanded, down when collapsed.
            if (mOutlineChapterEntity.isExpanded()) {
                llSubCatalogContainer.setVisibility(View.VISIBLE);
                ivIndication.setImageResource(R.drawable.icon_mall_suyang_up_arr_black);
            } else {
                llSubCatalogContainer.setVisibility(View.GONE);
                ivIndication.setImageResource(R.drawable.icon_mall_suyang_down_arr_black);
            }

            //这是考虑hashCode和精确olderIndex问题 采用添加子目录
            if (XesEmptyUtils.isNotEmpty(mOutlineChapterEntity.getSubCatalogList())) {
                // Recycled rows still hold the previous chapter's sub-catalog views, so they are
                // cleared before rebuilding. Null entries are skipped.
                llSubCatalogContainer.removeAllViews();
                for (CourseOutlineEntity.SubCatalogueItem item : mOutlineChapterEntity.getSubCatalogList()) {
                    if (null == item) {
                        continue;
                    }
                    addSubCatalogView(llSubCatalogContainer, item);
                }
            } else {
                llSubCatalogContainer.removeAllViews();
            }

            // The listener captures this bind's entity, position and row views; each bind sets a
            // new listener in place of the old one.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //课程单元不展开
                    if (mOutlineChapterEntity.getType() == 2) {
                        // trackViewOnClick runs on every exit path, so each click is reported once
                        // to the Sensors tracker.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    //无子目录不允许点击
                    if (XesEmptyUtils.isEmpty(mOutlineChapterEntity.getSubCatalogList())) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    //展开
                    boolean isExpanded = mOutlineChapterEntity.isExpanded();
                    // The flag lives on the entity, so it survives view recycling, and the rebind
                    // below reads the new value.
                    mOutlineChapterEntity.setExpanded(!isExpanded);
                    if (!isExpanded) {
                        if (!TextUtils.isEmpty(mOutlineChapterEntity.getTimeName())) {
                            tvChapterDate.setVisibility(View.VISIBLE);
                            // Rebinding runs convert again, which recomputes the date line from
                            // the new flag and appends the status again.
                            adapter.notifyItemChanged(position);
                        }
                        llSubCatalogContainer.setVisibility(View.VISIBLE);
                        ivIndication.setImageResource(R.drawable.icon_mall_suyang_up_arr_black);
                    } else {
                        //隐藏
                        if (fromType == FROM_COURSE_DETAIL) {
                            // Only FROM_COURSE_DETAIL hides the date on collapse. This matches the
                            // rule in convert that such rows show the date only while expanded.
                            tvChapterDate.setVisibility(View.GONE);
                            adapter.notifyItemChanged(position);
                        }
                        llSubCatalogContainer.setVisibility(View.GONE);
                        ivIndication.setImageResource(R.drawable.icon_mall_suyang_down_arr_black);
                    }
                    //点击打点
                    buryClickOutlineItem(mOutlineChapterEntity.getClickBuryId(), mBuryPublicParams, position, fromType);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            //考虑到创建和绑定情况进行不同打点
            if (fromType != FROM_COURSE_DETAIL) {
                // Fires on every bind, so a row rebound after an expand click sends the show event
                // again.
                buryShowOutlineItem(mBuryPublicParams, position, fromType);
            }

        }

        /**
         * Copies the public map so the caller's map is left unchanged, then adds outline_order_id
         * as the 1-based position in text form (position 0 gives "1"). The map is sent as JSON
         * under a fixed show id.
         */
        private void buryShowOutlineItem(Map<String, Object> buryPublicMap, int position, int fromType) {
            if (!XesEmptyUtils.isEmpty(buryPublicMap)) {
                Map<String, Object> param = new HashMap<>();
                param.putAll(buryPublicMap);
                //第几个打点
                param.put("outline_order_id", position + 1 + "");
                XrsBury.showBury4id("show_08_56_048", GSONUtil.GsonString(param));
            }
        }

        /**
         * The chapter's own click id is used only with FROM_COURSE_DETAIL and a non-empty id;
         * every other case falls back to the fixed click id. The parameters are built the same way
         * as for the show event.
         */
        private void buryClickOutlineItem(String buryId, Map<String, Object> buryPublicMap, int position, int fromType) {
            if (!XesEmptyUtils.isEmpty(buryPublicMap)) {
                Map<String, Object> param = new HashMap<>();
                param.putAll(buryPublicMap);
                //第几个打点
                param.put("outline_order_id", position + 1 + "");
                if (fromType == FROM_COURSE_DETAIL && !TextUtils.isEmpty(buryId)) {
                    XrsBury.clickBury4id(buryId, GSONUtil.GsonString(param));
                } else {
                    XrsBury.clickBury4id("click_08_56_048", GSONUtil.GsonString(param));
                }
            }
        }

        /**
         * 添加小节的目录内容
         *
         * @param llSubCatalogContainer 子目录容器
         * @param catalogueItem 子目录数据
         */
        private void addSubCatalogView(LinearLayout llSubCatalogContainer, CourseOutlineEntity.SubCatalogueItem catalogueItem) {
            //子目录
            View vSubCatalog = LayoutInflater.from(llSubCatalogContainer.getContext()).inflate(R.layout.item_suyang_datail_sub_catalog_title, llSubCatalogContainer, false);
            LinearLayout ll_container = vSubCatalog.findViewById(R.id.ll_container);
            if (XesEmptyUtils.isNotEmpty(catalogueItem.getList())) {
                ll_container.setVisibility(View.VISIBLE);
                // i also counts null entries, so the raw list index is passed as order. If entry 0
                // is null, entry 1 still gets the 8dp top margin.
                for (int i = 0; i < catalogueItem.getList().size(); i++) {
                    CourseOutlineEntity.SubCatalogueItemHour mSubCatalogueItemHour = catalogueItem.getList().get(i);
                    if (null == mSubCatalogueItemHour) {
                        continue;
                    }
                    addSubCatalogCourse(ll_container, mSubCatalogueItemHour, i);
                }
            } else {
                ll_container.setVisibility(View.GONE);
            }
            // Added only after its hour rows are built; the inflate used attachToRoot false, so
            // this is the only add.
            llSubCatalogContainer.addView(vSubCatalog);
        }

        /**
         * Builds one plain TextView per hour. The text is time, two tabs, then name when both are
         * set, or just the one that is set. Core hours (isCore 1) are orange and the rest grey, at
         * 13dp with 2dp extra line spacing.
         */
        private void addSubCatalogCourse(LinearLayout ll_container, CourseOutlineEntity.SubCatalogueItemHour subCatalogueItemHour, int order) {
            TextView tv_test = new TextView(ll_container.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_test.setIncludeFontPadding(false);
            tv_test.setElegantTextHeight(true);
            tv_test.setLayoutParams(layoutParams);
            tv_test.setLineSpacing(XesDensityUtils.dp2px(2), 1.0f);
            StringBuilder mStringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(subCatalogueItemHour.getTime())) {
                mStringBuilder.append(subCatalogueItemHour.getTime());
                mStringBuilder.append("\t\t");
            }
            if (!TextUtils.isEmpty(subCatalogueItemHour.getName())) {
                mStringBuilder.append(subCatalogueItemHour.getName());
            }
            tv_test.setText(mStringBuilder);
            tv_test.setTextColor(BaseApplication.getContext().getColor(subCatalogueItemHour.getIsCore() == 1 ? R.color.COLOR_CF9255 : R.color.color_666666));
            tv_test.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            int topMargin = 0;
            if (order != 0) {
                topMargin = XesDensityUtils.dp2px(8);
            }
            // layoutParams is the object already set on the view, so setting the margin after
            // setLayoutParams still applies. Every hour after index 0 gets 8dp above it.
            layoutParams.topMargin = topMargin;
            ll_container.addView(tv_test);
        }

    }

}
