/*
 * Renders a course-detail section that shows a title and a horizontally scrolling row of teacher
 * cards. The base template calls onCreateView first, which inflates the layout and keeps the title
 * and list views, then onBindData, which fills the title, builds a fresh adapter around the
 * entity's teacher list and calls buryShow with the entity. Each card is drawn by the nested
 * TeacherInfoItem delegate, which picks a two-column or a compact layout from the list size and
 * cycles avatar backgrounds by position.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.TeachersInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The title and list view fields stay null until onCreateView has run, so onBindData depends on
 * being called after it.
 */
public class TeachersInfoController extends TemplateController<TeachersInfoEntity> {

    private LinearLayout llTeacherTitleMain;
    private TextView tvTitle;
    private RecyclerView rvTeacherInfos;
    /**
     * Shared factory that builds this controller from the context and course entity only; the
     * fragment and lifecycle owner arguments are ignored.
     */
    public static Factory FACTORY = new Factory<TeachersInfoController>() {
        @Override
        public TeachersInfoController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new TeachersInfoController(context, courseDetailMallEntity);
        }
    };

    /**
     * The course entity argument is neither stored nor passed on; only the context reaches super.
     */
    public TeachersInfoController(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so parent only supplies layout params and the caller
        // adds the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.controller_course_detail_teachers_info, parent, false);
        tvTitle = view.findViewById(R.id.tv_course_detail_teachers_info_title);
        rvTeacherInfos = view.findViewById(R.id.rv_xesmall_detail_teacher_infos);
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View view, TeachersInfoEntity data, int position) {
        // A null or empty title leaves the text already in the inflated layout untouched.
        if (!TextUtils.isEmpty(data.getTitle())) {
            tvTitle.setText(data.getTitle());
        }
        // A new layout manager and adapter are built on every bind, so rebinding replaces the
        // whole list rather than updating it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTeacherInfos.setLayoutManager(linearLayoutManager);
        List<TeachersInfoEntity.TeacherItemEntity> teacherInfoList = data.getTeacherInfoList();

        RCommonAdapter<TeachersInfoEntity.TeacherItemEntity> adapter = new RCommonAdapter<>(mContext, teacherInfoList);
        // No list or fewer than three teachers selects the two-column card; for example two
        // teachers give isSingle true, while three or more use the multi-item layout.
        boolean isSingle = teacherInfoList == null || teacherInfoList.size() < 3;
        adapter.addItemViewDelegate(new TeacherInfoItem(mContext, data.getOutPublicParams(), isSingle));
        rvTeacherInfos.setAdapter(adapter);

        buryShow(data);
    }

    @Override
    public int getControllerId() {
        return 804;
    }

    /**
     * Item delegate the adapter uses for every teacher, since isShowView accepts all items; one
     * instance serves all rows and shares the isSingle flag and public click params.
     */
    public static class TeacherInfoItem implements RItemViewInterface<TeachersInfoEntity.TeacherItemEntity> {

        private CircleImageView civHeadImg;
        private TextView tvTeacherName;
        private TextView tvTeacherTitle;
        private Context mContext;
        private Map<String, Object> publicBuryMap;
        private final boolean isSingle;
        private final int bgs[];

        public TeacherInfoItem(Context mContext, Map<String, Object> publicBuryMap, boolean isSingle) {
            this.mContext = mContext;
            this.publicBuryMap = publicBuryMap;
            this.isSingle = isSingle;
            bgs = new int[]{R.drawable.bg_teacher_avatar_feebea, R.drawable.bg_teacher_avatar_ebf4ff, R.drawable.bg_teacher_avatar_fff3e5};
        }

        @Override
        public int getItemLayoutId() {
            if (isSingle) {
                return R.layout.item_coursedetail_teacher_item_view;
            }
            return R.layout.item_coursedetail_teacher_muti_item;
        }

        @Override
        public void initView(ViewHolder holder, int viewType) {
            // The found views are kept in fields, so convert writes to whichever views the most
            // recent initView call stored.
            civHeadImg = holder.getConvertView().findViewById(R.id.civ_xesmall_detail_teacher_main_headimg);
            tvTeacherName = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_teacher_main_name);
            tvTeacherTitle = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_teacher_main_schedule);
        }

        @Override
        public void convert(ViewHolder holder, TeachersInfoEntity.TeacherItemEntity data, int position) {
            // In the two-column case each card is half of the screen width minus 56dp; on a 1080px
            // screen at density 3 that is (1080 - 168) / 2 = 456px, and the first card gets an 8dp
            // right gap.
            if (isSingle) {
                //设置宽
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                //两列平分去掉边距后的屏幕宽度
                marginLayoutParams.width = (XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(56)) / 2;
                // Both branches assign the margin because a recycled item view may keep the margin
                // from an earlier position.
                if (position == 0) {
                    marginLayoutParams.rightMargin = XesDensityUtils.dp2px(8);
                } else {
                    marginLayoutParams.rightMargin = 0;
                }
            }
            ImageLoader.with(ContextManager.getApplication()).load(data.getImgUrl()).into(civHeadImg);
            // Backgrounds cycle through the three drawables, so position 4 uses index 1 and
            // position 3 starts over at index 0.
            civHeadImg.setBackgroundResource(bgs[position % 3]);
            int type = data.getType();
            tvTeacherTitle.setText(data.getTitle());
            String teacherName = SubjectUtil.subName(data.getName(), false);
            tvTeacherName.setText(teacherName);
            //跳转链接
            final String jumpUrl = data.getJumpUrl();
            // Teacher id and type are only added when the shared public params are non-empty; with
            // empty public params the map stays empty.
            Map<String, Object> clickMap = new HashMap<>();
            if (!XesEmptyUtils.isEmpty(publicBuryMap)) {
                clickMap.putAll(publicBuryMap);
                if (!TextUtils.isEmpty(data.getClickTeacherId())) {
                    clickMap.put("click_teacher_id", data.getClickTeacherId());
                }
                if (!TextUtils.isEmpty(data.getClickTeacherType())) {
                    clickMap.put("click_teacher_type", data.getClickTeacherType());
                }
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public boolean isShowView(TeachersInfoEntity.TeacherItemEntity item, int position) {
            return true;
        }

        /**
         * Reports a click only when both the item's click id and the map are non-empty, passing
         * the map serialized to JSON through GSONUtil.
         */
        private void buryClick(TeachersInfoEntity.TeacherItemEntity data, Map<String, Object> clickMap) {
            final String clickId = data.getClickId();
            if (!TextUtils.isEmpty(clickId) && !XesEmptyUtils.isEmpty(clickMap)) {
                XrsBury.clickBury4id(clickId, GSONUtil.GsonString(clickMap));
            }
        }
    }

}
