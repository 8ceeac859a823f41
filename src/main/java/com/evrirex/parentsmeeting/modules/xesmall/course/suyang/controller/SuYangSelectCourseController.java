/*
 * Renders the course-selection card on a course detail page, with a teacher strip and schedule
 * text, and shows a one-time floating tip. The constructor builds the reusable pieces: layout
 * manager, teacher adapter, arrow drawable, 4dp spacing and the tip TextView. onCreateView
 * inflates the layout and attaches the adapter to the horizontal RecyclerView. onBindData reads
 * only the first item's teacher info and choose block, and wires two click targets to showPop,
 * which posts an EventBus event and reports a click. While a shared-data flag is true, each bind
 * adds the tip to the root's overlay after layout; two seconds later the tip is removed and the
 * flag is stored as false. onViewAttachedToWindow reports a show event on each attach.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.adapter.KnowTeacherAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SelectCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event.SuYangSelectCourseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.xutils.common.util.DensityUtil;

public class SuYangSelectCourseController extends TemplateController<SelectCourseEntity> {

    /**
     * Created once in the constructor; binds only swap adapter data, never the layout manager.
     */
    private final LinearLayoutManager layoutManager;
    private KnowTeacherAdapter adapter;
    /**
     * Right-side arrow for the subtitle; it is null-checked before its bounds are set.
     */
    private final Drawable drawable_2;
    private int dp_4;
    private TextView try_tip;
    private Context mContext;

    private TextView tv_head_title;
    private TextView tv_head_sub_title;
    private TextView tv_time;
    private TextView tv_count;
    private TextView tv_time_selected;
    private TextView tv_know_teacher;
    private RecyclerView teacher_list;
    private LinearLayout ll_time;
    private View rootView;
    private static final String TAG = SuYangSelectCourseController.class.getSimpleName();
    protected ShareDataManager mShareDataManager;
    /**
     * Shared-data key for the tip; it reads true until the removal runnable stores false.
     */
    private String tipKey = "select_course_time_tip_show";
    /**
     * Tip view built once and reused; it is added to and removed from the root overlay by
     * reference.
     */
    private TextView popTxt;

    public SuYangSelectCourseController(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
        mContext = context;
        adapter = new KnowTeacherAdapter(context, courseDetailMallEntity);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        drawable_2 = ContextCompat.getDrawable(mContext, R.drawable.icon_cart_right_arr);
        // 4dp converted to pixels; used as the gap between the subtitle text and its arrow.
        dp_4 = DensityUtil.dip2px(4);
        popTxt = new TextView(context);
        popTxt.setTextSize(13);
        popTxt.setTextColor(context.getResources().getColor(R.color.white));
        popTxt.setBackgroundResource(R.drawable.icon_suyang_detail_pop_bg);
        popTxt.setText("点击这里选择时间和老师");
        popTxt.setIncludeFontPadding(false);
        // The text gets 7dp of bottom padding and is placed at bottom-center of the fixed-size tip
        // set in addTips.
        popTxt.setPadding(0, 0, 0, DensityUtil.dip2px(7));
        popTxt.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        mShareDataManager = ShareDataManager.getInstance();
    }

    @Override
    public int getControllerId() {
        return 10811;
    }

    public static TemplateController.Factory FACTORY = new TemplateController.Factory<SuYangSelectCourseController>() {

        @Override
        public SuYangSelectCourseController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new SuYangSelectCourseController(context, courseDetailMallEntity);
        }
    };

    @Override
    public View onCreateView(Context context, ViewGroup parentView) {
        // Inflated without attaching; the root is kept in rootView because the tip code later uses
        // it as the overlay host.
        View root = LayoutInflater.from(context).inflate(R.layout.controller_suyang_select_course_container, parentView, false);
        this.rootView = root;
        setControllerRootView(root);

        try_tip = root.findViewById(R.id.try_tip);
        tv_head_title = root.findViewById(R.id.tv_head_title);
        ll_time = root.findViewById(R.id.ll_time);
        tv_head_sub_title = root.findViewById(R.id.tv_head_sub_title);
        tv_time = root.findViewById(R.id.tv_time);
        tv_time_selected = root.findViewById(R.id.tv_time_selected);
        tv_count = root.findViewById(R.id.tv_count);
        tv_know_teacher = root.findViewById(R.id.tv_know_teacher);

        teacher_list = root.findViewById(R.id.teacher_list);
        // The layout manager and adapter are attached once here; onBindData only replaces the
        // adapter's list.
        teacher_list.setLayoutManager(layoutManager);
        teacher_list.setAdapter(adapter);

        return root;
    }


    @Override
    public void onBindData(View root, final SelectCourseEntity data, int position) {
        //添加老师数据
        if (null != data && null != data.getItemList() && data.getItemList().size() > 0) {
            // Only the first item of the list is read; any further items are ignored.
            SelectCourseEntity.ItemBeanEntity.ItemMsgDTO itemMsg = data.getItemList().get(0).getItemMsg();
            if (null != itemMsg) {
                SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO teacherInfo = itemMsg.getTeacherInfo();
                if (null != teacherInfo) {
                    tv_know_teacher.setText(teacherInfo.getTitle());
                    List<SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO> list = teacherInfo.getList();
                    if (null != list && list.size() > 0) {
                        // try_tip is hidden once the teacher list has at least one entry; a null
                        // or empty list leaves its visibility unchanged.
                        try_tip.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO e = list.get(i);
                            String planId = e.getPlanId();
                            if (!TextUtils.isEmpty(planId)) {
                                try_tip.setVisibility(View.GONE);
                                break;
                            }
                        }

                        // Each entry gets localItemType 1 when the list has exactly one teacher
                        // and 0 otherwise, so a list of three gets 0, 0, 0.
                        if (list.size() == 1) {
                            for (SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO e : list) {
                                e.localItemType = 1;
                            }
                        } else {
                            for (SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO e : list) {
                                e.localItemType = 0;
                            }
                        }
                        // Replaces the adapter list and refreshes every row.
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                }

                //添加选择课表信息
                SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.ChooseDTO choose = itemMsg.getChoose();
                if (null != choose) {
                    tv_head_title.setText(choose.getTitle());
                    tv_head_sub_title.setText(choose.getChooseText());

                    if (drawable_2 != null) {
                        // setCompoundDrawables draws nothing for a drawable without bounds, so the
                        // drawable's intrinsic size is applied first; a null drawable clears the
                        // right slot.
                        drawable_2.setBounds(0, 0, drawable_2.getIntrinsicWidth(), drawable_2.getIntrinsicHeight());
                    }
                    tv_head_sub_title.setCompoundDrawablePadding(dp_4);
                    tv_head_sub_title.setCompoundDrawables(null, null, drawable_2, null);

                    tv_time.setText(choose.getTimeDesc());

                    // Only the first occurrence of the highlight is coloured; a highlight not found
                    // in text leaves it uncoloured. Example: text "Only 5 left" with highlight "5" colours the range 5
                    // to 6. If either string is empty, tv_count keeps its previous text.
                    if (!TextUtils.isEmpty(choose.getText()) && !TextUtils.isEmpty(choose.getHighlighted())) {
                        SpannableString ss = new SpannableString(choose.getText());
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._F93834));
                        int start = choose.getText().indexOf(choose.getHighlighted());
                        if (start >= 0) {
                            ss.setSpan(foregroundColorSpan, start, start + (choose.getHighlighted().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv_count.setText(ss);
                    }

                    // With a selection, only the "selected" line with the time is shown; otherwise
                    // the count and time lines are shown instead.
                    if (choose.isHasSelected()) {
                        tv_time_selected.setText("已选：" + choose.getTimeDesc());
                        tv_time_selected.setVisibility(View.VISIBLE);
                        tv_count.setVisibility(View.GONE);
                        tv_time.setVisibility(View.GONE);
                    } else {
                        tv_time_selected.setVisibility(View.GONE);
                        tv_count.setVisibility(View.VISIBLE);
                        tv_time.setVisibility(View.VISIBLE);
                    }

                    // The subtitle and the time row both trigger showPop with the same bound data.
                    tv_head_sub_title.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            showPop(data);
                        }
                    });
                    ll_time.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            showPop(data);
                        }
                    });
                }
            }
        }
        // Checked on every bind; with no stored value the default is true, so the tip shows until
        // the removal runnable has run.
        if (mShareDataManager.getBoolean(tipKey, true, 2)) {
            // Posted so the runnable runs after the root has been laid out; ints receives the
            // root's window x and y.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    int[] ints = new int[2];
                    rootView.getLocationInWindow(ints);

                    addTips(popTxt, ints);
                }
            });
        }
    }

    private void showPop(SelectCourseEntity data) {
        SuYangSelectCourseEvent suYangSelectCourseEvent = new SuYangSelectCourseEvent();
        // Posts a new SuYangSelectCourseEvent on the default EventBus; this method itself changes
        // no views.
        EventBus.getDefault().post(suYangSelectCourseEvent);

        Map<String, Object> outPublicParams = data.getOutPublicParams();
        Map<String, Object> bury = new HashMap<>();
        // Outer params are copied when non-empty; otherwise an empty map is serialized and sent
        // with the click id.
        if (!XesEmptyUtils.isEmpty(outPublicParams)) {
            bury.putAll(outPublicParams);
        }
        XrsBury.clickBury4id(mContext.getResources().getString(R.string.click_uceNHQ7g), GSONUtil.GsonString(bury));
    }


    /**
     * tips设置在上层布局最顶层处，并且相对于View的位置 固定
     */
    private void addTips(TextView tv, int[] pos) {
        ViewGroup viewGroup = (ViewGroup) rootView;

        ViewGroup contentView = (viewGroup);
        // Views added to a ViewGroupOverlay are drawn above the children but are not measured or
        // laid out by the parent, so addTips does both by hand.
        contentView.getOverlay().add(tv);

        // 取到view的左边及上方坐标
        int offsetX = pos[0];
        int offsetY = pos[1];

        // Forces the tip to exactly 170dp by 34dp, the same size layoutContent uses for its
        // bounds.
        tv.measure(
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(170), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(34), View.MeasureSpec.EXACTLY)
        );
        // The tip's left edge will be 200dp in from the screen width and its top 31dp;
        // layoutContent receives the second value as offsetY.
        int newLeft = DensityUtil.dip2px(200);
        int newRight = DensityUtil.dip2px(31);
        layoutContent(tv, newLeft, newRight);

    }

    /**
     * 重新定位，2 秒后移除并记录已展示
     */
    private void layoutContent(View tv, int newLeft, int offsetY) {
        //原控件定位的边界
        int left = XesScreenUtils.getScreenWidth() - newLeft;
        int top = offsetY;
        int right = left + DensityUtil.dip2px(170);
        int bottom = top + DensityUtil.dip2px(34);

        // Bounds are relative to rootView, the overlay host, while left is derived from the full
        // screen width.
        tv.layout(left, top, right, bottom);
        Log.d(TAG, "POP layout layoutContent");

        // After 2000 ms the tip leaves the overlay and the flag is stored as false, so later binds
        // no longer show it.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "POP layout remove");
                ViewGroup viewGroup = (ViewGroup) rootView;

                ViewGroup contentView = (viewGroup);
                contentView.getOverlay().remove(popTxt);

                mShareDataManager.put(tipKey, false, 2);
            }
        }, 2000);
    }

    @Override
    public void onViewAttachedToWindow(SelectCourseEntity data, int position, int showId) {
        super.onViewAttachedToWindow(data, position, showId);
        // Copies the outer params when present and reports a show event on every attach, not once
        // per bind.
        Map<String, Object> outPublicParams = data.getOutPublicParams();
        Map<String, Object> bury = new HashMap<>();
        if (!XesEmptyUtils.isEmpty(outPublicParams)) {
            bury.putAll(outPublicParams);
        }
        XrsBury.showBury4id(mContext.getResources().getString(R.string.show_UsJRwVuo), GSONUtil.GsonString(bury));
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }
}
