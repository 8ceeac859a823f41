/*
 * Binds course cards for choosing a course to a RecyclerView. Each card shows the subject, course
 * name and time text, the first main teacher and first counselor with their avatars, and a dimmed
 * state with a reason when the course cannot be chosen. The checkbox state is read from the
 * entity. Taps go to the OnItemClickListener registered through setOnItemClickListener, which has
 * to be set before the first tap.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BusinessUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderChooseDropCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;

import java.util.List;

/**
 * 选择课程适配器
 */
public class DropCourseListAdapter extends RecyclerView.Adapter<DropCourseListAdapter.MyRecyViewHolder> {
    private Context context;
    private List<OrderChooseDropCourseEntity> orderChooseDropCourseEntities;
    private OnItemClickListener onItemClickListener;
    private int type;

    public DropCourseListAdapter(Context context, List<OrderChooseDropCourseEntity> orderChooseDropCourseEntities, int type) {
        this.context = context;
        this.orderChooseDropCourseEntities = orderChooseDropCourseEntities;
        this.type = type;
    }

    @NonNull
    @Override
    public MyRecyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_drop_just_course_teacher_info_card, null);
        return new MyRecyViewHolder(view, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecyViewHolder holder, int position) {
        holder.tvSubName.setText(orderChooseDropCourseEntities.get(position).productInfo.subjectName);
        // The subject tag's background drawable is derived from the subject name itself.
        holder.tvSubName.setBackground(BusinessUtils.createDrawable(orderChooseDropCourseEntities.get(position).productInfo.subjectName));
        holder.tvCourseName.setText(orderChooseDropCourseEntities.get(position).productInfo.productName);
        holder.tvCourseStartEndTime.setText(orderChooseDropCourseEntities.get(position).productInfo.showName);
        List<OrderChooseDropCourseEntity.TeacherInfo> teacherInfos = orderChooseDropCourseEntities.get(position).productInfo.teacherInfos;
        if (teacherInfos != null && teacherInfos.size() > 0) {
            String teacherName = teacherInfos.get(0).teacherName;
            // Only the first teacher is shown. With more than one teacher, 等 is appended to the
            // name, so "A" becomes "A等"; with one teacher, the name is shown alone.
            holder.tvMainTeaName.setText(teacherInfos.size() > 1 ? teacherName + "等" : teacherName);
            int teacherType = teacherInfos.get(0).teacherType;
            String tcherType = SubjectUtil.getTeaType(context, teacherType);
            holder.tvMainTeaType.setText(tcherType);
            //todo 这里只取list的第一，还是要取队列判断
            if (!teacherInfos.get(0).teacherIcon.equals(holder.ivMainTeaHeader.getTag())) {
                ImageLoader.with(ContextManager.getContext())
                        .load(teacherInfos.get(0).teacherIcon)
                        .placeHolder(R.drawable.bg_default_image)
                        .asCircle()
                        .error(R.drawable.bg_default_image)
                        .into(holder.ivMainTeaHeader);
                holder.ivMainTeaHeader.setTag(teacherInfos.get(0).teacherIcon);
            }
        } else {
            holder.tvMainTeaName.setText("");
            holder.tvMainTeaType.setText("");
            // Clearing to the default image and a null tag keeps a recycled holder from showing
            // the previous row's teacher, and forces a load the next time this holder gets an
            // icon.
            holder.ivMainTeaHeader.setImageResource(R.drawable.bg_default_image);
            holder.ivMainTeaHeader.setTag(null);
        }

        List<OrderChooseDropCourseEntity.CounselorInfo> counselorInfos = orderChooseDropCourseEntities.get(position).productInfo.counselorInfos;
        if (counselorInfos != null && counselorInfos.size() > 0) {
            String teacherName = counselorInfos.get(0).teacherName;
            holder.tvCoachTeaName.setText(counselorInfos.size() > 1 ? teacherName + "等" : teacherName);
            int teacherType = counselorInfos.get(0).teacherType;
            String coachTeaType = SubjectUtil.getTeaType(context, teacherType);
            // Counselor type 7 hides the counselor name while still setting the type label. The
            // else branch restores visibility because holders are reused across rows.
            if (teacherType == 7) {
                holder.tvCoachTeaName.setVisibility(View.GONE);
            } else {
                holder.tvCoachTeaName.setVisibility(View.VISIBLE);
            }
            holder.tvCoachTeaType.setText(coachTeaType);//类型
            if (!counselorInfos.get(0).teacherIcon.equals(holder.ivCoachTeaHeader.getTag())) {
                ImageLoader.with(ContextManager.getContext())
                        .load(counselorInfos.get(0).teacherIcon)
                        .placeHolder(R.drawable.bg_default_image)
                        .asCircle()
                        .error(R.drawable.bg_default_image)
                        .into(holder.ivCoachTeaHeader);
                holder.ivCoachTeaHeader.setTag(counselorInfos.get(0).teacherIcon);
            }
        } else {
            holder.tvCoachTeaName.setText("");
            // Visibility is restored here too, since a recycled holder may have had the name
            // hidden by a type-7 row.
            holder.tvCoachTeaName.setVisibility(View.VISIBLE);
            holder.tvCoachTeaType.setText("");
            holder.ivCoachTeaHeader.setImageResource(R.drawable.bg_default_image);
            holder.ivCoachTeaHeader.setTag(null);
        }

//      "canChoice":1 //课程是否可选，可选与不可选只有一个属性不同 0不可选(faildesc显示) 1可选(faildesc不显示但是保留)
        int canChoice = orderChooseDropCourseEntities.get(position).canChoice;
        // Both branches apply the same rule. canChoice 1 gives full opacity and hides the divider
        // and reason. Any other value dims the card to 0.2 alpha and shows the divider and reason
        // only when failDesc is non-empty.
        if (type != 3) {
            holder.alphaView.setAlpha(canChoice == 1 ? 1.0f : 0.2f);
            holder.tvUnChooosenReason.setText(canChoice == 1 ? "" : orderChooseDropCourseEntities.get(position).failDesc);
            if (canChoice != 1) {
//              tv_unchoose_reason - 若faildesc不为空则展示，为空则不展示
                holder.viewDivider.setVisibility(TextUtils.isEmpty(orderChooseDropCourseEntities.get(position).failDesc) ? View.GONE : View.VISIBLE);
                holder.tvUnChooosenReason.setVisibility(TextUtils.isEmpty(orderChooseDropCourseEntities.get(position).failDesc) ? View.GONE : View.VISIBLE);
            } else {
                holder.viewDivider.setVisibility(View.GONE);
                holder.tvUnChooosenReason.setVisibility(View.GONE);
            }
        } else {
            holder.alphaView.setAlpha(canChoice == 1 ? 1.0f : 0.2f);
            holder.tvUnChooosenReason.setText(canChoice == 1 ? "" : orderChooseDropCourseEntities.get(position).failDesc);
            if (canChoice != 1) {
//              tv_unchoose_reason - 若faildesc不为空则展示，为空则不展示
                holder.viewDivider.setVisibility(TextUtils.isEmpty(orderChooseDropCourseEntities.get(position).failDesc) ? View.GONE : View.VISIBLE);
                holder.tvUnChooosenReason.setVisibility(TextUtils.isEmpty(orderChooseDropCourseEntities.get(position).failDesc) ? View.GONE : View.VISIBLE);
            } else {
                holder.viewDivider.setVisibility(View.GONE);
                holder.tvUnChooosenReason.setVisibility(View.GONE);
            }
        }
        // The adapter itself never toggles the checkbox; the listener receives the CheckedTextView
        // and can change it.
        holder.ctx.setChecked(orderChooseDropCourseEntities.get(position).isChecked);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The canChoice value captured at bind time is passed as both the changeVersion
                // and changeTime arguments. A tap before setOnItemClickListener is called finds
                // the listener null.
                onItemClickListener.onClick(v, position, holder.ctx, canChoice, canChoice);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return orderChooseDropCourseEntities.size();
    }

    /**
     * Looks up each card's views once, so onBindViewHolder only sets their content.
     */
    public class MyRecyViewHolder extends RecyclerView.ViewHolder {

        //        课程节点卡片
        private TextView tvSubName;
        private TextView tvCourseName;
        private TextView tvCourseStartEndTime;
        private ImageView ivMainTeaHeader;
        private TextView tvMainTeaType;//文本类型(讲师或者班主任)
        private TextView tvMainTeaName;
        private ImageView ivCoachTeaHeader;
        private TextView tvCoachTeaType;
        private TextView tvCoachTeaName;
        private final View viewDivider;
        private final TextView tvUnChooosenReason;
        private final CheckedTextView ctx;
        private View rootView;
        private final View alphaView;
        //课程修改节点
        private TextView tvChangeVersionReason;
        private TextView tvChangeVersion;
        private TextView tvChangeTimeReason;
        private TextView tvChangeTime;


        public MyRecyViewHolder(@NonNull View itemView, ViewGroup parent) {
            super(itemView);
            tvSubName = itemView.findViewById(R.id.item_drop_just_course_card_tv_subjname);
            tvCourseName = itemView.findViewById(R.id.item_drop_just_course_card_tv_coursename);
            tvCourseStartEndTime = itemView.findViewById(R.id.item_drop_just_course_card_tv_start_end_time);
            ivMainTeaHeader = itemView.findViewById(R.id.item_drop_just_course_card_iv_main_tea_header);
            tvMainTeaType = itemView.findViewById(R.id.item_drop_just_course_card_tv_main_tea_text);
            tvMainTeaName = itemView.findViewById(R.id.item_drop_just_course_card_tv_main_tea_name);
            ivCoachTeaHeader = itemView.findViewById(R.id.item_drop_just_course_card_iv_coach_tea_header);
            tvCoachTeaType = itemView.findViewById(R.id.item_drop_just_course_card_tv_coach_tea_text);
            tvCoachTeaName = itemView.findViewById(R.id.item_drop_just_course_card_tv_coach_tea_name);
            viewDivider = itemView.findViewById(R.id.item_drop_just_course_card_view_divider);
            tvUnChooosenReason = itemView.findViewById(R.id.item_drop_just_course_card_tv_unchoose_reason);
            ctx = itemView.findViewById(R.id.item_drop_just_course_teacher_info_card_ctx);
            rootView = itemView.findViewById(R.id.item_drop_just_course_card_rl);
            alphaView = itemView.findViewById(R.id.item_drop_just_course_card_rl_alpha);
        }
    }

    //    设置点击监听的接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view, its position, the row's checkbox, and two ints that this
         * adapter fills with the row's canChoice.
         */
        void onClick(View v, int position, CheckedTextView ctv, int changeVersion, int changeTime);
    }

    //    设置点击监听的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
