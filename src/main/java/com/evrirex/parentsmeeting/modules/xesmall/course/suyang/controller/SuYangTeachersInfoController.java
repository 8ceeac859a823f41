/*
 * Shows a titled, horizontally scrolling row of teacher cards and reports taps on them to
 * analytics. onCreateView inflates the layout and keeps the title view and the list. onBindData
 * sets the title when it is non-empty, builds a fresh adapter with one TeacherInfoItem delegate
 * carrying the entity's public tracking parameters, and calls buryShow. Each card loads an avatar,
 * title and name. A tap opens the teacher's jump URL through SchemeUtils and sends a click event
 * made of the public parameters plus the teacher's id and type.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.app.Activity;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.TeachersInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuYangTeachersInfoController extends TemplateController<TeachersInfoEntity> {

    /**
     * Only the context reaches the controller; the course detail entity is passed on, and the
     * fragment and lifecycle owner are dropped.
     */
    public static Factory FACTORY = new Factory<SuYangTeachersInfoController>() {
        @Override
        public SuYangTeachersInfoController get(Context contxt, CourseDetailMallEntity entity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new SuYangTeachersInfoController(contxt, entity);
        }
    };

    private TextView tvTitle;
    private LinearLayout llTeacherTitleMain;
    private RecyclerView rvTeacherInfos;

    /**
     * The course detail entity is accepted but not stored or used.
     */
    public SuYangTeachersInfoController(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.controller_suyang_detail_teachers_info, parent, false);
        tvTitle = view.findViewById(R.id.tv_course_detail_teachers_info_title);
        rvTeacherInfos = view.findViewById(R.id.rv_xesmall_detail_teacher_infos);
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View rootView, TeachersInfoEntity entity, int position) {

        // A null or empty title leaves whatever text the title view already shows.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            tvTitle.setText(entity.getTitle());
        }

        // Despite the variable name, this is a linear manager set to horizontal, so the cards form
        // one scrolling row.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTeacherInfos.setLayoutManager(gridLayoutManager);
        List<TeachersInfoEntity.TeacherItemEntity> teacherInfos = entity.getTeacherInfoList();
        // Every bind creates a new adapter and delegate and replaces the previous adapter; nothing
        // is reused between binds.
        RCommonAdapter<TeachersInfoEntity.TeacherItemEntity> adapter = new RCommonAdapter<>(mContext, teacherInfos);
        // The same public tracking map is shared by every card in the row.
        TeacherInfoItem teacherInfoItem = new TeacherInfoItem(mContext, entity.getOutPublicParams());
        adapter.addItemViewDelegate(teacherInfoItem);
        rvTeacherInfos.setAdapter(adapter);
        // The show event is sent after the list has its adapter.
        buryShow(entity);
    }


    @Override
    public int getControllerId() {
        return 804;
    }


    /**
     * Binds one teacher card. initView caches the card's views in fields, and convert writes to
     * those fields rather than looking the views up from the holder it receives.
     */
    public static class TeacherInfoItem implements RItemViewInterface<TeachersInfoEntity.TeacherItemEntity> {
        private CircleImageView civHeadImg;
        private TextView tvTeacherTitle;
        private TextView tvTeacherName;
        private Context mContext;
        private Map<String, Object> publicBuryMap;

        public TeacherInfoItem(Context context, Map<String, Object> publicBuryMap) {
            this.mContext = context;
            this.publicBuryMap = publicBuryMap;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_coursedetail_teacher_item_view;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            civHeadImg = holder.getConvertView()
                    .findViewById(R.id.civ_xesmall_detail_teacher_main_headimg);
            tvTeacherName = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_teacher_main_name);
            tvTeacherTitle = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_teacher_main_schedule);
        }

        @Override
        public void convert(ViewHolder holder, TeachersInfoEntity.TeacherItemEntity teacherItemEntity, int position) {

            // The same placeholder color is used while the avatar loads and if loading fails.
            ImageLoader.with(ContextManager.getApplication()).load(teacherItemEntity.getImgUrl())
                    .placeHolder(R.color.avatar_placeholder).error(R.color.avatar_placeholder).into(civHeadImg);

            teacherItemEntity.getType();
            tvTeacherTitle.setText(teacherItemEntity.getTitle());
            String teacherName = SubjectUtil.subName(teacherItemEntity.getName(), false);
            tvTeacherName.setText(teacherName);
            String jumpUrl = teacherItemEntity.getJumpUrl();

            // Each card builds its own map when it is bound. When the public map is empty, the
            // teacher id and type are not added either, so the map stays empty and buryClick sends
            // nothing. For example, with public params {a:1} and teacher id "7", the map is {a:1,
            // click_teacher_id:"7"}.
            Map<String, Object> buryMap = new HashMap<>();
            if (!XesEmptyUtils.isEmpty(publicBuryMap)) {
                buryMap.putAll(publicBuryMap);
                if (!TextUtils.isEmpty(teacherItemEntity.getClickTeacherId())) {
                    buryMap.put("click_teacher_id", teacherItemEntity.getClickTeacherId());
                }
                if (!TextUtils.isEmpty(teacherItemEntity.getClickTeacherType())) {
                    buryMap.put("click_teacher_type", teacherItemEntity.getClickTeacherType());
                }
            }

            // Each convert replaces the card's listener, so a tap uses the jump URL and tracking
            // map captured for the item most recently bound to that view.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is cast to Activity, so the context given to this item must be an
                    // Activity or the tap throws ClassCastException.
                    SchemeUtils.openScheme((Activity) mContext, jumpUrl);
                    buryClick(teacherItemEntity, buryMap);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Sends an event only when the click id is non-empty and the map is non-empty; the map is
         * serialized to a JSON string with GSONUtil before it is sent.
         */
        private void buryClick(TeachersInfoEntity.TeacherItemEntity teacherItemEntity, Map<String, Object> buryMap) {
            String clickId = teacherItemEntity.getClickId();
            if (!TextUtils.isEmpty(clickId)) {
                if (!XesEmptyUtils.isEmpty(buryMap)) {

                    XrsBury.clickBury4id(clickId, GSONUtil.GsonString(buryMap));
                }
            }
        }

        @Override
        public boolean isShowView(TeachersInfoEntity.TeacherItemEntity teacherItemEntity, int position) {
            // Every teacher entry is handled by this single delegate.
            return true;
        }
    }

}
